package com.pelrinex.linkmic.processor.ucloud;

import com.pelrinex.linkmic.processor.PLVLinkMicEventDispatcherAbs;

/**
 * Stand-in: stands for the URTC link-mic module, which is not here. It only has what
 * PLVLinkMicProcessorFactory calls and gives no SDK event handler.
 */
public class PLVLinkMicUCloudEventDispatcher extends PLVLinkMicEventDispatcherAbs {

    public PLVLinkMicUCloudEventDispatcher(String myLinkMicId) {
    }

    @Override
    public Object getRTCSDKEventHandler() {
        return null;
    }
}
