package com.pelrinex.linkmic.processor;

import android.content.Context;

import com.pelrinex.linkmic.model.PLVRTCConfig;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;

/**
 * 互动连麦包装器处理者 - 接口层
 */
public interface IPLVLinkMicWrapperProcessor extends IPLVLinkMicWrapper {

    /**
     * 创建连麦引擎
     *
     * @param token             连麦引擎所需的token
     * @param rtcConfig         连麦配置
     * @param context           上下文
     * @param eventDispatcher   连麦事件分发器
     * @return 是否创建成功
     */
    boolean createLinkMicEngine(PLVLinkMicEngineToken token, PLVRTCConfig rtcConfig, Context context, IPLVLinkMicEventDispatcher eventDispatcher);
}
