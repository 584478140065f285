/*
 * Marks request methods that should carry a token and lose appId. handleRequest makes both changes
 * through the context's handler, so they land in the query map for GET and in the form map for
 * form POSTs.
 */
package com.pelrinex.foundationsdk.net.security.vclass

import com.pelrinex.foundationsdk.config.PLVVClassGlobalConfig

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 向Url参数或FormBody添加Token,并移除appId,用于VClass的请求安全认证.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class VClassToken(
    // 指定Token属性名
    val key: String = "token"
) {
    companion object {
        internal fun handleRequest(context: PLVVClassSecurityRequestContext) {
            //没有VClassToken注解时,不添加token,也不移除appId
            if (context.vClassToken == null) return

            // A handler is required whenever the annotation is present, and !! throws otherwise.
            // Appending runs before removing, so a key of "appId" would have its token removed.
            val requestMethodHandler = context.requestMethodHandler!!
            //有VClassToken,添加token
            requestMethodHandler
                .appendRequestParam(context, context.vClassToken!!.key, PLVVClassGlobalConfig.token)
            //移除appId
            requestMethodHandler
                .removeRequestParam(context, "appId")
        }
    }

}
