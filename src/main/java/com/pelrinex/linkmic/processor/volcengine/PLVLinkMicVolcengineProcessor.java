/*
 * Adapts the link-mic engine interface to a PLVVRTCEngine: createLinkMicEngine builds the engine
 * behind a handler chain (the dispatcher's SDK handler wrapped by the remote media binder, then by
 * MediaFocusHandler), and most later calls are forwarded to the engine or the binder, returning
 * early or 0 while rtcEngine is null. Local audio, video and screen publishing is recorded as bits
 * in publishStreamFlag, so switchRoleToBroadcaster can republish after a visibility change and
 * isScreenSharing can answer without the engine. Bitrate, orientation, resolution ratio and
 * downgrade preference changes all funnel into updateEncodeConfig. A registered local video
 * processor sends camera textures through the beauty manager once its init and setup callbacks
 * have succeeded and the switch is on. destroy unregisters any pending foreground observer,
 * releases the binder and the engine, and nulls rtcEngine.
 */
package com.pelrinex.linkmic.processor.volcengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.Pools;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.pelrinex.beauty.api.IPLVBeautyManager;
import com.pelrinex.beauty.api.PLVBeautyManager;
import com.pelrinex.beauty.api.vo.PLVBeautyProcessParam;
import com.pelrinex.foundationsdk.component.pool.PLVObjectPool;
import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.utils.PLVSugarUtil;
import com.pelrinex.linkmic.PLVLinkMicConstant;
import com.pelrinex.linkmic.model.PLVPushDowngradePreference;
import com.pelrinex.linkmic.model.PLVRTCConfig;
import com.pelrinex.linkmic.processor.IPLVLinkMicEventDispatcher;
import com.pelrinex.linkmic.processor.PLVLinkMicWrapperAbs;
import com.pelrinex.linkmic.processor.PLVVideoDimensionBitrate;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.linkmic.screenshare.vo.PLVCustomScreenShareData;
import com.pelrinex.rtc.vrtc.IPLVRTCEngineEventHandlerProxy;
import com.pelrinex.rtc.vrtc.PLVVRTCEngine;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.VideoStreamDescription;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.ScreenMediaType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.utils.AppMonitor;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;
import com.ss.bytertc.engine.video.builder.GLTextureVideoFrameBuilder;
import com.ss.bytertc.engine.video.impl.DirectBufferVideoFrame;

import java.lang.ref.WeakReference;

import org.webrtc.RXScreenCaptureService;

public class PLVLinkMicVolcengineProcessor extends PLVLinkMicWrapperAbs {
    // <editor-fold defaultstate="collapsed" desc="变量">
    private static final String TAG = PLVLinkMicVolcengineProcessor.class.getSimpleName();

    /**
     * Created in createLinkMicEngine; remote rendering, render-view creation and remote mute calls
     * go through it, and its generated event handler is the delegate wrapped by
     * rtcEngineEventHandler.
     */
    private PLVLinkMicVolcengineRemoteMediaBinder remoteMediaBinder;

    //音视频通话的 RTC 引擎实例
    private PLVVRTCEngine rtcEngine;

    /**
     * Set in createLinkMicEngine; supplies the app id for engine creation, the token for joinRoom
     * and the public stream id for mixed-stream playback.
     */
    private PLVLinkMicEngineToken tokenData;
    /**
     * Set in createLinkMicEngine and shared by reference: setPushResolutionRatio and
     * setPushDowngradePreference write into this object, and updateEncodeConfig reads resolution,
     * ratio, frame rate and preference back from it.
     */
    private PLVRTCConfig rtcConfig;
    /**
     * Needed by AppMonitor register and unregister; destroy sets it to null only after
     * unregistering the pending observer, because that call still uses it.
     */
    private Context context;

    /**
     * Holds at most 5 reusable output frames for processVideoFrame; each frame comes back through
     * the release callback set on it.
     */
    private final Pools.Pool<VideoFrame> videoFramePool = new PLVObjectPool<VideoFrame>().limit(5).build();

    /**
     * 当前的编码配置
     */
    private int currentBitrate = 1;
    /**
     * Decides the width/height order in updateEncodeConfig; changed only by
     * setPushPictureResolutionType, where type 1 sets false and type 2 sets true.
     */
    private boolean isPushLandscape = false;
    /**
     * Tracks which camera switchCamera last selected; it starts false, so the first switchCamera
     * call selects the back camera.
     */
    private boolean isBackCamera = false;

    /**
     * Volatile because processVideoFrame reads it on the video processing thread while
     * switchBeauty writes it from callers; while it is false, frames pass through unchanged.
     */
    private volatile boolean isBeautySwitchOn = false;
    /**
     * Becomes true only when the beauty init callback reports code 0; a null or nonzero code
     * leaves it false and frames stay unprocessed.
     */
    private volatile boolean isBeautyInitFinish = false;
    /**
     * Ensures the beauty setup is requested only once per GL environment; onGLEnvRelease clears it
     * so the next frame requests setup again.
     */
    private volatile boolean isCallBeautySetup = false;
    /**
     * Holds the result of the asynchronous setup callback; cleared in onGLEnvRelease together with
     * isCallBeautySetup.
     */
    private volatile boolean isBeautySetupFinish = false;
    /**
     * Strong reference to the init callback, since the beauty manager receives only a
     * WeakReference; without this field the callback could be collected before it reports.
     */
    private IPLVBeautyManager.InitCallback beautyInitCallback;
    /**
     * Keeps the processor registered in registerLocalVideoProcessor reachable from this object.
     */
    private IVideoProcessor videoProcessorReference;

    /**
     * 音视频推流配置，通过 & 运算记录媒体流推流状态
     */
    private int publishStreamFlag = 0;
    /**
     * 音频推流标志位
     */
    private static final int FLAG_PUBLISH_AUDIO_STREAM = 1;
    /**
     * 视频推流标志位
     */
    private static final int FLAG_PUBLISH_VIDEO_STREAM = 1 << 1;
    /**
     * 屏幕共享推流标志位
     */
    private static final int FLAG_PUBLISH_SCREEN_STREAM = 1 << 2;

    /**
     * 使用 {@link #rtcEngine} 处理事件的 {@link #rtcEngineEventHandler} 处理获取的事件
     */
    private MediaFocusHandler rtcEngineEventHandler;

    /**
     * Forwards every engine event to the wrapped handler and additionally watches device state
     * changes: after an audio or video device interruption it registers a single app-state
     * observer that restarts the affected capture when the app returns to the foreground.
     */
    private class MediaFocusHandler extends IPLVRTCEngineEventHandlerProxy {
        /**
         * Sticky flags: once an interruption is seen they stay true until
         * recoverMediaFocusOnResume clears both, even if later events report a different device
         * type.
         */
        private boolean isAudioInterrupted = false;
        private boolean isVideoInterrupted = false;
        /**
         * Non-null only while a recovery is waiting for the foreground; destroy reads it so it can
         * unregister the observer before the engine goes away.
         */
        private AppMonitor.Callback appStateChangedObserver = null;

        private MediaFocusHandler(IRTCEngineEventHandler rtcEngineEventHandler) {
            super(rtcEngineEventHandler);
        }

        @Override
        public void onMediaDeviceStateChanged(String deviceId, int deviceType, int deviceState, int deviceError) {
            // Calls super first so the binder and dispatcher receive the event before the local
            // interruption check runs.
            super.onMediaDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
            traceLog("onMediaDeviceStateChanged, device_id[{}], device_type[{}], device_state[{}], device_error[{}]",
                    deviceId, deviceType, deviceState, deviceError);

            // 设备中断
            boolean mediaDeviceInterrupted = deviceState == 3 && deviceError == 5;
            // 音视频设备异常的判定标准
            isAudioInterrupted = isAudioInterrupted || (deviceType == 1 && mediaDeviceInterrupted);
            // The OR keeps an earlier interruption recorded; a later event for the other device
            // type cannot clear it.
            isVideoInterrupted = isVideoInterrupted || (deviceType == 3 && mediaDeviceInterrupted);

            // The null check keeps repeated interruption events from registering a second observer
            // while one is already waiting.
            if (appStateChangedObserver == null &&
                    (isAudioInterrupted || isVideoInterrupted)) {
                // 监听应用状态切换
                appStateChangedObserver = new AppMonitor.Callback() {
                    @Override
                    public void callback(int event) {
                        if (event == 1) {
                            // 如果应用回到前台，且出现音视频异常，则重启采集
                            recoverMediaFocusOnResume();
                            // Clearing the field before unregistering lets a later interruption
                            // register a fresh observer instead of being blocked by the null
                            // check.
                            appStateChangedObserver = null;
                            AppMonitor.get(context).unRegister(this);
                        }
                    }
                };
                // Registered with the context field, which destroy nulls; for that reason destroy
                // unregisters this observer before clearing the context.
                AppMonitor.get(context).register(context, appStateChangedObserver);
            }
        }

        /**
         * Restarts capture only for the device kinds that were interrupted, then resets both flags
         * so the next interruption is detected anew.
         */
        private void recoverMediaFocusOnResume() {
            if (isAudioInterrupted && rtcEngine != null) {
                rtcEngine.startAudioCapture();
            }
            if (isVideoInterrupted && rtcEngine != null) {
                rtcEngine.startVideoCapture();
            }
            isAudioInterrupted = false;
            isVideoInterrupted = false;
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="实现 IPLVLinkMicEngine">

    @Override
    public boolean createLinkMicEngine(PLVLinkMicEngineToken data, PLVRTCConfig rtcConfig, Context context, IPLVLinkMicEventDispatcher eventDispatcher) {
        // Stores the inputs, builds the handler chain and creates the engine, returning false if
        // creation yields null; otherwise it configures audio, applies the first encoder config,
        // optionally starts capture, and installs the beauty observer and the video processor,
        // returning true.
        traceLog("createLinkMicEngine, data[{}], rtcConfig[{}]", data, rtcConfig);
        this.tokenData = data;
        this.rtcConfig = rtcConfig;
        this.context = context;
        // The dispatcher's SDK handler is cast to IRTCEngineEventHandler and becomes the innermost
        // receiver of engine events.
        remoteMediaBinder = new PLVLinkMicVolcengineRemoteMediaBinder((IRTCEngineEventHandler) eventDispatcher.getRTCSDKEventHandler());
        rtcEngineEventHandler = new MediaFocusHandler(remoteMediaBinder.generateRtcEventHandler());
        rtcEngine = PLVVRTCEngine.create(context, data.getAppId(), rtcEngineEventHandler, true);
        remoteMediaBinder.setRtcEngine(rtcEngine);
        if (rtcEngine == null) {
            PLVCommonLog.e(TAG, "created null vrtcEngine, return");
            return false;
        }

        rtcEngine.setAudioScenario(RTCEngine.AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION);
        // Turns on periodic audio property reports, which reach the handler chain built above.
        rtcEngine.enableAudioPropertiesReport(new AudioPropertiesConfig(1000));
        // Maps the current orientation flag back to type 1 or 2 so the first encoder config is
        // applied through the same path as later changes.
        setPushPictureResolutionType(isPushLandscape ? 2 : 1);//根据 isPushLandscape 初始化推流分辨率类型

        // Capture starts here only when the config asks for it; otherwise joinChannel starts
        // camera and microphone capture.
        if (rtcConfig.isStartCaptureOnSetupEngine()) {
            enableLocalVideo(true);
            rtcEngine.startAudioCapture();
        }
        // The init observer is installed before the processor, so isBeautyInitFinish can already
        // be set when the first frame arrives.
        observeBeautyInitStatus();
        registerLocalVideoProcessor();

        return true;
    }

    /**
     * Muting only changes publication, not capture: the video bit is updated before the unpublish
     * or publish call so switchRoleToBroadcaster can replay it, and the engine's result is
     * returned.
     */
    @Override
    public int muteLocalVideo(boolean mute) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("muteLocalVideo, muted[{}]", mute);
        if (mute) {
            publishStreamFlag &= ~FLAG_PUBLISH_VIDEO_STREAM;
            return rtcEngine.unpublishStream(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else {
            publishStreamFlag |= FLAG_PUBLISH_VIDEO_STREAM;
            return rtcEngine.publishStream(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
    }

    /**
     * Starts or stops camera capture without touching publication or publishStreamFlag; returns 0
     * in both cases.
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("enableLocalVideo, enable[{}]", enabled);
        if (enabled) {
            rtcEngine.startVideoCapture();
        } else {
            rtcEngine.stopVideoCapture();
        }
        return 0;
    }

    /**
     * Same bit bookkeeping as muteLocalVideo for the audio stream, but the engine's result is
     * dropped and 0 is returned.
     */
    @Override
    public int muteLocalAudio(boolean mute) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("muteLocalAudio, muted[{}]", mute);
        if (mute) {
            publishStreamFlag &= ~FLAG_PUBLISH_AUDIO_STREAM;
            rtcEngine.unpublishStream(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else {
            publishStreamFlag |= FLAG_PUBLISH_AUDIO_STREAM;
            rtcEngine.publishStream(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        return 0;
    }

    /**
     * Starts camera and microphone capture before joining, then joins the room with the stored
     * token, the configured uid and a live-broadcasting room profile; returns the joinRoom result.
     */
    @Override
    public int joinChannel(String channelId) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("joinChannel, channelId[{}]", channelId);
        enableLocalVideo(true);
        rtcEngine.startAudioCapture();
        return rtcEngine.joinRoom(
                tokenData.getToken(), channelId,
                UserInfo.create(rtcConfig.getUid(), null),
                new RTCRoomConfig(RTCEngine.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING,
                        false, true, true)
        );
    }

    /**
     * With stayPreview true, camera and microphone capture keep running so the local preview
     * survives leaving the room; otherwise both are stopped before leaveRoom.
     */
    @Override
    public void leaveChannel(boolean stayPreview) {
        if (rtcEngine == null) {
            return;
        }
        traceLog("leaveChannel, keepPreview[{}]", stayPreview);
        if (!stayPreview) {
            enableLocalVideo(false);
            rtcEngine.stopAudioCapture();
        }
        rtcEngine.leaveRoom();
    }

    /**
     * Binds a view to the main camera stream; the render type is normalised first, so for example
     * 0 or 3 become 1 while 2 stays 2.
     */
    @Override
    public int setupLocalVideo(View view, int renderType, String user) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("setupLocalVideo, view[{}], renderMode[{}], uid[{}]", view, renderType, user);
        VideoCanvas localVideoCanvas = new VideoCanvas();
        localVideoCanvas.renderView = view;
        localVideoCanvas.uid = user;
        localVideoCanvas.isScreen = false;
        localVideoCanvas.renderMode = convertVideoCanvasRenderMode(renderType);
        return rtcEngine.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, localVideoCanvas);
    }

    /**
     * Delegates the binding to the binder, which keeps per-user remote rendering state.
     */
    @Override
    public void setupRemoteVideo(View view, int renderType, String user) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return;
        }
        traceLog("setupRemoteVideo, view[{}], renderMode[{}], uid[{}]", view, renderType, user);
        remoteMediaBinder.setupRemoteVideo(view, renderType, user);
    }

    /**
     * Delegates to the same binder call as the void overload and returns its result; streamType
     * appears only in the log line.
     */
    @Override
    public int setupRemoteVideo(View view, int renderType, String user, int streamType) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return 0;
        }
        traceLog("setupRemoteVideo, view[{}], renderMode[{}], uid[{}], streamType[{}]", view, renderType, user, streamType);
        return remoteMediaBinder.setupRemoteVideo(view, renderType, user);
    }

    /**
     * Binds the view to the public stream id from the token data and starts playing that stream;
     * render mode 2 is the same value convertVideoCanvasRenderMode passes through.
     */
    @Override
    public int startMixStreamVideo(View view) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("startMixStreamVideo, renderView[{}]", view);
        String streamId = tokenData.getPublicStreamId();

        VideoCanvas videoCanvas = new VideoCanvas();
        videoCanvas.renderView = view;
        videoCanvas.renderMode = 2;
        rtcEngine.setPublicStreamVideoCanvas(streamId,  videoCanvas);
        rtcEngine.startPlayPublicStream(streamId);
        return 0;
    }

    /**
     * Stops playing the public stream; the view argument is used only for logging.
     */
    @Override
    public int stopMixStreamVideo(View view) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("stopMixStreamVideo, renderView[{}]", view);
        rtcEngine.stopPlayPublicStream(tokenData.getPublicStreamId());
        return 0;
    }

    /**
     * This method and the following ones down to stopPushImageStream return 0 without calling the
     * engine.
     */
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

    @Override
    public void takeSnapshot(String uid, PLVSugarUtil.Consumer<Bitmap> callback) {
    }

    /**
     * Falls back to a plain SurfaceView when the engine or binder is missing, so callers always
     * receive a view.
     */
    @Override
    public SurfaceView createRendererView(Context context) {
        return rtcEngine != null && remoteMediaBinder != null ?
                remoteMediaBinder.createRendererView(context) :
                new SurfaceView(context);
    }

    /**
     * Same fallback as createRendererView, returning a plain TextureView when there is no engine
     * or binder.
     */
    @Override
    public TextureView createTextureRenderView(Context context) {
        return rtcEngine != null && remoteMediaBinder != null ?
                remoteMediaBinder.createTextureRenderView(context) :
                new TextureView(context);
    }

    @Override
    public void releaseRenderView(View view) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return;
        }
        remoteMediaBinder.releaseRenderView(view);
    }

    /**
     * The camera side is tracked locally rather than queried from the engine: each call flips
     * isBackCamera and requests the matching camera id.
     */
    @Override
    public void switchCamera() {
        if (rtcEngine == null) {
            return;
        }
        traceLog("switchCamera");
        isBackCamera = !isBackCamera;
        if (isBackCamera) {
            rtcEngine.switchCamera(CameraId.CAMERA_ID_BACK);
        } else {
            rtcEngine.switchCamera(CameraId.CAMERA_ID_FRONT);
        }
    }

    /**
     * Only stores the flag read by processVideoFrame, so it takes effect on the next frame and
     * works even before the engine exists.
     */
    @Override
    public void switchBeauty(boolean isBeautySwitchOn) {
        this.isBeautySwitchOn = isBeautySwitchOn;
    }

    /**
     * Order matters: the pending foreground observer is unregistered while context is still set,
     * then context is cleared, the binder and engine instance are destroyed, and the global engine
     * state is released; with rtcEngine null afterwards, most calls become no-ops.
     */
    @Override
    public void destroy() {
        traceLog("destroy");
        // A recovery still waiting for the foreground is dropped with the engine.
        if (rtcEngineEventHandler != null && rtcEngineEventHandler.appStateChangedObserver != null) {
            AppMonitor.get(context).unRegister(rtcEngineEventHandler.appStateChangedObserver);
            rtcEngineEventHandler.appStateChangedObserver = null;
        }
        this.context = null;
        if (remoteMediaBinder != null) {
            remoteMediaBinder.destroy();
        }
        PLVVRTCEngine.destroyEngine(rtcEngine);
        PLVVRTCEngine.destroy();
        rtcEngine = null;
    }

    /**
     * Reads rtcConfig, which is set only by createLinkMicEngine, so this call must come after
     * engine creation.
     */
    @Override
    public String getLinkMicUid() {
        return rtcConfig.getUid();
    }

    /**
     * Starts camera capture only; nothing is published until muteLocalVideo(false) or a role
     * switch republishes.
     */
    @Override
    public void startPreview() {
        if (rtcEngine == null) {
            return;
        }
        traceLog("startPreview");
        rtcEngine.startVideoCapture();
    }

    /**
     * Stores the bitrate value, which updateEncodeConfig passes to PLVVideoDimensionBitrate.match
     * to choose size and real bitrate.
     */
    @Override
    public void setBitrate(int bitrate) {
        if (rtcEngine == null) {
            return;
        }
        traceLog("setBitrate, bitrate[{}]", bitrate);
        this.currentBitrate = bitrate;
        updateEncodeConfig();
    }

    /**
     * Behaves like the single-argument overload; screenShared is only logged.
     */
    @Override
    public void setBitrate(int bitrate, boolean screenShared) {
        if (rtcEngine == null) {
            return;
        }
        traceLog("setBitrate, bitrate[{}], isScreenSharing[{}]", bitrate, screenShared);
        this.currentBitrate = bitrate;
        updateEncodeConfig();
    }

    /**
     * Passes the volume to the main stream's capture volume and returns 0 regardless of the engine
     * result.
     */
    @Override
    public int adjustRecordingSignalVolume(int vol) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("adjustRecordingSignalVolume, volume[{}]", vol);
        rtcEngine.setCaptureVolume(StreamIndex.STREAM_INDEX_MAIN, vol);
        return 0;
    }

    /**
     * Hands the new token to the engine and returns the engine's result.
     */
    @Override
    public int renewToken(String token) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("renewToken");
        return rtcEngine.updateToken(token);
    }

    /**
     * Hides the user through setUserVisibility(false); publishStreamFlag is left as it was so a
     * later broadcaster switch can restore publication.
     */
    @Override
    public int switchRoleToAudience() {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("switchRoleToAudience");
        return rtcEngine.setUserVisibility(false);
    }

    /**
     * Makes the user visible again and then republishes whatever audio and video bits are
     * recorded; the screen bit is not replayed here.
     */
    @Override
    public int switchRoleToBroadcaster() {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("switchRoleToBroadcaster");
        int ret = rtcEngine.setUserVisibility(true);
        updateStatusAfterUserVisibilityChange();
        return ret;
    }

    /**
     * This and the three remote mute methods below hand the request to the binder and return its
     * result, or 0 without an engine or binder.
     */
    @Override
    public int muteRemoteVideo(String uid, boolean muted) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return 0;
        }
        traceLog("muteRemoteVideo, linkMicId[{}], mute[{}]", uid, muted);
        return remoteMediaBinder.muteRemoteVideo(uid, muted);
    }

    @Override
    public int muteRemoteAudio(String uid, boolean muted) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return 0;
        }
        traceLog("muteRemoteAudio, linkMicId[{}], mute[{}]", uid, muted);
        return remoteMediaBinder.muteRemoteAudio(uid, muted);
    }

    @Override
    public int muteAllRemoteVideo(boolean muted) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return 0;
        }
        traceLog("muteAllRemoteVideo, mute[{}]", muted);
        return remoteMediaBinder.muteAllRemoteVideo(muted);
    }

    @Override
    public int muteAllRemoteAudio(boolean muted) {
        if (rtcEngine == null || remoteMediaBinder == null) {
            return 0;
        }
        traceLog("muteAllRemoteAudio, mute[{}]", muted);
        return remoteMediaBinder.muteAllRemoteAudio(muted);
    }

    /**
     * Type 1 selects portrait and type 2 landscape; any other value keeps the current orientation
     * but still recomputes the encoder config.
     */
    @Override
    public int setPushPictureResolutionType(int type) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("setPushPictureResolutionType, type[{}]", type);
        switch (type) {
            case 1: isPushLandscape = false; break;
            case 2: isPushLandscape = true; break;
            default: break;
        }
        updateEncodeConfig();
        return 0;
    }

    /**
     * Writes the ratio into the shared rtcConfig so updateEncodeConfig reads it when choosing the
     * encoded size.
     */
    @Override
    public int setPushResolutionRatio(PLVLinkMicConstant.PushResolutionRatio resolutionRatio) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("setPushResolutionRatio, resolutionRatio[{}]", resolutionRatio);
        rtcConfig.resolutionRatio(resolutionRatio);
        updateEncodeConfig();
        return 0;
    }

    /**
     * Preview mirroring is delegated to push mirroring, so preview and encoded stream are always
     * mirrored together.
     */
    @Override
    public int setLocalPreviewMirror(boolean enable) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("setLocalPreviewMirror, enable[{}]", enable);
        return setLocalPushMirror(enable);
    }

    /**
     * Enabling mirrors both the local render and the encoded output; disabling mirrors neither.
     */
    @Override
    public int setLocalPushMirror(boolean enable) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("setLocalPushMirror, enable[{}]", enable);
        if (enable) {
            return rtcEngine.setLocalVideoMirrorType(MirrorType.MIRROR_TYPE_RENDER_AND_ENCODER);
        } else {
            return rtcEngine.setLocalVideoMirrorType(MirrorType.MIRROR_TYPE_NONE);
        }
    }

    /**
     * Maps the boolean onto the engine's torch on and off states and returns the engine result.
     */
    @Override
    public int enableTorch(boolean enable) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("enableTorch, enable[{}]", enable);
        if (enable) {
            return rtcEngine.setCameraTorch(RTCEngine.TorchState.TORCH_STATE_ON);
        } else {
            return rtcEngine.setCameraTorch(RTCEngine.TorchState.TORCH_STATE_OFF);
        }
    }

    /**
     * No work happens here; screen sharing is prepared through setScreenCaptureSource and started
     * by startShareScreen.
     */
    @Override
    public void requestAndStartShareScreen(Activity activity, PLVCustomScreenShareData customScreenShareData) {
    }

    /**
     * Screen-capture permission result stored by setScreenCaptureSource and handed to
     * startScreenCapture, so that call must come first.
     */
    private Intent screenShareIntent = null;
    /**
     * Stores the permission intent and starts the foreground capture service that screen capture
     * runs under.
     */
    @Override
    public void setScreenCaptureSource(Activity activity, Intent data,
                                       PLVCustomScreenShareData customScreenShareData) {
        if (rtcEngine == null) {
            return;
        }
        traceLog("setScreenCaptureSource, data[{}], customScreenShareData[{}]", data, customScreenShareData);
        screenShareIntent = data;
        startRXScreenCaptureService(activity, data, customScreenShareData);
    }

    /**
     * Starts screen capture of video and audio, records the screen bit, publishes the screen
     * stream, and only then stops camera capture so the camera is not captured alongside the
     * screen; returns 0.
     */
    @Override
    public int startShareScreen() {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("startShareScreen");
        rtcEngine.startScreenCapture(ScreenMediaType.SCREEN_MEDIA_TYPE_VIDEO_AND_AUDIO, screenShareIntent);
        publishStreamFlag |= FLAG_PUBLISH_SCREEN_STREAM;
        rtcEngine.publishScreen(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        enableLocalVideo(false);
        return 0;
    }

    /**
     * Reverses startShareScreen: camera capture restarts first, then the screen bit is cleared,
     * the screen stream is unpublished and screen capture stops.
     */
    @Override
    public int stopShareScreen() {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("stopShareScreen");
        enableLocalVideo(true);
        publishStreamFlag &= ~FLAG_PUBLISH_SCREEN_STREAM;
        rtcEngine.unpublishScreen(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        rtcEngine.stopScreenCapture();
        return 0;
    }

    /**
     * Answers from the recorded screen bit, so it works without the engine.
     */
    @Override
    public boolean isScreenSharing() {
        return (publishStreamFlag & FLAG_PUBLISH_SCREEN_STREAM) != 0;
    }

    /**
     * Stores the preference in rtcConfig and recomputes the encoder config, where
     * getEncodePreference maps it onto an encoder preference.
     */
    @Override
    public void setPushDowngradePreference(PLVPushDowngradePreference downgradePreference) {
        if (rtcEngine == null) {
            return;
        }
        traceLog("setPushDowngradePreference, downgradePreference[{}]", downgradePreference);
        rtcConfig.setPushDowngradePreference(downgradePreference);
        updateEncodeConfig();
    }

    /**
     * Returns null without an engine; updateEncodeConfig, the only internal caller path, already
     * returns early in that case.
     */
    @Override
    public PLVPushDowngradePreference getPushDowngradePreference() {
        if (rtcEngine == null) {
            return null;
        }
        return rtcConfig.getPushDowngradePreference();
    }

    /**
     * Clamps the input to 1 through 10 (for example 20 becomes 10 and 0.5 becomes 1), then scales
     * it from the range 1 to 10 into the range 1 to the engine's maximum zoom ratio.
     */
    @Override
    public int setCameraZoomRatio(float zoomRatio) {
        if (rtcEngine == null) {
            return 0;
        }
        traceLog("setCameraZoomRatio, zoomRatio[{}]", zoomRatio);
        float mapZoomRatio = PLVSugarUtil.scaleToRange(PLVSugarUtil.clamp(zoomRatio, 1f, 10f), 1f, 10f, 1f, rtcEngine.getCameraZoomMaxRatio());
        return rtcEngine.setCameraZoomRatio(mapZoomRatio);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部方法 - 编码配置">
    /**
     * 更新编码器配置
     */
    private void updateEncodeConfig() {
        // Every setting change calls this method, so the encoder always gets a complete config
        // built from the current bitrate, orientation and rtcConfig values.
        if (rtcEngine == null) {
            return;
        }
        // match receives the 1080 flag, the stored bitrate, the resolution ratio and the frame
        // rate, and returns width, height and the real bitrate to encode with.
        PLVVideoDimensionBitrate bitrate = PLVVideoDimensionBitrate.match(rtcConfig.isResolution1080Enabled(), currentBitrate, rtcConfig.getResolutionRatio(), rtcConfig.getFrameRate());
        // match gives a landscape size; portrait push swaps width and height.
        VideoEncoderConfig config = new VideoEncoderConfig(
                isPushLandscape ? bitrate.width : bitrate.height,
                isPushLandscape ? bitrate.height : bitrate.width,
                rtcConfig.getFrameRate(),
                bitrate.realBitrate,
                VideoStreamDescription.ScaleMode.SCALE_MODE_AUTO.getValue());
        // Applied after construction, because the constructor arguments cover only size, frame
        // rate, bitrate and scale mode.
        config.encodePreference = getEncodePreference();
        rtcEngine.setVideoEncoderConfig(config);
    }

    /**
     * Fluency preference keeps the frame rate; quality preference and any other value keep
     * quality.
     */
    private VideoEncoderConfig.EncoderPreference getEncodePreference() {
        switch (getPushDowngradePreference()) {
            case PREFER_BETTER_FLUENCY:
                return VideoEncoderConfig.EncoderPreference.MaintainFramerate;
            case PREFER_BETTER_QUALITY:
            default:
                return VideoEncoderConfig.EncoderPreference.MaintainQuality;
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部方法 - 权限切换">

    private void updateStatusAfterUserVisibilityChange( ) {
        // Replays publication for the audio and video bits after a visibility change; streams
        // whose bits are cleared are left untouched.
        if (rtcEngine == null) {
            return;
        }
        // 按记录的推流状态重新推流
        if ((publishStreamFlag & FLAG_PUBLISH_AUDIO_STREAM) != 0) {
            rtcEngine.publishStream(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        if ((publishStreamFlag & FLAG_PUBLISH_VIDEO_STREAM) != 0) {
            rtcEngine.publishStream(RTCEngine.MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部方法 - 美颜">

    private void observeBeautyInitStatus() {
        // When beauty is unsupported no callback is added, so isBeautyInitFinish stays false and
        // processVideoFrame never applies beauty.
        PLVBeautyManager beautyManager = PLVBeautyManager.getInstance();
        if (!beautyManager.isBeautySupport()) {
            return;
        }
        beautyInitCallback = new IPLVBeautyManager.InitCallback() {
            @Override
            public void onStartInit() {

            }

            @Override
            public void onFinishInit(Integer code) {
                isBeautyInitFinish = code != null && code == 0;
            }
        };
        // The manager only holds a weak reference; the beautyInitCallback field keeps the callback
        // alive.
        beautyManager.addInitCallback(new WeakReference<>(beautyInitCallback));
    }

    private void registerLocalVideoProcessor() {
        // The processor is registered only when beauty is supported, so unsupported devices send
        // frames straight through the engine.
        if (rtcEngine == null || !PLVBeautyManager.getInstance().isBeautySupport()) {
            return;
        }
        traceLog("registerLocalVideoProcessor");
        VideoPreprocessorConfig config = new VideoPreprocessorConfig();
        // Requesting Texture2D frames lets processVideoFrame hand getTextureID directly to
        // processTexture2dTo2d.
        config.required_pixel_format = VideoPixelFormat.kVideoPixelFormatTexture2D;
        rtcEngine.registerLocalVideoProcessor(videoProcessorReference = new IVideoProcessor() {
            // Reused across frames; the width and height left from the previous frame are what the
            // size-change check compares against.
            private final PLVBeautyProcessParam beautyProcessParam = new PLVBeautyProcessParam();

            @Override
            public VideoFrame processVideoFrame(VideoFrame originalVideoFrame) {
                // volcengine rtc only process texture 2d format
                if (!isCallBeautySetup && isBeautyInitFinish) {
                    // Set before setup is requested so frames arriving while the asynchronous
                    // setup is still pending do not request it again; release first clears any
                    // earlier beauty state.
                    isCallBeautySetup = true;
                    PLVBeautyManager.getInstance().release();
                    PLVBeautyManager.getInstance().setup(new IPLVBeautyManager.SetupCallback() {
                        @Override
                        public void onSetup(boolean success) {
                            isBeautySetupFinish = success;
                        }
                    });
                }

                // 已开启美颜, 且效果出来已初始化再走如下流程
                if (!isBeautyInitFinish || !isBeautySetupFinish || !isBeautySwitchOn) {
                    // Until init and setup have succeeded and the switch is on, the engine
                    // receives its own frame back unchanged.
                    return originalVideoFrame;
                }

                // The pool may hand back nothing or a frame of another type; in that case a new
                // Texture2D frame is built.
                VideoFrame tempFrame = videoFramePool.acquire();
                if (!(tempFrame instanceof DirectBufferVideoFrame)) {
                    tempFrame = new GLTextureVideoFrameBuilder(VideoPixelFormat.kVideoPixelFormatTexture2D).build();
                }

                final DirectBufferVideoFrame resFrame = (DirectBufferVideoFrame) tempFrame;
                // deal data process
                boolean isWidthOrHeightChanged = beautyProcessParam.getWidth() != originalVideoFrame.getWidth() || beautyProcessParam.getHeight() != originalVideoFrame.getHeight();
                beautyProcessParam.setWidth(originalVideoFrame.getWidth()).setHeight(originalVideoFrame.getHeight());
                beautyProcessParam.setRotation(originalVideoFrame.getRotation().value());
                beautyProcessParam.setTimestamp(originalVideoFrame.getTimeStampUs());
                int firstProcessTextureId = PLVBeautyManager.getInstance().processTexture2dTo2d(originalVideoFrame.getTextureID(), beautyProcessParam);
                // On a size change the same texture is processed a second time with the updated
                // parameters and the second result is used; otherwise the first result is kept.
                int resetTextureId = isWidthOrHeightChanged ? PLVBeautyManager.getInstance().processTexture2dTo2d(originalVideoFrame.getTextureID(), beautyProcessParam) : firstProcessTextureId;
                // The output frame copies the original's EGL context, size, rotation, timestamp
                // and texture matrix so downstream stages treat the beauty texture like the source
                // frame.
                resFrame.setEGLContext(originalVideoFrame.getEGLContext());
                resFrame.setTextureID(resetTextureId);
                resFrame.setWidth(originalVideoFrame.getWidth());
                resFrame.setHeight(originalVideoFrame.getHeight());
                resFrame.setRotation(originalVideoFrame.getRotation());
                resFrame.setTimeStampUs(originalVideoFrame.getTimeStampUs());
                resFrame.setTextureMatrix(originalVideoFrame.getTextureMatrix());
                // Once the engine releases the frame it goes back into the pool for reuse by later
                // calls.
                resFrame.setReleaseCallback(new Runnable() {
                    @Override
                    public void run() {
                        videoFramePool.release(resFrame);
                    }
                });
                return resFrame;
            }

            @Override
            public void onGLEnvRelease() {
                // Beauty state is tied to the GL environment, so it is released and both setup
                // flags reset; the next frame in a new environment requests setup again.
                PLVBeautyManager.getInstance().release();
                isCallBeautySetup = false;
                isBeautySetupFinish = false;
            }

        }, config);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部方法 - 屏幕分享">
    private void startRXScreenCaptureService(Activity activity, Intent data,
                                             PLVCustomScreenShareData customScreenShareData) {
        // Starts the capture service only on Android Q and above; on lower versions nothing is
        // started here.
        final Context context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent paramsIntent = new Intent();
            // Passes the notification icon, the calling activity's class name, the notification
            // text and the permission result to the service as extras.
            paramsIntent.putExtra("largei", customScreenShareData.notificationIcon);
            paramsIntent.putExtra("activity", activity.getClass().getCanonicalName());
            paramsIntent.putExtra("contentText", customScreenShareData.notificationText);
            paramsIntent.putExtra("PermissionResult", data);
            Intent intent = RXScreenCaptureService.getServiceIntent(context, 0, paramsIntent);
            context.startForegroundService(intent);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部方法 - 工具">

    private static void traceLog(String message, Object... args) {
        // Fills the {} placeholders through PLVSugarUtil.format and logs the result at info level
        // under the class tag.
        PLVCommonLog.i(TAG, PLVSugarUtil.format(message, args));
    }

    private int convertVideoCanvasRenderMode(int renderType) {
        // 只有 2 原样保留，其余渲染模式都按 1 处理
        if (renderType != 2) {
            return 1;
        }
        return 2;
    }
    // </editor-fold>
}
