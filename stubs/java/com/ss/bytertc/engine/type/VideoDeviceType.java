// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.type;

public enum VideoDeviceType {
    VIDEO_DEVICE_TYPE_CAPTURE_DEVICE, VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE
}
