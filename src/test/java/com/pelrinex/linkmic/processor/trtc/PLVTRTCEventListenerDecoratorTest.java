/*
 * Verifies that PLVTRTCEventListenerDecorator passes listener callbacks on to the wrapped target.
 * One test records forwarded arguments in order. The other uses reflection to require that the
 * decorator itself declares each public method of PLVTRTCEventListener.
 */
package com.pelrinex.linkmic.processor.trtc;

import static org.junit.Assert.assertEquals;

import com.pelrinex.rtc.trtc.PLVTRTCDef;
import com.pelrinex.rtc.trtc.PLVTRTCEventListener;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PLVTRTCEventListenerDecoratorTest {

    @Test
    public void decoratorForwardsCallbacksToTarget() {
        // The target appends here, so the final list shows both which callbacks arrived and in
        // what order.
        final List<Object> received = new ArrayList<>();
        final PLVTRTCDef.TRTCQuality quality = new PLVTRTCDef.TRTCQuality();
        final byte[] sei = {1, 2};
        PLVTRTCEventListener target = new PLVTRTCEventListener() {
            @Override
            public void onEnterRoom(long l) {
                received.add(l);
            }

            @Override
            public void onRemoteUserLeaveRoom(String s, int i) {
                received.add(s + i);
            }

            @Override
            public void onNetworkQuality(PLVTRTCDef.TRTCQuality q, ArrayList<PLVTRTCDef.TRTCQuality> list) {
                received.add(q);
                received.add(list.size());
            }

            @Override
            public void onRecvSEIMsg(String s, byte[] bytes) {
                received.add(bytes);
            }

            @Override
            public void onScreenCaptureStopped(int i) {
                received.add("stopped" + i);
            }
        };
        // a subclass intercepting one callback still reaches the target through super
        PLVTRTCEventListenerDecorator decorator = new PLVTRTCEventListenerDecorator(target) {
            @Override
            public void onEnterRoom(long l) {
                // 21 becomes 42 before super forwards it, so the target sees the override's value,
                // not the caller's.
                super.onEnterRoom(l * 2);
            }
        };
        decorator.onEnterRoom(21);
        decorator.onRemoteUserLeaveRoom("u", 1);
        // The list passed holds two entries, so the target records 2 as its size.
        decorator.onNetworkQuality(quality, new ArrayList<>(Arrays.asList(quality, quality)));
        decorator.onRecvSEIMsg("u", sei);
        decorator.onScreenCaptureStopped(3);
        // 42L because onEnterRoom takes a long; sei is a byte array, whose equals compares
        // identity, so the very same array must be passed through.
        assertEquals(Arrays.<Object>asList(42L, "u1", quality, 2, sei, "stopped3"), received);
    }

    @Test
    public void decoratorOverridesEveryListenerCallback() throws Exception {
        // getDeclaredMethods covers only methods declared directly on the listener. getMethod
        // returns the most specific public one, so a callback the decorator left unoverridden
        // would report a different declaring class, and the message names its signature.
        for (Method method : PLVTRTCEventListener.class.getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers())) {
                assertEquals(method.toString(), PLVTRTCEventListenerDecorator.class,
                        PLVTRTCEventListenerDecorator.class.getMethod(method.getName(), method.getParameterTypes()).getDeclaringClass());
            }
        }
    }
}
