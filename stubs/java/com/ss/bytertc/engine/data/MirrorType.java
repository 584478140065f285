// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.data;

public enum MirrorType {
    MIRROR_TYPE_NONE, MIRROR_TYPE_RENDER_AND_ENCODER
}
