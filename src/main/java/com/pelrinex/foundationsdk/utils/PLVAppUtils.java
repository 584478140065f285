/*
 * Finds the Application without a Context by reflectively calling
 * ActivityThread.currentApplication. Any reflection failure yields null, so callers must check the
 * result.
 */
package com.pelrinex.foundationsdk.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * 应用工具：获取 Application、切换到主线程
 */
public class PLVAppUtils {
    /**
     * 获取当前进程的 Application，在 Application.onCreate 之前也可取到（如 ContentProvider 构造时）
     */
    public static Application getApp() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void postToMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs on a later loop turn and
        // never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
