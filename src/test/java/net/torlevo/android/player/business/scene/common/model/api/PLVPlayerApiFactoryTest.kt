/*
 * Calls each player API factory twice, with the host system property pointing at a local server,
 * and expects two distinct Retrofit proxies whose base URL is that server's.
 */
package net.torlevo.android.player.business.scene.common.model.api

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stub.liveapi.LiveApiStubServer
import java.lang.reflect.Proxy

/**
 * The player business API factories build their Retrofit APIs against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PLVPlayerApiFactoryTest {

    private val server = LiveApiStubServer.start()

    @After
    fun tearDown() {
        // The property is JVM-wide, so it is cleared before later tests run.
        System.clearProperty(PLVRetrofitHelper.API_HOST_PROPERTY)
        server.close()
    }

    @Test
    fun eachFactoryBuildsANewApiOnTheServerAddress() {
        System.setProperty(PLVRetrofitHelper.API_HOST_PROPERTY, server.baseUrl())
        val factories = listOf<() -> Any>(
            BaseNetworkRequestApiFactory, ElogApiFactory, HlsVideoccApiFactory,
            PlayerApiFactory, PrtasApiFactory, TorlevoApiFactory
        )
        for (factory in factories) {
            val api = factory()
            assertNotSame(api, factory())
            // Retrofit keeps base URLs ending in a slash, so the expected value is the server's
            // address with "/" added.
            assertEquals(server.baseUrl() + "/", retrofitOf(api).baseUrl().toString())
        }
    }

    private fun retrofitOf(api: Any): Retrofit {
        // Throws IllegalArgumentException if the API is not a java.lang.reflect.Proxy, and first
        // throws NoSuchElementException if its handler holds no Retrofit field.
        val handler = Proxy.getInvocationHandler(api)
        val field = handler.javaClass.declaredFields.first { it.type == Retrofit::class.java }
        field.isAccessible = true
        return field.get(handler) as Retrofit
    }
}
