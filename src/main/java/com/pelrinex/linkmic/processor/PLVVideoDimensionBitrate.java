/*
 * Builds an immutable width, height and bitrate triple from fixed lookup tables. match is the only
 * way to create an instance.
 */
package com.pelrinex.linkmic.processor;

import com.pelrinex.linkmic.PLVLinkMicConstant;

/**
 * 推流分辨率与码率：由码率等级、宽高比、是否允许 1080p 与帧率得出横屏的宽高和实际码率（kbps）
 */
public class PLVVideoDimensionBitrate {
    // 码率表按 15 帧计算
    private static final int BASE_FRAME_RATE = 15;
    // 码率等级 1-4 对应 360p、540p、720p、1080p 的高度与码率
    private static final int[] HEIGHTS = {360, 540, 720, 1080};
    private static final int[] BITRATES_16_9 = {600, 1000, 1500, 2500};
    private static final int[] BITRATES_4_3 = {500, 800, 1200, 2000};

    public final int width;
    public final int height;
    public final int realBitrate;

    private PLVVideoDimensionBitrate(int width, int height, int realBitrate) {
        this.width = width;
        this.height = height;
        this.realBitrate = realBitrate;
    }

    /**
     * @param enable1080   是否允许 1080p，不允许时最高为 720p
     * @param bitrateLevel 码率等级，从 1 开始，超出范围时取最近的等级
     * @param ratio        宽高比，null 按 16:9
     * @param frameRate    帧率，不大于 0 时按 15 帧
     */
    public static PLVVideoDimensionBitrate match(boolean enable1080, int bitrateLevel, PLVLinkMicConstant.PushResolutionRatio ratio, int frameRate) {
        int maxLevel = enable1080 ? HEIGHTS.length : HEIGHTS.length - 1;
        // Clamps the level to 1..maxLevel before turning it into an index. For example, level 0
        // gives 360p, and level 5 with 1080p disabled gives 720p.
        int index = Math.max(1, Math.min(bitrateLevel, maxLevel)) - 1;
        boolean isRatio4To3 = ratio == PLVLinkMicConstant.PushResolutionRatio.RATIO_4_3;
        int height = HEIGHTS[index];
        // Uses integer division: a height of 540 gives a width of 960 at 16:9 and 720 at 4:3.
        int width = isRatio4To3 ? height * 4 / 3 : height * 16 / 9;
        int baseBitrate = isRatio4To3 ? BITRATES_4_3[index] : BITRATES_16_9[index];
        int fps = frameRate > 0 ? frameRate : BASE_FRAME_RATE;
        // Scales linearly from the 15 fps table. For example, 720p at 16:9 and 30 fps gives 1500 *
        // 30 / 15 = 3000.
        return new PLVVideoDimensionBitrate(width, height, baseBitrate * fps / BASE_FRAME_RATE);
    }
}
