/*
 * Process-wide single instance, created eagerly, that stores the channel details obtained at
 * login.
 */
package com.pelrinex.livescenes.feature.login;

import com.pelrinex.livescenes.model.PLVLiveClassDetailVO;

/**
 * 保存登录时取到的频道详情
 */
public class PLVChannelManager {
    private static final PLVChannelManager INSTANCE = new PLVChannelManager();
    /**
     * Volatile, so a value set on one thread is seen by the others. It is null until
     * setLiveClassDetail is called.
     */
    private volatile PLVLiveClassDetailVO liveClassDetail;

    private PLVChannelManager() {
    }

    public static PLVChannelManager getInstance() {
        return INSTANCE;
    }

    public void setLiveClassDetail(PLVLiveClassDetailVO liveClassDetail) {
        this.liveClassDetail = liveClassDetail;
    }

    public PLVLiveClassDetailVO getLiveClassDetail() {
        return liveClassDetail;
    }
}
