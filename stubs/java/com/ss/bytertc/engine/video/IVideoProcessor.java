// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.video;

/** Processes each captured frame before encoding, on the engine's GL thread. */
public interface IVideoProcessor {
    VideoFrame processVideoFrame(VideoFrame frame);

    void onGLEnvRelease();
}
