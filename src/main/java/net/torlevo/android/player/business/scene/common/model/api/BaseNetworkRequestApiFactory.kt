/*
 * Exposes a Retrofit implementation of the base network request interface in two ways: as a named
 * method, and as a no-argument function. The second lets callers pass the object itself wherever a
 * provider lambda is expected.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper

internal object BaseNetworkRequestApiFactory : () -> PLVBaseNetworkRequestApi {

    /**
     * BaseUrl为占位地址，只是为了构造Retrofit用于创建接口实现类
     */
    fun createBaseNetworkRequestApi(): PLVBaseNetworkRequestApi {
        return PLVRetrofitHelper.createApi(
            PLVBaseNetworkRequestApi::class.java,
            "https://example.com/",
            PLVRetrofitHelper.userAgentOkHttpClient()
        )
    }

    /**
     * This object holds no instance, so every invocation goes back through createApi.
     */
    override fun invoke(): PLVBaseNetworkRequestApi {
        return createBaseNetworkRequestApi()
    }
}
