/*
 * Process-wide single instance that lets streamer classes share the highest supported push
 * quality.
 */
package com.pelrinex.livescenes.streamer.transfer;

/**
 * 推流器内部共享的数据
 */
public class PLVStreamerInnerDataTransfer {
    private static final PLVStreamerInnerDataTransfer INSTANCE = new PLVStreamerInnerDataTransfer();
    // 推流支持的最高画质（像素高度，如 720）
    private volatile int supportedMaxBitrate;

    private PLVStreamerInnerDataTransfer() {
    }

    public static PLVStreamerInnerDataTransfer getInstance() {
        return INSTANCE;
    }

    public void setSupportedMaxBitrate(int supportedMaxBitrate) {
        this.supportedMaxBitrate = supportedMaxBitrate;
    }

    public int getSupportedMaxBitrate() {
        return supportedMaxBitrate;
    }
}
