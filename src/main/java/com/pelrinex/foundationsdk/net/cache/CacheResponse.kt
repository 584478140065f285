package com.pelrinex.foundationsdk.net.cache

/**
 * 缓存接口响应, 由[PLVCacheInterceptor]处理
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheResponse(
    // 参与缓存key的参数名, 为空时全部参数参与
    val keys: Array<String> = [],
    // 缓存时长, 单位毫秒
    val expire: Long
)
