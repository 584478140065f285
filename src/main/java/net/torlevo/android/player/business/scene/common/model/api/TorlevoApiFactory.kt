/*
 * Builds the main API interface through Retrofit with the user-agent client. The object itself
 * serves as a provider function whose invoke just delegates.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper

internal object TorlevoApiFactory : () -> PLVTorlevoApi {

    fun createTorlevoApi(): PLVTorlevoApi {
        return PLVRetrofitHelper.createApi(
            PLVTorlevoApi::class.java,
            "https://api.torlevo.net/",
            PLVRetrofitHelper.userAgentOkHttpClient()
        )
    }

    override fun invoke(): PLVTorlevoApi {
        return createTorlevoApi()
    }
}
