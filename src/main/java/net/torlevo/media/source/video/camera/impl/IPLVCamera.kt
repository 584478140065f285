/*
 * Chooses the camera implementation lazily on first access, PLVCamera2 on Lollipop and later and
 * PLVCamera1 before it, and returns that same object to every caller.
 */
package net.torlevo.media.source.video.camera.impl

import android.os.Build

import net.torlevo.media.source.video.camera.vo.CameraConfig

interface IPLVCamera {

    companion object {

        private val lazyInstance: IPLVCamera by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PLVCamera2()
            } else {
                PLVCamera1()
            }
        }

        val instance: IPLVCamera
            get() = lazyInstance

    }

    fun onCameraConfigChanged(newCameraConfig: CameraConfig)

    fun destroy()

}
