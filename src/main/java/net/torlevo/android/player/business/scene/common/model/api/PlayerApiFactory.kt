/*
 * Supplies the player interface both through a named method and through invoke. Both paths build
 * it with Retrofit against the player host and the user-agent client.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper

internal object PlayerApiFactory : () -> PLVPlayerApi {

    fun createPlayerApi(): PLVPlayerApi {
        return PLVRetrofitHelper.createApi(
            PLVPlayerApi::class.java,
            "https://player.torlevo.net/",
            PLVRetrofitHelper.userAgentOkHttpClient()
        )
    }

    override fun invoke(): PLVPlayerApi {
        return createPlayerApi()
    }
}
