/*
 * Holds the mutable state for one token-interceptor call: the parsed handler and annotation first,
 * then the parameters and extra headers that the handler fills in.
 */
package com.pelrinex.foundationsdk.net.security.vclass

internal data class PLVVClassSecurityRequestContext(
    var requestMethodHandler: VClassRequestMethodHandler? = null,
    var vClassToken: VClassToken? = null,
    val urlRequestParamMap: MutableMap<String, List<String?>> = mutableMapOf(),
    val formRequestParamMap: MutableMap<String, String> = mutableMapOf(),
    val securityExtraHeaderMap: MutableMap<String, String> = mutableMapOf()
)
