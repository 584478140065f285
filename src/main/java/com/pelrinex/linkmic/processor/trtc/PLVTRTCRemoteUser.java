/*
 * Holds the state kept for one remote co-host: the link-mic ID, the view its video is drawn into,
 * the fill mode, the stream type and whether remote rendering has started. Each value is exposed
 * through a plain getter and setter with no validation.
 */
package com.pelrinex.linkmic.processor.trtc;

import android.view.SurfaceView;

/**
 * 连麦远端用户信息
 */
public class PLVTRTCRemoteUser {
    /**
     * 连麦ID
     */
    private String linkMicId;
    /**
     * 渲染视频的视图
     */
    private SurfaceView renderView;
    /**
     * 渲染视频填充模式
     */
    private int renderMode = 1;
    /**
     * 是否已经开始接收视频流
     */
    private boolean hasStartRemoteView;
    /**
     * 流类型
     */
    private int streamType;

    /**
     * Only the ID is set here. The render mode starts at 1, and the other fields keep Java
     * defaults (null view, false flag, stream type 0) until their setters are called.
     */
    public PLVTRTCRemoteUser(String linkMicId) {
        this.linkMicId = linkMicId;
    }

    public String getLinkMicId() {
        return linkMicId;
    }

    public void setLinkMicId(String linkMicId) {
        this.linkMicId = linkMicId;
    }

    public SurfaceView getRenderView() {
        return renderView;
    }

    public void setRenderView(SurfaceView renderView) {
        this.renderView = renderView;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * The flag is only stored. Nothing in this class changes it, so callers must set it themselves
     * when rendering starts or stops.
     */
    public boolean isHasStartRemoteView() {
        return hasStartRemoteView;
    }

    public void setHasStartRemoteView(boolean hasStartRemoteView) {
        this.hasStartRemoteView = hasStartRemoteView;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
