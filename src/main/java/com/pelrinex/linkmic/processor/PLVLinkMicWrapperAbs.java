/*
 * Supplies a do-nothing implementation of the wrapper processor. Engine creation reports failure,
 * every int operation returns 0, void operations return at once, and queries return false or null.
 * Render views are still real Android views, so layouts built on them keep working when no engine
 * exists. Code built on this class sees neither errors nor effects.
 */
package com.pelrinex.linkmic.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.pelrinex.foundationsdk.utils.PLVSugarUtil;
import com.pelrinex.linkmic.PLVLinkMicConstant;
import com.pelrinex.linkmic.model.PLVPushDowngradePreference;
import com.pelrinex.linkmic.model.PLVRTCConfig;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.linkmic.screenshare.vo.PLVCustomScreenShareData;

/**
 * 互动连麦包装器处理者的空实现：没有可用的 RTC SDK 时使用，各 SDK 的处理者继承它并重写所需方法
 */
public class PLVLinkMicWrapperAbs implements IPLVLinkMicWrapperProcessor {

    /**
     * Returns false without touching its arguments, so a caller can tell that no engine was
     * created and that later calls will have no effect.
     */
    @Override
    public boolean createLinkMicEngine(PLVLinkMicEngineToken token, PLVRTCConfig rtcConfig, Context context, IPLVLinkMicEventDispatcher eventDispatcher) {
        return false;
    }

    @Override
    public int muteLocalVideo(boolean mute) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    @Override
    public int muteLocalAudio(boolean mute) {
        return 0;
    }

    /**
     * Returns 0 without joining anything. Callers cannot tell this 0 apart from a success reported
     * by a real engine.
     */
    @Override
    public int joinChannel(String channelId) {
        return 0;
    }

    @Override
    public void leaveChannel(boolean stayPreview) {
    }

    @Override
    public int setupLocalVideo(View view, int renderType, String uid) {
        return 0;
    }

    @Override
    public void setupRemoteVideo(View view, int renderType, String uid) {
    }

    @Override
    public int setupRemoteVideo(View view, int renderType, String uid, int streamType) {
        return 0;
    }

    @Override
    public int startMixStreamVideo(View view) {
        return 0;
    }

    @Override
    public int stopMixStreamVideo(View view) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String publishUrl, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String publishUrl) {
        return 0;
    }

    @Override
    public int setOnlyAudio(boolean onlyAudio) {
        return 0;
    }

    @Override
    public int setVideoMuteImage(String imageUrl) {
        return 0;
    }

    @Override
    public int startPushImageStream(String imageUrl) {
        return 0;
    }

    @Override
    public int updateSEIFrameTimeStamp(String timestamp) {
        return 0;
    }

    @Override
    public int stopPushImageStream() {
        return 0;
    }

    /**
     * The callback is never invoked, so code that waits for a snapshot bitmap will not receive one
     * from this class.
     */
    @Override
    public void takeSnapshot(String uid, PLVSugarUtil.Consumer<Bitmap> callback) {
    }

    /**
     * Always creates a new plain SurfaceView for the given context, so callers get a non-null view
     * to put in a layout even though nothing renders into it.
     */
    @Override
    public SurfaceView createRendererView(Context context) {
        return new SurfaceView(context);
    }

    @Override
    public TextureView createTextureRenderView(Context context) {
        return new TextureView(context);
    }

    /**
     * Does nothing. This class registers the views created above nowhere, so there is nothing to
     * undo.
     */
    @Override
    public void releaseRenderView(View view) {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void switchBeauty(boolean isBeautySwitchOn) {
    }

    /**
     * There is no state to release, so calling this more than once, or before createLinkMicEngine,
     * has no effect.
     */
    @Override
    public void destroy() {
    }

    /**
     * Returns null rather than an id, so callers must check before using it as a map key or in
     * string operations.
     */
    @Override
    public String getLinkMicUid() {
        return null;
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void setBitrate(int bitrate) {
    }

    @Override
    public void setBitrate(int bitrate, boolean screenShared) {
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int renewToken(String token) {
        return 0;
    }

    @Override
    public int switchRoleToAudience() {
        return 0;
    }

    @Override
    public int switchRoleToBroadcaster() {
        return 0;
    }

    @Override
    public int muteRemoteVideo(String uid, boolean muted) {
        return 0;
    }

    @Override
    public int muteRemoteAudio(String uid, boolean muted) {
        return 0;
    }

    @Override
    public int muteAllRemoteVideo(boolean muted) {
        return 0;
    }

    @Override
    public int muteAllRemoteAudio(boolean muted) {
        return 0;
    }

    @Override
    public int setPushPictureResolutionType(int type) {
        return 0;
    }

    @Override
    public int setPushResolutionRatio(PLVLinkMicConstant.PushResolutionRatio resolutionRatio) {
        return 0;
    }

    @Override
    public int setLocalPreviewMirror(boolean enable) {
        return 0;
    }

    @Override
    public int setLocalPushMirror(boolean enable) {
        return 0;
    }

    @Override
    public int enableTorch(boolean enable) {
        return 0;
    }

    @Override
    public void requestAndStartShareScreen(Activity activity, PLVCustomScreenShareData customScreenShareData) {
    }

    @Override
    public void setScreenCaptureSource(Activity activity, Intent data, PLVCustomScreenShareData customScreenShareData) {
    }

    @Override
    public int startShareScreen() {
        return 0;
    }

    @Override
    public int stopShareScreen() {
        return 0;
    }

    /**
     * Always false, since this class never starts sharing; startShareScreen and stopShareScreen
     * only return 0.
     */
    @Override
    public boolean isScreenSharing() {
        return false;
    }

    /**
     * The preference is discarded, and the getter below returns null instead of the PLVRTCConfig
     * default.
     */
    @Override
    public void setPushDowngradePreference(PLVPushDowngradePreference downgradePreference) {
    }

    @Override
    public PLVPushDowngradePreference getPushDowngradePreference() {
        return null;
    }

    /**
     * Returns 0 for any zoom ratio, including values a real camera would reject.
     */
    @Override
    public int setCameraZoomRatio(float zoomRatio) {
        return 0;
    }
}
