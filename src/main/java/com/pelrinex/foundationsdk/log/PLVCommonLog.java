/*
 * Routes SDK logs to android.util.Log through one static switch, which is on by default. Debug and
 * info lines are dropped when it is off, while warn, error and exception always print. Messages
 * pass through String.valueOf, so a null msg logs as "null".
 */
package com.pelrinex.foundationsdk.log;

import android.util.Log;

/**
 * SDK 日志：调试日志开关关闭时，只输出 warn 及以上级别
 */
public class PLVCommonLog {
    private static final String TAG = "PLVCommonLog";
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exception(Throwable throwable) {
        // Logs the full stack trace at error level under the fixed TAG, not a caller tag.
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
