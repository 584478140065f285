/*
 * Converts an OkHttp request into parameter maps on a PLVVClassSecurityRequestContext, then
 * rebuilds a request from those maps. One handler covers query-string requests and one covers
 * form-encoded POSTs. parseMethod picks the handler from a Retrofit method's annotations. Callers
 * parse the request, edit the maps through appendRequestParam and removeRequestParam, then call
 * newRequest. newRequest drops the original query string and form body and rebuilds them only from
 * the maps, so parseRequestParam must run first or those parameters are lost.
 */
package com.pelrinex.foundationsdk.net.security.vclass

import java.lang.reflect.Method

import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody

import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 处理[Request]和[PLVVClassSecurityRequestContext]的数据转换
 */
internal sealed class VClassRequestMethodHandler {
    /**
     * 从[request]中获取请求参数,并赋值给[context]
     */
    abstract fun parseRequestParam(context: PLVVClassSecurityRequestContext, request: Request)

    /**
     * 从[context]获取修改后的请求参数,并封装成新[Request]
     */
    abstract fun newRequest(context: PLVVClassSecurityRequestContext, request: Request): Request

    /**
     * Both handlers replace whatever the parsed request held under key with this single value.
     */
    abstract fun appendRequestParam(context: PLVVClassSecurityRequestContext, key: String, value: String)

    abstract fun removeRequestParam(context: PLVVClassSecurityRequestContext, key: String)

    object GetHandler : VClassRequestMethodHandler() {
        override fun parseRequestParam(context: PLVVClassSecurityRequestContext, request: Request) {
            // A repeated name keeps all its values, and a name with no value keeps a null value, so
            // the rebuilt URL has every parameter.
            request.url.queryParameterNames.forEach {
                context.urlRequestParamMap[it] = request.url.queryParameterValues(it)
            }
        }

        override fun appendRequestParam(
            context: PLVVClassSecurityRequestContext,
            key: String,
            value: String
        ) {
            // A name that appeared twice, such as a=1&a=2, becomes one a=value.
            context.urlRequestParamMap[key] = listOf(value)
        }

        override fun removeRequestParam(
            context: PLVVClassSecurityRequestContext,
            key: String
        ) {
            context.urlRequestParamMap.remove(key)
        }

        // Headers.Builder.addAll appends rather than replaces, so a name present both on the
        // request and in securityExtraHeaderMap is sent with both values.
        override fun newRequest(context: PLVVClassSecurityRequestContext, request: Request): Request {
            val requestBuilder = request.newBuilder()
            //修改url参数
            val urlBuilder = request.url.newBuilder()
                .encodedQuery(null)
            // The query was cleared just above, so only map entries reach the new URL.
            // addQueryParameter encodes again the names and values that queryParameterValues
            // returned decoded.
            context.urlRequestParamMap.forEach { (key, values) ->
                values.forEach { urlBuilder.addQueryParameter(key, it) }
            }
            //修改Header
            requestBuilder.url(urlBuilder.build())
                .headers(request.headers.newBuilder().addAll(context.securityExtraHeaderMap.toHeaders()).build())
            return requestBuilder.build()
        }
    }

    object PostFormHandler : VClassRequestMethodHandler() {
        override fun parseRequestParam(context: PLVVClassSecurityRequestContext, request: Request) {
            // Any other body, including none, throws IllegalArgumentException, so this handler
            // suits only @FormUrlEncoded methods.
            require(request.body is FormBody) {
                "Request $request is not a POST request with form data."
            }
            val requestBody = request.body as FormBody
            // @Query参数保留在url中
            GetHandler.parseRequestParam(context, request)
            // A repeated form name keeps only its last value, so ids=1&ids=2 becomes ids=2.
            repeat(requestBody.size) {
                context.formRequestParamMap[requestBody.name(it)] = requestBody.value(it)
            }
        }

        override fun appendRequestParam(
            context: PLVVClassSecurityRequestContext,
            key: String,
            value: String
        ) {
            context.formRequestParamMap[key] = value
        }

        /**
         * Only the form map is edited, so a query-string parameter with the same name stays in the
         * URL.
         */
        override fun removeRequestParam(
            context: PLVVClassSecurityRequestContext,
            key: String
        ) {
            context.formRequestParamMap.remove(key)
        }

        override fun newRequest(context: PLVVClassSecurityRequestContext, request: Request): Request {
            val requestBuilder = request.newBuilder()
            //修改url参数
            val urlBuilder = request.url.newBuilder()
                .encodedQuery(null)
            // The URL and headers are rebuilt the same way as in GetHandler.newRequest.
            context.urlRequestParamMap.forEach { (key, values) ->
                values.forEach { urlBuilder.addQueryParameter(key, it) }
            }
            //修改Header
            requestBuilder.url(urlBuilder.build())
                .headers(request.headers.newBuilder().addAll(context.securityExtraHeaderMap.toHeaders()).build())
            val requestMethod = request.method

            //修改FormRequestBody
            val formBody = FormBody.Builder()
            context.formRequestParamMap.forEach {
                formBody.add(it.key, it.value)
            }

            // The original method string is kept, and the body is replaced by one built solely
            // from formRequestParamMap.
            requestBuilder.method(requestMethod, formBody.build())

            return requestBuilder.build()
        }

    }

    companion object {
        internal fun parseMethod(method: Method): VClassRequestMethodHandler? {
            if (method.isAnnotationPresent(GET::class.java)) {
                return GetHandler
            }
            if (method.isAnnotationPresent(POST::class.java) && method.isAnnotationPresent(FormUrlEncoded::class.java)) {
                return PostFormHandler
            }
            return null
        }
    }
}
