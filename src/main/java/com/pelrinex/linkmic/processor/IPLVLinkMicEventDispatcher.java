/*
 * Declares a dispatcher that keeps a collection of link-mic event handlers with add, remove and
 * bulk-remove calls. It exposes the RTC SDK's callback handler typed only as Object, and destroy
 * tears it down.
 */
package com.pelrinex.linkmic.processor;

import com.pelrinex.linkmic.PLVLinkMicEventHandler;

import java.util.Collection;

/**
 * 互动连麦事件分发器
 * 功能：
 * <li> 管理互动连麦的事件监听器 </li>
 * <li> 提供RTCSDK的事件回调监听器 </li>
 */
public interface IPLVLinkMicEventDispatcher {

    void addEventHandler(PLVLinkMicEventHandler eventHandler);

    void removeEventHandler(PLVLinkMicEventHandler eventHandler);

    void removeAllEventHandler();

    Collection<PLVLinkMicEventHandler> getAllEventHandler();

    Object getRTCSDKEventHandler();

    void destroy();

}
