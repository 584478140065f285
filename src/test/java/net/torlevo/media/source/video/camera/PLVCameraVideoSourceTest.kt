package net.torlevo.media.source.video.camera

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.TextureView
import net.torlevo.media.source.video.camera.vo.CameraConfig
import net.torlevo.media.source.video.camera.vo.CameraFacing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers

/**
 * The camera video source on Camera2 (SDK 35) with Robolectric's shadow cameras: "0" faces front,
 * "1" faces back.
 */
@RunWith(RobolectricTestRunner::class)
class PLVCameraVideoSourceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val renderView = TextureView(app)

    @Before
    fun setUp() {
        val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_FRONT, "1" to CameraCharacteristics.LENS_FACING_BACK)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            val shadow = shadowOf(characteristics)
            shadow.set(CameraCharacteristics.LENS_FACING, facing)
            shadow.set(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(Size(1280, 720)).addOutputSize(Size(640, 480)).build()
            )
            shadowOf(cameraManager).addCamera(id, characteristics)
        }
        PLVCameraVideoSource.setup(CameraConfig.Builder().context(app).renderView(renderView).build())
    }

    @After
    fun tearDown() {
        PLVCameraVideoSource.clear()
    }

    private fun openedCameras(): List<CameraDevice> =
        ReflectionHelpers.getStaticField<Set<CameraDevice>>(ShadowCameraManager::class.java, "createdCameras").toList()

    /** onOpened runs on the camera thread and hands the render view a new surface listener. */
    private fun awaitOpened(previous: TextureView.SurfaceTextureListener?): TextureView.SurfaceTextureListener {
        val deadline = System.currentTimeMillis() + 5000
        while (renderView.surfaceTextureListener === previous && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        return renderView.surfaceTextureListener!!
    }

    private fun assertClosed(camera: CameraDevice) {
        assertThrows(IllegalStateException::class.java) {
            camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        }
    }

    @Test
    fun opensChangesFacingAndCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        PLVCameraVideoSource.openCamera()
        val frontListener = awaitOpened(null)
        assertEquals(listOf("0"), openedCameras().map { it.id })

        PLVCameraVideoSource.changeFacing(CameraFacing.BACK)
        assertNotSame(frontListener, awaitOpened(frontListener))
        val (front, back) = openedCameras().sortedBy { it.id }
        assertEquals(listOf("0", "1"), listOf(front.id, back.id))
        assertClosed(front)
        assertNotNull(back.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW))

        PLVCameraVideoSource.closeCamera()
        assertClosed(back)
    }

    @Test
    fun refusedPermissionAndMissingSetupThrow() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        assertThrows(SecurityException::class.java) { PLVCameraVideoSource.openCamera() }
        assertEquals(0, openedCameras().size)

        PLVCameraVideoSource.clear()
        val error = assertThrows(IllegalArgumentException::class.java) { PLVCameraVideoSource.openCamera() }
        assertEquals("Call setup() first", error.message)
    }
}
