/*
 * Names the two live scenes and decides which channel types each can open. ALONE passes both
 * checks, PPT and TRANSMIT pass only the cloud-class check, and null or any other type passes
 * neither.
 */
package com.easefun.polyv.livecommon.module.config;

import com.pelrinex.livescenes.config.PLVLiveChannelType;

/**
 * 直播场景：云课堂、直播带货
 */
public enum PLVLiveScene {
    CLOUDCLASS,
    ECOMMERCE;

    /**
     * 云课堂场景支持三分屏、普通直播和转播频道
     */
    public static boolean isCloudClassSceneSupportType(PLVLiveChannelType channelType) {
        return channelType == PLVLiveChannelType.PPT
                || channelType == PLVLiveChannelType.ALONE
                || channelType == PLVLiveChannelType.TRANSMIT;
    }

    /**
     * 直播带货场景只支持普通直播频道
     */
    public static boolean isLiveEcommerceSceneSupportType(PLVLiveChannelType channelType) {
        return channelType == PLVLiveChannelType.ALONE;
    }
}
