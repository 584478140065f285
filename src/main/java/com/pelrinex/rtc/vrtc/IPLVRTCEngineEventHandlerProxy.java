/*
 * Forwards each engine callback it overrides, unchanged and on the calling thread, to one handler
 * fixed at construction. Handlers can be stacked by making one proxy's target another proxy.
 * Arguments pass by reference, so arrays, buffers and JSON objects are shared between a subclass
 * and the target. Nothing is queued or caught: an exception thrown by the target goes back to
 * whoever invoked the callback. A callback the base class declares but this class does not
 * override stops here.
 */
package com.pelrinex.rtc.vrtc;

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
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.type.AudioDeviceType;
import com.ss.bytertc.engine.type.VideoDeviceType;
import com.ss.bytertc.engine.utils.LogUtil;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * Passes every engine callback to its target, which may be null. A subclass that overrides a
 * callback calls super to keep it flowing down the chain.
 */
public class IPLVRTCEngineEventHandlerProxy extends IRTCEngineEventHandler {
    /**
     * Final, so the null check in each method sees the same value for the proxy's whole lifetime.
     * A null target turns every forwarded call into a no-op.
     */
    private final IRTCEngineEventHandler target;

    /**
     * Accepts any engine handler, including another proxy or an IPLVRTCEngineEventHandler
     * subclass, which is how a chain is built.
     */
    public IPLVRTCEngineEventHandlerProxy(IRTCEngineEventHandler target) {
        this.target = target;
    }

    /**
     * All four arguments pass straight through. The proxy neither interprets the state code nor
     * parses extraInfo; both are left to the target.
     */
    @Override
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
        if (target != null) target.onRoomStateChanged(roomId, uid, state, extraInfo);
    }

    @Override
    public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {
        if (target != null) target.onStreamStateChanged(roomId, uid, state, extraInfo);
    }

    /**
     * Warning and error codes are plain ints forwarded without mapping, so the target sees the
     * engine's own codes.
     */
    @Override
    public void onWarning(int warn) {
        if (target != null) target.onWarning(warn);
    }

    @Override
    public void onError(int err) {
        if (target != null) target.onError(err);
    }

    @Override
    public void onResponse(String reason) {
        if (target != null) target.onResponse(reason);
    }

    /**
     * The stats object is the same instance the engine passed in, so a subclass that changes it
     * before calling super changes what the target receives.
     */
    @Override
    public void onLeaveRoom(RTCRoomStats stats) {
        if (target != null) target.onLeaveRoom(stats);
    }

    @Override
    public void onRoomStats(RTCRoomStats stats) {
        if (target != null) target.onRoomStats(stats);
    }

    @Override
    public void onSysStats(SysStats stats) {
        if (target != null) target.onSysStats(stats);
    }

    /**
     * speakerInfos is passed as the same array, not a copy. If the target reorders or overwrites
     * entries, a subclass reading the array after super sees the change.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakerInfos, int totalVolume) {
        if (target != null) target.onAudioVolumeIndication(speakerInfos, totalVolume);
    }

    /**
     * The network type is a raw int. Mapping it to a kind of connection is left to the target.
     */
    @Override
    public void onNetworkTypeChanged(int type) {
        if (target != null) target.onNetworkTypeChanged(type);
    }

    /**
     * Forwarded synchronously, so the target has already handled the join when an overriding
     * subclass continues past its super call.
     */
    @Override
    public void onUserJoined(UserInfo userInfo, int elapsed) {
        if (target != null) target.onUserJoined(userInfo, elapsed);
    }

    @Override
    public void onUserLeave(String uid, int reason) {
        if (target != null) target.onUserLeave(uid, reason);
    }

    /**
     * Carries no arguments, so the target must already hold whatever it needs to respond.
     */
    @Override
    public void onTokenWillExpire() {
        if (target != null) target.onTokenWillExpire();
    }

    @Override
    public void onMuteAllRemoteAudio(String roomId, MuteState state) {
        if (target != null) target.onMuteAllRemoteAudio(roomId, state);
    }

    /**
     * Mute-all events carry the room id, unlike the per-user mute callbacks, which carry only a
     * uid.
     */
    @Override
    public void onMuteAllRemoteVideo(String roomId, MuteState state) {
        if (target != null) target.onMuteAllRemoteVideo(roomId, state);
    }

    @Override
    public void onUserMuteAudio(String uid, MuteState state) {
        if (target != null) target.onUserMuteAudio(uid, state);
    }

    /**
     * Camera and screen publications arrive through separate callbacks. A subclass watching both
     * must override this pair and the screen pair below.
     */
    @Override
    public void onUserPublishStream(String uid, RTCEngine.MediaStreamType type) {
        if (target != null) target.onUserPublishStream(uid, type);
    }

    @Override
    public void onUserUnPublishStream(String uid, RTCEngine.MediaStreamType type, StreamRemoveReason reason) {
        if (target != null) target.onUserUnPublishStream(uid, type, reason);
    }

    @Override
    public void onUserPublishScreen(String uid, RTCEngine.MediaStreamType type) {
        if (target != null) target.onUserPublishScreen(uid, type);
    }

    @Override
    public void onUserUnPublishScreen(String uid, RTCEngine.MediaStreamType type, StreamRemoveReason reason) {
        if (target != null) target.onUserUnPublishScreen(uid, type, reason);
    }

    @Override
    public void onUserMuteVideo(String uid, MuteState state) {
        if (target != null) target.onUserMuteVideo(uid, state);
    }

    @Override
    public void onUserStartVideoCapture(String uid) {
        if (target != null) target.onUserStartVideoCapture(uid);
    }

    @Override
    public void onUserStopVideoCapture(String uid) {
        if (target != null) target.onUserStopVideoCapture(uid);
    }

    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        if (target != null) target.onUserEnableLocalAudio(uid, enabled);
    }

    @Override
    public void onUserStartAudioCapture(String uid) {
        if (target != null) target.onUserStartAudioCapture(uid);
    }

    @Override
    public void onUserStopAudioCapture(String uid) {
        if (target != null) target.onUserStopAudioCapture(uid);
    }

    /**
     * The fallback event object is handed to the target exactly as received.
     */
    @Override
    public void onSimulcastSubscribeFallback(RemoteStreamSwitch event) {
        if (target != null) target.onSimulcastSubscribeFallback(event);
    }

    /**
     * Statistics callbacks can arrive repeatedly. The proxy adds no throttling, so the target
     * receives every report as often as the engine sends it.
     */
    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        if (target != null) target.onLocalStreamStats(stats);
    }

    @Override
    public void onRemoteStreamStats(RemoteStreamStats stats) {
        if (target != null) target.onRemoteStreamStats(stats);
    }

    /**
     * State and error are passed together. The proxy handles an error value no differently from a
     * normal state.
     */
    @Override
    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
        if (target != null) target.onLocalAudioStateChanged(state, error);
    }

    @Override
    public void onRemoteAudioStateChanged(RemoteStreamKey streamKey, RemoteAudioState state, RemoteAudioStateChangeReason reason) {
        if (target != null) target.onRemoteAudioStateChanged(streamKey, state, reason);
    }

    @Override
    public void onLocalVideoStateChanged(StreamIndex index, LocalVideoStreamState state, LocalVideoStreamError error) {
        if (target != null) target.onLocalVideoStateChanged(index, state, error);
    }

    @Override
    public void onRemoteVideoStateChanged(RemoteStreamKey streamKey, RemoteVideoState state, RemoteVideoStateChangeReason reason) {
        if (target != null) target.onRemoteVideoStateChanged(streamKey, state, reason);
    }

    /**
     * First-frame rendered and first-frame decoded are separate callbacks, and each is forwarded
     * on its own; here neither implies the other.
     */
    @Override
    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        if (target != null) target.onFirstRemoteVideoFrameRendered(streamKey, videoFrameInfo);
    }

    @Override
    public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey streamKey, VideoFrameInfo info) {
        if (target != null) target.onFirstRemoteVideoFrameDecoded(streamKey, info);
    }

    @Override
    public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
        if (target != null) target.onFirstLocalVideoFrameCaptured(streamIndex, videoFrameInfo);
    }

    @Override
    public void onLocalVideoSizeChanged(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
        if (target != null) target.onLocalVideoSizeChanged(streamIndex, videoFrameInfo);
    }

    @Override
    public void onRemoteVideoSizeChanged(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        if (target != null) target.onRemoteVideoSizeChanged(streamKey, videoFrameInfo);
    }

    /**
     * Connection type and reason are ints forwarded as a pair without translation.
     */
    @Override
    public void onConnectionStateChanged(int type, int reason) {
        if (target != null) target.onConnectionStateChanged(type, reason);
    }

    /**
     * Stream add and remove are forwarded independently. The proxy keeps no record of added
     * streams, so a remove with no matching add still reaches the target.
     */
    @Override
    public void onStreamAdd(RTCStream stream) {
        if (target != null) target.onStreamAdd(stream);
    }

    @Override
    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
        if (target != null) target.onStreamRemove(stream, reason);
    }

    @Override
    public void onAudioMixingFinished() {
        if (target != null) target.onAudioMixingFinished();
    }

    /**
     * Playback device and route changes are forwarded with their objects as given.
     */
    @Override
    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice audioPlaybackDevice) {
        if (target != null) target.onAudioPlaybackDeviceChanged(audioPlaybackDevice);
    }

    @Override
    public void onAudioRouteChanged(AudioRoute routing) {
        if (target != null) target.onAudioRouteChanged(routing);
    }

    @Override
    public void onFirstLocalAudioFrame(StreamIndex streamIndex) {
        if (target != null) target.onFirstLocalAudioFrame(streamIndex);
    }

    @Override
    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {
        if (target != null) target.onFirstRemoteAudioFrame(streamKey);
    }

    /**
     * This one-argument overload and the two-argument one further down are distinct methods.
     * Overriding only one leaves the other forwarding as before.
     */
    @Override
    public void onActiveSpeaker(String uid) {
        if (target != null) target.onActiveSpeaker(uid);
    }

    @Override
    public void onAudioEffectFinished(int effectId) {
        if (target != null) target.onAudioEffectFinished(effectId);
    }

    /**
     * The throwable is handed on, not thrown, so the target decides whether to log or ignore it.
     */
    @Override
    public void onLoggerMessage(LogUtil.LogLevel logLevel, String tag, Throwable throwable) {
        if (target != null) target.onLoggerMessage(logLevel, tag, throwable);
    }

    /**
     * The state, uid and config are forwarded together, and the config is the very object the
     * engine supplied.
     */
    @Override
    public void onStreamSubscribed(SubscribeState stateCode, String uid, SubscribeConfig info) {
        if (target != null) target.onStreamSubscribed(stateCode, uid, info);
    }

    /**
     * logContent is a mutable JSONObject shared with the target, so keys the target adds or
     * removes stay visible to any later reader.
     */
    @Override
    public void onLogReport(String logType, JSONObject logContent) {
        if (target != null) target.onLogReport(logType, logContent);
    }

    @Override
    public void onStreamPublishSuccess(String uid, boolean isScreen) {
        if (target != null) target.onStreamPublishSuccess(uid, isScreen);
    }

    @Override
    public void onRoomMessageReceived(String uid, String message) {
        if (target != null) target.onRoomMessageReceived(uid, message);
    }

    /**
     * The ByteBuffer is shared. If a subclass reads it before calling super, its position has
     * moved and the target sees only the remaining bytes. Reading through duplicate(), or calling
     * super first, avoids that.
     */
    @Override
    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
        if (target != null) target.onRoomBinaryMessageReceived(uid, message);
    }

    @Override
    public void onUserMessageReceived(String uid, String message) {
        if (target != null) target.onUserMessageReceived(uid, message);
    }

    /**
     * The same shared-buffer rule as for room binary messages applies here.
     */
    @Override
    public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {
        if (target != null) target.onUserBinaryMessageReceived(uid, message);
    }

    /**
     * Both values pass unchanged, and the proxy keeps no per-message state.
     */
    @Override
    public void onUserMessageSendResult(long messageId, int error) {
        if (target != null) target.onUserMessageSendResult(messageId, error);
    }

    @Override
    public void onRoomMessageSendResult(long messageId, int error) {
        if (target != null) target.onRoomMessageSendResult(messageId, error);
    }

    /**
     * The SEI payload buffer is shared with the target, so the shared-buffer rule above applies.
     */
    @Override
    public void onSEIMessageReceived(RemoteStreamKey remoteUserInfo, ByteBuffer message) {
        if (target != null) target.onSEIMessageReceived(remoteUserInfo, message);
    }

    /**
     * No check of error is made here, so every login result reaches the target whatever its code.
     */
    @Override
    public void onLoginResult(String uid, int error, int elapsed) {
        if (target != null) target.onLoginResult(uid, error, elapsed);
    }

    @Override
    public void onLogout() {
        if (target != null) target.onLogout();
    }

    @Override
    public void onServerParamsSetResult(int error) {
        if (target != null) target.onServerParamsSetResult(error);
    }

    /**
     * The peer status is an int forwarded without interpretation.
     */
    @Override
    public void onGetPeerOnlineStatus(String peerUserId, int status) {
        if (target != null) target.onGetPeerOnlineStatus(peerUserId, status);
    }

    /**
     * Outside-room messages have their own callbacks, separate from the in-room ones above, so
     * overriding one set does not catch the other.
     */
    @Override
    public void onUserMessageReceivedOutsideRoom(String uid, String message) {
        if (target != null) target.onUserMessageReceivedOutsideRoom(uid, message);
    }

    @Override
    public void onUserBinaryMessageReceivedOutsideRoom(String uid, ByteBuffer message) {
        if (target != null) target.onUserBinaryMessageReceivedOutsideRoom(uid, message);
    }

    @Override
    public void onUserMessageSendResultOutsideRoom(long messageId, int error) {
        if (target != null) target.onUserMessageSendResultOutsideRoom(messageId, error);
    }

    /**
     * The extra buffer in this result is shared in the same way as the message buffers above.
     */
    @Override
    public void onServerMessageSendResult(long messageId, int error, ByteBuffer message) {
        if (target != null) target.onServerMessageSendResult(messageId, error, message);
    }

    /**
     * Primitive measurements are copied into the call. Unlike the array and buffer callbacks, the
     * target cannot change what a subclass sees.
     */
    @Override
    public void onNetworkDetectionResult(NetworkDetectionLinkType type, int quality, int rtt, double lostRate, int bitrate, int jitter) {
        if (target != null) target.onNetworkDetectionResult(type, quality, rtt, lostRate, bitrate, jitter);
    }

    @Override
    public void onNetworkDetectionStopped(NetworkDetectionStopReason reason) {
        if (target != null) target.onNetworkDetectionStopped(reason);
    }

    /**
     * All four alarm arguments are forwarded together; the proxy does not filter by mode or room.
     */
    @Override
    public void onPerformanceAlarms(PerformanceAlarmMode mode, String roomId, PerformanceAlarmReason alarmReason, SourceWantedData sourceWantedData) {
        if (target != null) target.onPerformanceAlarms(mode, roomId, alarmReason, sourceWantedData);
    }

    @Override
    public void onSubscribe(String uid, boolean isScreen) {
        if (target != null) target.onSubscribe(uid, isScreen);
    }

    @Override
    public void onUnSubscribe(String uid, boolean isScreen) {
        if (target != null) target.onUnSubscribe(uid, isScreen);
    }

    /**
     * Each of the six first-frame send and play callbacks forwards one user and one state, and the
     * same RtcUser instance reaches the target.
     */
    @Override
    public void onAudioFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
        if (target != null) target.onAudioFrameSendStateChanged(user, state);
    }

    @Override
    public void onVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
        if (target != null) target.onVideoFrameSendStateChanged(user, state);
    }

    @Override
    public void onScreenVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
        if (target != null) target.onScreenVideoFrameSendStateChanged(user, state);
    }

    @Override
    public void onAudioFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
        if (target != null) target.onAudioFramePlayStateChanged(user, state);
    }

    @Override
    public void onVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
        if (target != null) target.onVideoFramePlayStateChanged(user, state);
    }

    @Override
    public void onScreenVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
        if (target != null) target.onScreenVideoFramePlayStateChanged(user, state);
    }

    /**
     * Range-audio send and receive mode changes are separate callbacks, each forwarded with the
     * remote user id and the mode.
     */
    @Override
    public void onRemoteUserAudioSendModeChange(String remoteUserId, RTCEngine.RangeAudioMode rangeAudioMode) {
        if (target != null) target.onRemoteUserAudioSendModeChange(remoteUserId, rangeAudioMode);
    }

    @Override
    public void onRemoteUserAudioRecvModeChange(String remoteUserId, RTCEngine.RangeAudioMode rangeAudioMode) {
        if (target != null) target.onRemoteUserAudioRecvModeChange(remoteUserId, rangeAudioMode);
    }

    /**
     * This generic int-typed device callback and the typed audio and video ones below are separate
     * methods. Overriding one does not intercept the others.
     */
    @Override
    public void onMediaDeviceStateChanged(String deviceId, int deviceType, int deviceState, int deviceError) {
        if (target != null) target.onMediaDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, AudioDeviceType deviceType, int deviceState, int deviceError) {
        if (target != null) target.onAudioDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError) {
        if (target != null) target.onVideoDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
    }

    @Override
    public void onMediaDeviceWarning(String deviceId, int mediaDeviceType, int deviceWarning) {
        if (target != null) target.onMediaDeviceWarning(deviceId, mediaDeviceType, deviceWarning);
    }

    @Override
    public void onAudioDeviceWarning(String deviceId, AudioDeviceType deviceType, int deviceWarning) {
        if (target != null) target.onAudioDeviceWarning(deviceId, deviceType, deviceWarning);
    }

    @Override
    public void onVideoDeviceWarning(String deviceId, VideoDeviceType deviceType, int deviceWarning) {
        if (target != null) target.onVideoDeviceWarning(deviceId, deviceType, deviceWarning);
    }

    /**
     * HTTP, HTTPS and SOCKS5 proxy states come through separate callbacks, and each is forwarded
     * alone; the SOCKS5 details arrive as strings and are not parsed.
     */
    @Override
    public void onHttpProxyState(int connectStatus) {
        if (target != null) target.onHttpProxyState(connectStatus);
    }

    @Override
    public void onHttpsProxyState(int connectStatus) {
        if (target != null) target.onHttpsProxyState(connectStatus);
    }

    @Override
    public void onSocks5ProxyState(int connectStatus, String ipPort, String proxyTypeTcpUdp, String tcpErrorCode, String udpErrorCode) {
        if (target != null) target.onSocks5ProxyState(connectStatus, ipPort, proxyTypeTcpUdp, tcpErrorCode, udpErrorCode);
    }

    /**
     * Recording state and recording progress are separate callbacks that share the RecordingInfo
     * type, and each forwards the info object it was given.
     */
    @Override
    public void onRecordingStateUpdate(StreamIndex streamType, RecordingState state, RecordingErrorCode errorCode, RecordingInfo info) {
        if (target != null) target.onRecordingStateUpdate(streamType, state, errorCode, info);
    }

    @Override
    public void onRecordingProgressUpdate(StreamIndex streamType, RecordingProgress progress, RecordingInfo info) {
        if (target != null) target.onRecordingProgressUpdate(streamType, progress, info);
    }

    /**
     * mixid here and mixId in the progress callback below are forwarded as given; the proxy does
     * not link the two.
     */
    @Override
    public void onAudioMixingStateChanged(int mixid, AudioMixingState state, AudioMixingError error) {
        if (target != null) target.onAudioMixingStateChanged(mixid, state, error);
    }

    @Override
    public void onAVSyncStateChange(AVSyncState state) {
        if (target != null) target.onAVSyncStateChange(state);
    }

    @Override
    public void onAudioMixingPlayingProgress(int mixId, long progress) {
        if (target != null) target.onAudioMixingPlayingProgress(mixId, progress);
    }

    /**
     * Audio and video ban callbacks are forwarded separately, each with the room id and flag as
     * given.
     */
    @Override
    public void onVideoStreamBanned(String roomId, boolean banned) {
        if (target != null) target.onVideoStreamBanned(roomId, banned);
    }

    @Override
    public void onAudioStreamBanned(String roomId, boolean banned) {
        if (target != null) target.onAudioStreamBanned(roomId, banned);
    }

    /**
     * The properties array is shared with the target in the same way as the volume array above.
     */
    @Override
    public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] audioPropertiesInfos) {
        if (target != null) target.onLocalAudioPropertiesReport(audioPropertiesInfos);
    }

    @Override
    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] audioPropertiesInfos, int totalRemoteVolume) {
        if (target != null) target.onRemoteAudioPropertiesReport(audioPropertiesInfos, totalRemoteVolume);
    }

    @Override
    public void onActiveSpeaker(String roomId, String uid) {
        if (target != null) target.onActiveSpeaker(roomId, uid);
    }

    /**
     * data is a shared ByteBuffer, so a subclass that calls super afterwards should read it
     * through duplicate().
     */
    @Override
    public void onStreamSyncInfoReceived(RemoteStreamKey peerUser, StreamSycnInfoConfig.SyncInfoStreamType streamType, ByteBuffer data) {
        if (target != null) target.onStreamSyncInfoReceived(peerUser, streamType, data);
    }

    /**
     * The state and event arrays for forwarded streams reach the target as the same arrays, with
     * no copying or filtering.
     */
    @Override
    public void onForwardStreamStateChanged(ForwardStreamStateInfo[] stateInfos) {
        if (target != null) target.onForwardStreamStateChanged(stateInfos);
    }

    @Override
    public void onForwardStreamEvent(ForwardStreamEventInfo[] eventInfos) {
        if (target != null) target.onForwardStreamEvent(eventInfos);
    }

    /**
     * The local stats and the remote array go through unchanged. Reducing them to one quality
     * value is left to the target.
     */
    @Override
    public void onNetworkQuality(NetworkQualityStats localQuality, NetworkQualityStats[] remoteQualities) {
        if (target != null) target.onNetworkQuality(localQuality, remoteQualities);
    }

    /**
     * The err code passes through as an int; the target decides whether it means success.
     */
    @Override
    public void onPushPublicStreamResult(String publicStreamId, int err) {
        if (target != null) target.onPushPublicStreamResult(publicStreamId, err);
    }

    @Override
    public void onPlayPublicStreamResult(String publicStreamId, int err) {
        if (target != null) target.onPlayPublicStreamResult(publicStreamId, err);
    }

    /**
     * Public-stream SEI data is another shared buffer, so the same position rule applies.
     */
    @Override
    public void onPublicStreamSEIMessageReceived(String publicStreamId, ByteBuffer sei) {
        if (target != null) target.onPublicStreamSEIMessageReceived(publicStreamId, sei);
    }

    @Override
    public void onFirstPublicStreamVideoFrameDecoded(String publicStreamId, VideoFrameInfo videoFrameInfo) {
        if (target != null) target.onFirstPublicStreamVideoFrameDecoded(publicStreamId, videoFrameInfo);
    }

    /**
     * Forwards only the public stream id. There is no frame info for audio, unlike the
     * decoded-video callback above.
     */
    @Override
    public void onFirstPublicStreamAudioFrame(String publicStreamId) {
        if (target != null) target.onFirstPublicStreamAudioFrame(publicStreamId);
    }

    @Override
    public void onCloudProxyConnected(int interval) {
        if (target != null) target.onCloudProxyConnected(interval);
    }

    /**
     * Audio and video stats for one public stream arrive together and are forwarded as a single
     * call.
     */
    @Override
    public void onPublicStreamStats(String publicStreamId, RemoteAudioStats audioStats, RemoteVideoStats videoStats) {
        if (target != null) target.onPublicStreamStats(publicStreamId, audioStats, videoStats);
    }
}
