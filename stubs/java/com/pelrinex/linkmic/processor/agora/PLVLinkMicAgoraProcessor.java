package com.pelrinex.linkmic.processor.agora;

import com.pelrinex.linkmic.processor.PLVLinkMicWrapperAbs;

/**
 * Stand-in: stands for the Agora link-mic module, which is not here. It only has what
 * PLVLinkMicProcessorFactory calls and keeps the empty processor's behaviour.
 */
public class PLVLinkMicAgoraProcessor extends PLVLinkMicWrapperAbs {
}
