/*
 * A base class for link-mic event callbacks. It is abstract but declares no abstract methods, so a
 * subclass, often anonymous, overrides only the events it needs and inherits no-ops for the rest.
 * Network events arrive as a PLVLinkMicConstant.NetworkQuality level or as a PLVNetworkStatusVO
 * with loss and delay. Volume events arrive as PLVAudioVolumeInfo values.
 */
package com.pelrinex.linkmic;

import com.pelrinex.linkmic.model.PLVNetworkStatusVO;

/**
 * 互动连麦事件监听器，所有回调默认为空实现，按需重写
 */
public abstract class PLVLinkMicEventHandler {

    /**
     * 远端视频首帧解码
     */
    public void onFirstRemoteVideoDecoded(String uid, int width, int height) {
    }

    /**
     * 首次加入频道成功
     */
    public void onJoinChannelSuccess(String uid) {
    }

    /**
     * 断线后重新加入频道成功
     */
    public void onRejoinChannelSuccess(String channel, String uid) {
    }

    /**
     * 被踢出频道
     */
    public void onForceHangUp() {
    }

    public void onLeaveChannel() {
    }

    public void onUserJoined(String uid) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onUserMuteVideo(String uid, boolean muted) {
    }

    public void onUserOffline(String uid) {
    }

    /**
     * @param streamType 1：摄像头流，2：屏幕共享流
     */
    public void onRemoteStreamOpen(String uid, int streamType) {
    }

    /**
     * @param streamType 1：摄像头流，2：屏幕共享流
     */
    public void onRemoteStreamClose(String uid, int streamType) {
    }

    /**
     * 本地音量，范围 0-100
     */
    public void onLocalAudioVolumeIndication(PLVAudioVolumeInfo speaker) {
    }

    /**
     * 远端音量，范围 0-100
     */
    public void onRemoteAudioVolumeIndication(PLVAudioVolumeInfo[] speakers) {
    }

    /**
     * 网络质量，取上下行中较差的一方
     */
    public void onNetworkQuality(PLVLinkMicConstant.NetworkQuality quality) {
    }

    public void onUpstreamNetworkStatus(PLVNetworkStatusVO networkStatusVO) {
    }

    public void onTokenExpired() {
    }

    /**
     * 本地屏幕共享状态
     *
     * @param isShare   是否在共享
     * @param errorCode 状态码
     * @param isOpened  屏幕采集是否开启
     */
    public void onScreenShare(boolean isShare, int errorCode, boolean isOpened) {
    }

    /**
     * 用户音量信息
     */
    public static class PLVAudioVolumeInfo {
        /**
         * An immutable pair of user id and volume, fixed at construction; the remote callback
         * receives one per speaker in an array.
         */
        private final String uid;
        private final int volume;

        public PLVAudioVolumeInfo(String uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }

        public String getUid() {
            return uid;
        }

        public int getVolume() {
            return volume;
        }
    }
}
