/*
 * Mutable per-frame settings for the beauty filter with chained setters, for example new
 * PLVBeautyProcessParam().setWidth(720).setHeight(1280). processTexture2dTo2d passes width,
 * height, rotation and timestamp to the renderer, and unset fields stay 0.
 */
package com.pelrinex.beauty.api.vo;

/**
 * 美颜处理一帧所需的参数
 */
public class PLVBeautyProcessParam {
    private int width;
    private int height;
    private int rotation;
    // 时间戳，微秒
    private long timestamp;

    public int getWidth() {
        return width;
    }

    public PLVBeautyProcessParam setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public PLVBeautyProcessParam setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getRotation() {
        return rotation;
    }

    public PLVBeautyProcessParam setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PLVBeautyProcessParam setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
