// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
// It keeps what it is told and returns 0; it reaches no network and renders nothing. The getters
// let a test read the engine's state, and getRtcEngineEventHandler lets it play the engine's
// part by calling the handler's callbacks.
package com.ss.bytertc.engine.engineimpl;

import android.content.Context;
import android.content.Intent;

import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.ScreenMediaType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RTCEngineImpl extends RTCEngine {
    /** Largest zoom of the stand-in camera. */
    private static final float CAMERA_ZOOM_MAX_RATIO = 4f;

    private IRTCEngineEventHandler eventHandler;
    private boolean audioCapturing;
    private boolean videoCapturing;
    private boolean audioPublished;
    private boolean videoPublished;
    private String token;
    private String roomId;
    private UserInfo userInfo;
    private boolean userVisible = true;
    private final Map<StreamIndex, VideoCanvas> localCanvases = new HashMap<>();
    private final Map<String, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Set<String> unsubscribedStreams = new HashSet<>();
    private CameraId cameraId = CameraId.CAMERA_ID_FRONT;
    private MirrorType mirrorType = MirrorType.MIRROR_TYPE_NONE;
    private TorchState torchState = TorchState.TORCH_STATE_OFF;
    private float cameraZoomRatio = 1f;
    private Intent screenCaptureIntent;
    private boolean screenCapturing;
    private MediaStreamType publishedScreen;
    private VideoEncoderConfig videoEncoderConfig;
    private IVideoProcessor localVideoProcessor;

    /**
     * The context, app ID, EGL context and parameters are ignored and only the handler is kept,
     * whereas the real engine uses the app ID to create an engine bound to that application.
     */
    public RTCEngineImpl(Context context, String appId, IRTCEngineEventHandler eventHandler, Object eglContext, String parameters) {
        this.eventHandler = eventHandler;
    }

    /**
     * This only drops the handler, while the real engine also releases its native resources on
     * destroy.
     */
    @Override
    public void doDestroy() {
        eventHandler = null;
    }

    public void setRtcEngineEventHandler(IRTCEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public IRTCEngineEventHandler getRtcEngineEventHandler() {
        return eventHandler;
    }

    @Override
    public int setAudioScenario(AudioScenarioType audioScenario) {
        return 0;
    }

    @Override
    public int enableAudioPropertiesReport(AudioPropertiesConfig config) {
        return 0;
    }

    @Override
    public int startAudioCapture() {
        audioCapturing = true;
        return 0;
    }

    @Override
    public int stopAudioCapture() {
        audioCapturing = false;
        return 0;
    }

    public boolean isAudioCapturing() {
        return audioCapturing;
    }

    @Override
    public int startVideoCapture() {
        videoCapturing = true;
        return 0;
    }

    @Override
    public int stopVideoCapture() {
        videoCapturing = false;
        return 0;
    }

    public boolean isVideoCapturing() {
        return videoCapturing;
    }

    @Override
    public int publishStream(MediaStreamType type) {
        return setPublished(type, true);
    }

    @Override
    public int unpublishStream(MediaStreamType type) {
        return setPublished(type, false);
    }

    private int setPublished(MediaStreamType type, boolean published) {
        if (type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
            audioPublished = published;
        }
        if (type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
            videoPublished = published;
        }
        return 0;
    }

    /** For BOTH, whether audio and video are both published. */
    public boolean isStreamPublished(MediaStreamType type) {
        switch (type) {
            case RTC_MEDIA_STREAM_TYPE_AUDIO:
                return audioPublished;
            case RTC_MEDIA_STREAM_TYPE_VIDEO:
                return videoPublished;
            default:
                return audioPublished && videoPublished;
        }
    }

    /**
     * This only records the token, room and user and returns 0. No room connection is made and no
     * join result reaches the event handler, unlike the real engine, which reports the outcome of
     * joining through its handler callbacks.
     */
    @Override
    public int joinRoom(String token, String roomId, UserInfo userInfo, RTCRoomConfig roomConfig) {
        this.token = token;
        this.roomId = roomId;
        this.userInfo = userInfo;
        return 0;
    }

    /** Leaving the room ends what this user published in it. */
    @Override
    public int leaveRoom() {
        roomId = null;
        audioPublished = videoPublished = false;
        publishedScreen = null;
        return 0;
    }

    public String getToken() {
        return token;
    }

    /** The room joined, null when not in a room. */
    public String getRoomId() {
        return roomId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The canvas is only stored per stream index so a test can read it back. Nothing is drawn into
     * the view, whereas the real engine renders the local stream there.
     */
    @Override
    public int setLocalVideoCanvas(StreamIndex streamIndex, VideoCanvas canvas) {
        localCanvases.put(streamIndex, canvas);
        return 0;
    }

    public VideoCanvas getLocalVideoCanvas(StreamIndex streamIndex) {
        return localCanvases.get(streamIndex);
    }

    @Override
    public int setRemoteVideoCanvas(String uid, StreamIndex streamIndex, VideoCanvas canvas) {
        remoteCanvases.put(uid + "/" + streamIndex, canvas);
        return 0;
    }

    public VideoCanvas getRemoteVideoCanvas(String uid, StreamIndex streamIndex) {
        return remoteCanvases.get(uid + "/" + streamIndex);
    }

    @Override
    public int setPublicStreamVideoCanvas(String publicStreamId, VideoCanvas canvas) {
        return 0;
    }

    @Override
    public int startPlayPublicStream(String publicStreamId) {
        return 0;
    }

    @Override
    public int stopPlayPublicStream(String publicStreamId) {
        return 0;
    }

    @Override
    public int subscribeStream(String uid, MediaStreamType type) {
        unsubscribedStreams.remove(uid + "/" + type);
        return 0;
    }

    @Override
    public int unsubscribeStream(String uid, MediaStreamType type) {
        unsubscribedStreams.add(uid + "/" + type);
        return 0;
    }

    /** Remote streams are subscribed until unsubscribed. */
    public boolean isStreamSubscribed(String uid, MediaStreamType type) {
        return !unsubscribedStreams.contains(uid + "/" + type);
    }

    @Override
    public int switchCamera(CameraId cameraId) {
        this.cameraId = cameraId;
        return 0;
    }

    public CameraId getCameraId() {
        return cameraId;
    }

    @Override
    public int setCaptureVolume(StreamIndex streamIndex, int volume) {
        return 0;
    }

    @Override
    public int updateToken(String token) {
        this.token = token;
        return 0;
    }

    /** An invisible user publishes nothing, so hiding ends the camera and microphone streams. */
    @Override
    public int setUserVisibility(boolean enable) {
        userVisible = enable;
        if (!enable) {
            audioPublished = videoPublished = false;
        }
        return 0;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public int setLocalVideoMirrorType(MirrorType mirrorType) {
        this.mirrorType = mirrorType;
        return 0;
    }

    public MirrorType getLocalVideoMirrorType() {
        return mirrorType;
    }

    @Override
    public int setCameraTorch(TorchState torchState) {
        this.torchState = torchState;
        return 0;
    }

    public TorchState getCameraTorch() {
        return torchState;
    }

    @Override
    public int startScreenCapture(ScreenMediaType type, Intent mediaProjectionResultData) {
        screenCapturing = true;
        screenCaptureIntent = mediaProjectionResultData;
        return 0;
    }

    @Override
    public int stopScreenCapture() {
        screenCapturing = false;
        screenCaptureIntent = null;
        return 0;
    }

    public boolean isScreenCapturing() {
        return screenCapturing;
    }

    public Intent getScreenCaptureIntent() {
        return screenCaptureIntent;
    }

    @Override
    public int publishScreen(MediaStreamType type) {
        publishedScreen = type;
        return 0;
    }

    @Override
    public int unpublishScreen(MediaStreamType type) {
        publishedScreen = null;
        return 0;
    }

    /** The screen stream's published type, null when not published. */
    public MediaStreamType getPublishedScreen() {
        return publishedScreen;
    }

    /**
     * This is fixed at 4 here, while the real engine reports the zoom limit of the active camera,
     * so there it varies by device.
     */
    @Override
    public float getCameraZoomMaxRatio() {
        return CAMERA_ZOOM_MAX_RATIO;
    }

    @Override
    public int setCameraZoomRatio(float zoom) {
        cameraZoomRatio = zoom;
        return 0;
    }

    public float getCameraZoomRatio() {
        return cameraZoomRatio;
    }

    @Override
    public int setVideoEncoderConfig(VideoEncoderConfig config) {
        videoEncoderConfig = config;
        return 0;
    }

    public VideoEncoderConfig getVideoEncoderConfig() {
        return videoEncoderConfig;
    }

    @Override
    public int registerLocalVideoProcessor(IVideoProcessor processor, VideoPreprocessorConfig config) {
        localVideoProcessor = processor;
        return 0;
    }

    public IVideoProcessor getLocalVideoProcessor() {
        return localVideoProcessor;
    }
}
