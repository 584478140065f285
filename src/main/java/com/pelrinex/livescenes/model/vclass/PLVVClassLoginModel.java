/*
 * Holds the result of a live login together with the nickname, viewer ID and user ID of the person
 * who logged in, as one mutable object. The constructor sets all four values, and each setter can
 * replace its value later. No value is checked or copied, so a null goes in and comes back out
 * unchanged.
 */
package com.pelrinex.livescenes.model.vclass;

import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult;

public class PLVVClassLoginModel {
    private PolyvLiveLoginResult liveLoginResult;
    private String nickname;
    private String viewerId;
    private String userId;

    /**
     * Arguments are stored in the order given, and viewerId and userId are both strings, so
     * passing them swapped still compiles.
     */
    public PLVVClassLoginModel(PolyvLiveLoginResult liveLoginResult, String nickname, String viewerId, String userId) {
        this.liveLoginResult = liveLoginResult;
        this.nickname = nickname;
        this.viewerId = viewerId;
        this.userId = userId;
    }

    public PolyvLiveLoginResult getLiveLoginResult() {
        return liveLoginResult;
    }

    public void setLiveLoginResult(PolyvLiveLoginResult liveLoginResult) {
        this.liveLoginResult = liveLoginResult;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
