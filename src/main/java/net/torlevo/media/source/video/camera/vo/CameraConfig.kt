/*
 * Holds immutable camera settings, built through Builder. Width, height and facing default to
 * 1280x720 front-facing, with no render view and requestOpen false. Only the context must be
 * supplied before build.
 */
package net.torlevo.media.source.video.camera.vo

import android.content.Context
import android.view.View

data class CameraConfig(
    val context: Context,
    val width: Int,
    val height: Int,
    val facing: CameraFacing,
    val renderView: View?,
    val requestOpen: Boolean
) {

    companion object {

        const val DEFAULT_WIDTH = 1280

        const val DEFAULT_HEIGHT = 720

        val DEFAULT_FACING = CameraFacing.FRONT
    }

    class Builder {

        private var context: Context? = null

        private var width: Int = DEFAULT_WIDTH

        private var height: Int = DEFAULT_HEIGHT

        private var facing: CameraFacing = DEFAULT_FACING

        private var renderView: View? = null

        private var requestOpen: Boolean = false

        fun context(context: Context) = apply {
            // Stores the application context, so the config does not keep a reference to the
            // caller's own context.
            this.context = context.applicationContext
        }

        /**
         * Width and height are stored as given, without any range checks.
         */
        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun facing(facing: CameraFacing) = apply {
            this.facing = facing
        }

        fun renderView(renderView: View?) = apply {
            this.renderView = renderView
        }

        fun requestOpen(requestOpen: Boolean) = apply {
            this.requestOpen = requestOpen
        }

        @Throws(IllegalArgumentException::class)
        fun build(): CameraConfig {
            // requireNotNull throws IllegalArgumentException if context() was never called.
            return CameraConfig(requireNotNull(context), width, height, facing, renderView, requestOpen)
        }
    }
}
