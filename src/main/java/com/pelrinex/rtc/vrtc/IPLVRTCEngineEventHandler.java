package com.pelrinex.rtc.vrtc;

import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

/**
 * The project's engine event handler; a subclass overrides the callbacks it needs and calls super.
 */
public class IPLVRTCEngineEventHandler extends IRTCEngineEventHandler {
}
