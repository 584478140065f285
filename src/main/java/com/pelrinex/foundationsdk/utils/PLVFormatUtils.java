/*
 * Delegates to Color.parseColor, which throws IllegalArgumentException for strings it cannot
 * parse.
 */
package com.pelrinex.foundationsdk.utils;

import android.graphics.Color;

/**
 * 格式工具
 */
public class PLVFormatUtils {

    /**
     * 解析颜色字符串，支持 #RRGGBB 和 #AARRGGBB
     */
    public static int parseColor(String colorString) {
        return Color.parseColor(colorString);
    }
}
