package com.pelrinex.linkmic.processor.ucloud;

import com.pelrinex.linkmic.processor.PLVLinkMicWrapperAbs;

/**
 * Stand-in: stands for the URTC link-mic module, which is not here. It only has what
 * PLVLinkMicProcessorFactory calls and keeps the empty processor's behaviour.
 */
public class PLVLinkMicUCloudProcessor extends PLVLinkMicWrapperAbs {
}
