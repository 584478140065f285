package com.pelrinex.foundationsdk.net.cache

import okhttp3.Response

/**
 * 缓存条目, 响应体以字节数组保存
 */
class CacheEntry(
    val cacheKey: CacheKey,
    val cacheResponse: Response,
    val cacheResponseBody: ByteArray?,
    val expiredTime: Long
)
