/*
 * Contract for a beauty filter: callers register init listeners, run setup once init has
 * succeeded, pass each frame's texture through processTexture2dTo2d and call release at the end.
 * Listeners are held weakly, so a registration does not keep its listener alive.
 */
package com.pelrinex.beauty.api;

import com.pelrinex.beauty.api.vo.PLVBeautyProcessParam;

import java.lang.ref.WeakReference;

/**
 * 美颜管理器
 */
public interface IPLVBeautyManager {

    boolean isBeautySupport();

    /**
     * 监听美颜初始化，已初始化完成时立即回调结果
     */
    void addInitCallback(WeakReference<InitCallback> initCallback);

    /**
     * 在当前 GL 环境中准备美颜
     */
    void setup(SetupCallback setupCallback);

    /**
     * 处理 2D 纹理，返回处理后的纹理ID；未准备好时原样返回
     */
    int processTexture2dTo2d(int textureId, PLVBeautyProcessParam param);

    void release();

    interface InitCallback {
        void onStartInit();

        /**
         * @param code 0 表示初始化成功
         */
        void onFinishInit(Integer code);
    }

    interface SetupCallback {
        void onSetup(boolean success);
    }
}
