/*
 * Drives the android.hardware.Camera API from successive CameraConfig snapshots. Each
 * onCameraConfigChanged runs a fixed pipeline: choose the camera index, open or release, set
 * preview size, focus and fps, attach the render view, set display orientation, then start
 * preview. Most steps compare the new config with the previous one kept in cameraState and skip
 * themselves when nothing relevant changed. The needUpdateCamera flag in cameraState tells later
 * steps to apply again, and startPreviewIfNeeded clears it. An orientation listener created on the
 * first config reapplies display orientation whenever the display rotation changes.
 */
package net.torlevo.media.source.video.camera.impl

import android.Manifest
import android.content.Context
import android.hardware.Camera
import android.support.v4.app.ActivityCompat
import android.view.OrientationEventListener
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.WindowManager

import net.torlevo.media.source.video.camera.impl.helper.PLVCameraHelper
import net.torlevo.media.source.video.camera.vo.CameraConfig
import net.torlevo.media.source.video.camera.vo.CameraFacing
import net.torlevo.media.source.video.camera.vo.CameraState

class PLVCamera1 : IPLVCamera {

    private var cameraState: CameraState? = null

    private var camera: Camera? = null

    private var orientationListener: OrientationEventListener? = null

    override fun onCameraConfigChanged(newCameraConfig: CameraConfig) {
        // The first config creates the state, with cameraIndex -1 so that updateCameraIndex
        // searches, and starts the orientation listener.
        if (null == cameraState) {
            cameraState = CameraState(
                cameraConfig = newCameraConfig,
                cameraId = "",
                cameraIndex = -1,
                cameraWidth = 0,
                cameraHeight = 0,
                cameraOpening = false
            )
            observeOrientationChanged(newCameraConfig.context) {
                cameraState?.let { applyDisplayOrientation(it.cameraConfig) }
            }
        }
        updateCameraIndex(newCameraConfig)
        openCameraIfNeeded(newCameraConfig)
        applyPreviewSize(newCameraConfig)
        applyRenderView(newCameraConfig)
        applyDisplayOrientation(newCameraConfig)
        startPreviewIfNeeded(newCameraConfig)
        // The config is stored last because the steps above compare against
        // cameraState.cameraConfig, which must still hold the previous config.
        cameraState = cameraState?.copy(cameraConfig = newCameraConfig)
    }

    private fun updateCameraIndex(config: CameraConfig) {
        // The search is skipped once a camera is chosen and the facing has not changed.
        if (cameraState!!.cameraIndex >= 0 && cameraState!!.cameraConfig.facing == config.facing) {
            return
        }
        // The first camera with the wanted facing wins. If none matches, the state stays as it
        // was, and with index -1 opening is skipped. Example: back camera at 0 and front at 1;
        // switching BACK to FRONT gives index 1, and needUpdateCamera is true because 0 != 1.
        for (index in 0 until Camera.getNumberOfCameras()) {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(index, cameraInfo)
            if (cameraInfo.facing == config.facing.camera1Facing) {
                cameraState = cameraState?.copy(
                    cameraId = index.toString(),
                    cameraIndex = index,
                    needUpdateCamera = cameraState!!.cameraIndex != index
                )
                return
            }
        }
    }

    private fun openCameraIfNeeded(config: CameraConfig) {
        // Returns when the camera is unchanged and its open state already matches the request, so
        // a repeated openCamera does nothing.
        if (!cameraState!!.needUpdateCamera && cameraState!!.cameraOpening == config.requestOpen) {
            return
        }
        // An open camera is always released before reopening, which covers a switch of facing.
        if (cameraState!!.cameraOpening) {
            releaseCamera()
        }
        // Opens only if it is requested and a camera was found. A missing CAMERA permission throws
        // SecurityException.
        if (config.requestOpen && cameraState!!.cameraIndex >= 0) {
            if (ActivityCompat.checkSelfPermission(config.context, Manifest.permission.CAMERA)
                == android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                camera = Camera.open(cameraState!!.cameraIndex)
                cameraState = cameraState?.copy(cameraOpening = true)
            } else {
                throw SecurityException("Camera permission is not granted")
            }
        }
        // Set even when closing, so that later steps run and startPreviewIfNeeded clears the flag.
        cameraState = cameraState?.copy(needUpdateCamera = true)
    }

    private fun applyPreviewSize(config: CameraConfig) {
        // Skipped when nothing upstream changed and the requested size is the same as before.
        if (!cameraState!!.needUpdateCamera
            && cameraState!!.cameraWidth == config.width
            && cameraState!!.cameraHeight == config.height
        ) {
            return
        }
        if (camera != null) {
            val size = with(PLVCameraHelper) { camera!!.parameters.supportedPreviewSizes.findBestSizeFor(
                config.width,
                config.height
            ) }
            camera!!.run {
                val parameters = this.parameters
                parameters.setPreviewSize(size.width, size.height)
                // Preferred focus modes, best first
                val focusModeList = listOf(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                    Camera.Parameters.FOCUS_MODE_AUTO
                )
                // Picks the supported mode with the lowest index in focusModeList, and unlisted
                // modes rank Int.MAX_VALUE. Example: supported [auto, continuous-picture] gives
                // continuous-picture (1 beats 2). If no mode is listed, minByOrNull returns the
                // first supported mode.
                parameters.focusMode = parameters.supportedFocusModes.minByOrNull {
                    focusModeList.indexOf(it).let { if (it < 0) Int.MAX_VALUE else it }
                } ?: parameters.supportedFocusModes[0]
                // Both bounds come from the last supported fps range.
                val minFps = parameters.supportedPreviewFpsRange.last()[0]
                val maxFps = parameters.supportedPreviewFpsRange.last()[1]
                parameters.setPreviewFpsRange(minFps, maxFps)
                // The parameters getter returns a separate Parameters object, so the edits take
                // effect only when it is assigned back.
                this.parameters = parameters
            }
            // Stores the size requested, so the check above matches until the request changes,
            // even when the size chosen differs from it.
            cameraState = cameraState?.copy(
                cameraWidth = config.width,
                cameraHeight = config.height,
                needUpdateCamera = cameraState!!.needUpdateCamera
            )
        }
    }

    private fun applyRenderView(config: CameraConfig) {
        // Skipped when nothing upstream changed and the render view is the same object as before.
        if (!cameraState!!.needUpdateCamera && cameraState!!.cameraConfig.renderView == config.renderView) {
            return
        }
        if (camera != null) {
            camera!!.run {
                // A SurfaceView is attached through its holder and a TextureView through its
                // SurfaceTexture. A null or other view throws while a camera is open.
                when (val renderView = config.renderView) {
                    is SurfaceView -> {
                        this.setPreviewDisplay(renderView.holder)
                    }

                    is TextureView -> {
                        this.setPreviewTexture(renderView.surfaceTexture)
                    }

                    else -> {
                        throw IllegalArgumentException("Unsupported render view type")
                    }
                }
            }
            cameraState = cameraState?.copy(
                needUpdateCamera = cameraState!!.needUpdateCamera
            )
        }
    }

    private fun applyDisplayOrientation(config: CameraConfig) {
        // The listener can fire while no camera is open, so this returns early.
        if (camera == null) {
            return
        }
        val windowManager =
            config.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation
        val degrees: Int = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraState!!.cameraIndex, cameraInfo)
        // Example: back camera with orientation 90 and display rotation 90 gives (90-90+360)%360 =
        // 0. Front camera with orientation 270 and rotation 0 gives 270, and the mirror step below
        // turns it into 90.
        val orientation = when (config.facing) {
            CameraFacing.FRONT -> (cameraInfo.orientation + degrees) % 360
            CameraFacing.BACK -> (cameraInfo.orientation - degrees + 360) % 360
        }
        // Front camera preview is mirrored
        camera!!.setDisplayOrientation(if (config.facing == CameraFacing.FRONT) {
            (360 - orientation) % 360
        } else {
            orientation
        })
    }

    private fun startPreviewIfNeeded(config: CameraConfig) {
        // Runs only when an earlier step set the flag, and clears it so the next call starts from
        // false.
        if (!cameraState!!.needUpdateCamera) {
            return
        }
        if (camera != null) {
            // Preview starts only if opening was requested, so a close request just clears the
            // flag.
            if (config.requestOpen) {
                camera!!.startPreview()
            }
        }
        cameraState = cameraState?.copy(needUpdateCamera = false)
    }

    override fun destroy() {
        releaseCamera()
        stopOrientationObserver()
        // The next config change starts over: a camera is chosen and the listener starts again.
        cameraState = null
    }

    /**
     * The safe calls make this a no-op when no camera is open. cameraOpening is reset so the next
     * open check sees the camera as closed.
     */
    private fun releaseCamera() {
        camera?.stopPreview()
        camera?.release()
        camera = null
        cameraState = cameraState?.copy(cameraOpening = false)
    }

    private fun observeOrientationChanged(context: Context, callback: () -> Unit) {
        // Any earlier listener is disabled first, so only one stays enabled.
        stopOrientationObserver()
        orientationListener = object : OrientationEventListener(context) {
            val wm =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            var lastRotation: Int? = null
            override fun onOrientationChanged(orientation: Int) {
                val rotation = wm.defaultDisplay.rotation
                // The listener reports sensor angles often. Only changes of display rotation
                // trigger the callback, and the null start makes the first report fire it.
                if (lastRotation == null || lastRotation != rotation) {
                    callback()
                    lastRotation = rotation
                }
            }
        }
        orientationListener!!.enable()
    }

    private fun stopOrientationObserver() {
        orientationListener?.disable()
        orientationListener = null
    }

}
