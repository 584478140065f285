package com.pelrinex.foundationsdk.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * 应用工具：获取 Application、切换到主线程
 */
public class PLVAppUtils {
    @SuppressLint("StaticFieldLeak")
    private static Application app;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 获取当前进程的 Application，在 Application.onCreate 之前也可取到（如 ContentProvider 构造时）
     */
    public static Application getApp() {
        if (app != null) {
            return app;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            app = (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
        return app;
    }

    public static void postToMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
