/*
 * Shares one Gson with HTML escaping turned off, so characters such as < and = stay literal in the
 * output. fromJson turns any parse failure into null.
 */
package com.pelrinex.foundationsdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 工具
 */
public class PLVGsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 转换为不含空白的 json 字符串
     */
    public static String toNoSpaceJson(Object object) {
        return GSON.toJson(object);
    }
}
