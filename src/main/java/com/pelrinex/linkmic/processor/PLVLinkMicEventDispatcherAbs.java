/*
 * Collects link-mic event listeners and delivers events to them on the main thread. Subclasses
 * turn engine callbacks into calls to postToHandler, which queues one task per event on the main
 * Looper. destroy clears both the listeners and any task still waiting in that queue.
 */
package com.pelrinex.linkmic.processor;

import android.os.Handler;
import android.os.Looper;

import com.pelrinex.foundationsdk.utils.PLVSugarUtil;
import com.pelrinex.linkmic.PLVLinkMicConstant;
import com.pelrinex.linkmic.PLVLinkMicEventHandler;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 互动连麦事件分发器的基类：管理事件监听器，并在主线程把事件分发给每个监听器。
 * 子类只需提供 RTC SDK 的事件回调监听器
 */
public abstract class PLVLinkMicEventDispatcherAbs implements IPLVLinkMicEventDispatcher {

    /**
     * Copy-on-write, so a listener may add or remove listeners while a dispatch loop runs. The
     * loop keeps seeing the list as it was when iteration began.
     */
    private final CopyOnWriteArrayList<PLVLinkMicEventHandler> eventHandlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void addEventHandler(PLVLinkMicEventHandler eventHandler) {
        if (eventHandler != null) {
            // addIfAbsent keeps one entry per listener, so registering the same listener twice
            // still yields one call per event.
            eventHandlers.addIfAbsent(eventHandler);
        }
    }

    @Override
    public void removeEventHandler(PLVLinkMicEventHandler eventHandler) {
        eventHandlers.remove(eventHandler);
    }

    @Override
    public void removeAllEventHandler() {
        eventHandlers.clear();
    }

    @Override
    public Collection<PLVLinkMicEventHandler> getAllEventHandler() {
        // Returns the live list rather than a copy, so changes made through it change who receives
        // later events.
        return eventHandlers;
    }

    @Override
    public void destroy() {
        removeAllEventHandler();
        // The handler is private, so this removes only this dispatcher's queued event tasks;
        // events posted before destroy that have not yet run are never delivered.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在主线程把事件依次交给每个监听器，按调用顺序送达
     */
    protected void postToHandler(final PLVSugarUtil.Consumer<PLVLinkMicEventHandler> consumer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the task runs, not when it was posted, so a listener added
                // in between still receives the event.
                for (PLVLinkMicEventHandler eventHandler : eventHandlers) {
                    consumer.accept(eventHandler);
                }
            }
        });
    }

    /**
     * 上下行网络质量取较差的一方回调，未知的一方不参与比较
     */
    protected void handleNetworkQuality(PLVLinkMicConstant.NetworkQuality txQuality, PLVLinkMicConstant.NetworkQuality rxQuality) {
        final PLVLinkMicConstant.NetworkQuality quality;
        if (txQuality == null || txQuality == PLVLinkMicConstant.NetworkQuality.UNKNOWN) {
            quality = rxQuality == null ? PLVLinkMicConstant.NetworkQuality.UNKNOWN : rxQuality;
        } else if (rxQuality == null || rxQuality == PLVLinkMicConstant.NetworkQuality.UNKNOWN) {
            quality = txQuality;
        } else {
            // The higher ordinal is taken as the worse quality. When only one side is null or
            // UNKNOWN, the other side is used; when both are, the result is UNKNOWN.
            quality = txQuality.ordinal() > rxQuality.ordinal() ? txQuality : rxQuality;
        }
        postToHandler(new PLVSugarUtil.Consumer<PLVLinkMicEventHandler>() {
            @Override
            public void accept(PLVLinkMicEventHandler eventHandler) {
                eventHandler.onNetworkQuality(quality);
            }
        });
    }
}
