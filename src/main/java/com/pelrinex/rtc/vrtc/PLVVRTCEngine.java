/*
 * Wraps one Volcengine RTCEngine per instance and forwards each call to it, returning the engine's
 * int or float result unchanged. create() picks the engine implementation, wraps it and records
 * the wrapper in the static instance field. destroyEngine() releases a given wrapper's engine,
 * while destroy() releases whichever wrapper create() made last. The wrapper holds no state
 * besides the engine, so capture, publishing and room calls need whatever order the engine itself
 * needs.
 */
package com.pelrinex.rtc.vrtc;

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
import com.ss.bytertc.engine.engineimpl.RTCEngineImpl;
import com.ss.bytertc.engine.ext.RTCEngineExt;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;

/**
 * The project's wrapper of the Volcengine RTC engine: each call goes to the engine made in create.
 */
public class PLVVRTCEngine {
    // The last engine created, which destroy() releases if destroyEngine has not.
    private static PLVVRTCEngine instance;

    /**
     * Set once in the constructor and never replaced. Every method below reads it, so a wrapper
     * always talks to the same engine, including after that engine has been destroyed.
     */
    private final RTCEngine rtcEngine;

    /**
     * Private, so create() is the only way to get a wrapper, and each new wrapper passes through
     * the instance assignment there.
     */
    private PLVVRTCEngine(RTCEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    /**
     * @param useEngineExt true makes the engine through RTCEngineExt, which shows a user's screen
     *                     stream in place of the main stream while both are published.
     */
    public static PLVVRTCEngine create(Context context, String appId, IRTCEngineEventHandler handler, boolean useEngineExt) {
        // RTCEngineImpl is built with its two extra constructor arguments left null.
        RTCEngine rtcEngine = useEngineExt
                ? RTCEngineExt.create(context, appId, handler)
                : new RTCEngineImpl(context, appId, handler, null, null);
        // A second create() overwrites instance without destroying the earlier engine. That
        // earlier wrapper must be passed to destroyEngine(), because destroy() will no longer
        // reach it.
        return instance = new PLVVRTCEngine(rtcEngine);
    }

    /**
     * A null wrapper is ignored. Any other wrapper gets its engine's doDestroy() call, whether or
     * not it is the one held in instance.
     */
    public static void destroyEngine(PLVVRTCEngine engine) {
        if (engine == null) {
            return;
        }
        engine.rtcEngine.doDestroy();
        // Clearing only on identity means destroying an older wrapper leaves the newest one still
        // reachable through destroy().
        if (instance == engine) {
            instance = null;
        }
    }

    /**
     * Does nothing when instance is null, either because no engine was created or because this
     * engine was already released through destroyEngine().
     */
    public static void destroy() {
        destroyEngine(instance);
    }

    /**
     * Gives access to engine calls this class does not forward. Calls made on the returned engine
     * act on the same object the wrapper's methods use.
     */
    public RTCEngine getRtcEngine() {
        return rtcEngine;
    }

    public int setAudioScenario(RTCEngine.AudioScenarioType audioScenario) {
        return rtcEngine.setAudioScenario(audioScenario);
    }

    public int enableAudioPropertiesReport(AudioPropertiesConfig config) {
        return rtcEngine.enableAudioPropertiesReport(config);
    }

    public int startAudioCapture() {
        return rtcEngine.startAudioCapture();
    }

    public int stopAudioCapture() {
        return rtcEngine.stopAudioCapture();
    }

    public int startVideoCapture() {
        return rtcEngine.startVideoCapture();
    }

    public int stopVideoCapture() {
        return rtcEngine.stopVideoCapture();
    }

    public int publishStream(RTCEngine.MediaStreamType type) {
        return rtcEngine.publishStream(type);
    }

    public int unpublishStream(RTCEngine.MediaStreamType type) {
        return rtcEngine.unpublishStream(type);
    }

    public int joinRoom(String token, String roomId, UserInfo userInfo, RTCRoomConfig roomConfig) {
        return rtcEngine.joinRoom(token, roomId, userInfo, roomConfig);
    }

    public int leaveRoom() {
        return rtcEngine.leaveRoom();
    }

    public int setLocalVideoCanvas(StreamIndex streamIndex, VideoCanvas canvas) {
        return rtcEngine.setLocalVideoCanvas(streamIndex, canvas);
    }

    public int setRemoteVideoCanvas(String uid, StreamIndex streamIndex, VideoCanvas canvas) {
        return rtcEngine.setRemoteVideoCanvas(uid, streamIndex, canvas);
    }

    public int setPublicStreamVideoCanvas(String publicStreamId, VideoCanvas canvas) {
        return rtcEngine.setPublicStreamVideoCanvas(publicStreamId, canvas);
    }

    public int startPlayPublicStream(String publicStreamId) {
        return rtcEngine.startPlayPublicStream(publicStreamId);
    }

    public int stopPlayPublicStream(String publicStreamId) {
        return rtcEngine.stopPlayPublicStream(publicStreamId);
    }

    public int subscribeStream(String uid, RTCEngine.MediaStreamType type) {
        return rtcEngine.subscribeStream(uid, type);
    }

    public int unsubscribeStream(String uid, RTCEngine.MediaStreamType type) {
        return rtcEngine.unsubscribeStream(uid, type);
    }

    public int switchCamera(CameraId cameraId) {
        return rtcEngine.switchCamera(cameraId);
    }

    public int setCaptureVolume(StreamIndex streamIndex, int volume) {
        return rtcEngine.setCaptureVolume(streamIndex, volume);
    }

    public int updateToken(String token) {
        return rtcEngine.updateToken(token);
    }

    public int setUserVisibility(boolean enable) {
        return rtcEngine.setUserVisibility(enable);
    }

    public int setLocalVideoMirrorType(MirrorType mirrorType) {
        return rtcEngine.setLocalVideoMirrorType(mirrorType);
    }

    public int setCameraTorch(RTCEngine.TorchState torchState) {
        return rtcEngine.setCameraTorch(torchState);
    }

    public int startScreenCapture(ScreenMediaType type, Intent mediaProjectionResultData) {
        return rtcEngine.startScreenCapture(type, mediaProjectionResultData);
    }

    public int stopScreenCapture() {
        return rtcEngine.stopScreenCapture();
    }

    public int publishScreen(RTCEngine.MediaStreamType type) {
        return rtcEngine.publishScreen(type);
    }

    public int unpublishScreen(RTCEngine.MediaStreamType type) {
        return rtcEngine.unpublishScreen(type);
    }

    public float getCameraZoomMaxRatio() {
        return rtcEngine.getCameraZoomMaxRatio();
    }

    public int setCameraZoomRatio(float zoom) {
        return rtcEngine.setCameraZoomRatio(zoom);
    }

    public int setVideoEncoderConfig(VideoEncoderConfig config) {
        return rtcEngine.setVideoEncoderConfig(config);
    }

    public int registerLocalVideoProcessor(IVideoProcessor processor, VideoPreprocessorConfig config) {
        return rtcEngine.registerLocalVideoProcessor(processor, config);
    }
}
