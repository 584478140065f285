/*
 * Exercises PLVLinkMicVolcengineProcessor against an RTCEngineImpl whose getters expose what the
 * processor has set. The areas covered are encoder settings, capture and join, local view, mirror,
 * torch, camera, publishing, zoom, screen share, beauty and recovery after a device interruption.
 * setUp creates the engine with token-1 and uid me and reads the inner engine out of the private
 * rtcEngine field. tearDown destroys it, so each test starts from a new engine. Robolectric
 * simulates the application, activities and started services.
 */
package com.pelrinex.linkmic.processor.volcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelrinex.linkmic.PLVLinkMicConstant;
import com.pelrinex.linkmic.model.PLVPushDowngradePreference;
import com.pelrinex.linkmic.model.PLVRTCConfig;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.linkmic.screenshare.vo.PLVCustomScreenShareData;
import com.pelrinex.rtc.vrtc.PLVVRTCEngine;
import com.ss.bytertc.engine.RTCEngine.MediaStreamType;
import com.ss.bytertc.engine.RTCEngine.TorchState;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.engineimpl.RTCEngineImpl;
import com.ss.bytertc.engine.utils.AppMonitor;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.impl.DirectBufferVideoFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PLVLinkMicVolcengineProcessorTest {
    private PLVLinkMicVolcengineProcessor processor;
    private RTCEngineImpl engine;

    @Before
    public void setUp() throws Exception {
        PLVLinkMicEngineToken token = new PLVLinkMicEngineToken();
        token.setAppId("app");
        token.setToken("token-1");
        processor = new PLVLinkMicVolcengineProcessor();
        assertTrue(processor.createLinkMicEngine(token, new PLVRTCConfig().uid("me"),
                RuntimeEnvironment.getApplication(), new PLVLinkMicVolcengineEventDispatcher("me")));
        // rtcEngine is private and must be read by reflection; renaming that field breaks every
        // test here.
        engine = (RTCEngineImpl) ((PLVVRTCEngine) field(processor, "rtcEngine")).getRtcEngine();
    }

    @After
    public void tearDown() {
        processor.destroy();
    }

    /**
     * getDeclaredField looks only at the runtime class, so the field must be declared on the
     * processor's own class, not on a superclass.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * All three values are compared as one string, so a failure shows the whole width x height @
     * bitrate at once.
     */
    private void assertEncoder(int width, int height, int bitrate) {
        VideoEncoderConfig config = engine.getVideoEncoderConfig();
        assertEquals(width + "x" + height + "@" + bitrate, config.width + "x" + config.height + "@" + config.maxBitrate);
    }

    @Test
    public void createAppliesPortraitConfigAndJoinCapturesAndJoinsWithToken() {
        // The default is portrait 360x640 with a 600 max bitrate at 15 fps, favouring quality, and
        // capture does not start before a join.
        assertEncoder(360, 640, 600);
        assertEquals(15, engine.getVideoEncoderConfig().frameRate);
        assertEquals(VideoEncoderConfig.EncoderPreference.MaintainQuality, engine.getVideoEncoderConfig().encodePreference);
        assertFalse(engine.isVideoCapturing());

        // Joining starts both captures and joins with the token, room and uid given at create.
        processor.joinChannel("room-1");
        assertTrue(engine.isVideoCapturing() && engine.isAudioCapturing());
        assertEquals("token-1", engine.getToken());
        assertEquals("room-1", engine.getRoomId());
        assertEquals("me", engine.getUserInfo().getUid());

        // leaveChannel(true) leaves capture running, while false stops both video and audio.
        processor.leaveChannel(true);
        assertTrue(engine.isVideoCapturing());
        processor.leaveChannel(false);
        assertFalse(engine.isVideoCapturing() || engine.isAudioCapturing());
    }

    @Test
    public void localViewMirrorTorchCameraAndTokenReachTheEngine() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view given for uid me with type 1 becomes the canvas of the main local stream.
        processor.setupLocalVideo(view, 1, "me");
        assertSame(view, engine.getLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN).renderView);
        // Mirroring applies to both the rendered and the encoded picture, and false removes it
        // entirely.
        processor.setLocalPushMirror(true);
        assertEquals(MirrorType.MIRROR_TYPE_RENDER_AND_ENCODER, engine.getLocalVideoMirrorType());
        processor.setLocalPushMirror(false);
        assertEquals(MirrorType.MIRROR_TYPE_NONE, engine.getLocalVideoMirrorType());
        processor.enableTorch(true);
        assertEquals(TorchState.TORCH_STATE_ON, engine.getCameraTorch());
        processor.enableTorch(false);
        assertEquals(TorchState.TORCH_STATE_OFF, engine.getCameraTorch());
        // Switching toggles from front to back and then back to front again, so the starting
        // camera is front.
        processor.switchCamera();
        assertEquals(CameraId.CAMERA_ID_BACK, engine.getCameraId());
        processor.switchCamera();
        assertEquals(CameraId.CAMERA_ID_FRONT, engine.getCameraId());
        processor.renewToken("token-2");
        assertEquals("token-2", engine.getToken());
    }
    @Test
    public void broadcasterRepublishesOnlyWhatWasNotMuted() {
        // Unmuting both makes audio and video published together.
        processor.muteLocalAudio(false);
        processor.muteLocalVideo(false);
        assertTrue(engine.isStreamPublished(MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH));

        processor.switchRoleToAudience();
        // Muting video while an audience member is remembered: returning to broadcaster makes the
        // user visible again but republishes only audio.
        processor.muteLocalVideo(true);
        processor.switchRoleToBroadcaster();
        assertTrue(engine.isUserVisible());
        assertTrue(engine.isStreamPublished(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO));
        assertFalse(engine.isStreamPublished(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO));
    }

    @Test
    public void zoomIsClampedAndMappedOntoCameraRange() {
        // The asserts imply ratios 1 to 10 map linearly onto 1..max. 0.5 clamps to 1 and 12 clamps
        // to max. 5.5, the midpoint of 1..10, gives 1 + (max - 1) / 2.
        float max = engine.getCameraZoomMaxRatio();
        processor.setCameraZoomRatio(0.5f);
        assertEquals(1f, engine.getCameraZoomRatio(), 0.001f);
        processor.setCameraZoomRatio(12f);
        assertEquals(max, engine.getCameraZoomRatio(), 0.001f);
        processor.setCameraZoomRatio(5.5f);
        assertEquals(1f + (max - 1f) / 2, engine.getCameraZoomRatio(), 0.001f);
    }

    @Test
    public void bitrateOrientationRatioAndPreferenceChangeEncoderConfig() {
        // Level 3 gives portrait 720x1280 at 1500.
        processor.setBitrate(3);
        assertEncoder(720, 1280, 1500);
        // 1080p is off, so the highest level stays at 720p
        processor.setBitrate(4, false);
        assertEncoder(720, 1280, 1500);
        // Resolution type 2 swaps to landscape 1280x720 and keeps the bitrate.
        processor.setPushPictureResolutionType(2);
        assertEncoder(1280, 720, 1500);
        // 4:3 keeps the short side at 720 and sets the long side to 720*4/3 = 960, with the
        // bitrate lowered to 1200.
        processor.setPushResolutionRatio(PLVLinkMicConstant.PushResolutionRatio.RATIO_4_3);
        assertEncoder(960, 720, 1200);
        // Preferring fluency switches the encoder to keep the frame rate.
        processor.setPushDowngradePreference(PLVPushDowngradePreference.PREFER_BETTER_FLUENCY);
        assertEquals(VideoEncoderConfig.EncoderPreference.MaintainFramerate, engine.getVideoEncoderConfig().encodePreference);
    }

    @Test
    public void screenShareReplacesCameraAndStopRestoresIt() {
        // get() without setup gives an activity object whose lifecycle never runs, so it does not
        // count as bringing the app to the foreground.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Intent permission = new Intent("permission");
        PLVCustomScreenShareData shareData = new PLVCustomScreenShareData();
        shareData.notificationText = "sharing";
        // Joining first starts camera capture, so the checks below can show screen share stopping
        // it and stop restarting it.
        processor.joinChannel("room-1");

        processor.setScreenCaptureSource(activity, permission, shareData);
        // Setting the source starts a service whose contentText extra carries the notification
        // text from the share data.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("sharing", service.getStringExtra("contentText"));
        // Starting uses the stored permission intent, publishes screen audio and video, and stops
        // the camera.
        processor.startShareScreen();
        assertTrue(processor.isScreenSharing());
        assertSame(permission, engine.getScreenCaptureIntent());
        assertEquals(MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH, engine.getPublishedScreen());
        assertFalse(engine.isVideoCapturing());

        // Stopping ends screen capture, unpublishes the screen and restarts the camera.
        processor.stopShareScreen();
        assertFalse(processor.isScreenSharing() || engine.isScreenCapturing());
        assertNull(engine.getPublishedScreen());
        assertTrue(engine.isVideoCapturing());
    }

    @Test
    public void beautyProcessesFramesOnlyWhenSwitchedOn() {
        // A texture frame with a fixed size, texture id and rotation, so the output can be
        // compared field by field.
        DirectBufferVideoFrame frame = new DirectBufferVideoFrame(VideoPixelFormat.kVideoPixelFormatTexture2D);
        frame.setWidth(640);
        frame.setHeight(360);
        frame.setTextureID(7);
        frame.setRotation(VideoRotation.VIDEO_ROTATION_90);

        // With beauty off, the local processor returns the same frame untouched.
        assertSame(frame, engine.getLocalVideoProcessor().processVideoFrame(frame));
        processor.switchBeauty(true);
        // With beauty on, a new frame comes back that keeps texture id 7, width 640 and rotation
        // 90.
        VideoFrame out = engine.getLocalVideoProcessor().processVideoFrame(frame);
        assertNotSame(frame, out);
        assertEquals(7, out.getTextureID());
        assertEquals(640, out.getWidth());
        assertEquals(VideoRotation.VIDEO_ROTATION_90, out.getRotation());
    }

    @Test
    public void interruptedCaptureRestartsWhenAppReturnsToForeground() throws Exception {
        // AppMonitor is one per process and watches the application it first saw; give it this test's.
        Field monitor = AppMonitor.class.getDeclaredField("instance");
        monitor.setAccessible(true);
        monitor.set(null, null);
        processor.joinChannel("room-1");
        // Capture is stopped directly on the engine, so only the recovery path can restart it.
        engine.stopAudioCapture();
        engine.stopVideoCapture();

        // audio device (type 1) interrupted (state 3, error 5)
        engine.getRtcEngineEventHandler().onMediaDeviceStateChanged("mic", 1, 3, 5);
        assertFalse(engine.isAudioCapturing());
        // Bringing an activity to the foreground restarts audio only; video was never reported
        // interrupted, so it stays off.
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(engine.isAudioCapturing());
        assertFalse(engine.isVideoCapturing());

        // a recovery still pending at destroy does not reach an engine made afterwards
        engine.getRtcEngineEventHandler().onMediaDeviceStateChanged("camera", 3, 3, 5);
        // Sending the app to the background before destroy leaves the camera recovery pending when
        // the engine is torn down.
        shown.pause().stop();
        processor.destroy();
        // The new engine gets no token, since only the app id is set here.
        PLVLinkMicEngineToken token = new PLVLinkMicEngineToken();
        token.setAppId("app");
        assertTrue(processor.createLinkMicEngine(token, new PLVRTCConfig().uid("me"),
                RuntimeEnvironment.getApplication(), new PLVLinkMicVolcengineEventDispatcher("me")));
        RTCEngineImpl next = (RTCEngineImpl) ((PLVVRTCEngine) field(processor, "rtcEngine")).getRtcEngine();
        // Bringing an activity to the foreground again would run any leftover recovery, so the new
        // engine's video must stay off.
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(next.isVideoCapturing());
    }
}
