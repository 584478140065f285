/*
 * Drives the engine created through RTCEngineExt by calling the event handler it holds, as the
 * engine itself would, and reads back which remote canvas holds the view. A canvas set for a user
 * is kept and applied to whatever video that user publishes: the screen index while a screen with
 * video is up, otherwise main, and neither when nothing is published. Bindings only appear after
 * the main looper is drained, so each check follows idle(). The second test shows that onUserLeave
 * forgets the stored canvas and that doDestroy drops bindings that were queued but not yet run.
 */
package com.ss.bytertc.engine.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.ss.bytertc.engine.RTCEngine.MediaStreamType;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.engineimpl.RTCEngineImpl;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The test plays the engine: it calls the handler that RTCEngineExt gave the engine. */
@RunWith(RobolectricTestRunner.class)
public class RTCEngineExtTest {
    /**
     * Events passed on to the outer handler; the stream type is included to show it arrives
     * unchanged.
     */
    private final List<String> delivered = new ArrayList<>();
    private RTCEngineImpl engine;
    private IRTCEngineEventHandler engineSide;
    private View view;

    @Before
    public void setUp() {
        engine = (RTCEngineImpl) RTCEngineExt.create(RuntimeEnvironment.getApplication(), "app", new IRTCEngineEventHandler() {
            @Override
            public void onUserPublishScreen(String uid, MediaStreamType type) {
                delivered.add("screen " + uid + " " + type);
            }
        });
        engineSide = engine.getRtcEngineEventHandler();
        view = new TextureView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void screenStreamRendersOverMainWhileBothArePublished() {
        VideoCanvas canvas = new VideoCanvas();
        canvas.renderView = view;
        // The index given is ignored: the canvas waits for a published video stream.
        engine.setRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_SCREEN, canvas);
        idle();
        // Nothing is published yet, so the canvas is held without showing on either index.
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_MAIN));
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_SCREEN));

        engineSide.onUserPublishStream("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        idle();
        // Once camera video is published, the held canvas binds to main even though it was set
        // with the screen index.
        assertEquals(view, shown("u1", StreamIndex.STREAM_INDEX_MAIN));

        // A screen with video takes over from main while the camera stays published, and the outer
        // handler still gets the event.
        engineSide.onUserPublishScreen("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        idle();
        assertEquals(view, shown("u1", StreamIndex.STREAM_INDEX_SCREEN));
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_MAIN));
        assertEquals("[screen u1 RTC_MEDIA_STREAM_TYPE_BOTH]", delivered.toString());

        // Audio-only events leave the video binding alone.
        engineSide.onUserUnPublishScreen("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO, null);
        idle();
        assertEquals(view, shown("u1", StreamIndex.STREAM_INDEX_SCREEN));

        // Withdrawing the screen's video drops the view back to main because the camera is still
        // published.
        engineSide.onUserUnPublishScreen("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO, null);
        idle();
        assertEquals(view, shown("u1", StreamIndex.STREAM_INDEX_MAIN));
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_SCREEN));

        // Unpublishing the camera with the screen already gone leaves the view on no index.
        engineSide.onUserUnPublishStream("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH, null);
        idle();
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_MAIN));
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_SCREEN));
    }

    @Test
    public void leaveForgetsTheCanvasAndDestroyDropsQueuedBindings() {
        VideoCanvas canvas = new VideoCanvas();
        canvas.renderView = view;
        engine.setRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN, canvas);
        // The user leaves before publishing, so the stored canvas is forgotten and the later
        // publish has nothing to bind.
        engineSide.onUserLeave("u1", 0);
        engineSide.onUserPublishStream("u1", MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        idle();
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_MAIN));

        engine.setRemoteVideoCanvas("u1", StreamIndex.STREAM_INDEX_MAIN, canvas);
        // doDestroy runs before the queued binding is drained, and that binding never takes
        // effect.
        engine.doDestroy();
        idle();
        assertNull(shown("u1", StreamIndex.STREAM_INDEX_MAIN));
    }

    /**
     * Returns null both when no canvas exists for the user and index and when a canvas holds no
     * view.
     */
    private View shown(String uid, StreamIndex index) {
        VideoCanvas canvas = engine.getRemoteVideoCanvas(uid, index);
        return canvas == null ? null : canvas.renderView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
