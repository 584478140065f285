/*
 * Caches successful responses of Retrofit calls whose method carries CacheResponse. Each response
 * is keyed by the URL without its query plus the selected query and form parameters. A hit
 * rebuilds the stored response around the current request, with a fresh body made from the cached
 * bytes. A miss or an expired entry goes to the network. A non-daemon fixed-rate timer, started
 * when the object is first initialized, drops expired entries every five minutes, and clear
 * empties the map at any time.
 */
package com.pelrinex.foundationsdk.net.cache

import com.pelrinex.foundationsdk.utils.PLVTimeUnit
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.fixedRateTimer
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

object PLVCacheInterceptor : Interceptor {

    private val TAG = PLVCacheInterceptor::class.java.simpleName
    private val cacheEntries: MutableMap<CacheKey, CacheEntry> = ConcurrentHashMap()

    fun clear() {
        cacheEntries.clear()
    }

    /**
     * 注解[CacheResponse]的key会被转换后放入Map中进行缓存
     * 缓存使用后台线程定时清理(定时检查周期: 5分钟)
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val origin = chain.request()
        // Requests built without Retrofit carry no Invocation tag, so they skip the cache
        // completely, as do methods lacking the annotation.
        val invocation = origin.tag(Invocation::class.java) ?: return chain.proceed(origin)
        val cacheResponseAnnotation = invocation.method().getAnnotation(CacheResponse::class.java)
                ?: return chain.proceed(origin)

        // 去掉查询参数的URL
        val url = origin.url.newBuilder().encodedQuery(null).build().toString()
        val keyValueList = mutableMapOf<String, Any?>()

        // 处理URL, 同名参数的全部值和无值参数都参与缓存key
        origin.url.queryParameterNames.forEach { key ->
            keyValueList[key] = origin.url.queryParameterValues(key)
        }

        // 处理表单参数
        (origin.body as? FormBody)?.let { body ->
            for (index in 0 until body.size) {
                // A form field that shares a name with a query parameter replaces that parameter's
                // value list in the key, and a repeated form name keeps only its last value.
                keyValueList[body.name(index)] = body.value(index)
            }
        }

        // 处理过滤指定的key
        val filteredKeyValueList = mutableMapOf<String, Any?>()
        keyValueList.forEach {
            // An empty keys array lets every parameter into the key; otherwise only the listed
            // names join it. For example, keys = [id] turns ?id=1&t=9 into {id=[1]}, so calls
            // differing only in t share one entry.
            val isEmptyKeys = cacheResponseAnnotation.keys.isEmpty()
            val isTheKeysContainsKey = cacheResponseAnnotation.keys.contains(it.key)
            if (isEmptyKeys || isTheKeysContainsKey) {
                filteredKeyValueList[it.key] = it.value
            }
        }

        val cacheKey = CacheKey(url, filteredKeyValueList)
        val existedCacheEntry = cacheEntries[cacheKey]

        val now = System.currentTimeMillis()
        // An entry is served only while now is strictly before expiredTime, which is the store
        // time plus the annotation's expire.
        if (existedCacheEntry != null && now < existedCacheEntry.expiredTime) {
            return existedCacheEntry.cacheResponse.newBuilder()
                    .request(origin)
                    .body(existedCacheEntry.cacheResponseBody?.toResponseBody())
                    .build()
        }

        // 无效或已经过期的缓存移除
        cacheEntries.remove(cacheKey)

        // 重新请求并添加新缓存
        val newResponse = chain.proceed(origin)
        // Failed responses go back untouched and are never stored, so the entry removed above
        // stays absent.
        if (!newResponse.isSuccessful) return newResponse

        // 响应体只能读取一次, 先读取为字节数组缓存
        val cacheEntry = CacheEntry(
                cacheKey,
                newResponse,
                newResponse.body?.bytes(),
                System.currentTimeMillis() + cacheResponseAnnotation.expire
        )

        // Concurrent misses for the same key may each reach the network; the last put replaces the
        // earlier ones.
        cacheEntries[cacheKey] = cacheEntry

        // 原响应体已被读取, 使用新的ResponseBody
        return newResponse.newBuilder()
                .body(cacheEntry.cacheResponseBody?.toResponseBody())
                .build()
    }

    private fun startTimerDropExpiredCacheEntries() {
        val timeout = PLVTimeUnit.minutes(5)
        val checkExpirePeriodInMillis = timeout.toMillis()
        fixedRateTimer("plv-cache-interceptor-drop-expired", false,
                initialDelay = 0,
                period = checkExpirePeriodInMillis
        ) {
            cacheEntries.removeIf {
                // The comparison is strictly greater, so an entry exactly at its expiry survives
                // this pass, although intercept already refuses to serve it.
                System.currentTimeMillis() > it.value.expiredTime
            }
        }
    }

    // 先收集需要移除的条目, 再逐个移除
    private fun <K, V> MutableMap<K, V>.removeIf(predicate: (Map.Entry<K, V>) -> Boolean) {
        val toRemove = mutableMapOf<K, V>()
        for (entry in entries) {
            if (predicate(entry)) {
                toRemove[entry.key] = entry.value
            }
        }
        for (entry in toRemove) {
            remove(entry.key)
        }
    }

    init {
        startTimerDropExpiredCacheEntries()
    }

}
