package com.pelrinex.linkmic.model;

/**
 * 弱网时推流的降级偏好
 */
public enum PLVPushDowngradePreference {
    /**
     * 优先保证流畅（保帧率）
     */
    PREFER_BETTER_FLUENCY,
    /**
     * 优先保证画质
     */
    PREFER_BETTER_QUALITY
}
