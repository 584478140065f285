package com.pelrinex.linkmic.processor.trtc;

import com.pelrinex.linkmic.processor.PLVLinkMicEventDispatcherAbs;

/**
 * Stand-in: stands for the TRTC link-mic module, which is not here. It only has what
 * PLVLinkMicProcessorFactory calls and gives no SDK event handler.
 */
public class PLVLinkMicTencentEventDispatcher extends PLVLinkMicEventDispatcherAbs {

    public PLVLinkMicTencentEventDispatcher(String myLinkMicId) {
    }

    @Override
    public Object getRTCSDKEventHandler() {
        return null;
    }
}
