/*
 * Declares what every RTC implementation must offer: joining a channel, rendering local and remote
 * video, muting, publishing to stream URLs, screen sharing and tuning the pushed picture. Most
 * methods return an int whose meaning is left to each implementation. PLVLinkMicWrapperAbs returns
 * 0 from all of them and does nothing, so a 0 alone does not show that any work was done.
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
import com.pelrinex.linkmic.screenshare.vo.PLVCustomScreenShareData;

/**
 * 互动连麦包装器 - 各 RTC SDK 共同的连麦操作
 */
public interface IPLVLinkMicWrapper {

    int muteLocalVideo(boolean mute);

    int enableLocalVideo(boolean enabled);

    int muteLocalAudio(boolean mute);

    int joinChannel(String channelId);

    void leaveChannel(boolean stayPreview);

    int setupLocalVideo(View view, int renderType, String uid);

    /**
     * There are two overloads. This one reports nothing back, while the one below also takes a
     * stream type and returns an int.
     */
    void setupRemoteVideo(View view, int renderType, String uid);

    int setupRemoteVideo(View view, int renderType, String uid, int streamType);

    int startMixStreamVideo(View view);

    int stopMixStreamVideo(View view);

    int addPublishStreamUrl(String publishUrl, boolean transcodingEnabled);

    int removePublishStreamUrl(String publishUrl);

    int setOnlyAudio(boolean onlyAudio);

    int setVideoMuteImage(String imageUrl);

    int startPushImageStream(String imageUrl);

    int updateSEIFrameTimeStamp(String timestamp);

    int stopPushImageStream();

    /**
     * The bitmap arrives through the callback rather than a return value. The no-op implementation
     * never calls it, so callers cannot rely on it firing.
     */
    void takeSnapshot(String uid, PLVSugarUtil.Consumer<Bitmap> callback);

    SurfaceView createRendererView(Context context);

    TextureView createTextureRenderView(Context context);

    void releaseRenderView(View view);

    void switchCamera();

    void switchBeauty(boolean isBeautySwitchOn);

    void destroy();

    /**
     * May be null, as it is in PLVLinkMicWrapperAbs.
     */
    String getLinkMicUid();

    void startPreview();

    void setBitrate(int bitrate);

    void setBitrate(int bitrate, boolean screenShared);

    int adjustRecordingSignalVolume(int volume);

    int renewToken(String token);

    int switchRoleToAudience();

    int switchRoleToBroadcaster();

    int muteRemoteVideo(String uid, boolean muted);

    int muteRemoteAudio(String uid, boolean muted);

    int muteAllRemoteVideo(boolean muted);

    int muteAllRemoteAudio(boolean muted);

    /**
     * @param type 1：竖屏推流，2：横屏推流
     */
    int setPushPictureResolutionType(int type);

    int setPushResolutionRatio(PLVLinkMicConstant.PushResolutionRatio resolutionRatio);

    int setLocalPreviewMirror(boolean enable);

    int setLocalPushMirror(boolean enable);

    int enableTorch(boolean enable);

    void requestAndStartShareScreen(Activity activity, PLVCustomScreenShareData customScreenShareData);

    void setScreenCaptureSource(Activity activity, Intent data, PLVCustomScreenShareData customScreenShareData);

    int startShareScreen();

    int stopShareScreen();

    boolean isScreenSharing();

    void setPushDowngradePreference(PLVPushDowngradePreference downgradePreference);

    /**
     * PLVRTCConfig keeps its own preference non-null, but this getter may return null, as the
     * no-op implementation does.
     */
    PLVPushDowngradePreference getPushDowngradePreference();

    int setCameraZoomRatio(float zoomRatio);
}
