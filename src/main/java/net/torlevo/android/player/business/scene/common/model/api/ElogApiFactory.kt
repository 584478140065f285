/*
 * Works as a factory function for the Elog interface. Calling it builds a Retrofit client bound to
 * the Elog host, using the user-agent OkHttp client.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper

internal object ElogApiFactory : () -> PLVElogApi {

    fun createElogApi(): PLVElogApi {
        return PLVRetrofitHelper.createApi(
            PLVElogApi::class.java,
            "https://elog.torlevo.net/",
            PLVRetrofitHelper.userAgentOkHttpClient()
        )
    }

    override fun invoke(): PLVElogApi {
        return createElogApi()
    }
}
