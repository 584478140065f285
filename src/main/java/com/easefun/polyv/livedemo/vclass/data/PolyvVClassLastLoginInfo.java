/*
 * Immutable pair built by the login view model from stored preferences; there the channel id is
 * always non-empty, while the username may be empty.
 */
package com.easefun.polyv.livedemo.vclass.data;

/**
 * 上次登录的频道号和昵称
 */
public class PolyvVClassLastLoginInfo {
    private final String channelId;
    private final String username;

    public PolyvVClassLastLoginInfo(String channelId, String username) {
        this.channelId = channelId;
        this.username = username;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUsername() {
        return username;
    }
}
