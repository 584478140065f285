/*
 * Drives the static camera source, set up with a TextureView before each test and cleared after
 * it, against two shadow Camera2 devices. Open, facing changes and close are checked through the
 * devices the shadow manager has opened, and a device counts as closed when it refuses to build a
 * capture request. Opening finishes on a camera thread, so tests either wait for the render view's
 * surface listener to change or drive that thread's looper by hand. One test uses PLVCamera1
 * directly, with shadow Camera1 devices and an accelerometer.
 */
package net.torlevo.media.source.video.camera

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.HandlerThread
import android.util.Size
import android.view.SurfaceView
import android.view.TextureView
import net.torlevo.media.source.video.camera.impl.IPLVCamera
import net.torlevo.media.source.video.camera.impl.PLVCamera1
import net.torlevo.media.source.video.camera.vo.CameraConfig
import net.torlevo.media.source.video.camera.vo.CameraFacing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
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
        // Each id gets a lens facing and two output sizes; no other characteristics are set.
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
        // No facing is given here; clear in tearDown undoes this setup.
        PLVCameraVideoSource.setup(CameraConfig.Builder().context(app).renderView(renderView).build())
    }

    @After
    fun tearDown() {
        PLVCameraVideoSource.clear()
    }

    /**
     * Read by reflection from a static field of the shadow manager; devices stay in it after they
     * close, which is how closed ones can still be checked.
     */
    private fun openedCameras(): List<CameraDevice> =
        ReflectionHelpers.getStaticField<Set<CameraDevice>>(ShadowCameraManager::class.java, "createdCameras").toList()

    /** onOpened runs on the camera thread and hands the render view a new surface listener. */
    private fun awaitOpened(previous: TextureView.SurfaceTextureListener?): TextureView.SurfaceTextureListener {
        // Polls every 10 ms for up to 5 s until the listener differs by identity from the previous
        // one; on timeout it returns whatever is set, and !! throws if nothing is.
        val deadline = System.currentTimeMillis() + 5000
        while (renderView.surfaceTextureListener === previous && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        return renderView.surfaceTextureListener!!
    }

    private fun assertClosed(camera: CameraDevice) {
        // A closed device throws IllegalStateException when asked for a request, while an open one
        // returns a request.
        assertThrows(IllegalStateException::class.java) {
            camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        }
    }

    @Test
    fun opensChangesFacingAndCloses() {
        // Granted first, since openCamera throws SecurityException without it, as the last test
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        PLVCameraVideoSource.openCamera()
        val frontListener = awaitOpened(null)
        // With no facing in the config, the first open picks "0", the front camera.
        assertEquals(listOf("0"), openedCameras().map { it.id })

        PLVCameraVideoSource.changeFacing(CameraFacing.BACK)
        // A new listener means onOpened ran again, this time for the back camera.
        assertNotSame(frontListener, awaitOpened(frontListener))
        // Sorting by id makes destructuring give front then back; fewer than two devices would
        // throw.
        val (front, back) = openedCameras().sortedBy { it.id }
        assertEquals(listOf("0", "1"), listOf(front.id, back.id))
        assertClosed(front)
        assertNotNull(back.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW))

        // Checked right after the call, with no wait for the camera thread.
        PLVCameraVideoSource.closeCamera()
        assertClosed(back)
    }

    @Test
    fun facingWithNoCameraKeepsTheCurrentOne() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The facing is chosen before the first open, so camera "1" opens.
        PLVCameraVideoSource.changeFacing(CameraFacing.BACK)
        PLVCameraVideoSource.openCamera()
        awaitOpened(null)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).removeCamera("0")
        PLVCameraVideoSource.changeFacing(CameraFacing.FRONT)
        // single() shows that the missing front camera led to no new open and that the back camera
        // still works.
        assertNotNull(openedCameras().single().createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW))

        PLVCameraVideoSource.clear()
        PLVCameraVideoSource.setup(CameraConfig.Builder().context(app).renderView(renderView).build())
        PLVCameraVideoSource.openCamera()
        // After a fresh setup and open, with camera 0 gone, the count is still the one earlier
        // device.
        assertEquals(1, openedCameras().size)
    }

    @Test
    fun closeBeforeOpenedClosesTheCameraAndClearEndsItsThread() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val thread = ReflectionHelpers.getField<HandlerThread>(IPLVCamera.instance, "cameraThread")
        // The paused looper holds the open, so closeCamera is called before onOpened can run;
        // unPause and idle then run the queued work in order.
        shadowOf(thread.looper).pause()
        PLVCameraVideoSource.openCamera()
        PLVCameraVideoSource.closeCamera()
        shadowOf(thread.looper).unPause()
        shadowOf(thread.looper).idle()
        // A camera closed before it finished opening still ends up closed.
        assertClosed(openedCameras().single())

        PLVCameraVideoSource.clear()
        // Waits up to 5 s for clear to end the thread.
        thread.join(5000)
        assertFalse(thread.isAlive)
    }

    /** Camera1, which IPLVCamera picks below API 21: camera 0 faces back at 90, camera 1 front at 270. */
    @Test
    fun camera1FollowsFacingOnOrientationEventsAndListensAgainAfterDestroy() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the shadow keeps the last display orientation as the sensor's, so each step sets them again
        fun addCameras() {
            for ((id, facing, orientation) in listOf(Triple(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90), Triple(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270))) {
                ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing; it.orientation = orientation })
            }
        }
        addCameras()
        val sensorManager = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensorManager.addSensor(accelerometer)
        val camera1 = PLVCamera1()
        val config = CameraConfig.Builder().context(app).renderView(SurfaceView(app)).facing(CameraFacing.BACK).requestOpen(true).build()
        camera1.onCameraConfigChanged(config)
        val front = config.copy(facing = CameraFacing.FRONT)
        camera1.onCameraConfigChanged(front)
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        // front at 270 with the display at 0, mirrored: 90 (the back camera's math gives 270)
        addCameras()
        // Gravity lies along x only; the listener then sets the open camera's display orientation,
        // which is read below from the shadow of its private camera field.
        sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(9.8f, 0f, 0f)).build())
        assertEquals(90, shadowOf(ReflectionHelpers.getField<Camera>(camera1, "camera")).displayOrientation)

        camera1.destroy()
        // destroy unregisters the accelerometer listener, and a later config change registers one
        // again, so the instance stays usable.
        assertEquals(0, sensorManager.listeners.size)
        camera1.onCameraConfigChanged(front)
        assertEquals(1, sensorManager.listeners.size)
        // Called again so that no listener stays registered after the test.
        camera1.destroy()
    }

    @Test
    fun refusedPermissionAndMissingSetupThrow() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // Thrown by openCamera itself, before any device opens.
        assertThrows(SecurityException::class.java) { PLVCameraVideoSource.openCamera() }
        assertEquals(0, openedCameras().size)

        PLVCameraVideoSource.clear()
        // After clear, openCamera needs setup again; the message is compared exactly, so rewording
        // it breaks this test.
        val error = assertThrows(IllegalArgumentException::class.java) { PLVCameraVideoSource.openCamera() }
        assertEquals("Call setup() first", error.message)
    }
}
