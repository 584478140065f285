/*
 * Stores one typed value per key as JSON in a private preferences file, with one Gson shared by
 * every key. The type T is captured when the object is built and drives both the encoding in set
 * and the decoding in get.
 */
package com.pelrinex.foundationsdk.component.kv

import android.content.Context
import com.google.gson.Gson
import com.pelrinex.foundationsdk.utils.PLVAppUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 以 key 把值保存在应用的 SharedPreferences 中，未保存过时读到 null。
 * 需以匿名子类使用（如 `object : PLVAutoSaveKV<Boolean>("key") {}`），才能读出 T 的实际类型。
 */
abstract class PLVAutoSaveKV<T>(private val key: String) {

    /**
     * Throws ClassCastException at construction unless the object's direct superclass is
     * parameterized, as with an anonymous subclass.
     */
    private val type: Type =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    private val preferences
        get() = PLVAppUtils.getApp()?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun get(): T? {
        // With no Application, a missing key or unparsable JSON, the result is null.
        val json = preferences?.getString(key, null) ?: return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun set(value: T) {
        // SharedPreferences apply updates memory at once and writes to disk in the background.
        preferences?.edit()?.putString(key, gson.toJson(value, type))?.apply()
    }

    private companion object {
        const val SP_NAME = "plv_auto_save_kv"
        val gson = Gson()
    }
}
