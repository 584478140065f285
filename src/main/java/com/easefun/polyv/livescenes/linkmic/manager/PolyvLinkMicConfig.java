/*
 * Process-wide link-mic settings held in one eagerly created instance. Each setter returns the
 * instance so calls chain, for example getInstance().setRtcType(t).setQuickLiveEnable(true), and
 * every field is volatile for cross-thread visibility.
 */
package com.easefun.polyv.livescenes.linkmic.manager;

import com.pelrinex.livescenes.config.PLVLiveChannelType;

/**
 * 连麦配置，登录时按频道详情设置
 */
public class PolyvLinkMicConfig {
    private static final PolyvLinkMicConfig INSTANCE = new PolyvLinkMicConfig();
    /**
     * Until set, rtcType and liveChannelType are null and the three flags are false.
     */
    private volatile String rtcType;
    private volatile PLVLiveChannelType liveChannelType;
    private volatile boolean quickLiveEnable;
    private volatile boolean pureRtcWatchEnabled;
    private volatile boolean pureRtcOnlySubscribeMainScreenVideo;

    private PolyvLinkMicConfig() {
    }

    public static PolyvLinkMicConfig getInstance() {
        return INSTANCE;
    }

    public PolyvLinkMicConfig setRtcType(String rtcType) {
        this.rtcType = rtcType;
        return this;
    }

    public String getRtcType() {
        return rtcType;
    }

    public PolyvLinkMicConfig setLiveChannelType(PLVLiveChannelType liveChannelType) {
        this.liveChannelType = liveChannelType;
        return this;
    }

    public PLVLiveChannelType getLiveChannelType() {
        return liveChannelType;
    }

    public PolyvLinkMicConfig setQuickLiveEnable(boolean quickLiveEnable) {
        this.quickLiveEnable = quickLiveEnable;
        return this;
    }

    public boolean isQuickLiveEnable() {
        return quickLiveEnable;
    }

    public PolyvLinkMicConfig setPureRtcWatchEnabled(boolean pureRtcWatchEnabled) {
        this.pureRtcWatchEnabled = pureRtcWatchEnabled;
        return this;
    }

    public boolean isPureRtcWatchEnabled() {
        return pureRtcWatchEnabled;
    }

    /**
     * This flag is stored independently of pureRtcWatchEnabled; nothing here ties one to the
     * other.
     */
    public PolyvLinkMicConfig setPureRtcOnlySubscribeMainScreenVideo(boolean pureRtcOnlySubscribeMainScreenVideo) {
        this.pureRtcOnlySubscribeMainScreenVideo = pureRtcOnlySubscribeMainScreenVideo;
        return this;
    }

    public boolean isPureRtcOnlySubscribeMainScreenVideo() {
        return pureRtcOnlySubscribeMainScreenVideo;
    }
}
