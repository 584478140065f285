/*
 * Forwards the account user id, app id and secret to the shared PolyvLiveSDKClient singleton,
 * overwriting any values it held before.
 */
package com.easefun.polyv.livecommon.module.config;

import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;

/**
 * 频道配置填充器
 */
public class PLVLiveChannelConfigFiller {

    /**
     * 设置账号信息，交给 SDK 客户端保存
     */
    public static void setupAccount(String userId, String appId, String appSecret) {
        PolyvLiveSDKClient.getInstance().setAppIdSecret(userId, appId, appSecret);
    }
}
