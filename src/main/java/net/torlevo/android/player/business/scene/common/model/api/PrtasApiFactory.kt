/*
 * Factory object for the Prtas interface. Invoking it delegates to createPrtasApi, which binds
 * Retrofit to the Prtas host with the user-agent client.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper

internal object PrtasApiFactory : () -> PLVPrtasApi {

    fun createPrtasApi(): PLVPrtasApi {
        return PLVRetrofitHelper.createApi(
            PLVPrtasApi::class.java,
            "https://prtas.videocc.net/",
            PLVRetrofitHelper.userAgentOkHttpClient()
        )
    }

    override fun invoke(): PLVPrtasApi {
        return createPrtasApi()
    }
}
