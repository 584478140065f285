/*
 * Writes any number of values as one debug log entry under the tag LogUtils, one value per line.
 */
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.util.Log;

/**
 * 日志工具：多个内容以换行连接输出
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        StringBuilder sb = new StringBuilder();
        // A null array logs an empty message, and a null element is appended as "null". For
        // example, d("a", 1) logs "a\n1".
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append(contents[i]);
            }
        }
        Log.d(TAG, sb.toString());
    }
}
