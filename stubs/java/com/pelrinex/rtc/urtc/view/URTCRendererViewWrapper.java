package com.pelrinex.rtc.urtc.view;

/**
 * Stand-in: stands for the URTC engine module's render view wrapper, which is not here.
 * PLVURTCRemoteUser only keeps references to it.
 */
public class URTCRendererViewWrapper {
}
