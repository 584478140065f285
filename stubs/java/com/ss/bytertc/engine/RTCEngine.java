// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine;

import android.content.Intent;

import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.ScreenMediaType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;

/**
 * The engine's API as the project calls it. Each call returns 0 on success.
 */
public abstract class RTCEngine {

    public enum MediaStreamType {
        RTC_MEDIA_STREAM_TYPE_AUDIO, RTC_MEDIA_STREAM_TYPE_VIDEO, RTC_MEDIA_STREAM_TYPE_BOTH
    }

    /**
     * Holds only part of the SDK's audio scenarios, as ChannelProfile below holds only part of its
     * profiles.
     */
    public enum AudioScenarioType {
        AUDIO_SCENARIO_COMMUNICATION
    }

    public enum ChannelProfile {
        CHANNEL_PROFILE_LIVE_BROADCASTING
    }

    public enum TorchState {
        TORCH_STATE_OFF, TORCH_STATE_ON
    }

    /**
     * Has no constants here, unlike the SDK's.
     */
    public enum RangeAudioMode {
    }

    /** Releases the engine; no call may follow. */
    public abstract void doDestroy();

    public abstract int setAudioScenario(AudioScenarioType audioScenario);

    public abstract int enableAudioPropertiesReport(AudioPropertiesConfig config);

    public abstract int startAudioCapture();

    public abstract int stopAudioCapture();

    public abstract int startVideoCapture();

    public abstract int stopVideoCapture();

    public abstract int publishStream(MediaStreamType type);

    public abstract int unpublishStream(MediaStreamType type);

    public abstract int joinRoom(String token, String roomId, UserInfo userInfo, RTCRoomConfig roomConfig);

    public abstract int leaveRoom();

    public abstract int setLocalVideoCanvas(StreamIndex streamIndex, VideoCanvas canvas);

    public abstract int setRemoteVideoCanvas(String uid, StreamIndex streamIndex, VideoCanvas canvas);

    public abstract int setPublicStreamVideoCanvas(String publicStreamId, VideoCanvas canvas);

    public abstract int startPlayPublicStream(String publicStreamId);

    public abstract int stopPlayPublicStream(String publicStreamId);

    public abstract int subscribeStream(String uid, MediaStreamType type);

    public abstract int unsubscribeStream(String uid, MediaStreamType type);

    public abstract int switchCamera(CameraId cameraId);

    public abstract int setCaptureVolume(StreamIndex streamIndex, int volume);

    public abstract int updateToken(String token);

    public abstract int setUserVisibility(boolean enable);

    public abstract int setLocalVideoMirrorType(MirrorType mirrorType);

    public abstract int setCameraTorch(TorchState torchState);

    public abstract int startScreenCapture(ScreenMediaType type, Intent mediaProjectionResultData);

    public abstract int stopScreenCapture();

    public abstract int publishScreen(MediaStreamType type);

    public abstract int unpublishScreen(MediaStreamType type);

    public abstract float getCameraZoomMaxRatio();

    public abstract int setCameraZoomRatio(float zoom);

    public abstract int setVideoEncoderConfig(VideoEncoderConfig config);

    public abstract int registerLocalVideoProcessor(IVideoProcessor processor, VideoPreprocessorConfig config);
}
