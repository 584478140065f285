/*
 * Keeps one CameraConfig in a process-wide object and forwards every change to the shared
 * IPLVCamera instance. setup must run first. Each change method copies the stored config with one
 * or two fields replaced, stores the copy, then passes it to the camera. clear destroys the camera
 * and drops the config, so every change method throws until setup runs again.
 */
package net.torlevo.media.source.video.camera

import android.view.View

import net.torlevo.media.source.video.camera.impl.IPLVCamera
import net.torlevo.media.source.video.camera.vo.CameraConfig
import net.torlevo.media.source.video.camera.vo.CameraFacing

object PLVCameraVideoSource {

    private var currentConfig: CameraConfig? = null

    fun setup(cameraConfig: CameraConfig) {
        currentConfig = cameraConfig
        IPLVCamera.instance.onCameraConfigChanged(cameraConfig)
    }

    fun changeSize(width: Int, height: Int) {
        // The new copy is stored before forwarding, so the next change builds on it and not on the
        // config given to setup.
        currentConfig = requireConfig().copy(width = width, height = height)
        IPLVCamera.instance.onCameraConfigChanged(currentConfig!!)
    }

    fun changeFacing(facing: CameraFacing) {
        currentConfig = requireConfig().copy(facing = facing)
        IPLVCamera.instance.onCameraConfigChanged(currentConfig!!)
    }

    fun changeRenderView(renderView: View?) {
        currentConfig = requireConfig().copy(renderView = renderView)
        IPLVCamera.instance.onCameraConfigChanged(currentConfig!!)
    }

    fun openCamera() {
        currentConfig = requireConfig().copy(requestOpen = true)
        IPLVCamera.instance.onCameraConfigChanged(currentConfig!!)
    }

    fun closeCamera() {
        currentConfig = requireConfig().copy(requestOpen = false)
        IPLVCamera.instance.onCameraConfigChanged(currentConfig!!)
    }

    /**
     * The camera is destroyed before the config is dropped, so its next onCameraConfigChanged
     * starts with fresh state.
     */
    fun clear() {
        IPLVCamera.instance.destroy()
        currentConfig = null
    }

    private fun requireConfig(): CameraConfig {
        // Every change method calls this, so before setup, or after clear, they throw
        // IllegalArgumentException and nothing reaches the camera.
        return currentConfig ?: throw IllegalArgumentException("Call setup() first")
    }

}
