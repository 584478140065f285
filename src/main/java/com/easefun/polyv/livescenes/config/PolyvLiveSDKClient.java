/*
 * Process-wide store for the current channel id and for the account user id, app id and secret,
 * created once at class load. The fields are volatile so values set on one thread are seen by
 * others, and each getter returns null until its setter runs.
 */
package com.easefun.polyv.livescenes.config;

/**
 * SDK 当前的频道和账号
 */
public class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();
    private volatile String channelId;
    private volatile String userId;
    private volatile String appId;
    private volatile String appSecret;

    private PolyvLiveSDKClient() {
    }

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAppIdSecret(String userId, String appId, String appSecret) {
        this.userId = userId;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
