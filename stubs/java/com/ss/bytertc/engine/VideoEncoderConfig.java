// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine;

public class VideoEncoderConfig {
    public enum EncoderPreference {
        MaintainFramerate, MaintainQuality
    }

    public int width;
    public int height;
    public int frameRate;
    /** kbps */
    public int maxBitrate;
    public int scaleMode;
    public EncoderPreference encodePreference = EncoderPreference.MaintainFramerate;

    public VideoEncoderConfig(int width, int height, int frameRate, int maxBitrate, int scaleMode) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.maxBitrate = maxBitrate;
        this.scaleMode = scaleMode;
    }
}
