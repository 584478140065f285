/*
 * Plain bean for the live-status response of PolyvLiveStatusApi; channel type and live status are
 * kept as raw strings and stay null until filled.
 */
package com.easefun.polyv.livescenes.model;

/**
 * 频道的类型和直播状态
 */
public class PolyvLiveStatusVO {
    private String channelType;
    private String liveStatus;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }
}
