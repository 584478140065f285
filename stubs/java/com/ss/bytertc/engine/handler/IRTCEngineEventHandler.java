// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.SubscribeConfig;
import com.ss.bytertc.engine.SubscribeState;
import com.ss.bytertc.engine.SysStats;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AVSyncState;
import com.ss.bytertc.engine.data.AudioMixingError;
import com.ss.bytertc.engine.data.AudioMixingState;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.AudioRoute;
import com.ss.bytertc.engine.data.ForwardStreamEventInfo;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.LocalAudioStreamError;
import com.ss.bytertc.engine.data.LocalAudioStreamState;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RecordingInfo;
import com.ss.bytertc.engine.data.RecordingProgress;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioState;
import com.ss.bytertc.engine.data.RemoteAudioStateChangeReason;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.StreamSycnInfoConfig;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.type.AudioDeviceType;
import com.ss.bytertc.engine.type.VideoDeviceType;
import com.ss.bytertc.engine.utils.LogUtil;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * The engine's callbacks. Each does nothing here; a handler overrides those it needs.
 */
public abstract class IRTCEngineEventHandler {

    /**
     * The stats and info classes down to RtcUser have no fields in this stub, unlike the SDK's,
     * which carry the reported values.
     */
    public static class RTCRoomStats {
    }

    public static class NetworkQualityStats {
        /** Quality codes: 0 unknown, 1 excellent ... 5 very bad, 6 down. */
        public int txQuality;
        public int rxQuality;
        /** Packet loss, 0 to 1. */
        public double fractionLost;
        /** Round trip, ms. */
        public int rtt;
    }

    public static class RemoteAudioStats {
    }

    public static class RemoteVideoStats {
        /** Video packet loss, 0 to 1. */
        public float videoLossRate;
        /** Round trip, ms. */
        public int rtt;
    }

    public static class AudioVolumeInfo {
    }

    public static class RemoteStreamSwitch {
    }

    public static class LocalStreamStats {
    }

    public static class RemoteStreamStats {
    }

    public static class SourceWantedData {
    }

    public static class RtcUser {
    }

    /**
     * The enums from here down have no constants in this stub, unlike the SDK's, so only null can
     * reach the callbacks that take them.
     */
    public enum StreamRemoveReason {
    }

    public enum LocalVideoStreamState {
    }

    public enum LocalVideoStreamError {
    }

    public enum RemoteVideoState {
    }

    public enum RemoteVideoStateChangeReason {
    }

    public enum NetworkDetectionLinkType {
    }

    public enum NetworkDetectionStopReason {
    }

    public enum PerformanceAlarmMode {
    }

    public enum PerformanceAlarmReason {
    }

    public enum FirstFrameSendState {
    }

    public enum FirstFramePlayState {
    }

    public enum RecordingState {
    }

    public enum RecordingErrorCode {
    }

    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onResponse(String reason) {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }

    public void onRoomStats(RTCRoomStats stats) {
    }

    public void onSysStats(SysStats stats) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakerInfos, int totalVolume) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onUserJoined(UserInfo userInfo, int elapsed) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onTokenWillExpire() {
    }

    public void onMuteAllRemoteAudio(String roomId, MuteState state) {
    }

    public void onMuteAllRemoteVideo(String roomId, MuteState state) {
    }

    public void onUserMuteAudio(String uid, MuteState state) {
    }

    public void onUserPublishStream(String uid, RTCEngine.MediaStreamType type) {
    }

    public void onUserUnPublishStream(String uid, RTCEngine.MediaStreamType type, StreamRemoveReason reason) {
    }

    public void onUserPublishScreen(String uid, RTCEngine.MediaStreamType type) {
    }

    public void onUserUnPublishScreen(String uid, RTCEngine.MediaStreamType type, StreamRemoveReason reason) {
    }

    public void onUserMuteVideo(String uid, MuteState state) {
    }

    public void onUserStartVideoCapture(String uid) {
    }

    public void onUserStopVideoCapture(String uid) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onUserStartAudioCapture(String uid) {
    }

    public void onUserStopAudioCapture(String uid) {
    }

    public void onSimulcastSubscribeFallback(RemoteStreamSwitch event) {
    }

    public void onLocalStreamStats(LocalStreamStats stats) {
    }

    public void onRemoteStreamStats(RemoteStreamStats stats) {
    }

    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
    }

    public void onRemoteAudioStateChanged(RemoteStreamKey streamKey, RemoteAudioState state, RemoteAudioStateChangeReason reason) {
    }

    public void onLocalVideoStateChanged(StreamIndex index, LocalVideoStreamState state, LocalVideoStreamError error) {
    }

    public void onRemoteVideoStateChanged(RemoteStreamKey streamKey, RemoteVideoState state, RemoteVideoStateChangeReason reason) {
    }

    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
    }

    public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey streamKey, VideoFrameInfo info) {
    }

    public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
    }

    public void onLocalVideoSizeChanged(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
    }

    public void onRemoteVideoSizeChanged(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
    }

    public void onConnectionStateChanged(int type, int reason) {
    }

    public void onStreamAdd(RTCStream stream) {
    }

    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice audioPlaybackDevice) {
    }

    public void onAudioRouteChanged(AudioRoute routing) {
    }

    public void onFirstLocalAudioFrame(StreamIndex streamIndex) {
    }

    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {
    }

    public void onActiveSpeaker(String uid) {
    }

    public void onAudioEffectFinished(int effectId) {
    }

    public void onLoggerMessage(LogUtil.LogLevel logLevel, String tag, Throwable throwable) {
    }

    public void onStreamSubscribed(SubscribeState stateCode, String uid, SubscribeConfig info) {
    }

    public void onLogReport(String logType, JSONObject logContent) {
    }

    public void onStreamPublishSuccess(String uid, boolean isScreen) {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
    }

    public void onUserMessageReceived(String uid, String message) {
    }

    public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {
    }

    public void onUserMessageSendResult(long messageId, int error) {
    }

    public void onRoomMessageSendResult(long messageId, int error) {
    }

    public void onSEIMessageReceived(RemoteStreamKey remoteUserInfo, ByteBuffer message) {
    }

    public void onLoginResult(String uid, int error, int elapsed) {
    }

    public void onLogout() {
    }

    public void onServerParamsSetResult(int error) {
    }

    public void onGetPeerOnlineStatus(String peerUserId, int status) {
    }

    public void onUserMessageReceivedOutsideRoom(String uid, String message) {
    }

    public void onUserBinaryMessageReceivedOutsideRoom(String uid, ByteBuffer message) {
    }

    public void onUserMessageSendResultOutsideRoom(long messageId, int error) {
    }

    public void onServerMessageSendResult(long messageId, int error, ByteBuffer message) {
    }

    public void onNetworkDetectionResult(NetworkDetectionLinkType type, int quality, int rtt, double lostRate, int bitrate, int jitter) {
    }

    public void onNetworkDetectionStopped(NetworkDetectionStopReason reason) {
    }

    public void onPerformanceAlarms(PerformanceAlarmMode mode, String roomId, PerformanceAlarmReason alarmReason, SourceWantedData sourceWantedData) {
    }

    public void onSubscribe(String uid, boolean isScreen) {
    }

    public void onUnSubscribe(String uid, boolean isScreen) {
    }

    public void onAudioFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
    }

    public void onVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
    }

    public void onScreenVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
    }

    public void onAudioFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }

    public void onVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }

    public void onScreenVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }

    public void onRemoteUserAudioSendModeChange(String remoteUserId, RTCEngine.RangeAudioMode rangeAudioMode) {
    }

    public void onRemoteUserAudioRecvModeChange(String remoteUserId, RTCEngine.RangeAudioMode rangeAudioMode) {
    }

    public void onMediaDeviceStateChanged(String deviceId, int deviceType, int deviceState, int deviceError) {
    }

    public void onAudioDeviceStateChanged(String deviceId, AudioDeviceType deviceType, int deviceState, int deviceError) {
    }

    public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError) {
    }

    public void onMediaDeviceWarning(String deviceId, int mediaDeviceType, int deviceWarning) {
    }

    public void onAudioDeviceWarning(String deviceId, AudioDeviceType deviceType, int deviceWarning) {
    }

    public void onVideoDeviceWarning(String deviceId, VideoDeviceType deviceType, int deviceWarning) {
    }

    public void onHttpProxyState(int connectStatus) {
    }

    public void onHttpsProxyState(int connectStatus) {
    }

    public void onSocks5ProxyState(int connectStatus, String ipPort, String proxyTypeTcpUdp, String tcpErrorCode, String udpErrorCode) {
    }

    public void onRecordingStateUpdate(StreamIndex streamType, RecordingState state, RecordingErrorCode errorCode, RecordingInfo info) {
    }

    public void onRecordingProgressUpdate(StreamIndex streamType, RecordingProgress progress, RecordingInfo info) {
    }

    public void onAudioMixingStateChanged(int mixid, AudioMixingState state, AudioMixingError error) {
    }

    public void onAVSyncStateChange(AVSyncState state) {
    }

    public void onAudioMixingPlayingProgress(int mixId, long progress) {
    }

    public void onVideoStreamBanned(String roomId, boolean banned) {
    }

    public void onAudioStreamBanned(String roomId, boolean banned) {
    }

    public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] audioPropertiesInfos) {
    }

    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] audioPropertiesInfos, int totalRemoteVolume) {
    }

    public void onActiveSpeaker(String roomId, String uid) {
    }

    public void onStreamSyncInfoReceived(RemoteStreamKey peerUser, StreamSycnInfoConfig.SyncInfoStreamType streamType, ByteBuffer data) {
    }

    public void onForwardStreamStateChanged(ForwardStreamStateInfo[] stateInfos) {
    }

    public void onForwardStreamEvent(ForwardStreamEventInfo[] eventInfos) {
    }

    public void onNetworkQuality(NetworkQualityStats localQuality, NetworkQualityStats[] remoteQualities) {
    }

    public void onPushPublicStreamResult(String publicStreamId, int err) {
    }

    public void onPlayPublicStreamResult(String publicStreamId, int err) {
    }

    public void onPublicStreamSEIMessageReceived(String publicStreamId, ByteBuffer sei) {
    }

    public void onFirstPublicStreamVideoFrameDecoded(String publicStreamId, VideoFrameInfo videoFrameInfo) {
    }

    public void onFirstPublicStreamAudioFrame(String publicStreamId) {
    }

    public void onCloudProxyConnected(int interval) {
    }

    public void onPublicStreamStats(String publicStreamId, RemoteAudioStats audioStats, RemoteVideoStats videoStats) {
    }
}
