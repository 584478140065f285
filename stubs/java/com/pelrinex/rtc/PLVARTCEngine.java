package com.pelrinex.rtc;

/**
 * Stand-in: stands for the Agora RTC engine module, which is not here. PLVLinkMicProcessorFactory
 * only checks that this class loads.
 */
public class PLVARTCEngine {
}
