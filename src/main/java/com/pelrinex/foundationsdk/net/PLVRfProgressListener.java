package com.pelrinex.foundationsdk.net;

/**
 * 下载进度回调，在主线程回调
 */
public interface PLVRfProgressListener {
    /**
     * @param bytesRead     已读取的字节数
     * @param contentLength 总字节数，未知时为 -1
     */
    void onProgress(long bytesRead, long contentLength);
}
