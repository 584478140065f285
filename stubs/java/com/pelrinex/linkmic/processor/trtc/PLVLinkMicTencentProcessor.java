package com.pelrinex.linkmic.processor.trtc;

import com.pelrinex.linkmic.processor.PLVLinkMicWrapperAbs;

/**
 * Stand-in: stands for the TRTC link-mic module, which is not here. It only has what
 * PLVLinkMicProcessorFactory calls and keeps the empty processor's behaviour.
 */
public class PLVLinkMicTencentProcessor extends PLVLinkMicWrapperAbs {
}
