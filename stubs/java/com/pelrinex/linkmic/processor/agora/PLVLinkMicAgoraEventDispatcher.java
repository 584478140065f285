package com.pelrinex.linkmic.processor.agora;

import com.pelrinex.linkmic.processor.PLVLinkMicEventDispatcherAbs;

/**
 * Stand-in: stands for the Agora link-mic module, which is not here. It only has what
 * PLVLinkMicProcessorFactory calls and gives no SDK event handler.
 */
public class PLVLinkMicAgoraEventDispatcher extends PLVLinkMicEventDispatcherAbs {

    public PLVLinkMicAgoraEventDispatcher(String myLinkMicId) {
    }

    @Override
    public Object getRTCSDKEventHandler() {
        return null;
    }
}
