package com.pelrinex.thirdpart.svga

import android.arch.lifecycle.LifecycleRegistry
import android.support.v4.app.FragmentActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.pelrinex.foundationsdk.utils.PLVSugarUtil
import com.pelrinex.thirdpart.svga.PLVSvgaHelper.loadFromAssets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * SVGA loading from assets (src/test/assets) through the stand-in parser.
 */
@RunWith(RobolectricTestRunner::class)
class PLVSvgaHelperTest {

    private val asset = "plv_svga_test.svga"

    @Test
    fun decodedAssetIsCachedUntilTheOwnerIsDestroyed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val lifecycle = controller.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        val first = SVGAImageView(controller.get())
        first.loadFromAssets(asset)
        assertTrue(first.drawable is SVGADrawable)
        assertEquals(observers + 1, lifecycle.observerCount)
        // a cache hit decodes nothing and registers no observer
        val second = SVGAImageView(controller.get())
        second.loadFromAssets(asset)
        assertTrue(second.drawable is SVGADrawable)
        assertEquals(observers + 1, lifecycle.observerCount)

        controller.pause().stop().destroy()
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val nextLifecycle = next.get().lifecycle as LifecycleRegistry
        val nextObservers = nextLifecycle.observerCount
        SVGAImageView(next.get()).loadFromAssets(asset)
        assertEquals(nextObservers + 1, nextLifecycle.observerCount)
        next.pause().stop().destroy()
    }

    @Test
    fun missingAssetCallsOnError() {
        var loaded: SVGADrawable? = null
        var errors = 0
        PLVSvgaHelper.loadFromAssets("missing.svga", PLVSugarUtil.Consumer { loaded = it }, PLVSugarUtil.Callback { errors++ })
        assertNull(loaded)
        assertEquals(1, errors)

        val view = SVGAImageView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        view.loadFromAssets("missing.svga")
        assertNull(view.drawable)
    }
}
