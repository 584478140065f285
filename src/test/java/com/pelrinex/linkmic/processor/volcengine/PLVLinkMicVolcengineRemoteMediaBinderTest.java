/*
 * Tests the remote media binder joined to an engine: it forwards engine events to an outer
 * handler, picks the stream a bound view renders from, and handles bulk mute. setUp builds the
 * binder around an outer handler that records forwarded events in delivered. It creates the engine
 * with the binder's generated handler, gives the engine back to the binder, and keeps the handler
 * the engine now holds so tests can fire events as the engine would. Canvas bindings only show up
 * after the main looper is drained, so every canvas check follows idle(). Subscription changes
 * from muteAll are checked without draining.
 */
package com.pelrinex.linkmic.processor.volcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.pelrinex.rtc.vrtc.PLVVRTCEngine;
import com.ss.bytertc.engine.RTCEngine.MediaStreamType;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.engineimpl.RTCEngineImpl;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The binder joined to the engine as the processor joins them; the test plays the engine by
 * calling the handler the engine was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PLVLinkMicVolcengineRemoteMediaBinderTest {
    /**
     * Forwarded events in arrival order, as "screen uid" or "stats id"; only the two callbacks
     * overridden below can add entries.
     */
    private final List<String> delivered = new ArrayList<>();
    private PLVLinkMicVolcengineRemoteMediaBinder binder;
    private PLVVRTCEngine vrtcEngine;
    private RTCEngineImpl engine;
    private IRTCEngineEventHandler engineSide;

    @Before
    public void setUp() {
        binder = new PLVLinkMicVolcengineRemoteMediaBinder(new IRTCEngineEventHandler() {
            @Override
            public void onUserPublishScreen(String uid, MediaStreamType type) {
                delivered.add("screen " + uid);
            }

            @Override
            public void onPublicStreamStats(String publicStreamId, RemoteAudioStats audioStats, RemoteVideoStats videoStats) {
                delivered.add("stats " + publicStreamId);
            }
        });
        // The engine is given the binder's own handler, so every event the test fires at
        // engineSide goes through the binder before any of it reaches the outer handler.
        vrtcEngine = PLVVRTCEngine.create(RuntimeEnvironment.getApplication(), "app", binder.generateRtcEventHandler(), true);
        binder.setRtcEngine(vrtcEngine);
        engine = (RTCEngineImpl) vrtcEngine.getRtcEngine();
        engineSide = engine.getRtcEngineEventHandler();
    }

    @After
    public void tearDown() {
        // The binder is destroyed before the engine it holds is torn down.
        binder.destroy();
        PLVVRTCEngine.destroyEngine(vrtcEngine);
    }

    @Test
    public void screenStreamIsPreferredAndReleasedByView() {
        // u1 publishes camera video and then a screen, so both are live when the view is bound and
        // the screen should win.
        engineSide.onUserPublishStream("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        engineSide.onUserPublishScreen("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        // Public stream stats have nothing to do with binding, but the binder must still pass them
        // on, as the assertion on delivered shows.
        engineSide.onPublicStreamStats("mix", null, null);
        View view = new TextureView(RuntimeEnvironment.getApplication());
        // Render mode 2 is passed into the canvas unchanged, as checked on renderMode below.
        binder.setupRemoteVideo(view, 2, "u1");
        idle();
        VideoCanvas canvas = engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_SCREEN);
        assertEquals(view, canvas.renderView);
        assertTrue(canvas.isScreen);
        assertEquals(2, canvas.renderMode);
        // The main index of u1 still has a canvas object here, but it holds no view, so one view
        // never renders from two streams.
        assertNull(engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN).renderView);
        // onUserPublishStream is not overridden by the outer handler, so only the screen and stats
        // events are recorded.
        assertEquals("[screen u1, stats mix]", delivered.toString());

        // A view never bound is ignored; a bound one stops rendering.
        binder.releaseRenderView(new TextureView(RuntimeEnvironment.getApplication()));
        idle();
        assertEquals(view, engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_SCREEN).renderView);
        // Releasing the bound view clears it from both indexes, not only from the screen index
        // where it was last shown.
        binder.releaseRenderView(view);
        idle();
        assertNull(engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_SCREEN).renderView);
        assertNull(engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN).renderView);
    }

    @Test
    public void boundViewFollowsScreenShareStartAndStop() {
        // While u1 publishes only camera video, the view binds to the main index, and isScreen is
        // false.
        engineSide.onUserPublishStream("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        View view = new TextureView(RuntimeEnvironment.getApplication());
        binder.setupRemoteVideo(view, 1, "u1");
        idle();
        assertFalse(engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN).isScreen);

        // When a screen share starts after binding, the same view moves to the screen index and
        // main is cleared, with no new setupRemoteVideo call.
        engineSide.onUserPublishScreen("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        idle();
        VideoCanvas screen = engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_SCREEN);
        assertEquals(view, screen.renderView);
        assertTrue(screen.isScreen);
        assertNull(engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN).renderView);

        // When the screen share stops, the view falls back to main because the camera stream is
        // still published.
        engineSide.onUserUnPublishScreen("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH, null);
        idle();
        VideoCanvas main = engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN);
        assertEquals(view, main.renderView);
        assertFalse(main.isScreen);
        assertNull(engine.getRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_SCREEN).renderView);
    }

    @Test
    public void muteAllReachesOnlyUsersPublishingCamera() {
        // u1 publishes camera, u2 publishes only a screen, and u3 publishes camera and then
        // withdraws it, so only u1 counts as publishing camera when the mutes are sent.
        engineSide.onUserPublishStream("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        engineSide.onUserPublishScreen("u2", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        engineSide.onUserPublishStream("u3", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        engineSide.onUserUnPublishStream("u3", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH, null);

        binder.muteAllRemoteVideo(true);
        binder.muteAllRemoteAudio(true);
        assertFalse(engine.isStreamSubscribed("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO));
        assertFalse(engine.isStreamSubscribed("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO));
        // u2 and u3 are left subscribed: bulk mute skips screen-only users and users whose camera
        // stream is gone.
        assertTrue(engine.isStreamSubscribed("u2", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO));
        assertTrue(engine.isStreamSubscribed("u3", MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO));

        // Video and audio mutes are independent, so unmuting video restores u1's video while its
        // audio stays unsubscribed.
        binder.muteAllRemoteVideo(false);
        assertTrue(engine.isStreamSubscribed("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO));
        assertFalse(engine.isStreamSubscribed("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO));
    }

    /**
     * Runs the tasks queued on the main looper, where canvas changes wait until they are applied.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
