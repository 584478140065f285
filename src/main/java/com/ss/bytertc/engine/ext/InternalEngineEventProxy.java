/*
 * Relays every engine callback it overrides to one handler fixed at construction, so a second
 * party gets the same events. Each override first runs the inherited version of that callback in
 * the base handler class, then passes the identical arguments to the wrapped handler. The wrapped
 * handler may be null; in that case only the inherited step runs and the event goes nowhere else.
 * No state is kept besides that one reference, and nothing is filtered, reordered, copied or
 * converted on the way through.
 */
package com.ss.bytertc.engine.ext;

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

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Being package-private, it is built only from within this package; outside code sees it only
 * through the base handler type. When adding a callback to the base class, a matching override
 * written in the same two-step shape is needed here, or the wrapped handler will silently miss
 * that event.
 */
class InternalEngineEventProxy extends IRTCEngineEventHandler {

    /**
     * Assigned once and never replaced, so the target of every forward is the same for the proxy's
     * whole life; to point events elsewhere a new proxy must be built. Null is accepted and turns
     * each override into a call of the inherited method alone.
     */
    private final IRTCEngineEventHandler mSubject;

    /**
     * Stores the given handler as is, with no null check and no copy; passing null is legal and
     * only disables forwarding.
     */
    InternalEngineEventProxy(IRTCEngineEventHandler subject) {
        mSubject = subject;
    }

    /**
     * The inherited callback runs before the wrapped handler sees the event; if it throws, the
     * forward below is skipped and the exception reaches whoever raised the event.
     */
    @Override
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
        super.onRoomStateChanged(roomId, uid, state, extraInfo);
        // Checked on every call, not once at construction, which is the one place a null handler
        // is dealt with; without it a null handler would throw here.
        if (mSubject != null) {
            mSubject.onRoomStateChanged(roomId, uid, state, extraInfo);
        }
    }

    /**
     * Forwarded with the same room id, user id, state code and extra text; the integer state
     * passes through unchanged.
     */
    @Override
    public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {
        super.onStreamStateChanged(roomId, uid, state, extraInfo);
        if (mSubject != null) {
            mSubject.onStreamStateChanged(roomId, uid, state, extraInfo);
        }
    }

    /**
     * The warning code is a primitive, so the wrapped handler gets the same number with no mapping
     * or range check.
     */
    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
        if (mSubject != null) {
            mSubject.onWarning(warn);
        }
    }

    /**
     * Error codes go through untouched; any decision on which codes matter is left to the
     * inherited method and to the wrapped handler.
     */
    @Override
    public void onError(int err) {
        super.onError(err);
        if (mSubject != null) {
            mSubject.onError(err);
        }
    }

    /**
     * Still forwarded despite being marked deprecated, so a wrapped handler that overrides this
     * older callback keeps receiving it.
     */
    @Deprecated
    @Override
    public void onResponse(String reason) {
        super.onResponse(reason);
        if (mSubject != null) {
            mSubject.onResponse(reason);
        }
    }

    /**
     * The same stats object reaches both the inherited method and the wrapped handler; a change
     * one of them makes to its fields is visible to the other, since only the reference is passed.
     */
    @Override
    public void onLeaveRoom(RTCRoomStats stats) {
        super.onLeaveRoom(stats);
        if (mSubject != null) {
            mSubject.onLeaveRoom(stats);
        }
    }

    /**
     * Periodic room statistics follow the same order: base class first, then the wrapped handler
     * with the same object.
     */
    @Override
    public void onRoomStats(RTCRoomStats stats) {
        super.onRoomStats(stats);
        if (mSubject != null) {
            mSubject.onRoomStats(stats);
        }
    }

    /**
     * System statistics are passed by reference, so the wrapped handler reads whatever state the
     * inherited method left in the object.
     */
    @Override
    public void onSysStats(SysStats stats) {
        super.onSysStats(stats);
        if (mSubject != null) {
            mSubject.onSysStats(stats);
        }
    }

    /**
     * The array is not copied; if the inherited method reorders or changes its elements, the
     * wrapped handler sees that changed array.
     */
    @Deprecated
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakerInfos, int totalVolume) {
        super.onAudioVolumeIndication(speakerInfos, totalVolume);
        if (mSubject != null) {
            mSubject.onAudioVolumeIndication(speakerInfos, totalVolume);
        }
    }

    /**
     * The network type is an int and arrives at the wrapped handler exactly as received.
     */
    @Override
    public void onNetworkTypeChanged(int type) {
        super.onNetworkTypeChanged(type);
        if (mSubject != null) {
            mSubject.onNetworkTypeChanged(type);
        }
    }

    /**
     * The elapsed value is forwarded as given, with no unit change or offset applied.
     */
    @Override
    public void onUserJoined(UserInfo userInfo, int elapsed) {
        super.onUserJoined(userInfo, elapsed);
        if (mSubject != null) {
            mSubject.onUserJoined(userInfo, elapsed);
        }
    }

    /**
     * User id and reason code are forwarded as they are; a null id is passed on rather than
     * rejected.
     */
    @Override
    public void onUserLeave(String uid, int reason) {
        super.onUserLeave(uid, reason);
        if (mSubject != null) {
            mSubject.onUserLeave(uid, reason);
        }
    }

    /**
     * Takes no arguments, so the forward is a bare call; it still happens only after the inherited
     * method returns normally.
     */
    @Override
    public void onTokenWillExpire() {
        super.onTokenWillExpire();
        if (mSubject != null) {
            mSubject.onTokenWillExpire();
        }
    }

    /**
     * Room id and mute state go through as the same references; an enum value stays the same
     * constant.
     */
    @Override
    public void onMuteAllRemoteAudio(String roomId, MuteState state) {
        super.onMuteAllRemoteAudio(roomId, state);
        if (mSubject != null) {
            mSubject.onMuteAllRemoteAudio(roomId, state);
        }
    }

    @Override
    public void onMuteAllRemoteVideo(String roomId, MuteState state) {
        super.onMuteAllRemoteVideo(roomId, state);
        if (mSubject != null) {
            mSubject.onMuteAllRemoteVideo(roomId, state);
        }
    }

    /**
     * Kept for handlers that still implement the deprecated per-user mute callback; dropping this
     * override would stop those calls reaching the wrapped handler.
     */
    @Deprecated
    @Override
    public void onUserMuteAudio(String uid, MuteState state) {
        super.onUserMuteAudio(uid, state);
        if (mSubject != null) {
            mSubject.onUserMuteAudio(uid, state);
        }
    }

    /**
     * The nested stream type from the engine class is forwarded without conversion.
     */
    @Override
    public void onUserPublishStream(String uid, RTCEngine.MediaStreamType type) {
        super.onUserPublishStream(uid, type);
        if (mSubject != null) {
            mSubject.onUserPublishStream(uid, type);
        }
    }

    /**
     * The remove reason is forwarded along with the type, so the wrapped handler can tell why
     * publishing ended.
     */
    @Override
    public void onUserUnPublishStream(String uid, RTCEngine.MediaStreamType type, StreamRemoveReason reason) {
        super.onUserUnPublishStream(uid, type, reason);
        if (mSubject != null) {
            mSubject.onUserUnPublishStream(uid, type, reason);
        }
    }

    /**
     * Screen publishing has its own callback pair, forwarded separately from the camera stream
     * pair above.
     */
    @Override
    public void onUserPublishScreen(String uid, RTCEngine.MediaStreamType type) {
        super.onUserPublishScreen(uid, type);
        if (mSubject != null) {
            mSubject.onUserPublishScreen(uid, type);
        }
    }

    @Override
    public void onUserUnPublishScreen(String uid, RTCEngine.MediaStreamType type, StreamRemoveReason reason) {
        super.onUserUnPublishScreen(uid, type, reason);
        if (mSubject != null) {
            mSubject.onUserUnPublishScreen(uid, type, reason);
        }
    }

    /**
     * Video mute changes are forwarded; unlike the audio one above, this variant is not marked
     * deprecated.
     */
    @Override
    public void onUserMuteVideo(String uid, MuteState state) {
        super.onUserMuteVideo(uid, state);
        if (mSubject != null) {
            mSubject.onUserMuteVideo(uid, state);
        }
    }

    /**
     * Capture start and stop notices for remote video are passed on one by one, in the order the
     * engine calls them.
     */
    @Override
    public void onUserStartVideoCapture(String uid) {
        super.onUserStartVideoCapture(uid);
        if (mSubject != null) {
            mSubject.onUserStartVideoCapture(uid);
        }
    }

    @Override
    public void onUserStopVideoCapture(String uid) {
        super.onUserStopVideoCapture(uid);
        if (mSubject != null) {
            mSubject.onUserStopVideoCapture(uid);
        }
    }

    /**
     * The boolean flag is forwarded as given, so the wrapped handler sees both the enable and the
     * disable case.
     */
    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        super.onUserEnableLocalAudio(uid, enabled);
        if (mSubject != null) {
            mSubject.onUserEnableLocalAudio(uid, enabled);
        }
    }

    @Override
    public void onUserStartAudioCapture(String uid) {
        super.onUserStartAudioCapture(uid);
        if (mSubject != null) {
            mSubject.onUserStartAudioCapture(uid);
        }
    }

    @Override
    public void onUserStopAudioCapture(String uid) {
        super.onUserStopAudioCapture(uid);
        if (mSubject != null) {
            mSubject.onUserStopAudioCapture(uid);
        }
    }

    /**
     * The fallback event object is shared between the inherited method and the wrapped handler.
     */
    @Override
    public void onSimulcastSubscribeFallback(RemoteStreamSwitch event) {
        super.onSimulcastSubscribeFallback(event);
        if (mSubject != null) {
            mSubject.onSimulcastSubscribeFallback(event);
        }
    }

    /**
     * Local and remote stream statistics each keep their own override, so a wrapped handler may
     * watch just one of them.
     */
    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        super.onLocalStreamStats(stats);
        if (mSubject != null) {
            mSubject.onLocalStreamStats(stats);
        }
    }

    @Override
    public void onRemoteStreamStats(RemoteStreamStats stats) {
        super.onRemoteStreamStats(stats);
        if (mSubject != null) {
            mSubject.onRemoteStreamStats(stats);
        }
    }

    @Override
    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
        super.onLocalAudioStateChanged(state, error);
        if (mSubject != null) {
            mSubject.onLocalAudioStateChanged(state, error);
        }
    }

    /**
     * All three arguments, key, state and reason, are passed in their original order.
     */
    @Override
    public void onRemoteAudioStateChanged(RemoteStreamKey streamKey, RemoteAudioState state, RemoteAudioStateChangeReason reason) {
        super.onRemoteAudioStateChanged(streamKey, state, reason);
        if (mSubject != null) {
            mSubject.onRemoteAudioStateChanged(streamKey, state, reason);
        }
    }

    /**
     * The stream index tells main and screen streams apart and is forwarded unchanged, so the
     * wrapped handler can split them itself.
     */
    @Override
    public void onLocalVideoStateChanged(StreamIndex index, LocalVideoStreamState state, LocalVideoStreamError error) {
        super.onLocalVideoStateChanged(index, state, error);
        if (mSubject != null) {
            mSubject.onLocalVideoStateChanged(index, state, error);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(RemoteStreamKey streamKey, RemoteVideoState state, RemoteVideoStateChangeReason reason) {
        super.onRemoteVideoStateChanged(streamKey, state, reason);
        if (mSubject != null) {
            mSubject.onRemoteVideoStateChanged(streamKey, state, reason);
        }
    }

    /**
     * Frame info is forwarded as the same object, with the stream key that marks which remote
     * stream it belongs to.
     */
    @Override
    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        super.onFirstRemoteVideoFrameRendered(streamKey, videoFrameInfo);
        if (mSubject != null) {
            mSubject.onFirstRemoteVideoFrameRendered(streamKey, videoFrameInfo);
        }
    }

    @Override
    public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey streamKey, VideoFrameInfo info) {
        super.onFirstRemoteVideoFrameDecoded(streamKey, info);
        if (mSubject != null) {
            mSubject.onFirstRemoteVideoFrameDecoded(streamKey, info);
        }
    }

    /**
     * First captured local frame: same two-step pattern, keyed by stream index, not by remote key.
     */
    @Override
    public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
        super.onFirstLocalVideoFrameCaptured(streamIndex, videoFrameInfo);
        if (mSubject != null) {
            mSubject.onFirstLocalVideoFrameCaptured(streamIndex, videoFrameInfo);
        }
    }

    @Override
    public void onLocalVideoSizeChanged(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
        super.onLocalVideoSizeChanged(streamIndex, videoFrameInfo);
        if (mSubject != null) {
            mSubject.onLocalVideoSizeChanged(streamIndex, videoFrameInfo);
        }
    }

    @Override
    public void onRemoteVideoSizeChanged(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        super.onRemoteVideoSizeChanged(streamKey, videoFrameInfo);
        if (mSubject != null) {
            mSubject.onRemoteVideoSizeChanged(streamKey, videoFrameInfo);
        }
    }

    /**
     * Both integers go through in the same order; swapping them here would hand type and reason to
     * the wrong parameters.
     */
    @Override
    public void onConnectionStateChanged(int type, int reason) {
        super.onConnectionStateChanged(type, reason);
        if (mSubject != null) {
            mSubject.onConnectionStateChanged(type, reason);
        }
    }

    /**
     * Deprecated stream-add events are still relayed for handlers built on the older callback
     * style.
     */
    @Deprecated
    @Override
    public void onStreamAdd(RTCStream stream) {
        super.onStreamAdd(stream);
        if (mSubject != null) {
            mSubject.onStreamAdd(stream);
        }
    }

    /**
     * Paired with the add callback above; both must stay forwarded so a handler tracking streams
     * sees removals as well as additions.
     */
    @Deprecated
    @Override
    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
        super.onStreamRemove(stream, reason);
        if (mSubject != null) {
            mSubject.onStreamRemove(stream, reason);
        }
    }

    @Deprecated
    @Override
    public void onAudioMixingFinished() {
        super.onAudioMixingFinished();
        if (mSubject != null) {
            mSubject.onAudioMixingFinished();
        }
    }

    /**
     * Deprecated playback-device callback, still forwarded; the newer route callback below is a
     * separate override and both are relayed.
     */
    @Deprecated
    @Override
    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice audioPlaybackDevice) {
        super.onAudioPlaybackDeviceChanged(audioPlaybackDevice);
        if (mSubject != null) {
            mSubject.onAudioPlaybackDeviceChanged(audioPlaybackDevice);
        }
    }

    @Override
    public void onAudioRouteChanged(AudioRoute routing) {
        super.onAudioRouteChanged(routing);
        if (mSubject != null) {
            mSubject.onAudioRouteChanged(routing);
        }
    }

    /**
     * Local first audio frame is keyed by stream index; the remote variant below uses the remote
     * stream key.
     */
    @Override
    public void onFirstLocalAudioFrame(StreamIndex streamIndex) {
        super.onFirstLocalAudioFrame(streamIndex);
        if (mSubject != null) {
            mSubject.onFirstLocalAudioFrame(streamIndex);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {
        super.onFirstRemoteAudioFrame(streamKey);
        if (mSubject != null) {
            mSubject.onFirstRemoteAudioFrame(streamKey);
        }
    }

    /**
     * One of two overloads; this single-argument form is forwarded to the wrapped handler's
     * single-argument form, never to the room-scoped one.
     */
    @Deprecated
    @Override
    public void onActiveSpeaker(String uid) {
        super.onActiveSpeaker(uid);
        if (mSubject != null) {
            mSubject.onActiveSpeaker(uid);
        }
    }

    /**
     * The effect id is forwarded as an int so the wrapped handler can match it to the effect it
     * started.
     */
    @Override
    public void onAudioEffectFinished(int effectId) {
        super.onAudioEffectFinished(effectId);
        if (mSubject != null) {
            mSubject.onAudioEffectFinished(effectId);
        }
    }

    /**
     * Log level, tag and throwable are passed on as received, including when the throwable is
     * null.
     */
    @Override
    public void onLoggerMessage(LogUtil.LogLevel logLevel, String tag, Throwable throwable) {
        super.onLoggerMessage(logLevel, tag, throwable);
        if (mSubject != null) {
            mSubject.onLoggerMessage(logLevel, tag, throwable);
        }
    }

    /**
     * The subscribe state, user id and config object are forwarded unchanged.
     */
    @Override
    public void onStreamSubscribed(SubscribeState stateCode, String uid, SubscribeConfig info) {
        super.onStreamSubscribed(stateCode, uid, info);
        if (mSubject != null) {
            mSubject.onStreamSubscribed(stateCode, uid, info);
        }
    }

    /**
     * The JSON object is the same instance for both receivers; edits made by the inherited method
     * show up for the wrapped handler.
     */
    @Override
    public void onLogReport(String logType, JSONObject logContent) {
        super.onLogReport(logType, logContent);
        if (mSubject != null) {
            mSubject.onLogReport(logType, logContent);
        }
    }

    @Override
    public void onStreamPublishSuccess(String uid, boolean isScreen) {
        super.onStreamPublishSuccess(uid, isScreen);
        if (mSubject != null) {
            mSubject.onStreamPublishSuccess(uid, isScreen);
        }
    }

    /**
     * Text room messages are forwarded with sender id and body as given; no length or content
     * check is made here.
     */
    @Override
    public void onRoomMessageReceived(String uid, String message) {
        super.onRoomMessageReceived(uid, message);
        if (mSubject != null) {
            mSubject.onRoomMessageReceived(uid, message);
        }
    }

    /**
     * The buffer is passed by reference, not duplicated, so its position and limit are shared; if
     * the inherited method reads it by moving the position, the wrapped handler starts where that
     * read stopped.
     */
    @Override
    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
        super.onRoomBinaryMessageReceived(uid, message);
        if (mSubject != null) {
            mSubject.onRoomBinaryMessageReceived(uid, message);
        }
    }

    @Override
    public void onUserMessageReceived(String uid, String message) {
        super.onUserMessageReceived(uid, message);
        if (mSubject != null) {
            mSubject.onUserMessageReceived(uid, message);
        }
    }

    /**
     * Binary point-to-point messages share the buffer the same way as the room variant above.
     */
    @Override
    public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {
        super.onUserBinaryMessageReceived(uid, message);
        if (mSubject != null) {
            mSubject.onUserBinaryMessageReceived(uid, message);
        }
    }

    /**
     * Message id is a long and keeps its full range; no narrowing happens on the way to the
     * wrapped handler.
     */
    @Override
    public void onUserMessageSendResult(long messageId, int error) {
        super.onUserMessageSendResult(messageId, error);
        if (mSubject != null) {
            mSubject.onUserMessageSendResult(messageId, error);
        }
    }

    @Override
    public void onRoomMessageSendResult(long messageId, int error) {
        super.onRoomMessageSendResult(messageId, error);
        if (mSubject != null) {
            mSubject.onRoomMessageSendResult(messageId, error);
        }
    }

    /**
     * The SEI payload buffer is shared between both receivers, with the same position caveat as
     * the other binary callbacks.
     */
    @Override
    public void onSEIMessageReceived(RemoteStreamKey remoteUserInfo, ByteBuffer message) {
        super.onSEIMessageReceived(remoteUserInfo, message);
        if (mSubject != null) {
            mSubject.onSEIMessageReceived(remoteUserInfo, message);
        }
    }

    /**
     * Login result carries uid, error code and elapsed time; all three reach the wrapped handler
     * as received.
     */
    @Override
    public void onLoginResult(String uid, int error, int elapsed) {
        super.onLoginResult(uid, error, elapsed);
        if (mSubject != null) {
            mSubject.onLoginResult(uid, error, elapsed);
        }
    }

    /**
     * Logout has no arguments; the wrapped handler is only told after the inherited method
     * finishes.
     */
    @Override
    public void onLogout() {
        super.onLogout();
        if (mSubject != null) {
            mSubject.onLogout();
        }
    }

    @Override
    public void onServerParamsSetResult(int error) {
        super.onServerParamsSetResult(error);
        if (mSubject != null) {
            mSubject.onServerParamsSetResult(error);
        }
    }

    /**
     * The peer id and integer status are forwarded with no mapping of the status code.
     */
    @Override
    public void onGetPeerOnlineStatus(String peerUserId, int status) {
        super.onGetPeerOnlineStatus(peerUserId, status);
        if (mSubject != null) {
            mSubject.onGetPeerOnlineStatus(peerUserId, status);
        }
    }

    /**
     * Messages received outside a room have their own overrides, distinct from the in-room ones,
     * so both paths reach the wrapped handler.
     */
    @Override
    public void onUserMessageReceivedOutsideRoom(String uid, String message) {
        super.onUserMessageReceivedOutsideRoom(uid, message);
        if (mSubject != null) {
            mSubject.onUserMessageReceivedOutsideRoom(uid, message);
        }
    }

    @Override
    public void onUserBinaryMessageReceivedOutsideRoom(String uid, ByteBuffer message) {
        super.onUserBinaryMessageReceivedOutsideRoom(uid, message);
        if (mSubject != null) {
            mSubject.onUserBinaryMessageReceivedOutsideRoom(uid, message);
        }
    }

    @Override
    public void onUserMessageSendResultOutsideRoom(long messageId, int error) {
        super.onUserMessageSendResultOutsideRoom(messageId, error);
        if (mSubject != null) {
            mSubject.onUserMessageSendResultOutsideRoom(messageId, error);
        }
    }

    /**
     * The server reply buffer is forwarded along with id and error; a zero or non-zero error is
     * not inspected here.
     */
    @Override
    public void onServerMessageSendResult(long messageId, int error, ByteBuffer message) {
        super.onServerMessageSendResult(messageId, error, message);
        if (mSubject != null) {
            mSubject.onServerMessageSendResult(messageId, error, message);
        }
    }

    /**
     * Six arguments are forwarded in declared order; the double loss rate is passed as is, with no
     * rounding.
     */
    @Override
    public void onNetworkDetectionResult(NetworkDetectionLinkType type, int quality, int rtt, double lostRate, int bitrate, int jitter) {
        super.onNetworkDetectionResult(type, quality, rtt, lostRate, bitrate, jitter);
        if (mSubject != null) {
            mSubject.onNetworkDetectionResult(type, quality, rtt, lostRate, bitrate, jitter);
        }
    }

    /**
     * The stop reason enum constant is forwarded unchanged.
     */
    @Override
    public void onNetworkDetectionStopped(NetworkDetectionStopReason reason) {
        super.onNetworkDetectionStopped(reason);
        if (mSubject != null) {
            mSubject.onNetworkDetectionStopped(reason);
        }
    }

    /**
     * The alarm data object is shared, so the wrapped handler sees the same requested values the
     * inherited method saw.
     */
    @Override
    public void onPerformanceAlarms(PerformanceAlarmMode mode, String roomId, PerformanceAlarmReason alarmReason, SourceWantedData sourceWantedData) {
        super.onPerformanceAlarms(mode, roomId, alarmReason, sourceWantedData);
        if (mSubject != null) {
            mSubject.onPerformanceAlarms(mode, roomId, alarmReason, sourceWantedData);
        }
    }

    /**
     * The boolean screen flag picks between camera and screen streams for both receivers alike.
     */
    @Override
    public void onSubscribe(String uid, boolean isScreen) {
        super.onSubscribe(uid, isScreen);
        if (mSubject != null) {
            mSubject.onSubscribe(uid, isScreen);
        }
    }

    @Override
    public void onUnSubscribe(String uid, boolean isScreen) {
        super.onUnSubscribe(uid, isScreen);
        if (mSubject != null) {
            mSubject.onUnSubscribe(uid, isScreen);
        }
    }

    /**
     * Six first-frame callbacks follow, split by audio, video and screen and by send versus play;
     * each is a separate override, so none can be left out without that event stopping at the
     * inherited method.
     */
    @Override
    public void onAudioFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
        super.onAudioFrameSendStateChanged(user, state);
        if (mSubject != null) {
            mSubject.onAudioFrameSendStateChanged(user, state);
        }
    }

    @Override
    public void onVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
        super.onVideoFrameSendStateChanged(user, state);
        if (mSubject != null) {
            mSubject.onVideoFrameSendStateChanged(user, state);
        }
    }

    @Override
    public void onScreenVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
        super.onScreenVideoFrameSendStateChanged(user, state);
        if (mSubject != null) {
            mSubject.onScreenVideoFrameSendStateChanged(user, state);
        }
    }

    @Override
    public void onAudioFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
        super.onAudioFramePlayStateChanged(user, state);
        if (mSubject != null) {
            mSubject.onAudioFramePlayStateChanged(user, state);
        }
    }

    @Override
    public void onVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
        super.onVideoFramePlayStateChanged(user, state);
        if (mSubject != null) {
            mSubject.onVideoFramePlayStateChanged(user, state);
        }
    }

    @Override
    public void onScreenVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
        super.onScreenVideoFramePlayStateChanged(user, state);
        if (mSubject != null) {
            mSubject.onScreenVideoFramePlayStateChanged(user, state);
        }
    }

    /**
     * Send-mode and receive-mode changes of range audio are forwarded one to one, with the same
     * user id and mode.
     */
    @Override
    public void onRemoteUserAudioSendModeChange(String remoteUserId, RTCEngine.RangeAudioMode rangeAudioMode) {
        super.onRemoteUserAudioSendModeChange(remoteUserId, rangeAudioMode);
        if (mSubject != null) {
            mSubject.onRemoteUserAudioSendModeChange(remoteUserId, rangeAudioMode);
        }
    }

    @Override
    public void onRemoteUserAudioRecvModeChange(String remoteUserId, RTCEngine.RangeAudioMode rangeAudioMode) {
        super.onRemoteUserAudioRecvModeChange(remoteUserId, rangeAudioMode);
        if (mSubject != null) {
            mSubject.onRemoteUserAudioRecvModeChange(remoteUserId, rangeAudioMode);
        }
    }

    /**
     * Deprecated generic device callback with int device type; the typed audio and video callbacks
     * below are relayed separately as well.
     */
    @Deprecated
    @Override
    public void onMediaDeviceStateChanged(String deviceId, int deviceType, int deviceState, int deviceError) {
        super.onMediaDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        if (mSubject != null) {
            mSubject.onMediaDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        }
    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, AudioDeviceType deviceType, int deviceState, int deviceError) {
        super.onAudioDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        if (mSubject != null) {
            mSubject.onAudioDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        }
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError) {
        super.onVideoDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        if (mSubject != null) {
            mSubject.onVideoDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        }
    }

    /**
     * Deprecated device warning, still relayed next to its typed replacements.
     */
    @Deprecated
    @Override
    public void onMediaDeviceWarning(String deviceId, int mediaDeviceType, int deviceWarning) {
        super.onMediaDeviceWarning(deviceId, mediaDeviceType, deviceWarning);
        if (mSubject != null) {
            mSubject.onMediaDeviceWarning(deviceId, mediaDeviceType, deviceWarning);
        }
    }

    @Override
    public void onAudioDeviceWarning(String deviceId, AudioDeviceType deviceType, int deviceWarning) {
        super.onAudioDeviceWarning(deviceId, deviceType, deviceWarning);
        if (mSubject != null) {
            mSubject.onAudioDeviceWarning(deviceId, deviceType, deviceWarning);
        }
    }

    @Override
    public void onVideoDeviceWarning(String deviceId, VideoDeviceType deviceType, int deviceWarning) {
        super.onVideoDeviceWarning(deviceId, deviceType, deviceWarning);
        if (mSubject != null) {
            mSubject.onVideoDeviceWarning(deviceId, deviceType, deviceWarning);
        }
    }

    /**
     * HTTP and HTTPS proxy states are separate callbacks, each forwarding its own status int.
     */
    @Override
    public void onHttpProxyState(int connectStatus) {
        super.onHttpProxyState(connectStatus);
        if (mSubject != null) {
            mSubject.onHttpProxyState(connectStatus);
        }
    }

    @Override
    public void onHttpsProxyState(int connectStatus) {
        super.onHttpsProxyState(connectStatus);
        if (mSubject != null) {
            mSubject.onHttpsProxyState(connectStatus);
        }
    }

    /**
     * All five socks proxy values are forwarded in declared order; the error codes stay strings
     * and are not parsed.
     */
    @Override
    public void onSocks5ProxyState(int connectStatus, String ipPort, String proxyTypeTcpUdp,
                                   String tcpErrorCode, String udpErrorCode) {
        super.onSocks5ProxyState(connectStatus, ipPort, proxyTypeTcpUdp, tcpErrorCode, udpErrorCode);
        if (mSubject != null) {
            mSubject.onSocks5ProxyState(connectStatus, ipPort, proxyTypeTcpUdp, tcpErrorCode, udpErrorCode);
        }
    }

    /**
     * Recording state, error and info go through as the same references.
     */
    @Override
    public void onRecordingStateUpdate(StreamIndex streamType,
                                       RecordingState state,
                                       RecordingErrorCode errorCode,
                                       RecordingInfo info) {
        super.onRecordingStateUpdate(streamType, state, errorCode, info);
        if (mSubject != null) {
            mSubject.onRecordingStateUpdate(streamType, state, errorCode, info);
        }
    }

    @Override
    public void onRecordingProgressUpdate(StreamIndex streamType, RecordingProgress progress, RecordingInfo info) {
        super.onRecordingProgressUpdate(streamType, progress, info);
        if (mSubject != null) {
            mSubject.onRecordingProgressUpdate(streamType, progress, info);
        }
    }

    /**
     * The mix id lets the wrapped handler tell apart several mixes reported through one callback.
     */
    @Override
    public void onAudioMixingStateChanged(int mixid, AudioMixingState state, AudioMixingError error) {
        super.onAudioMixingStateChanged(mixid, state, error);
        if (mSubject != null) {
            mSubject.onAudioMixingStateChanged(mixid, state, error);
        }
    }

    @Override
    public void onAVSyncStateChange(AVSyncState state) {
        super.onAVSyncStateChange(state);
        if (mSubject != null) {
            mSubject.onAVSyncStateChange(state);
        }
    }

    /**
     * The progress value is a long and is forwarded without unit change.
     */
    @Override
    public void onAudioMixingPlayingProgress(int mixId, long progress) {
        super.onAudioMixingPlayingProgress(mixId, progress);
        if (mSubject != null) {
            mSubject.onAudioMixingPlayingProgress(mixId, progress);
        }
    }

    /**
     * Video and audio ban notices are forwarded per room with the boolean kept as is, so lifting a
     * ban reaches the wrapped handler too.
     */
    @Override
    public void onVideoStreamBanned(String roomId, boolean banned) {
        super.onVideoStreamBanned(roomId, banned);
        if (mSubject != null) {
            mSubject.onVideoStreamBanned(roomId, banned);
        }
    }

    @Override
    public void onAudioStreamBanned(String roomId, boolean banned) {
        super.onAudioStreamBanned(roomId, banned);
        if (mSubject != null) {
            mSubject.onAudioStreamBanned(roomId, banned);
        }
    }

    /**
     * The properties array is forwarded without copying.
     */
    @Override
    public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] audioPropertiesInfos) {
        super.onLocalAudioPropertiesReport(audioPropertiesInfos);
        if (mSubject != null) {
            mSubject.onLocalAudioPropertiesReport(audioPropertiesInfos);
        }
    }

    @Override
    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] audioPropertiesInfos, int totalRemoteVolume) {
        super.onRemoteAudioPropertiesReport(audioPropertiesInfos, totalRemoteVolume);
        if (mSubject != null) {
            mSubject.onRemoteAudioPropertiesReport(audioPropertiesInfos, totalRemoteVolume);
        }
    }

    /**
     * Room-scoped overload, forwarded to the wrapped handler's two-argument form only.
     */
    @Override
    public void onActiveSpeaker(String roomId, String uid) {
        super.onActiveSpeaker(roomId, uid);
        if (mSubject != null) {
            mSubject.onActiveSpeaker(roomId, uid);
        }
    }

    /**
     * The sync data buffer and its stream type are passed on as received.
     */
    @Override
    public void onStreamSyncInfoReceived(RemoteStreamKey peerUser, StreamSycnInfoConfig.SyncInfoStreamType streamType, ByteBuffer data) {
        super.onStreamSyncInfoReceived(peerUser, streamType, data);
        if (mSubject != null) {
            mSubject.onStreamSyncInfoReceived(peerUser, streamType, data);
        }
    }

    /**
     * State and event arrays for forwarded streams are each shared by reference with the wrapped
     * handler.
     */
    @Override
    public void onForwardStreamStateChanged(ForwardStreamStateInfo[] stateInfos) {
        super.onForwardStreamStateChanged(stateInfos);
        if (mSubject != null) {
            mSubject.onForwardStreamStateChanged(stateInfos);
        }
    }

    @Override
    public void onForwardStreamEvent(ForwardStreamEventInfo[] eventInfos) {
        super.onForwardStreamEvent(eventInfos);
        if (mSubject != null) {
            mSubject.onForwardStreamEvent(eventInfos);
        }
    }

    /**
     * The local stats object and the remote stats array are forwarded together in one call, so the
     * wrapped handler sees them as a single report.
     */
    @Override
    public void onNetworkQuality(NetworkQualityStats localQuality, NetworkQualityStats[] remoteQualities) {
        super.onNetworkQuality(localQuality, remoteQualities);
        if (mSubject != null) {
            mSubject.onNetworkQuality(localQuality, remoteQualities);
        }
    }

    /**
     * Push and play results of a public stream each forward the stream id and integer error code.
     */
    @Override
    public void onPushPublicStreamResult(String publicStreamId, int err) {
        super.onPushPublicStreamResult(publicStreamId, err);
        if (mSubject != null) {
            mSubject.onPushPublicStreamResult(publicStreamId, err);
        }
    }

    @Override
    public void onPlayPublicStreamResult(String publicStreamId, int err) {
        super.onPlayPublicStreamResult(publicStreamId, err);
        if (mSubject != null) {
            mSubject.onPlayPublicStreamResult(publicStreamId, err);
        }
    }

    @Override
    public void onPublicStreamSEIMessageReceived(String publicStreamId, ByteBuffer sei) {
        super.onPublicStreamSEIMessageReceived(publicStreamId, sei);
        if (mSubject != null) {
            mSubject.onPublicStreamSEIMessageReceived(publicStreamId, sei);
        }
    }

    /**
     * Public stream first-frame callbacks are relayed in the same two-step way as the room stream
     * ones.
     */
    @Override
    public void onFirstPublicStreamVideoFrameDecoded(String publicStreamId, VideoFrameInfo videoFrameInfo) {
        super.onFirstPublicStreamVideoFrameDecoded(publicStreamId, videoFrameInfo);
        if (mSubject != null) {
            mSubject.onFirstPublicStreamVideoFrameDecoded(publicStreamId, videoFrameInfo);
        }
    }

    @Override
    public void onFirstPublicStreamAudioFrame(String publicStreamId) {
        super.onFirstPublicStreamAudioFrame(publicStreamId);
        if (mSubject != null) {
            mSubject.onFirstPublicStreamAudioFrame(publicStreamId);
        }
    }

    /**
     * The interval value reaches the wrapped handler as given.
     */
    @Override
    public void onCloudProxyConnected(int interval) {
        super.onCloudProxyConnected(interval);
        if (mSubject != null) {
            mSubject.onCloudProxyConnected(interval);
        }
    }

    /**
     * Last override; audio and video stats for the public stream are forwarded as the same
     * objects.
     */
    @Override
    public void onPublicStreamStats(String publicStreamId, RemoteAudioStats audioStats, RemoteVideoStats videoStats) {
        super.onPublicStreamStats(publicStreamId, audioStats, videoStats);
        if (mSubject != null) {
            mSubject.onPublicStreamStats(publicStreamId, audioStats, videoStats);
        }
    }
}
