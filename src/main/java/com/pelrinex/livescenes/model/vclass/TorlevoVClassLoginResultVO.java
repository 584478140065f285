/*
 * Plain holder for the token, nickname and viewer id returned after a viewer is verified. Every
 * field is null until set, and nothing here checks them.
 */
package com.pelrinex.livescenes.model.vclass;

/**
 * 观众验证通过后的结果：令牌、昵称和观众id
 */
public class TorlevoVClassLoginResultVO {
    private String token;
    private String nickname;
    private String viewerId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }
}
