/*
 * Immutable result of a live login pairing the channel type with a language string; both are
 * returned exactly as passed to the constructor.
 */
package com.easefun.polyv.livescenes.feature.login;

import com.pelrinex.livescenes.config.PLVLiveChannelType;

/**
 * 直播登录结果：频道类型和观看页语言
 */
public class PolyvLiveLoginResult {
    private final PLVLiveChannelType channelTypeNew;
    private final String langType;

    public PolyvLiveLoginResult(PLVLiveChannelType channelTypeNew, String langType) {
        this.channelTypeNew = channelTypeNew;
        this.langType = langType;
    }

    public PLVLiveChannelType getChannelTypeNew() {
        return channelTypeNew;
    }

    public String getLangType() {
        return langType;
    }
}
