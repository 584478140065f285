/*
 * Encrypts the outgoing request of a Retrofit call when its method carries one of the encrypt
 * annotations and one argument is a PLVKeyTag passed via @Tag. The interceptor reads the call's
 * parameter annotations to collect @Field/@FieldMap values or the @Body content, encrypts them
 * with the tag's key, and swaps the body for the ciphertext. Any appId value is first removed from
 * the form data and moved into the URL query. The rebuilt request also gets an x-e-type header.
 */
package com.pelrinex.foundationsdk.sign

import com.pelrinex.foundationsdk.utils.PLVGsonUtil
import com.pelrinex.foundationsdk.utils.PLVUtils

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import retrofit2.Invocation
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.Tag

/**
 * The constructor is private, so instances come from create, which caches the first one it builds
 * in the companion and returns it on later calls.
 */
class PLVEncryptRequestInterceptor private constructor() : Interceptor {

    companion object {
        private var interceptor: PLVEncryptRequestInterceptor? = null
        private const val APP_ID = "appId"

        @JvmStatic
        fun create(): PLVEncryptRequestInterceptor {
            return interceptor ?: PLVEncryptRequestInterceptor().also {
                interceptor = it
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var body = request.body
        val invocation = request.tag(Invocation::class.java)
        // Calls built without Retrofit, bodyless requests and methods not marked for encryption
        // pass through unchanged.
        if (invocation == null || body == null || !needEncryptRequest(invocation)) {
            return chain.proceed(request)
        }

        var argument: Any?
        var key: String? = null
        var jsonBody: String? = null
        var fieldMap: MutableMap<String, String>? = null
        var multipartMap: MutableMap<String, String>? = null
        // Parameter annotations and invocation arguments share the same index, so argument is the
        // value bound to the annotations being inspected.
        invocation.method().parameterAnnotations.forEachIndexed { index, annotations ->
            argument = invocation.arguments()[index]
            annotations.forEach { annotation ->
                when (annotation) {
                    is FieldMap -> {
                        // The map is created only when a form annotation is seen, so a null map
                        // later means the call had no form fields.
                        if (fieldMap == null) {
                            fieldMap = mutableMapOf()
                        }
                        (argument as? Map<String, String>)?.let {
                            fieldMap?.putAll(it)
                        }
                    }
                    is Field -> {
                        if (fieldMap == null) {
                            fieldMap = mutableMapOf()
                        }
                        // Null arguments are skipped, and other values are stored through
                        // toString.
                        argument?.let { value -> fieldMap?.put(annotation.value, value.toString()) }
                    }
                    is Body -> {
                        // A multipart body yields its text parts as a map, and any other body
                        // yields the @Body argument serialized as JSON.
                        body?.parse(argument) { postBody, postMap ->
                            postBody?.run {
                                jsonBody = this
                            }
                            postMap?.run {
                                if (multipartMap == null) {
                                    multipartMap = mutableMapOf()
                                }
                                multipartMap?.putAll(postMap)
                            }
                        }
                    }
                    is Tag -> {
                        // Only a PLVKeyTag argument supplies the key; any other @Tag value sets it
                        // to null.
                        key = (argument as? PLVKeyTag)?.key
                    }
                }
            }
        }

        // Without a key, or with nothing collected to encrypt, the original request is sent as is.
        if (key == null || (jsonBody == null && fieldMap == null && multipartMap == null)) {
            return chain.proceed(request)
        }

        var httpUrl = request.url
        // For example, fields {appId=a1, name=x} become {name=x}, and the URL gains ?appId=a1.
        fieldMap = fieldMap.removeNullValue {
            httpUrl = httpUrl.buildHttpUrl(it)
        }
        multipartMap = multipartMap.removeNullValue {
            httpUrl = httpUrl.buildHttpUrl(it)
        }

        // A JSON body takes precedence as plaintext, and otherwise the form map, then the
        // multipart map, is serialized to compact JSON.
        val encrypted = PLVUtils.encrypt(key,
                jsonBody ?: PLVGsonUtil.toNoSpaceJson(fieldMap ?: multipartMap))
        // Each non-null map is emptied and left with the single xbody entry, so the plaintext
        // fields are not sent.
        fieldMap?.putXBody(encrypted)
        multipartMap?.putXBody(encrypted)

        // Form fields win over multipart, which wins over JSON, matching the order used to choose
        // the plaintext.
        body = when {
            fieldMap != null -> {
                FormBody.Builder()
                        .also { builder ->
                            fieldMap?.forEach {
                                val key = it.key ?: return@forEach
                                val value = it.value ?: return@forEach
                                builder.add(key, value)
                            }
                        }
                        .build()
            }
            multipartMap != null -> {
                MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .also { builder ->
                            multipartMap?.forEach {
                                val key = it.key ?: return@forEach
                                val value = it.value ?: return@forEach
                                builder.addFormDataPart(key, value)
                            }
                        }
                        .build()
            }
            jsonBody != null -> {
                // json 请求体只提交密文
                encrypted.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
            }
            else -> {
                body
            }
        }

        val type = PLVSignCreator.getRequestEncryptType()
        return chain.proceed(request.newBuilder()
                .header("x-e-type", type)
                .method(request.method, body)
                .url(httpUrl)
                .build())
    }

    /**
     * Because && binds tighter than ||, the force annotation alone enables encryption, while the
     * plain annotation also needs the global switch.
     */
    private fun needEncryptRequest(invocation: Invocation) =
            PLVSignCreator.isEncryptRequestEnabled() && invocation.method().getAnnotation(PLVEncryptRequestTag::class.java) != null
                    || invocation.method().getAnnotation(PLVForceEncryptRequestTag::class.java) != null

    private fun MutableMap<String, String>?.putXBody(xBody: String) {
        this?.clear()
        this?.put("xbody", xBody)
    }

    /**
     * A null appId leaves the URL untouched, and setQueryParameter replaces any existing appId
     * value instead of adding a second one.
     */
    private fun HttpUrl.buildHttpUrl(appId: String?): HttpUrl {
        return appId?.let {
            this.newBuilder()
                    .setQueryParameter(APP_ID, appId)
                    .build()
        } ?: this
    }

    /**
     * Returns a filtered copy, so the caller's map is not modified, and the callback receives the
     * removed appId, or null when none was present; a null map yields null without calling it.
     */
    private fun Map<String, String>?.removeNullValue(appId: (String?) -> Unit): MutableMap<String, String>? {
        return this?.filter {
            it.value != null
        }?.toMutableMap()?.also {
            appId.invoke(it.remove(APP_ID))
        }
    }

    private fun RequestBody.parse(argument: Any?, result: (String?, Map<String, String>?) -> Unit) {
        when (this) {
            is MultipartBody -> {
                val map = mutableMapOf<String, String>()
                // The first header of a part, e.g. form-data; name="title", becomes
                // form-data;name=title, then splits into two segments and gives the key title.
                this.parts.forEachIndexed { _, part ->
                    part.headers?.takeIf { it.size > 0 }?.value(0)
                            ?.replace(" ", "")
                            ?.replace("\"", "")
                            ?.split(";")
                            ?.let {
                                // A part that also has a filename yields three segments and is
                                // skipped, so file parts are not collected.
                                if (it.size != 2) {
                                    return@forEachIndexed
                                }
                                it[1].split("=")
                            }?.let {
                                if (it.size <= 1) {
                                    return@forEachIndexed
                                }
                                it[1] ?: return@forEachIndexed
                            }?.run {
                                val buffer = Buffer()
                                part.body.writeTo(buffer)
                                map[this] = buffer.readUtf8()
                                // The same map is reported after each collected part; if no part
                                // qualifies, result is never called and no multipart map is built.
                                result(null, map)
                            }
                }
            }
            else -> {
                // The JSON comes from the Retrofit argument, not from the bytes already written
                // into the body.
                result(PLVGsonUtil.toNoSpaceJson(argument), null)
            }
        }
    }
}
