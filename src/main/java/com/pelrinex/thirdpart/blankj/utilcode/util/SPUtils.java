/*
 * Stores and reads string and boolean values in the private preferences file "spUtils", opened
 * from the app context that PLVAppUtils supplies.
 */
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrinex.foundationsdk.utils.PLVAppUtils;

/**
 * SharedPreferences 工具：默认文件名 spUtils
 */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = PLVAppUtils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper. Android caches SharedPreferences by name, so all wrappers
     * share the same data.
     */
    public static SPUtils getInstance() {
        return new SPUtils("spUtils");
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, but the value is visible to getString on any
        // wrapper right away.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
