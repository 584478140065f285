package net.torlevo.media.source.video.camera.impl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.support.v4.app.ActivityCompat
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import net.torlevo.media.source.video.camera.impl.helper.PLVCameraHelper
import net.torlevo.media.source.video.camera.vo.CameraConfig
import net.torlevo.media.source.video.camera.vo.CameraState
import kotlin.math.max

class PLVCamera2 : CameraDevice.StateCallback(), IPLVCamera {
    private var cameraThread: HandlerThread? = null
    private var cameraHandler: Handler? = null
    private var cameraManager: CameraManager? = null
    private var cameraState: CameraState? = null
    private var cameraDevice: CameraDevice? = null
    private var cameraCaptureSession: CameraCaptureSession? = null
    private var textureSurface: Surface? = null

    override fun onCameraConfigChanged(newCameraConfig: CameraConfig) {
        if (cameraThread == null) {
            cameraThread = HandlerThread("plv-camera2-source").apply {
                start()
            }
        }
        if (cameraHandler == null) {
            cameraHandler = Handler(cameraThread!!.looper)
        }
        if (cameraState == null) {
            cameraManager = newCameraConfig.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            cameraState = CameraState(newCameraConfig, "", -1, 0, 0, false)
        }

        selectCameraId(newCameraConfig)
        updatePreviewSize(newCameraConfig)
        updateRenderView(newCameraConfig)
        updateCameraOpening(newCameraConfig)

        cameraState = cameraState?.copy(
            cameraConfig = newCameraConfig
        )
    }

    override fun destroy() {
        closeCamera()
        cameraHandler = null
        cameraThread?.quitSafely()
        cameraThread = null
        cameraState = null
        cameraManager = null
    }

    private fun selectCameraId(cameraConfig: CameraConfig) {
        if (cameraState!!.run { cameraIndex < 0 || cameraConfig.facing != cameraState?.cameraConfig?.facing }) {
            val cameraIndex = cameraManager!!.cameraIdList.indexOfFirst {
                val cameraCharacteristic = cameraManager!!.getCameraCharacteristics(it)
                cameraCharacteristic.get(CameraCharacteristics.LENS_FACING) == cameraConfig.facing.camera2Facing
            }
            // No camera with the wanted facing: the current camera stays.
            val cameraId = cameraManager!!.cameraIdList.getOrNull(cameraIndex) ?: return
            cameraState = cameraState?.copy(
                cameraId = cameraId,
                cameraIndex = cameraIndex,
                needUpdateCamera = cameraState!!.needUpdateCamera || cameraState!!.cameraId != cameraId,
            )
        }
    }

    private fun updatePreviewSize(cameraConfig: CameraConfig) {
        if (cameraState!!.run {
                cameraIndex >= 0 && (cameraWidth != cameraConfig.width || cameraHeight != cameraConfig.height)
            }) {
            val cameraCharacteristic =
                cameraManager!!.getCameraCharacteristics(cameraState!!.cameraId)
            val streamConfigurationMap =
                cameraCharacteristic.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

            // 优先匹配 TextureView 需要的尺寸
            val sizes = streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java)
            val targetSize = with(PLVCameraHelper) { sizes.findBestSizeFor(
                cameraConfig.width,
                cameraConfig.height
            ) }
            when (val cameraRenderView: View = cameraConfig.renderView ?: return) {
                is SurfaceView -> {
                    cameraRenderView.holder.setFixedSize(
                        targetSize.width,
                        targetSize.height
                    )
                }

                is TextureView -> {
                    cameraRenderView.surfaceTexture?.setDefaultBufferSize(
                        targetSize.width,
                        targetSize.height
                    )
                }

                else -> {
                    throw IllegalArgumentException("Unsupported render view type")
                }
            }
            cameraState = cameraState?.copy(
                cameraWidth = targetSize.width,
                cameraHeight = targetSize.height,
                needUpdateCamera = cameraState?.run {
                    needUpdateCamera || cameraWidth != targetSize.width || cameraHeight != targetSize.height
                } == true,
            )
        }
    }

    private fun updateRenderView(cameraConfig: CameraConfig) {
        if (cameraState!!.run {
                this.cameraConfig.renderView != cameraConfig.renderView
            }) {
            cameraState = cameraState?.copy(
                needUpdateCamera = cameraState?.run {
                    needUpdateCamera || this.cameraConfig.renderView != cameraConfig.renderView
                } == true,
            )
        }
    }

    private fun updateCameraOpening(cameraConfig: CameraConfig) {
        if (cameraState!!.run { needUpdateCamera || cameraOpening != cameraConfig.requestOpen }) {
            if (cameraState!!.cameraOpening) {
                closeCamera()
            }
            if (cameraConfig.requestOpen && cameraState?.cameraIndex!! >= 0) {
                if (ActivityCompat.checkSelfPermission(
                        cameraConfig.context,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    throw SecurityException("Camera permission is not granted")
                }
                runCatching {
                    // Set before the call, as onOpened may arrive on the camera thread first.
                    cameraState = cameraState?.copy(
                        cameraOpening = true,
                    )
                    cameraManager!!.openCamera(cameraState!!.cameraId, this, cameraHandler)
                }.onFailure {
                    closeCamera()
                    throw it
                }
            }
            cameraState = cameraState?.copy(
                needUpdateCamera = false,
            )
        }
    }

    private fun closeCamera() {
        runCatching {
            cameraCaptureSession?.stopRepeating()
        }
        cameraCaptureSession = null
        runCatching {
            cameraDevice?.close()
        }
        cameraDevice = null
        textureSurface?.release()
        textureSurface = null
        cameraState = cameraState?.copy(
            cameraOpening = false,
        )
    }

    override fun onOpened(camera: CameraDevice) {
        // Closed or destroyed before the open finished
        if (cameraState?.cameraOpening != true) {
            camera.close()
            return
        }
        cameraDevice = camera
        val cameraRenderView: View = cameraState?.cameraConfig?.renderView ?: return
        if (cameraRenderView is TextureView) {
            if (cameraRenderView.surfaceTexture == null) {
                cameraRenderView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                        cameraDevice?.let {
                            setupCameraPreview(it)
                        }
                    }

                    override fun onSurfaceTextureSizeChanged(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                    }

                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        return true
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    }
                }
                return
            }
        }

        if (cameraRenderView is SurfaceView) {
            val surface = cameraRenderView.holder.surface
            if (!surface.isValid) {
                cameraRenderView.holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        cameraDevice?.let {
                            setupCameraPreview(it)
                        }
                    }

                    override fun surfaceChanged(
                        holder: SurfaceHolder,
                        format: Int,
                        width: Int,
                        height: Int
                    ) {
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                    }
                })
                return
            }
        }

        setupCameraPreview(camera)
    }

    override fun onDisconnected(camera: CameraDevice) {
        camera.close()
        closeCamera()
    }

    override fun onError(camera: CameraDevice, error: Int) {
        camera.close()
        closeCamera()
    }

    private fun setupCameraPreview(camera: CameraDevice) {
        val cameraConfig = cameraState!!.cameraConfig
        val surface = when (val cameraRenderView: View = cameraConfig.renderView ?: return) {
            is SurfaceView -> cameraRenderView.holder.surface
            is TextureView -> {
                // 适配 TextureView 的预览尺寸
                val surfaceTexture = configureTextureTransform(cameraRenderView, camera)
                Surface(surfaceTexture).also { textureSurface = it }
            }
            else -> throw IllegalArgumentException("Unsupported render view type")
        }
        runCatching {//需要动态获取FPS
            val captureRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequest.addTarget(surface)
            captureRequest.set(
                CaptureRequest.CONTROL_MODE,
                CameraCharacteristics.CONTROL_MODE_AUTO
            )
            captureRequest.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
            )
            captureRequest.set(
                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                getTargetFpsRange(camera)
            )
            camera.createCaptureSession(
                listOf(surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        cameraCaptureSession = session
                        runCatching {
                            session.setRepeatingRequest(
                                captureRequest.build(),
                                null,
                                cameraHandler
                            )
                        }.onFailure {
                            it.printStackTrace()
                            closeCamera()
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        runCatching {
                            session.stopRepeating()
                        }
                        cameraCaptureSession = null
                    }
                },
                cameraHandler
            )
        }.onFailure {
            it.printStackTrace()
            closeCamera()
        }
    }

    private fun getTargetFpsRange(camera: CameraDevice): Range<Int> {
        return cameraManager?.getCameraCharacteristics(camera.id)
            ?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)?.last()
            ?: Range(30, 30)
    }

    private fun configureTextureTransform(
        cameraRenderView: TextureView,
        camera: CameraDevice
    ): SurfaceTexture? {
        val cameraState = cameraState!!
        val windowManager = cameraState.cameraConfig.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val rotation = display.rotation
        val angle = when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val viewSize = Size(cameraRenderView.width, cameraRenderView.height)
        val cameraSize = Size(cameraState.cameraWidth, cameraState.cameraHeight)
        val cameraCharacteristics = cameraManager!!.getCameraCharacteristics(camera.id)
        val rawSensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val sensorOrientation = getSensorOrientationFor(
            cameraCharacteristics,
            angle
        )
        val swap = sensorOrientation % 180 != 0
        // Pair the view width with the camera height when the raw sensor orientation and the swap disagree
        val crossed = (rawSensorOrientation == 0) != swap
        val realCameraWidth = if (crossed) cameraSize.height else cameraSize.width
        val realCameraHeight = if (crossed) cameraSize.width else cameraSize.height
        val widthScale = viewSize.width / realCameraWidth.toFloat()
        val heightScale = viewSize.height / realCameraHeight.toFloat()
        val imageScale = max(widthScale, heightScale)
        val imageCenterX = viewSize.width / 2f
        val imageCenterY = viewSize.height / 2f

        val transformMatrix = Matrix()
        if (swap) {
            transformMatrix.setScale(
                1f / widthScale * imageScale,
                1f / heightScale * imageScale,
                imageCenterX,
                imageCenterY,
            )
        } else {
            transformMatrix.setScale(
                viewSize.height.toFloat() / viewSize.width.toFloat() / heightScale * imageScale,
                viewSize.width.toFloat() / viewSize.height.toFloat() / widthScale * imageScale,
                imageCenterX,
                imageCenterY,
            )
        }
        transformMatrix.postRotate(
            -angle.toFloat(),
            imageCenterX,
            imageCenterY
        )
        cameraRenderView.setTransform(transformMatrix)

        val surfaceTexture = cameraRenderView.surfaceTexture
        surfaceTexture?.setDefaultBufferSize(
            cameraSize.width,
            cameraSize.height
        )
        return surfaceTexture
    }

    private fun getSensorOrientationFor(
        cameraCharacteristics: CameraCharacteristics,
        angle: Int
    ): Int {
        fun isFrontFacing(characteristics: CameraCharacteristics): Boolean {
            return CameraCharacteristics.LENS_FACING_FRONT ==
                    characteristics[CameraCharacteristics.LENS_FACING]
        }

        val sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val direction = if (isFrontFacing(cameraCharacteristics)) 1 else -1
        return (sensorOrientation - angle * direction + 360) % 360
    }

}
