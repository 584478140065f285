/*
 * Base for scene live pages. A subclass's static launchLive calls launch, which either returns an
 * error result for a missing required argument or packs every argument into Intent extras and
 * starts the subclass. onCreate then reads the same extras back and fills the title, channel and
 * viewer text views, asking the subclass for its scene name.
 */
package com.easefun.polyv.livecommon.ui.window;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livedemo.R;
import com.pelrinex.livescenes.config.PLVLiveChannelType;

/**
 * 场景直播页的基类。直播间（播放器、聊天）在另外的模块中，这里只显示进入的频道和观众
 */
public abstract class PLVLiveSceneActivity extends PLVBaseActivity {
    /**
     * These keys tie launch to onCreate; both must use the same names for the extras to be found.
     */
    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_CHANNEL_TYPE = "channelType";
    private static final String EXTRA_VIEWER_ID = "viewerId";
    private static final String EXTRA_VIEWER_NAME = "viewerName";
    private static final String EXTRA_VIEWER_AVATAR = "viewerAvatar";
    private static final String EXTRA_LANG_TYPE = "langType";

    /**
     * 检查参数后启动场景直播页
     */
    protected static PLVLaunchResult launch(Activity activity, Class<? extends PLVLiveSceneActivity> sceneActivity, String sceneName,
                                            String channelId, PLVLiveChannelType channelType, String viewerId,
                                            String viewerName, String viewerAvatar, String langType) {
        // Checks run in the order channelId, channelType, viewerId and stop at the first failure,
        // so with channelId empty and viewerId null only the channelId message comes back; name,
        // avatar and language are never checked.
        if (TextUtils.isEmpty(channelId)) {
            return PLVLaunchResult.error("channelId 为空，启动" + sceneName + "直播页失败！");
        }
        if (channelType == null) {
            return PLVLaunchResult.error("channelType 为空，启动" + sceneName + "直播页失败！");
        }
        if (TextUtils.isEmpty(viewerId)) {
            return PLVLaunchResult.error("viewerId 为空，启动" + sceneName + "直播页失败！");
        }
        Intent intent = new Intent(activity, sceneActivity);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        // The enum travels as a Serializable extra, and onCreate shows it through its toString.
        intent.putExtra(EXTRA_CHANNEL_TYPE, channelType);
        intent.putExtra(EXTRA_VIEWER_ID, viewerId);
        intent.putExtra(EXTRA_VIEWER_NAME, viewerName);
        intent.putExtra(EXTRA_VIEWER_AVATAR, viewerAvatar);
        intent.putExtra(EXTRA_LANG_TYPE, langType);
        activity.startActivity(intent);
        // Success means only that startActivity was called, not that the page finished opening.
        return PLVLaunchResult.success();
    }

    /**
     * 场景名，显示在页面标题上
     */
    protected abstract String getSceneName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plv_live_scene_activity);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.plv_scene_title_tv)).setText(getSceneName() + "场景");
        ((TextView) findViewById(R.id.plv_scene_channel_tv)).setText("频道号：" + intent.getStringExtra(EXTRA_CHANNEL_ID)
                + "（" + intent.getSerializableExtra(EXTRA_CHANNEL_TYPE) + "）");
        ((TextView) findViewById(R.id.plv_scene_viewer_tv)).setText("观众：" + intent.getStringExtra(EXTRA_VIEWER_NAME)
                + "（" + intent.getStringExtra(EXTRA_VIEWER_ID) + "）");
    }
}
