/*
 * Implements a no-argument function type so the object can be passed as a provider. Each call
 * builds the HLS interface against its own host with the user-agent client.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper

internal object HlsVideoccApiFactory : () -> PLVHlsVideoccApi {

    fun createHlsVideoccApi(): PLVHlsVideoccApi {
        return PLVRetrofitHelper.createApi(
            PLVHlsVideoccApi::class.java,
            "https://hls.videocc.net/",
            PLVRetrofitHelper.userAgentOkHttpClient()
        )
    }

    override fun invoke(): PLVHlsVideoccApi {
        return createHlsVideoccApi()
    }
}
