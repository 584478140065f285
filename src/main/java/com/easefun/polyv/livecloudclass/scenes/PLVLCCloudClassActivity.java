/*
 * Cloud-class live page: launchLive forwards every argument to the base class launch, and
 * getSceneName supplies the name that the base class shows in the page title.
 */
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livecommon.ui.window.PLVLiveSceneActivity;
import com.pelrinex.livescenes.config.PLVLiveChannelType;

/**
 * 云课堂场景的直播页
 */
public class PLVLCCloudClassActivity extends PLVLiveSceneActivity {

    /**
     * 启动直播页
     */
    public static PLVLaunchResult launchLive(Activity activity, String channelId, PLVLiveChannelType channelType,
                                             String viewerId, String viewerName, String viewerAvatar, String langType) {
        // Passing this class makes the Intent open this page, while the string only fills launch's
        // error messages.
        return launch(activity, PLVLCCloudClassActivity.class, "云课堂", channelId, channelType, viewerId, viewerName, viewerAvatar, langType);
    }

    @Override
    protected String getSceneName() {
        return "云课堂";
    }
}
