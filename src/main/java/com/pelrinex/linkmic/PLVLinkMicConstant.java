/*
 * Enum constants for link-mic. UNKNOWN is declared last and so has the highest ordinal, so exclude
 * it before comparing qualities by ordinal.
 */
package com.pelrinex.linkmic;

/**
 * 连麦常量
 */
public class PLVLinkMicConstant {

    /**
     * 网络质量，从好到差排列，UNKNOWN 表示未知
     */
    public enum NetworkQuality {
        EXCELLENT,
        GOOD,
        POOR,
        BAD,
        VERY_BAD,
        UNKNOWN
    }

    /**
     * 推流画面宽高比
     */
    public enum PushResolutionRatio {
        RATIO_16_9,
        RATIO_4_3
    }
}
