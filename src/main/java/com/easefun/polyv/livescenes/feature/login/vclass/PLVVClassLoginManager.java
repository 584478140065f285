/*
 * Runs a channel login in two stages over RxJava. requestAuthMethod wraps one network call whose
 * result tells the caller which auth type to pass to login. login picks a check endpoint by that
 * type and sends a Base64- and URL-encoded nickname. On success it stores the returned token
 * globally, then zips a live-status request with a token-based channel-detail request. The
 * combined result is written into several shared singletons (chat domain, SDK client, link-mic
 * config, streamer bitrate, channel features, log sender) before a PLVVClassLoginModel is emitted.
 * Nothing is sent until subscription, and login fails at once unless it gets a non-empty auth
 * type.
 */
package com.easefun.polyv.livescenes.feature.login.vclass;

import android.text.TextUtils;
import android.util.Base64;

import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult;
import com.easefun.polyv.livescenes.linkmic.manager.PolyvLinkMicConfig;
import com.easefun.polyv.livescenes.log.PLVELogRequestManager;
import com.easefun.polyv.livescenes.model.PolyvLiveStatusVO;
import com.easefun.polyv.livescenes.net.PolyvApiManager;
import com.pelrinex.foundationsdk.component.exts.LangsKt;
import com.pelrinex.foundationsdk.config.PLVVClassGlobalConfig;
import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.log.elog.PLVELogsService;
import com.pelrinex.foundationsdk.manager.PLVChatDomainManager;
import com.pelrinex.foundationsdk.model.domain.PLVChatDomain;
import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;
import com.pelrinex.foundationsdk.net.PLVResponseBean;
import com.pelrinex.foundationsdk.net.PLVResponseExcutor;
import com.pelrinex.foundationsdk.net.PLVrResponseCallback;
import com.pelrinex.foundationsdk.utils.PLVSugarUtil;
import com.pelrinex.livescenes.access.PLVChannelFeature;
import com.pelrinex.livescenes.access.PLVChannelFeatureManager;
import com.pelrinex.livescenes.config.PLVLiveChannelType;
import com.pelrinex.livescenes.config.PLVLiveStatusType;
import com.pelrinex.livescenes.feature.login.PLVChannelManager;
import com.pelrinex.livescenes.model.PLVLiveClassDetailVO;
import com.pelrinex.livescenes.model.vclass.PLVVClassLoginModel;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassAuthMethodVO;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassLoginResultVO;
import com.pelrinex.livescenes.net.PLVApiManager;
import com.pelrinex.livescenes.streamer.transfer.PLVStreamerInnerDataTransfer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has no fields; each call builds fresh Observables, so results outlive a login only through the
 * global singletons the login chain writes.
 */
public class PLVVClassLoginManager implements IPLVVClassLoginManager {
    @Override
    public Observable<TorlevoVClassAuthMethodVO> requestAuthMethod(final int channelId) {
        // Observable.create defers the request until subscription, and each subscriber triggers
        // its own request.
        return Observable.create(new ObservableOnSubscribe<TorlevoVClassAuthMethodVO>() {
            @Override
            public void subscribe(final ObservableEmitter<TorlevoVClassAuthMethodVO> emitter) throws Exception {
                // The callback maps the executor's outcomes onto the emitter: success emits one
                // value, while transport errors and server failures both end the stream with an
                // error. emitter.onComplete is not called in this callback.
                PLVResponseExcutor.excuteDataBean(
                        PLVApiManager.getTorlevoLiveStatusVClassApi().requestVClassAuthMethod(channelId),
                        TorlevoVClassAuthMethodVO.class,
                        new PLVrResponseCallback<TorlevoVClassAuthMethodVO>() {
                            @Override
                            public void onSuccess(TorlevoVClassAuthMethodVO torlevoVClassAuthMethodVO) {
                                emitter.onNext(torlevoVClassAuthMethodVO);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // super runs first so the base callback's own error handling
                                // happens before the stream is terminated.
                                super.onError(e);
                                emitter.onError(e);
                            }

                            @Override
                            public void onFailure(PLVResponseBean<TorlevoVClassAuthMethodVO> resultBean) {
                                super.onFailure(resultBean);
                                // A server-side failure becomes a plain Exception carrying only
                                // the response message, so subscribers see that text rather than
                                // the response bean.
                                emitter.onError(new Exception(resultBean.getMessage()));
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
            }
        });
    }

    @Override
    public Observable<PLVVClassLoginModel> login(final String authType, final int channelId, final String authCode, final String nickname) {
        return Observable.create(new ObservableOnSubscribe<TorlevoVClassLoginResultVO>() {
            @Override
            public void subscribe(final ObservableEmitter<TorlevoVClassLoginResultVO> emitter) throws Exception {
                // A null or empty authType fails early, before any encoding or request is made.
                if (TextUtils.isEmpty(authType)) {
                    emitter.onError(new Exception("尚未请求验证类型"));
                    return;
                }

                String encoderUserName;
                // The nickname is encoded before the switch, so an encoding failure ends the
                // stream without sending any request.
                try {
                    encoderUserName = encodeUsername(nickname);
                } catch (UnsupportedEncodingException e) {
                    emitter.onError(e);
                    PLVCommonLog.exception(e);
                    return;
                }

                // One callback instance serves all three auth endpoints, so the success value and
                // the error mapping are the same whatever the type.
                PLVrResponseCallback<TorlevoVClassLoginResultVO> callback = new PLVrResponseCallback<TorlevoVClassLoginResultVO>() {
                    @Override
                    public void onSuccess(TorlevoVClassLoginResultVO torlevoVClassLoginResultVO) {
                        emitter.onNext(torlevoVClassLoginResultVO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        emitter.onError(e);
                    }

                    @Override
                    public void onFailure(PLVResponseBean<TorlevoVClassLoginResultVO> resultBean) {
                        super.onFailure(resultBean);
                        emitter.onError(new Exception(resultBean.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                // Only "code", "none" and "phone" send a request, and authCode is passed only for
                // "code" and "phone". Any other type fails the login.
                switch (authType) {
                    case "code":
                        PLVResponseExcutor.excuteDataBean(
                                PLVApiManager.getTorlevoLiveStatusVClassApi().vClassCheckChannelCode(
                                        channelId, authCode, encoderUserName),
                                TorlevoVClassLoginResultVO.class,
                                callback);
                        break;
                    // The "none" endpoint gets only the channel id and the encoded name.
                    case "none":
                        PLVResponseExcutor.excuteDataBean(
                                PLVApiManager.getTorlevoLiveStatusVClassApi().vClassCheckChannelNone(
                                        channelId, encoderUserName),
                                TorlevoVClassLoginResultVO.class,
                                callback);
                        break;
                    case "phone":
                        PLVResponseExcutor.excuteDataBean(
                                PLVApiManager.getTorlevoLiveStatusVClassApi().vClassCheckChannelPhone(
                                        channelId, authCode, encoderUserName),
                                TorlevoVClassLoginResultVO.class,
                                callback);
                        break;
                    default:
                        // The error text ends with the unrecognised type, e.g. an authType of
                        // "sms" produces a message ending in "sms".
                        emitter.onError(new Exception("不支持的验证类型：" + authType));
                        break;
                }
            }
        })
                .flatMap(new Function<TorlevoVClassLoginResultVO, ObservableSource<PLVVClassLoginModel>>() {
                    // flatMap runs once for each auth result, so the second stage starts only
                    // after an auth endpoint has emitted and the token is known.
                    @Override
                    public ObservableSource<PLVVClassLoginModel> apply(final TorlevoVClassLoginResultVO torlevoVClassLoginResultVO) throws Exception {
                        // The token goes into the global config before the follow-up requests are
                        // built, so code reading PLVVClassGlobalConfig.token sees it from here on,
                        // even if a later step fails.
                        PLVVClassGlobalConfig.token = torlevoVClassLoginResultVO.getToken();
                        // zip waits for both the live status and the channel detail. If either
                        // errors, the login errors and the combiner never runs. channelId + ""
                        // turns e.g. 12345 into "12345".
                        return Observable.zip(requestLiveStatus(channelId + ""), requestLiveDetail(channelId + "", torlevoVClassLoginResultVO.getToken()),
                                new BiFunction<PolyvLiveStatusVO, PLVLiveClassDetailVO, PLVVClassLoginModel>() {
                                    @Override
                                    public PLVVClassLoginModel apply(PolyvLiveStatusVO torlevoLiveStatusVO, PLVLiveClassDetailVO plvLiveClassDetailVO) throws Exception {
                                        // Checked before any configuration below, so a blocked
                                        // channel leaves the chat domain, link-mic config and
                                        // channel features untouched, and the thrown exception
                                        // becomes the login error.
                                        ensureLiveChannelAllowLogin(plvLiveClassDetailVO);

                                        //设置chatDomain
                                        PLVChatDomain chatDomain = new PLVChatDomain();
                                        chatDomain.setChatDomain(plvLiveClassDetailVO.getData().getChatDomain());
                                        chatDomain.setChatApiDomain(plvLiveClassDetailVO.getData().getChatApiDomain());
                                        PLVChatDomainManager.getInstance().setChatDomain(chatDomain);

                                        PolyvLiveSDKClient.getInstance().setChannelId(channelId + "");

                                        // channelType is used twice: for the link-mic config and
                                        // for the returned login result.
                                        PLVLiveChannelType channelType = PLVLiveChannelType.mapFromServerString(torlevoLiveStatusVO.getChannelType());
                                        PLVLiveStatusType.mapFromServerString(torlevoLiveStatusVO.getLiveStatus());
                                        String rtcType = plvLiveClassDetailVO.getData().getRtcType();
                                        String userId = plvLiveClassDetailVO.getData().getUserId();
                                        // 是否支持纯网模式只订阅音频流功能
                                        String rtcAudioSubType = plvLiveClassDetailVO.getData().getRtcAudioSubEnabled();
                                        String pureRtcAvailState = plvLiveClassDetailVO.getData().getPureRtcAvailState();
                                        String pureRtcEnabled = plvLiveClassDetailVO.getData().getPureRtcEnabled();
                                        boolean quickLiveEnabled = plvLiveClassDetailVO.getData().isQuickLiveEnabled();
                                        boolean restrictChatEnabled = plvLiveClassDetailVO.getData().isRestrictChatEnabled();
                                        boolean chatRobotEnabled = plvLiveClassDetailVO.getData().isChatRobotEnabled();
                                        // A null maxViewer becomes -1, the same value stored below
                                        // when the chat restriction is off.
                                        long maxViewer = PLVSugarUtil.getOrDefault(plvLiveClassDetailVO.getData().getMaxViewer(), -1L);
                                        String watchLangType = plvLiveClassDetailVO.getData().getWatchLangType();

                                        // Pure RTC watching needs all three: rtcType exactly
                                        // "urtc" and both flags exactly "Y". For example, "urtc",
                                        // "Y", "N" gives false. Putting the literal on the left
                                        // keeps each comparison null-safe.
                                        boolean isPureRtcWatchEnabled = "urtc".equals(rtcType)
                                                && "Y".equals(pureRtcEnabled)
                                                && "Y".equals(pureRtcAvailState);
                                        // Quick live also needs pureRtcAvailState "Y" but requires
                                        // rtcType "trtc" and the boolean quickLiveEnabled, so it
                                        // can never be true together with the urtc flag above.
                                        boolean quickLiveEnable = "trtc".equals(rtcType)
                                                && "Y".equals(pureRtcAvailState)
                                                && quickLiveEnabled;
                                        // True only when the audio-sub setting is exactly "Y";
                                        // null or any other value gives false.
                                        boolean pureRtcOnlySubscribeMainScreenVideo = "Y".equals(rtcAudioSubType);
                                        //设置连麦配置信息
                                        PolyvLinkMicConfig.getInstance()
                                                .setRtcType(rtcType)
                                                .setLiveChannelType(channelType)
                                                .setQuickLiveEnable(quickLiveEnable)
                                                .setPureRtcWatchEnabled(isPureRtcWatchEnabled)
                                                .setPureRtcOnlySubscribeMainScreenVideo(pureRtcOnlySubscribeMainScreenVideo);

                                        //设置appId和appSecret
                                        PolyvLiveSDKClient.getInstance().setAppIdSecret(userId, "", "");

                                        // 设置直播推流器支持分辨率
                                        PLVStreamerInnerDataTransfer.getInstance().setSupportedMaxBitrate(
                                                plvLiveClassDetailVO.getData().getAppPushStreamParamsAsPixels());

                                        // The feature values are scoped to this channel id. The
                                        // viewer cap is stored only when chat restriction is on
                                        // and the chat robot is off. For example, restrict true,
                                        // robot false and maxViewer 200 store 200, while robot
                                        // true stores -1.
                                        PLVChannelFeatureManager.onChannel(String.valueOf(channelId))
                                                .set(PLVChannelFeature.LIVE_CHATROOM_RESTRICT_MAX_VIEWER, (restrictChatEnabled && !chatRobotEnabled) ? maxViewer : -1L)
                                                .set(PLVChannelFeature.LIVE_CHATROOM_VIEWER_QUOTE_REPLY, plvLiveClassDetailVO.getData().isQuoteReplyEnabled())
                                                .set(PLVChannelFeature.LIVE_LINK_MIC_SHOW_REQUEST_ORDER, plvLiveClassDetailVO.getData().isShowJoinQueueNumberEnabled())
                                                .set(PLVChannelFeature.LIVE_PROMOTION_DATA_BEAN, plvLiveClassDetailVO.getData().getPromotionInfo())
                                                .set(PLVChannelFeature.LIVE_LINK_MIC_FIRST_SCREEN_PUSH_BITRATE, plvLiveClassDetailVO.getData().getAppPushStreamParamsAsBitrateType()) // 连麦上麦首帧的画质
                                                .set(PLVChannelFeature.LIVE_PPT_ENABLE_TURN_PAGE, LangsKt.isLiteralTrue(plvLiveClassDetailVO.getData().getViewerPptTurningEnabled())) // ppt是否支持观众翻页
                                                .set(PLVChannelFeature.STREAMER_ALONE_PUSH_RESOLUTION_1080, plvLiveClassDetailVO.getData().isAppPushStreamParamsRequireSupportSuperHigh()) // 独立推流 是否推1080P
                                                .set(PLVChannelFeature.LIVE_NEW_LINKMIC_STRATEGY, plvLiveClassDetailVO.getData().isNewMicEnabled()) // 是否使用新连麦逻辑
                                                .set(PLVChannelFeature.LIVE_NEW_LINKMIC_DEFAULT_TYPE, plvLiveClassDetailVO.getData().getDefaultOpenMicLinkEnabled()); // 连麦上麦默认类型

                                        // Installs the request manager as the e-log sender on
                                        // every successful login; later logins set the same
                                        // singleton again.
                                        PLVELogsService.getInstance().setELogSender(PLVELogRequestManager.getInstance());

                                        // The model combines the parsed channel type and watch
                                        // language with the nickname and viewer id from the auth
                                        // endpoint, plus the channel's userId, which was also
                                        // passed above as the app id.
                                        PolyvLiveLoginResult torlevoLiveLoginResult = new PolyvLiveLoginResult(channelType, watchLangType);
                                        return new PLVVClassLoginModel(torlevoLiveLoginResult, torlevoVClassLoginResultVO.getNickname(), torlevoVClassLoginResultVO.getViewerId(), userId);
                                    }
                                });
                    }
                });
    }

    /**
     * Encodes the UTF-8 bytes as URL-safe Base64 with no line breaks and no '=' padding, then
     * URL-encodes the text. URL-safe Base64 uses only letters, digits, '-' and '_', which
     * URLEncoder leaves as they are, so the second step does not change the string. For example,
     * "ab" gives "YWI".
     */
    private String encodeUsername(String nickname) throws UnsupportedEncodingException {
        byte[] encodedBytes = Base64.encode(nickname.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return URLEncoder.encode(new String(encodedBytes), "UTF-8");
    }

    /**
     * Takes the channel id as a string and emits the parsed status bean through the shared
     * adapter.
     */
    private Observable<PolyvLiveStatusVO> requestLiveStatus(final String channelId) {
        return Observable.create(new ObservableOnSubscribe<PolyvLiveStatusVO>() {
            @Override
            public void subscribe(final ObservableEmitter<PolyvLiveStatusVO> emitter) throws Exception {
                PLVResponseExcutor.excuteUndefinData(PolyvApiManager.getTorlevoLiveStatusApi().getLiveStatusJson2(channelId),
                        new TorlevoResponseCallbackAdapter<PolyvLiveStatusVO>(emitter));
            }
        });
    }

    /**
     * Unlike the status request, success is checked against the bean's own code. The detail is
     * stored in PLVChannelManager before it is emitted, so it stays stored even if the status
     * request or the login check fails later.
     */
    private Observable<PLVLiveClassDetailVO> requestLiveDetail(final String channelId, final String token) {
        return Observable.create(new ObservableOnSubscribe<PLVLiveClassDetailVO>() {
            @Override
            public void subscribe(final ObservableEmitter<PLVLiveClassDetailVO> emitter) throws Exception {
                PLVResponseExcutor.excuteUndefinData(PLVApiManager.getTorlevoLiveStatusVClassApi().getChannelDetailWithToken(channelId, token),
                        new TorlevoResponseCallbackAdapter<PLVLiveClassDetailVO>(emitter) {
                            @Override
                            public void onSuccess(PLVLiveClassDetailVO data) {
                                // A response that reaches onSuccess but carries a non-success code
                                // becomes an error whose message is the whole bean's toString.
                                if (data.getCode() == PLVBaseResponseBean.CODE_SUCCESS) {
                                    PLVChannelManager.getInstance().setLiveClassDetail(data);
                                    emitter.onNext(data);
                                } else {
                                    emitter.onError(new Throwable(data.toString()));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Links one response callback to one emitter: success emits the bean, while failure and error
     * end the stream. Only onError first checks whether the subscriber has disposed.
     */
    private static class TorlevoResponseCallbackAdapter<Bean> extends PLVrResponseCallback<Bean> {
        /**
         * Set once in the constructor, which ties each adapter to a single subscription.
         */
        private ObservableEmitter<Bean> emitter;

        TorlevoResponseCallbackAdapter(ObservableEmitter<Bean> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(Bean data) {
            emitter.onNext(data);
        }

        @Override
        public void onFailure(PLVResponseBean<Bean> resultBean) {
            super.onFailure(resultBean);
            // The message is the response bean's toString, not just its message as in the public
            // methods' callbacks.
            emitter.onError(new Throwable(resultBean.toString()));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Skips forwarding once the subscriber has disposed, for example after zip has
            // cancelled this request because the other one failed.
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 直播间开启双师功能时，sdk登录抛出此异常
     * <p>
     * 可检查登录时是否抛出该类异常
     */
    public static class ChannelNotAllowLoginException extends IllegalArgumentException {
        /**
         * Constructs an {@code IllegalArgumentException} with no
         * detail message.
         */
        public ChannelNotAllowLoginException() {
        }

        /**
         * Constructs an {@code IllegalArgumentException} with the
         * specified detail message.
         *
         * @param s the detail message.
         */
        public ChannelNotAllowLoginException(String s) {
            super(s);
        }

        /**
         * Constructs a new exception with the specified detail message and
         * cause.
         *
         * @param message the detail message.
         * @param cause   the cause.
         */
        public ChannelNotAllowLoginException(String message, Throwable cause) {
            super(message, cause);
        }

        /**
         * Constructs a new exception with the specified cause.
         *
         * @param cause the cause.
         */
        public ChannelNotAllowLoginException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * 转播且为双师类型的直播间不允许登录
     */
    private static void ensureLiveChannelAllowLogin(PLVLiveClassDetailVO liveDetailVO) throws ChannelNotAllowLoginException {
        // With no detail or no data there is nothing to check, so the login is allowed.
        if (liveDetailVO == null
                || liveDetailVO.getData() == null) {
            return;
        }
        boolean isTransmit = "transmit".equals(liveDetailVO.getData().getChannelType());
        boolean isDoubleTransmit = "double".equals(liveDetailVO.getData().getTransmitType());
        // Only the combination blocks login: channelType "transmit" with transmitType "double". A
        // "transmit" channel with any other transmit type, or "double" on any other channel type,
        // passes.
        boolean isInteractiveTransmitMixedPlayback = isTransmit && isDoubleTransmit;

        if (isInteractiveTransmitMixedPlayback) {
            // Thrown inside the zip combiner, so the login subscriber receives it as onError with
            // this exception type and can test for it with instanceof.
            throw new ChannelNotAllowLoginException("该房间已经开启双师功能，大房间学生限制登录");
        }
    }
}
