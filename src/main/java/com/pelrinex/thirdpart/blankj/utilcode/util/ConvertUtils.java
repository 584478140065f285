/*
 * Converts a dp count to whole pixels using the system display density.
 */
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * 单位转换工具
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(int dpValue) {
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which casts to 28.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
