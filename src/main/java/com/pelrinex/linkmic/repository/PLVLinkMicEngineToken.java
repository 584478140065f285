/*
 * Plain holder for the app id, token and public stream id that are handed to createLinkMicEngine.
 * All three are null until set, and nothing here checks them.
 */
package com.pelrinex.linkmic.repository;

/**
 * 连麦引擎的鉴权信息
 */
public class PLVLinkMicEngineToken {
    private String appId;
    private String token;
    // 混流（公共流）ID
    private String publicStreamId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPublicStreamId() {
        return publicStreamId;
    }

    public void setPublicStreamId(String publicStreamId) {
        this.publicStreamId = publicStreamId;
    }
}
