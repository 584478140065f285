/*
 * Holds the settings for creating a link-mic engine. Each setter except setPushDowngradePreference
 * returns this same instance, so several fields can be set in one chained expression. The ratio
 * and downgrade-preference setters ignore null, which keeps both fields non-null from construction
 * on; uid and frame rate are stored exactly as given.
 */
package com.pelrinex.linkmic.model;

import com.pelrinex.linkmic.PLVLinkMicConstant;

/**
 * 连麦配置
 */
public class PLVRTCConfig {
    /**
     * Null until uid(...) is called, and nothing in this class checks it.
     */
    private String uid;
    // 创建引擎后是否立即开始采集
    private boolean startCaptureOnSetupEngine = false;
    private boolean resolution1080Enabled = false;
    private PLVLinkMicConstant.PushResolutionRatio resolutionRatio = PLVLinkMicConstant.PushResolutionRatio.RATIO_16_9;
    private int frameRate = 15;
    // 默认画质优先，不为 null
    private PLVPushDowngradePreference pushDowngradePreference = PLVPushDowngradePreference.PREFER_BETTER_QUALITY;

    public String getUid() {
        return uid;
    }

    public PLVRTCConfig uid(String uid) {
        this.uid = uid;
        return this;
    }

    public boolean isStartCaptureOnSetupEngine() {
        return startCaptureOnSetupEngine;
    }

    public PLVRTCConfig startCaptureOnSetupEngine(boolean startCaptureOnSetupEngine) {
        this.startCaptureOnSetupEngine = startCaptureOnSetupEngine;
        return this;
    }

    public boolean isResolution1080Enabled() {
        return resolution1080Enabled;
    }

    public PLVRTCConfig resolution1080Enabled(boolean resolution1080Enabled) {
        this.resolution1080Enabled = resolution1080Enabled;
        return this;
    }

    public PLVLinkMicConstant.PushResolutionRatio getResolutionRatio() {
        return resolutionRatio;
    }

    /**
     * A null argument leaves the current ratio in place, 16:9 by default, instead of clearing it.
     */
    public PLVRTCConfig resolutionRatio(PLVLinkMicConstant.PushResolutionRatio resolutionRatio) {
        if (resolutionRatio != null) {
            this.resolutionRatio = resolutionRatio;
        }
        return this;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Stored without a range check. PLVVideoDimensionBitrate.match treats 0 or less as 15 if this
     * value is passed there.
     */
    public PLVRTCConfig frameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public PLVPushDowngradePreference getPushDowngradePreference() {
        return pushDowngradePreference;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in a chain; a null argument keeps
     * the current preference.
     */
    public void setPushDowngradePreference(PLVPushDowngradePreference pushDowngradePreference) {
        if (pushDowngradePreference != null) {
            this.pushDowngradePreference = pushDowngradePreference;
        }
    }
}
