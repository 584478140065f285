/*
 * Checks that PLVLinkMicProcessorFactory maps each RTC type string to its vendor's event
 * dispatcher and processor classes, and gives placeholders for unknown types. Both factory methods
 * are called with the same type string, and the dispatcher also takes a uid.
 */
package com.pelrinex.linkmic.processor.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelrinex.linkmic.processor.IPLVLinkMicEventDispatcher;
import com.pelrinex.linkmic.processor.PLVLinkMicWrapperAbs;
import com.pelrinex.linkmic.processor.agora.PLVLinkMicAgoraEventDispatcher;
import com.pelrinex.linkmic.processor.agora.PLVLinkMicAgoraProcessor;
import com.pelrinex.linkmic.processor.trtc.PLVLinkMicTencentEventDispatcher;
import com.pelrinex.linkmic.processor.trtc.PLVLinkMicTencentProcessor;
import com.pelrinex.linkmic.processor.ucloud.PLVLinkMicUCloudEventDispatcher;
import com.pelrinex.linkmic.processor.ucloud.PLVLinkMicUCloudProcessor;
import com.pelrinex.linkmic.processor.volcengine.PLVLinkMicVolcengineEventDispatcher;
import com.pelrinex.linkmic.processor.volcengine.PLVLinkMicVolcengineProcessor;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PLVLinkMicProcessorFactoryTest {

    @Test
    public void eachTypeGetsItsDispatcherAndProcessor() {
        // Each row holds a type string, the expected dispatcher class and the expected processor
        // class; assertSame on getClass fails even for a subclass.
        Object[][] cases = {
                {"volc", PLVLinkMicVolcengineEventDispatcher.class, PLVLinkMicVolcengineProcessor.class},
                {"agora", PLVLinkMicAgoraEventDispatcher.class, PLVLinkMicAgoraProcessor.class},
                {"urtc", PLVLinkMicUCloudEventDispatcher.class, PLVLinkMicUCloudProcessor.class},
                {"trtc", PLVLinkMicTencentEventDispatcher.class, PLVLinkMicTencentProcessor.class},
        };
        for (Object[] c : cases) {
            assertSame(c[1], PLVLinkMicProcessorFactory.createEventDispatcher((String) c[0], "me").getClass());
            assertSame(c[2], PLVLinkMicProcessorFactory.createProcessor((String) c[0]).getClass());
        }
        // The cast shows that the volc dispatcher hands out the Volcengine callback interface as
        // its SDK event handler.
        IRTCEngineEventHandler handler = (IRTCEngineEventHandler) PLVLinkMicProcessorFactory
                .createEventDispatcher("volc", "me").getRTCSDKEventHandler();
        assertNotNull(handler);
    }

    @Test
    public void unknownTypeGetsEmptyDispatcherAndProcessor() {
        // An unknown type still returns objects rather than null or an exception: a dispatcher
        // with no SDK handler and a bare PLVLinkMicWrapperAbs.
        IPLVLinkMicEventDispatcher dispatcher = PLVLinkMicProcessorFactory.createEventDispatcher("other", "me");
        assertNull(dispatcher.getRTCSDKEventHandler());
        assertSame(PLVLinkMicWrapperAbs.class, PLVLinkMicProcessorFactory.createProcessor("other").getClass());
    }
}
