/*
 * Translates the Volcengine RTC engine's callbacks into calls on the link-mic module's
 * PLVLinkMicEventHandler interface. The constructor builds one anonymous
 * IPLVRTCEngineEventHandler, keeps it in a field and hands it out through getRTCSDKEventHandler so
 * it can be registered with the engine. Each overridden callback calls its super method, logs its
 * arguments, and then wraps the outgoing handler calls in consumers passed to the inherited
 * postToHandler. The local user's id is fixed at construction. It separates local screen-share
 * events from remote ones and labels the local volume report. Raw engine values, such as room
 * state, stream type, device error, volume and network statistics, are mapped here to the module's
 * own codes and enums.
 */
package com.pelrinex.linkmic.processor.volcengine;

import com.google.gson.annotations.SerializedName;
import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.utils.PLVGsonUtil;
import com.pelrinex.foundationsdk.utils.PLVSugarUtil;
import com.pelrinex.linkmic.PLVLinkMicConstant;
import com.pelrinex.linkmic.PLVLinkMicEventHandler;
import com.pelrinex.linkmic.model.PLVNetworkStatusVO;
import com.pelrinex.linkmic.processor.PLVLinkMicEventDispatcherAbs;
import com.pelrinex.rtc.vrtc.IPLVRTCEngineEventHandler;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.type.VideoDeviceType;

import java.util.Arrays;

/**
 * 连麦SDK的用户加入退出，音视频状态监听
 * */
public class PLVLinkMicVolcengineEventDispatcher extends PLVLinkMicEventDispatcherAbs {
    private static final String TAG = PLVLinkMicVolcengineEventDispatcher.class.getSimpleName();
    private Object rtcEngineEventHandler = null; //{@link PLVLinkMicEventDispatcherAbs.getRTCSDKEventHandler}
    private final String myLinkMicId;

    private static final int ERROR_CODE_KICKED_OUT = -1006; //被踢出房间

    /**
     * Formats the message by putting each argument, in order, into the next {} placeholder via
     * PLVSugarUtil.format. It then writes the result at info level under this class's tag; every
     * callback below logs its raw arguments this way before dispatching.
     */
    private static void traceLog(String info, Object... args) {
        PLVCommonLog.i(TAG, PLVSugarUtil.format(info, args));
    }

    /**
     * The id is stored before the engine handler is built. It is used later to tell the local
     * user's callbacks from remote ones and to tag local volume reports.
     */
    public PLVLinkMicVolcengineEventDispatcher(String myLinkMicId) {
        this.myLinkMicId = myLinkMicId;
        generateRtcEngineEventHandler();
    }

    /**
     * Returns the same handler instance built in the constructor on every call. The value is typed
     * as Object, so the caller must cast it to the engine's handler type to register it.
     */
    @Override
    public Object getRTCSDKEventHandler() {
        return rtcEngineEventHandler;
    }

    /**
     * Creates the anonymous callback adapter once. Its methods read myLinkMicId and call
     * postToHandler and handleNetworkQuality on the enclosing dispatcher, so the adapter is bound
     * to this dispatcher instance.
     */
    private void generateRtcEngineEventHandler() {
        rtcEngineEventHandler = new IPLVRTCEngineEventHandler() {
            /**
             * 首帧解码回调
             * */
            @Override
            public void onFirstRemoteVideoFrameDecoded(final RemoteStreamKey remoteStreamKey, final VideoFrameInfo frameInfo) {
                // Each override calls super first, so the base handler's own processing still runs
                // before the event is forwarded.
                super.onFirstRemoteVideoFrameDecoded(remoteStreamKey, frameInfo);

                traceLog("onFirstRemoteVideoFrameDecoded, remoteStreamKey[{}], frameInfo[{}]", remoteStreamKey, frameInfo);
                postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        // Only the user id and the decoded frame's width and height are passed on;
                        // the stream key's other details are dropped.
                        eventHandler.onFirstRemoteVideoDecoded(remoteStreamKey.getUserId(), frameInfo.getWidth(), frameInfo.getHeight());
                    }
                });
            }

            /**
             * 房间状态回调（加入房间成功、重新加入成功等）
             * */
            @Override
            public void onRoomStateChanged(String roomId, final String uid, final int state, String extraInfo) {
                super.onRoomStateChanged(roomId, uid, state, extraInfo);

                traceLog("onRoomStateChanged, roomId[{}], uid[{}], state[{}], extraInfo[{}]", roomId, uid, state, extraInfo);
                // State 0 is the only value treated as a successful join. extraInfo is then parsed
                // as JSON to tell a first join from a rejoin.
                if (state == 0) {
                    OnRoomStateChangedExtraInfo onRoomStateChangedExtraInfo = PLVGsonUtil.fromJson(OnRoomStateChangedExtraInfo.class, extraInfo);
                    // When extraInfo can't be parsed, the event is reported as a first join rather
                    // than dropped, so listeners still learn that the join succeeded.
                    if (onRoomStateChangedExtraInfo == null) {
                        PLVCommonLog.i(TAG, PLVSugarUtil.format("onRoomStateChanged parse extraInfo failed [{}]", extraInfo));
                        postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                            @Override
                            public void accept(PLVLinkMicEventHandler eventHandler) {
                                eventHandler.onJoinChannelSuccess(uid);
                            }
                        });
                        return;
                    }

                    // Any joinType other than 0 goes to the rejoin branch, which also passes the
                    // room id. A JSON payload without join_type leaves the field at 0, so it
                    // counts as a first join.
                    if (onRoomStateChangedExtraInfo.isFirstJoin()) {
                        postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                            @Override
                            public void accept(PLVLinkMicEventHandler eventHandler) {
                                eventHandler.onJoinChannelSuccess(uid);
                            }
                        });
                    } else {
                        postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                            @Override
                            public void accept(PLVLinkMicEventHandler eventHandler) {
                                eventHandler.onRejoinChannelSuccess(roomId, uid);
                            }
                        });
                    }
                }else if (state == ERROR_CODE_KICKED_OUT) {
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onForceHangUp();
                        }
                    });
                } else {
                    // Every other state is only logged as an error, and no handler is notified.
                    PLVCommonLog.e(TAG, PLVSugarUtil.format("onRoomStateChanged state error, state value is {}", state));
                }
            }

            /**
             * 离开房间回调
             * */
            @Override
            public void onLeaveRoom(IRTCEngineEventHandler.RTCRoomStats stats) {
                super.onLeaveRoom(stats);
                traceLog("onLeaveRoom, stats[{}]", stats);
                // Room statistics are logged only; listeners just learn that the channel was left.
                postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onLeaveChannel();
                    }
                });
            }

            /**
             * 远端用户加入回调
             * */
            @Override
            public void onUserJoined(final UserInfo userInfo, int elapsed){
                super.onUserJoined(userInfo, elapsed);
                traceLog("onUserJoined, userInfo[{}], elapsed[{}]", userInfo, elapsed);
                // All three calls go in one consumer so they run in this order: the join notice
                // first, then audio and video marked muted, since a new user has published nothing
                // yet. The publish callbacks below later clear these flags.
                PLVLinkMicVolcengineEventDispatcher.this.postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onUserJoined(userInfo.getUid());
                        /*用户刚加入时默认静音*/
                        eventHandler.onUserMuteAudio(userInfo.getUid(), true);
                        eventHandler.onUserMuteVideo(userInfo.getUid(), true);
                    }
                });
            }

            /**
             * 远端用户离开回调
             * */
            @Override
            public void onUserLeave(final String uid, int reason) {
                super.onUserLeave(uid, reason);
                traceLog("onUserLeave, uid[{}], reason[{}]", uid, reason);
                PLVLinkMicVolcengineEventDispatcher.this.postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onUserOffline(uid);
                    }
                });
            }

            /**
             * 远端用户开启发流回调
             * */
            @Override
            public void onUserPublishStream(final String uid, final RTCEngine.MediaStreamType type) {
                super.onUserPublishStream(uid, type);
                traceLog("onUserPublishStream, uid[{}], type[{}]", uid, type);
                // A BOTH stream type sets both flags, so a combined stream runs the video branch
                // and the audio branch. For example, BOTH posts stream-open, then video unmute,
                // then audio unmute.
                boolean handleVideoInfo = type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO
                        || type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
                boolean handleAudioInfo = type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO
                        || type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
                // Camera streams report stream type 1 to onRemoteStreamOpen, whereas the screen
                // publish callback further down reports 2.
                if (handleVideoInfo) {
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onRemoteStreamOpen(uid, 1);
                        }
                    });
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            /*视频流已发布，通知取消视频静音*/
                            eventHandler.onUserMuteVideo(uid, false);
                        }
                    });
                }
                // Audio has no stream-open notice of its own; publishing audio only clears the
                // mute flag that was set when the user joined.
                if (handleAudioInfo) {
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            /*音频流已发布，通知取消音频静音*/
                            eventHandler.onUserMuteAudio(uid, false);
                        }
                    });
                }
            }

            /**
             * 远端用户取消发流回调
             * */
            @Override
            public void onUserUnPublishStream(final String uid, final RTCEngine.MediaStreamType type, IRTCEngineEventHandler.StreamRemoveReason reason) {
                super.onUserUnPublishStream(uid, type, reason);
                traceLog("onUserUnPublishStream, uid[{}], type[{}], reason[{}]", uid, type, reason);
                boolean handleVideoInfo = type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO
                        || type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
                boolean handleAudioInfo = type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO
                        || type == RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
                // Mirrors the publish callback: removing video posts a stream-close with type 1
                // followed by a video mute, and removing audio only posts an audio mute. The
                // removal reason is logged but not forwarded.
                if (handleVideoInfo) {
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onRemoteStreamClose(uid, 1);
                        }
                    });
                    /*视频流取消发布后，通知视频静音*/
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onUserMuteVideo(uid, true);
                        }
                    });

                }
                if (handleAudioInfo) {
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onUserMuteAudio(uid, true);
                        }
                    });
                }
            }

            /**
             * 本地音频音量检测回调
             * */
            @Override
            public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] audioPropertiesInfos) {
                super.onLocalAudioPropertiesReport(audioPropertiesInfos);
                traceLog("onLocalAudioPropertiesReport, audioPropertiesInfos[{}]", Arrays.toString(audioPropertiesInfos));
                // A null or empty report is ignored. Only the first entry is read, and its volume
                // is attributed to the local link-mic id rather than to an id taken from the
                // report.
                if (audioPropertiesInfos != null && audioPropertiesInfos.length > 0)
                {
                    int audioVolume = audioPropertiesInfos[0].audioPropertiesInfo.linearVolume;
                    // 0-255转换为0-100
                    audioVolume = PLVSugarUtil.scaleToRange(audioVolume, 0, 255, 0, 100);
                    // Built outside the consumer, so the scaled value is computed once and the
                    // consumer needs only a final reference.
                    final PLVLinkMicEventHandler.PLVAudioVolumeInfo audioVolumeInfo = new PLVLinkMicEventHandler.PLVAudioVolumeInfo(myLinkMicId, audioVolume);
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onLocalAudioVolumeIndication(audioVolumeInfo);
                        }
                    });
                }
            }

            /**
             * 远端音频音量检测回调
             * */
            @Override
            public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] audioPropertiesInfos, int totalRemoteVolume) {
                super.onRemoteAudioPropertiesReport(audioPropertiesInfos, totalRemoteVolume);
                traceLog("onRemoteAudioPropertiesReport, audioPropertiesInfos[{}], totalRemoteVolume[{}]", Arrays.toString(audioPropertiesInfos), totalRemoteVolume);
                // Each remote entry becomes a volume record keyed by its stream's user id, keeping
                // the array's order and length. totalRemoteVolume is logged but not forwarded.
                if (audioPropertiesInfos != null && audioPropertiesInfos.length > 0)
                {
                    final PLVLinkMicEventHandler.PLVAudioVolumeInfo[] remoteAudioVolumes = PLVSugarUtil.transformArray(audioPropertiesInfos, new PLVSugarUtil.ReifiedFunction<RemoteAudioPropertiesInfo, PLVLinkMicEventHandler.PLVAudioVolumeInfo>() {
                        @Override
                        public PLVLinkMicEventHandler.PLVAudioVolumeInfo apply(RemoteAudioPropertiesInfo remoteInfo) {
                            // 0-255转换为0-100
                            return new PLVLinkMicEventHandler.PLVAudioVolumeInfo(remoteInfo.streamKey.getUserId(), PLVSugarUtil.scaleToRange(remoteInfo.audioPropertiesInfo.linearVolume, 0, 255, 0, 100));
                        }
                    });
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onRemoteAudioVolumeIndication(remoteAudioVolumes);
                        }
                    });
                }
            }

            /**
             * 网络质量报告回调
             * */
            @Override
            public void onNetworkQuality(IRTCEngineEventHandler.NetworkQualityStats localQuality, IRTCEngineEventHandler.NetworkQualityStats[] remoteQualities) {
                super.onNetworkQuality(localQuality, remoteQualities);
                traceLog("onNetworkQuality, localQuality[{}], remoteQualities[{}]", localQuality, Arrays.toString(remoteQualities));
                // Without local statistics, neither the quality update nor the upstream status is
                // produced.
                if (localQuality == null) {
                    return;
                }
                // The transmit quality is passed as the upstream argument and the receive quality
                // as the downstream one; the base class's handleNetworkQuality consumes both.
                PLVLinkMicVolcengineEventDispatcher.this.handleNetworkQuality(
                        convertNetworkQuality(localQuality.txQuality),
                        convertNetworkQuality(localQuality.rxQuality));
                // The status object is built inside the consumer, so convertNetworkStatus runs
                // only when the consumer executes, reading the same localQuality object.
                postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onUpstreamNetworkStatus(convertNetworkStatus(localQuality));
                    }
                });
            }

            /**
             * 公共流统计回调事件
             * */
            @Override
            public void onPublicStreamStats(String publicStreamId, IRTCEngineEventHandler.RemoteAudioStats audioStats, IRTCEngineEventHandler.RemoteVideoStats videoStats) {
                super.onPublicStreamStats(publicStreamId, audioStats, videoStats);
                traceLog("onPublicStreamStats, publicStreamId[{}], audioStats[{}], videoStats[{}]", publicStreamId, audioStats, videoStats);
                // Only video statistics are used; a report that carries audio stats alone is
                // ignored.
                if (videoStats == null) {
                    return;
                }
                // Upstream quality is sent as UNKNOWN, and downstream quality is derived from
                // video loss and round-trip time. For example, loss 0.2 with rtt 100 gives level
                // 2, which becomes GOOD.
                PLVLinkMicVolcengineEventDispatcher.this.handleNetworkQuality(
                        PLVLinkMicConstant.NetworkQuality.UNKNOWN,
                        convertNetworkQuality(convertMediaStatsToVrtcNetworkQuality(videoStats.videoLossRate, videoStats.rtt)));
            }

            /**
             * token过期警告
             * */
            @Override
            public void onTokenWillExpire() {
                super.onTokenWillExpire();
                traceLog("onTokenWillExpire");
                // The engine's advance warning is forwarded as onTokenExpired; no token refresh
                // happens here.
                postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onTokenExpired();
                    }
                });
            }

            // Reports that the local user's screen share started publishing. Publishes by other
            // users and non-screen publishes are ignored here. It passes the same code that the
            // device callback below uses when the device reports error 0.
            @Override
            public void onStreamPublishSuccess(String userId, boolean isScreen) {
                super.onStreamPublishSuccess(userId, isScreen);
                traceLog("onStreamPublishSuccess, userId[{}], isScreen[{}]", userId, isScreen);
                if (!isMyLinkMicId(userId)) {
                    return;
                }

                if (isScreen) {
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onScreenShare(true, 1060500, true);
                        }
                    });
                }
            }

            /**
             * 视频设备状态变化回调（主要用于监听屏幕共享）
             * */
            @Override
            public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError) {
                super.onVideoDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
                traceLog("onVideoDeviceStateChanged, device_id[{}], device_type[{}], device_state[{}], device_error[{}]", deviceId, deviceType, deviceState, deviceError);
                // Events from other video device types are logged but not forwarded.
                boolean isScreenShare = deviceType == VideoDeviceType.VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE;
                // Only device state 1 counts as opened, and this one flag fills both the first and
                // the third argument of onScreenShare.
                boolean isOpened = deviceState == 1;
                // Starts at 1060505 for any device error not listed. Error 0 gives 1060500, and
                // errors 1, 4 and 6 give 1060501. For example, deviceState 1 with deviceError 0
                // posts onScreenShare(true, 1060500, true).
                int errorCode = 1060505;
                switch (deviceError) {
                    case 0:
                        errorCode = 1060500;
                        break;
                    case 1:
                    case 4:
                    case 6:
                        errorCode = 1060501;
                    default:
                }
                if (isScreenShare) {
                    // errorCode is reassigned above, so the consumer cannot capture it directly.
                    // This copy is effectively final.
                    int finalErrorCode = errorCode;
                    postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                        @Override
                        public void accept(PLVLinkMicEventHandler eventHandler) {
                            eventHandler.onScreenShare(isOpened, finalErrorCode, isOpened);
                        }
                    });
                }
            }

            // Remote screen shares are reported as a stream opening with type 2. The local user's
            // own screen publish is skipped here; local sharing reaches listeners through
            // onStreamPublishSuccess and onVideoDeviceStateChanged instead.
            @Override
            public void onUserPublishScreen(String uid, RTCEngine.MediaStreamType type) {
                super.onUserPublishScreen(uid, type);
                traceLog("onUserPublishScreen, uid[{}], type[{}]", uid, type);
                if (isMyLinkMicId(uid)) {
                    return;
                }
                postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onRemoteStreamOpen(uid, 2);
                    }
                });
            }

            // Counterpart of onUserPublishScreen: for remote users it posts a stream-close with
            // type 2, and it ignores the local id.
            @Override
            public void onUserUnPublishScreen(String uid, RTCEngine.MediaStreamType type, IRTCEngineEventHandler.StreamRemoveReason reason) {
                super.onUserUnPublishScreen(uid, type, reason);
                traceLog("onUserUnPublishScreen, uid[{}], type[{}], reason[{}]", uid, type, reason);
                if (isMyLinkMicId(uid)) {
                    return;
                }
                postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
                    @Override
                    public void accept(PLVLinkMicEventHandler eventHandler) {
                        eventHandler.onRemoteStreamClose(uid, 2);
                    }
                });
            }

            // Maps engine quality levels 1 to 5 to EXCELLENT through VERY_BAD, and maps 0 or any
            // other value to UNKNOWN. convertMediaStatsToVrtcNetworkQuality returns values on this
            // same scale.
            private PLVLinkMicConstant.NetworkQuality convertNetworkQuality(int vrtcNetworkQuality) {
                switch (vrtcNetworkQuality) {
                    case 1:
                        return PLVLinkMicConstant.NetworkQuality.EXCELLENT;
                    case 2:
                        return PLVLinkMicConstant.NetworkQuality.GOOD;
                    case 3:
                        return PLVLinkMicConstant.NetworkQuality.POOR;
                    case 4:
                        return PLVLinkMicConstant.NetworkQuality.BAD;
                    case 5:
                        return PLVLinkMicConstant.NetworkQuality.VERY_BAD;
                    default:
                        return PLVLinkMicConstant.NetworkQuality.UNKNOWN;
                }
            }

            // The engine gives a single loss fraction and round-trip time, so both directions get
            // the same values. Loss is scaled to a percentage and rtt is halved with integer
            // division; for example, fractionLost 0.05 and rtt 121 give 5% loss and 60 ms delay
            // each way.
            private PLVNetworkStatusVO convertNetworkStatus(IRTCEngineEventHandler.NetworkQualityStats networkQualityStats) {
                return new PLVNetworkStatusVO()
                        .setUpPackageLost(((float) networkQualityStats.fractionLost) * 100)
                        .setDownPackageLost(((float) networkQualityStats.fractionLost) * 100)
                        .setUpDelayMs(networkQualityStats.rtt / 2)
                        .setDownDelayMs(networkQualityStats.rtt / 2);
            }

            // Produces a level on the 0 to 5 scale that convertNetworkQuality reads. Both limits
            // of a band must hold, so the worse of loss and rtt decides the level. For example,
            // loss 0.1 with rtt 600 fails the first two bands and returns 3.
            private int convertMediaStatsToVrtcNetworkQuality(float videoLossRate, int rtt) {
                // Any negative input yields 0, which convertNetworkQuality maps to UNKNOWN.
                if (videoLossRate < 0 || rtt < 0) return 0; // UNKNOWN

                if (videoLossRate < 0.15F && rtt < 250) {
                    return 1; // EXCELLENT
                } else if (videoLossRate < 0.3F && rtt < 500) {
                    return 2; // GOOD
                } else if (videoLossRate < 0.45F && rtt < 750) {
                    return 3; // POOR
                } else if (videoLossRate < 0.6F && rtt < 1000) {
                    return 4; // BAD
                } else {
                    return 5; // VERY_BAD
                }
            }
        };
    }

    /**
     * A null userId returns false. If myLinkMicId itself is null, no callback is ever treated as
     * the local user.
     */
    private boolean isMyLinkMicId(String userId) {
        return userId != null && userId.equals(myLinkMicId);
    }

    /**
     * onRoomStateChanged 回调中 extraInfo 的解析结果
     * */
    private static class OnRoomStateChangedExtraInfo {
        /**
         * Gson fills these fields by name from the extraInfo JSON. The dispatcher does not read
         * elapsed.
         */
        public long elapsed;
        /**
         *  0: 首次加入房间
         *  1: 重新加入房间
         */
        @SerializedName("join_type")
        public int joinType;

        /**
         * True only for join_type 0; this is the value that selects onJoinChannelSuccess over
         * onRejoinChannelSuccess.
         */
        public boolean isFirstJoin() {
            return joinType == 0;
        }

        /**
         * Matches only join_type 1. onRoomStateChanged branches on isFirstJoin alone, so it still
         * handles other non-zero values as rejoins.
         */
        public boolean isRejoin() {
            return joinType == 1;
        }
    }
}
