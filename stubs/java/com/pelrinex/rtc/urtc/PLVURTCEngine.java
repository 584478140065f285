package com.pelrinex.rtc.urtc;

/**
 * Stand-in: stands for the URTC engine module, which is not here. PLVLinkMicProcessorFactory only
 * checks that this class loads.
 */
public class PLVURTCEngine {
}
