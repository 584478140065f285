// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine.video.impl;

import android.opengl.EGLContext;

import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.video.VideoFrame;

public class DirectBufferVideoFrame implements VideoFrame {
    private final VideoPixelFormat pixelFormat;
    private EGLContext eglContext;
    private int textureId;
    private int width;
    private int height;
    private VideoRotation rotation = VideoRotation.VIDEO_ROTATION_0;
    private long timeStampUs;
    private float[] textureMatrix;
    private Runnable releaseCallback;

    public DirectBufferVideoFrame(VideoPixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public VideoRotation getRotation() {
        return rotation;
    }

    public void setRotation(VideoRotation rotation) {
        this.rotation = rotation;
    }

    @Override
    public long getTimeStampUs() {
        return timeStampUs;
    }

    public void setTimeStampUs(long timeStampUs) {
        this.timeStampUs = timeStampUs;
    }

    @Override
    public int getTextureID() {
        return textureId;
    }

    public void setTextureID(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public EGLContext getEGLContext() {
        return eglContext;
    }

    public void setEGLContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    @Override
    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    /**
     * Only stores the callback: nothing in this stub ever runs it, whereas frames in the real SDK
     * run their release callback once the frame is released.
     */
    public void setReleaseCallback(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
    }
}
