/*
 * Extends the RTC engine so that each remote user gets one video canvas, shown on their
 * screen-share stream when one is published and on their main stream otherwise. The app's canvas
 * calls and the engine's publish/unpublish events are posted to the main looper, where they update
 * a per-user UserItem in mUserStore. renderForUser then binds the canvas to the chosen stream and
 * unbinds the other by giving it a canvas with no view. Users are removed from the store when they
 * leave, and destroying the engine drops pending posted tasks.
 */
package com.ss.bytertc.engine.ext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.engineimpl.RTCEngineImpl;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import java.util.HashMap;

public final class RTCEngineExt extends RTCEngineImpl {

    /**
     * Runs every store update and render on the main thread, so those steps run one at a time in
     * the order they were posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, UserItem> mUserStore = new HashMap<>();

    public static RTCEngine create(Context context, String appID, IRTCEngineEventHandler eventHandler) {
        return new RTCEngineExt(context, appID, eventHandler);
    }

    private IRTCEngineEventHandler mProxyHandler;

    private RTCEngineExt(Context context, String appID, IRTCEngineEventHandler eventHandler) {
        // EngineEventProxy is an inner class and needs the outer instance, which cannot be used in
        // a super() argument, so a plain proxy is passed here and replaced on the next line.
        super(context, appID, new InternalEngineEventProxy(eventHandler), null, null);
        setRtcEngineEventHandler(eventHandler);
    }

    @Override
    public void doDestroy() {
        super.doDestroy();
        mUserStore.clear();
        // Drops posted tasks that have not yet run, so none of them renders or recreates a user
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setRtcEngineEventHandler(IRTCEngineEventHandler engineEventHandler) {
        // Every handler the app sets is wrapped, so the stream-tracking callbacks below stay
        // active.
        super.setRtcEngineEventHandler(mProxyHandler = new EngineEventProxy(engineEventHandler));
    }

    @Override
    public int setRemoteVideoCanvas(String uid, StreamIndex index, VideoCanvas canvas) {
        // The canvas is applied later on the main thread, so the 0 returned does not mean binding
        // has already happened.
        mHandler.post(() -> {
            final UserItem userItem = getUserItem(uid);
            userItem.canvas = canvas;
            // Forced so a new canvas is rebound even when the chosen stream is unchanged.
            renderForUser(userItem, true);
        });
        return 0;
    }

    /**
     * Creates and stores an empty item on first lookup, so callers never get null, even for an
     * unpublish or an unknown user.
     */
    UserItem getUserItem(String userId) {
        UserItem userItem = mUserStore.get(userId);
        if (null == userItem) {
            userItem = new UserItem(userId);
            mUserStore.put(userId, userItem);
        }
        return userItem;
    }

    void renderForUser(UserItem userItem) {
        renderForUser(userItem, false);
    }

    /**
     * Example: the canvas is set and only main video is published, so stream becomes MAIN. When a
     * screen share arrives, stream is MAIN and not SCREEN, so MAIN is unbound and the canvas moves
     * to SCREEN. Without force, nothing is rebound while stream already matches.
     */
    void renderForUser(UserItem userItem, boolean force) {
        final VideoCanvas canvas = userItem.canvas;
        final String userId = userItem.userId;
        if (null != canvas && (userItem.hasScreenStream || userItem.hasMainStream)) {
            // prefer display screen stream
            if (userItem.hasScreenStream) {
                if (force || userItem.stream != StreamIndex.STREAM_INDEX_SCREEN) {
                    userItem.stream = StreamIndex.STREAM_INDEX_SCREEN;
                    super.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_MAIN, emptyCanvas(userId));
                    super.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_SCREEN, userItem.canvas);
                }
                // display main stream
            } else {
                if (force || userItem.stream != StreamIndex.STREAM_INDEX_MAIN) {
                    userItem.stream = StreamIndex.STREAM_INDEX_MAIN;
                    super.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_SCREEN, emptyCanvas(userId));
                    super.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_MAIN, userItem.canvas);
                }
            }
        } else {
            // A null stream means both streams are already unbound, so this runs once and not on
            // every event.
            if (null != userItem.stream) {
                userItem.stream = null;
                final VideoCanvas emptyCanvas = emptyCanvas(userId);
                super.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_SCREEN, emptyCanvas);
                super.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_MAIN, emptyCanvas);
            }
        }
    }

    static VideoCanvas emptyCanvas(String userId) {
        // A canvas with no view, used to detach rendering from a stream.
        return new VideoCanvas((TextureView) null, 0, userId, false);
    }

    void removeUserItem(String userId) {
        mUserStore.remove(userId);
    }

    class EngineEventProxy extends InternalEngineEventProxy {
        EngineEventProxy(IRTCEngineEventHandler handler) {
            super(handler);
        }

        @Override
        public void onUserPublishScreen(String userId, MediaStreamType type) {
            // The app's handler is called first, before the rendering work is queued.
            super.onUserPublishScreen(userId, type);
            // Audio-only publishes are ignored, since only video changes what is rendered.
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RTCEngineExt.this.mHandler.post(() -> {
                    final UserItem userItem = getUserItem(userId);
                    userItem.hasScreenStream = true;
                    renderForUser(userItem);
                });
            }
        }

        @Override
        public void onUserUnPublishScreen(String userId, MediaStreamType type, StreamRemoveReason reason) {
            super.onUserUnPublishScreen(userId, type, reason);
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RTCEngineExt.this.mHandler.post(() -> {
                    final UserItem userItem = getUserItem(userId);
                    userItem.hasScreenStream = false;
                    renderForUser(userItem);
                });
            }
        }

        @Override
        public void onUserPublishStream(String userId, MediaStreamType type) {
            super.onUserPublishStream(userId, type);
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RTCEngineExt.this.mHandler.post(() -> {
                    final UserItem userItem = getUserItem(userId);
                    userItem.hasMainStream = true;
                    renderForUser(userItem);
                });
            }
        }

        @Override
        public void onUserUnPublishStream(String userId, MediaStreamType type, StreamRemoveReason reason) {
            super.onUserUnPublishStream(userId, type, reason);
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RTCEngineExt.this.mHandler.post(() -> {
                    final UserItem userItem = getUserItem(userId);
                    userItem.hasMainStream = false;
                    renderForUser(userItem);
                });
            }
        }

        @Override
        public void onUserLeave(String uid, int reason) {
            super.onUserLeave(uid, reason);
            RTCEngineExt.this.mHandler.post(() -> {
                // Only forgets the item; a later event for the same user starts again from a new
                // item with no canvas.
                removeUserItem(uid);
            });
        }
    }
}
