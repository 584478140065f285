// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.video;

import com.ss.bytertc.engine.data.VideoPixelFormat;

public class VideoPreprocessorConfig {
    public VideoPixelFormat required_pixel_format;
}
