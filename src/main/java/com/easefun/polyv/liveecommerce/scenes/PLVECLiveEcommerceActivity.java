/*
 * Live-commerce live page: launchLive forwards every argument to the base class launch, and
 * getSceneName supplies the name that the base class shows in the page title.
 */
package com.easefun.polyv.liveecommerce.scenes;

import android.app.Activity;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livecommon.ui.window.PLVLiveSceneActivity;
import com.pelrinex.livescenes.config.PLVLiveChannelType;

/**
 * 直播带货场景的直播页
 */
public class PLVECLiveEcommerceActivity extends PLVLiveSceneActivity {

    /**
     * 启动直播页
     */
    public static PLVLaunchResult launchLive(Activity activity, String channelId, PLVLiveChannelType channelType,
                                             String viewerId, String viewerName, String viewerAvatar, String langType) {
        // Passing this class makes the Intent open this page, while the string only fills launch's
        // error messages.
        return launch(activity, PLVECLiveEcommerceActivity.class, "直播带货", channelId, channelType, viewerId, viewerName, viewerAvatar, langType);
    }

    @Override
    protected String getSceneName() {
        return "直播带货";
    }
}
