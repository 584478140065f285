package com.pelrinex.foundationsdk.net.cache

/**
 * 缓存key: 去掉查询参数的url和参与缓存的参数
 */
data class CacheKey(
    val url: String,
    val params: Map<String, Any?>
)
