// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.data;

/** Volume of one audio stream; linearVolume runs from 0 to 255. */
public class AudioPropertiesInfo {
    public int linearVolume;
}
