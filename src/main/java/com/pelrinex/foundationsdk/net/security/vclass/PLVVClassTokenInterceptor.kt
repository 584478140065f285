/*
 * Applies VClassToken processing to Retrofit calls. It reads the annotation and method handler
 * into a fresh context, has the handler parse the parameters, passes the context to
 * VClassToken.handleRequest, and then sends the request the handler rebuilds.
 */
package com.pelrinex.foundationsdk.net.security.vclass

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

internal object PLVVClassTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val context = PLVVClassSecurityRequestContext().also { context ->
            // 解析必要的信息
            parseAnnotations(context, chain.request())
        }

        // 请求不需要令牌
        if (context.vClassToken == null) {
            // This path also covers requests without an Invocation tag, since parseAnnotations
            // then leaves the token null.
            return chain.proceed(chain.request())
        }

        // 解析请求参数并处理令牌
        context.requestMethodHandler!!.parseRequestParam(context, chain.request())
        VClassToken.handleRequest(context)

        // 添加额外请求头
        return chain.proceed(context.requestMethodHandler!!.newRequest(context, chain.request()))
    }

    private fun parseAnnotations(context: PLVVClassSecurityRequestContext, request: Request) {
        request.tag(Invocation::class.java)?.let { invocation ->
            context.requestMethodHandler = VClassRequestMethodHandler.parseMethod(invocation.method())
            context.vClassToken = invocation.method().getAnnotation(VClassToken::class.java)
        }
    }

}
