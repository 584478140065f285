/*
 * Checks that loading an SVGA asset into an image view caches the decoded entity and ties its
 * lifetime to the activities showing it. The helpers read private fields by reflection: entity
 * takes the videoItem out of the view's drawable, and released tells whether the entity's data
 * array has been set to null. The first test shows one entity shared by two activities, released
 * only after both are destroyed and decoded anew after that. The second shows that a missing asset
 * calls the error callback exactly once and leaves a view with no drawable.
 */
package com.pelrinex.thirdpart.svga

import android.arch.lifecycle.LifecycleRegistry
import android.support.v4.app.FragmentActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.pelrinex.foundationsdk.utils.PLVSugarUtil
import com.pelrinex.thirdpart.svga.PLVSvgaHelper.loadFromAssets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * SVGA loading from assets (src/test/assets) through the stand-in parser.
 */
@RunWith(RobolectricTestRunner::class)
class PLVSvgaHelperTest {

    private val asset = "plv_svga_test.svga"

    private fun entity(view: SVGAImageView): SVGAVideoEntity = ReflectionHelpers.getField(view.drawable, "videoItem")

    private fun released(entity: SVGAVideoEntity) = ReflectionHelpers.getField<ByteArray?>(entity, "data") == null

    @Test
    fun decodedAssetIsSharedUntilItsLastOwnerIsDestroyed() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val lifecycle = first.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        val view = SVGAImageView(first.get())
        view.loadFromAssets(asset)
        assertTrue(view.drawable is SVGADrawable)
        // Loading adds exactly one lifecycle observer to the hosting activity, which is how
        // destruction later reaches the cache.
        assertEquals(observers + 1, lifecycle.observerCount)
        // a second screen shows the entity the first one decoded
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val other = SVGAImageView(second.get())
        other.loadFromAssets(asset)
        val shared = entity(other)
        assertSame(entity(view), shared)

        // Destroying the first owner leaves the data in place, because the second activity still
        // shows the same entity.
        first.pause().stop().destroy()
        assertFalse(released(shared))
        second.pause().stop().destroy()
        // The data is released only once the last owning activity is destroyed.
        assertTrue(released(shared))

        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val again = SVGAImageView(next.get())
        again.loadFromAssets(asset)
        // After release, a new load decodes a fresh entity instead of handing back the released
        // one.
        assertNotSame(shared, entity(again))
        next.pause().stop().destroy()
    }

    @Test
    fun missingAssetCallsOnError() {
        var loaded: SVGADrawable? = null
        var errors = 0
        // The callback form reports through a consumer and an error callback; errors is counted to
        // show the error fires once and nothing is loaded.
        PLVSvgaHelper.loadFromAssets("missing.svga", PLVSugarUtil.Consumer { loaded = it }, PLVSugarUtil.Callback { errors++ })
        assertNull(loaded)
        assertEquals(1, errors)

        val view = SVGAImageView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        view.loadFromAssets("missing.svga")
        assertNull(view.drawable)
    }
}
