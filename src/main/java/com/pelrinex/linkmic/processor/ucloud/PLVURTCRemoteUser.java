/*
 * Holds the per-user state that link-mic processing keeps for one remote URTC participant: the
 * latest camera and screen stream info, three renderer views keyed by an integer stream type, a
 * subscription flag and a render mode. Callers store views with setRenderViewByStreamType, which
 * also records the type, so getLastSetupRenderView can later return the view most recently
 * assigned. updateStreamInfo sorts incoming stream info into the camera or screen slot by its
 * media type.
 */
package com.pelrinex.linkmic.processor.ucloud;

import com.pelrinex.rtc.urtc.enummeration.URTCSdkMediaType;
import com.pelrinex.rtc.urtc.model.URTCSdkStreamInfo;
import com.pelrinex.rtc.urtc.view.URTCRendererViewWrapper;

public class PLVURTCRemoteUser {
    private String linkMicId;
    /**
     * Filled by the setters or by updateStreamInfo, which picks the slot from the stream's media
     * type.
     */
    private URTCSdkStreamInfo screenStreamInfo, cameraStreamInfo;

    private URTCRendererViewWrapper mixRenderView, cameraRenderView, screenRenderView;

    /**
     * Only stored here; callers set and read it to track subscription.
     */
    private boolean isSubscribed = false;
    /**
     * Defaults to 0, so until setRenderViewByStreamType is first called, getLastSetupRenderView
     * returns the mix view.
     */
    private int lastSetupStreamType;
    private int renderMode = 1;

    public PLVURTCRemoteUser(String linkMicId) {
        this.linkMicId = linkMicId;
    }

    public String getLinkMicId() {
        return linkMicId;
    }

    public void setLinkMicId(String linkMicId) {
        this.linkMicId = linkMicId;
    }

    public URTCSdkStreamInfo getScreenStreamInfo() {
        return screenStreamInfo;
    }

    public void setScreenStreamInfo(URTCSdkStreamInfo screenStreamInfo) {
        this.screenStreamInfo = screenStreamInfo;
    }

    public URTCSdkStreamInfo getCameraStreamInfo() {
        return cameraStreamInfo;
    }

    public void setCameraStreamInfo(URTCSdkStreamInfo cameraStreamInfo) {
        this.cameraStreamInfo = cameraStreamInfo;
    }

    public URTCRendererViewWrapper getMixRenderView() {
        return mixRenderView;
    }

    public void setMixRenderView(URTCRendererViewWrapper mixRenderView) {
        this.mixRenderView = mixRenderView;
    }

    public URTCRendererViewWrapper getCameraRenderView() {
        return cameraRenderView;
    }

    public void setCameraRenderView(URTCRendererViewWrapper cameraRenderView) {
        this.cameraRenderView = cameraRenderView;
    }

    public URTCRendererViewWrapper getScreenRenderView() {
        return screenRenderView;
    }

    public void setScreenRenderView(URTCRendererViewWrapper screenRenderView) {
        this.screenRenderView = screenRenderView;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    // Stream type 1 is the camera stream, 2 the screen stream, anything else the mixed stream.
    public void nullRenderView(int urtcStreamType) {
        // Only the reference is cleared; lastSetupStreamType is kept, so getLastSetupRenderView
        // can return null afterwards.
        switch (urtcStreamType) {
            case 2:
                screenRenderView = null;
                break;
            case 1:
                cameraRenderView = null;
                break;
            default:
                mixRenderView = null;
                break;
        }
    }

    /**
     * Any type other than 1 or 2, such as 0 or 3, maps to the mix view, the same mapping as in
     * nullRenderView and setRenderViewByStreamType.
     */
    public URTCRendererViewWrapper getRenderViewByStreamType(int urtcStreamType) {
        switch (urtcStreamType) {
            case 2:
                return screenRenderView;
            case 1:
                return cameraRenderView;
            default:
                return mixRenderView;
        }
    }

    public void setRenderViewByStreamType(int urtcStreamType, URTCRendererViewWrapper urtcRendererViewWrapper) {
        // Recorded before the switch and even when the wrapper is null; for example, after
        // setRenderViewByStreamType(2, v), getLastSetupRenderView returns v.
        lastSetupStreamType = urtcStreamType;

        switch (urtcStreamType) {
            case 2:
                screenRenderView = urtcRendererViewWrapper;
                break;
            case 1:
                cameraRenderView = urtcRendererViewWrapper;
                break;
            default:
                mixRenderView = urtcRendererViewWrapper;
                break;
        }
    }

    public URTCRendererViewWrapper getLastSetupRenderView() {
        return getRenderViewByStreamType(lastSetupStreamType);
    }

    public void updateStreamInfo(URTCSdkStreamInfo streamInfo) {
        URTCSdkMediaType type = streamInfo.getMediaType();
        // A switch on a null enum throws NullPointerException, so a missing media type is swapped
        // for the NULL constant, which falls to the default branch.
        if (type == null) {
            type = URTCSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_NULL;
        }

        switch (type) {
            case UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO:
                cameraStreamInfo = streamInfo;
                break;
            case UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN:
                screenStreamInfo = streamInfo;
                break;
            // Other media types leave both stream infos unchanged, so such streams are not stored.
            default:
                break;
        }
    }
}
