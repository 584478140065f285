// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.data;

public class AudioPropertiesConfig {
    /** Report interval in ms. */
    public int interval;

    public AudioPropertiesConfig(int interval) {
        this.interval = interval;
    }
}
