// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.video.builder;

import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.impl.DirectBufferVideoFrame;

/** Builds an empty texture frame, which the caller then fills. */
public class GLTextureVideoFrameBuilder {
    private final VideoPixelFormat pixelFormat;

    public GLTextureVideoFrameBuilder(VideoPixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public VideoFrame build() {
        return new DirectBufferVideoFrame(pixelFormat);
    }
}
