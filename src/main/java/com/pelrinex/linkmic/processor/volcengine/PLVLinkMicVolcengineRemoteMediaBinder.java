/*
 * Tracks which remote users publish camera and screen video and keeps each bound render view
 * attached to the matching stream of the RTC engine. The handler from generateRtcEventHandler
 * passes each publish event to its proxy superclass, which is built with the target handler, and
 * then updates the user's publish flags. Each flag change rebinds every canvas recorded for that
 * user, choosing the screen stream whenever it is publishing. setRtcEngine must be called before
 * binding or muting: until then, and after destroy, those calls do nothing and return 0.
 */
package com.pelrinex.linkmic.processor.volcengine;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.pelrinex.rtc.vrtc.IPLVRTCEngineEventHandlerProxy;
import com.pelrinex.rtc.vrtc.PLVVRTCEngine;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLVLinkMicVolcengineRemoteMediaBinder {
    /**
     * Publish flags per remote uid. Only the event handler fills this map, so a uid binds to the
     * main stream until a publish event for it arrives.
     */
    private final Map<String, UserStreamState> userStreamStateMap = new HashMap<>();
    /**
     * The canvas last bound to each view. Keying by view means rebinding a view replaces its entry
     * rather than adding a second one.
     */
    private final Map<View, VideoCanvas> viewVideoCanvasMap = new HashMap<>();
    private final IRTCEngineEventHandler targetEventHandler;
    /**
     * Cached so generateRtcEventHandler keeps returning one instance until destroy clears it.
     */
    private IRTCEngineEventHandler rtcEventHandlerReference;
    private PLVVRTCEngine rtcEngine;

    public PLVLinkMicVolcengineRemoteMediaBinder(IRTCEngineEventHandler targetEventHandler) {
        this.targetEventHandler = targetEventHandler;
    }

    public void setRtcEngine(PLVVRTCEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    /**
     * renderMode is translated before binding, for example 2 stays 2 and 0 becomes 1. If the
     * engine is not set yet, nothing is recorded, so later publish events will not rebind this
     * view.
     */
    public int setupRemoteVideo(View view, int renderMode, String uid) {
        if (rtcEngine == null) {
            return 0;
        }
        VideoCanvas videoCanvas = new VideoCanvas();
        videoCanvas.renderView = view;
        videoCanvas.uid = uid;
        videoCanvas.renderMode = convertVideoCanvasRenderMode(renderMode);
        return setupRemoteVideo(videoCanvas);
    }

    public SurfaceView createRendererView(Context context) {
        return new SurfaceView(context);
    }

    public TextureView createTextureRenderView(Context context) {
        return new TextureView(context);
    }

    /**
     * Views never bound through setupRemoteVideo are ignored. The detach uses the canvas's
     * isScreen flag from its last binding, so the stream that actually feeds the view is the one
     * released.
     */
    public void releaseRenderView(View renderView) {
        VideoCanvas videoCanvas = viewVideoCanvasMap.get(renderView);
        if (videoCanvas == null) {
            return;
        }
        releaseRemoteVideo(videoCanvas.uid, videoCanvas.isScreen);
        viewVideoCanvasMap.remove(renderView);
    }

    /**
     * Muting here unsubscribes from the user's video stream instead of only hiding it. The
     * engine's result is discarded and 0 is always returned.
     */
    public int muteRemoteVideo(String uid, boolean mute) {
        if (rtcEngine == null) {
            return 0;
        }
        if (mute) {
            rtcEngine.unsubscribeStream(uid, RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else {
            rtcEngine.subscribeStream(uid, RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        return 0;
    }

    public int muteRemoteAudio(String uid, boolean mute) {
        if (rtcEngine == null) {
            return 0;
        }
        if (mute) {
            rtcEngine.unsubscribeStream(uid, RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else {
            rtcEngine.subscribeStream(uid, RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        return 0;
    }

    public int muteAllRemoteVideo(boolean mute) {
        if (rtcEngine == null) {
            return 0;
        }
        // Only users whose camera flag is set are affected. Users publishing only a screen, or not
        // yet seen in any event, are skipped.
        for (Map.Entry<String, UserStreamState> userStreamStateEntry : userStreamStateMap.entrySet()) {
            boolean isCameraPublishing = userStreamStateEntry.getValue().isCameraStreamPublishing;
            if (isCameraPublishing) {
                muteRemoteVideo(userStreamStateEntry.getKey(), mute);
            }
        }
        return 0;
    }

    public int muteAllRemoteAudio(boolean mute) {
        if (rtcEngine == null) {
            return 0;
        }
        // Audio is also gated on the camera flag, not on any audio state.
        for (Map.Entry<String, UserStreamState> userStreamStateEntry : userStreamStateMap.entrySet()) {
            boolean isCameraPublishing = userStreamStateEntry.getValue().isCameraStreamPublishing;
            if (isCameraPublishing) {
                muteRemoteAudio(userStreamStateEntry.getKey(), mute);
            }
        }
        return 0;
    }

    public void destroy() {
        // 释放远端节点
        for (View renderView : new ArrayList<>(viewVideoCanvasMap.keySet())) {
            releaseRenderView(renderView);
        }
        userStreamStateMap.clear();
        viewVideoCanvasMap.clear();
        // With the cache cleared, the next generateRtcEventHandler builds a new proxy.
        rtcEventHandlerReference = null;
        rtcEngine = null;
    }

    public IRTCEngineEventHandler generateRtcEventHandler() {
        if (rtcEventHandlerReference != null) {
            return rtcEventHandlerReference;
        }
        rtcEventHandlerReference = new IPLVRTCEngineEventHandlerProxy(targetEventHandler) {
            @Override
            public void onUserPublishStream(String uid, RTCEngine.MediaStreamType type) {
                super.onUserPublishStream(uid, type);
                // The media type is not checked, so an audio-only publish or unpublish also sets
                // the camera flag.
                onRemoteStreamStateChange(uid, StreamIndex.STREAM_INDEX_MAIN, true);
            }

            @Override
            public void onUserUnPublishStream(String uid, RTCEngine.MediaStreamType type, IRTCEngineEventHandler.StreamRemoveReason reason) {
                super.onUserUnPublishStream(uid, type, reason);
                onRemoteStreamStateChange(uid, StreamIndex.STREAM_INDEX_MAIN, false);
            }

            @Override
            public void onUserPublishScreen(String uid, RTCEngine.MediaStreamType type) {
                super.onUserPublishScreen(uid, type);
                onRemoteStreamStateChange(uid, StreamIndex.STREAM_INDEX_SCREEN, true);
            }

            @Override
            public void onUserUnPublishScreen(String uid, RTCEngine.MediaStreamType type, IRTCEngineEventHandler.StreamRemoveReason reason) {
                super.onUserUnPublishScreen(uid, type, reason);
                onRemoteStreamStateChange(uid, StreamIndex.STREAM_INDEX_SCREEN, false);
            }
        };
        return rtcEventHandlerReference;
    }

    /**
     * Entries are created on the first event and never removed on unpublish, so a user who stops
     * both streams stays in the map with both flags false. Views bound to the user are rebound to
     * the stream the new state prefers.
     */
    private void onRemoteStreamStateChange(String uid, StreamIndex streamIndex, boolean isPublishing) {
        UserStreamState userStreamState = userStreamStateMap.get(uid);
        if (userStreamState == null) {
            userStreamState = new UserStreamState();
            userStreamState.userId = uid;
        }
        switch (streamIndex) {
            case STREAM_INDEX_MAIN:
                userStreamState.isCameraStreamPublishing = isPublishing;
                break;
            case STREAM_INDEX_SCREEN:
                userStreamState.isScreenStreamPublishing = isPublishing;
                break;
            default:
                break;
        }
        // Needed for newly created entries. Re-putting an existing entry leaves the map unchanged.
        userStreamStateMap.put(uid, userStreamState);
        // Rebinding runs after the flag is stored, because setupRemoteVideo reads the stored flags
        // to choose the stream.
        updateVideoCanvas(uid);
    }

    /**
     * 更新远端流至指定View
     */
    private int setupRemoteVideo(VideoCanvas videoCanvas) {
        if (rtcEngine == null) {
            return 0;
        }
        // Screen wins over camera. With camera and screen both publishing, the canvas binds to
        // STREAM_INDEX_SCREEN and isScreen becomes true. An unknown uid binds to MAIN and keeps
        // the isScreen value the canvas already had.
        UserStreamState userStreamState = userStreamStateMap.get(videoCanvas.uid);
        StreamIndex streamIndex = StreamIndex.STREAM_INDEX_MAIN;
        if (userStreamState != null) {
            streamIndex = userStreamState.isScreenStreamPublishing
                    ? StreamIndex.STREAM_INDEX_SCREEN
                    : StreamIndex.STREAM_INDEX_MAIN;
            videoCanvas.isScreen = userStreamState.isScreenStreamPublishing;
        }
        // The binding is recorded before the engine call, so it is tracked and later released even
        // if the engine reports an error.
        viewVideoCanvasMap.put(videoCanvas.renderView, videoCanvas);
        // The engine's own result is returned to the caller, unlike the mute methods.
        return rtcEngine.setRemoteVideoCanvas(videoCanvas.uid, streamIndex, videoCanvas);
    }

    /**
     * 释放Remote View对远程流数据的消费
     */
    private void releaseRemoteVideo(String uid, boolean isScreen) {
        if (rtcEngine == null) {
            return;
        }
        // Binding a canvas with a null view detaches any renderer from this uid's main or screen
        // stream.
        rtcEngine.setRemoteVideoCanvas(uid, isScreen ? StreamIndex.STREAM_INDEX_SCREEN : StreamIndex.STREAM_INDEX_MAIN,
                new VideoCanvas((TextureView) null, 0, uid, isScreen));
    }

    /**
     * 更新uid对应的流在所有View上的渲染
     */
    private void updateVideoCanvas(String uid) {
        // The list is a snapshot, so the put that setupRemoteVideo makes into viewVideoCanvasMap
        // does not change the collection being looped over.
        List<VideoCanvas> videoCanvasList = findVideoCanvasByUserId(uid);
        for (VideoCanvas videoCanvas : videoCanvasList) {
            // The stream the view was bound to stops rendering into it first.
            releaseRemoteVideo(uid, videoCanvas.isScreen);
            // This rebinding picks the stream from the updated flags and rewrites isScreen. For
            // example, a view on the camera when the user starts sharing is released from MAIN and
            // bound to SCREEN. When sharing stops, it goes back to MAIN.
            setupRemoteVideo(videoCanvas);
        }
    }

    private List<VideoCanvas> findVideoCanvasByUserId(String userId) {
        List<VideoCanvas> userVideoCanvasList = new ArrayList<>();
        for (VideoCanvas videoCanvas : viewVideoCanvasMap.values()) {
            // A null userId matches no canvas.
            if (userId != null && userId.equals(videoCanvas.uid)) {
                userVideoCanvasList.add(videoCanvas);
            }
        }
        return userVideoCanvasList;
    }

    // 2 maps to fit mode, anything else to hidden mode
    private int convertVideoCanvasRenderMode(int renderMode) {
        switch (renderMode) {
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * One instance per remote uid, changed in place by onRemoteStreamStateChange. Both flags start
     * false.
     */
    private static class UserStreamState {
        public String userId;
        public boolean isCameraStreamPublishing;
        public boolean isScreenStreamPublishing;
    }
}
