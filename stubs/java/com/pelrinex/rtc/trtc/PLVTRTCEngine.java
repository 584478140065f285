package com.pelrinex.rtc.trtc;

/**
 * Stand-in: stands for the TRTC engine module, which is not here. PLVLinkMicProcessorFactory only
 * checks that this class loads.
 */
public class PLVTRTCEngine {
}
