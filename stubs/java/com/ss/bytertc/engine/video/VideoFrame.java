// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.video;

import android.opengl.EGLContext;

import com.ss.bytertc.engine.data.VideoRotation;

public interface VideoFrame {
    int getWidth();

    int getHeight();

    VideoRotation getRotation();

    long getTimeStampUs();

    int getTextureID();

    EGLContext getEGLContext();

    float[] getTextureMatrix();
}
