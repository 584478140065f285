// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.data;

public enum ScreenMediaType {
    SCREEN_MEDIA_TYPE_VIDEO_AND_AUDIO
}
