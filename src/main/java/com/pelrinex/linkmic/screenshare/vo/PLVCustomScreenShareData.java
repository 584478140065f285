package com.pelrinex.linkmic.screenshare.vo;

/**
 * 屏幕共享前台服务通知的自定义内容
 */
public class PLVCustomScreenShareData {
    /**
     * 通知图标的资源ID
     */
    public int notificationIcon;
    /**
     * 通知文本
     */
    public String notificationText;
}
