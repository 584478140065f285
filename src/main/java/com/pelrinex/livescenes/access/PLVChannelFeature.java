/*
 * Defines typed keys for per-channel feature values; PLVChannelFeatureManager stores values
 * against these keys. Each key carries a name and the value used when nothing has been set. The
 * constructor is private, so the constants below are the only instances. Because equals and
 * hashCode are not overridden, each key matches only itself in a map.
 */
package com.pelrinex.livescenes.access;

import com.google.gson.JsonObject;

/**
 * 频道功能项，T 为它的值的类型；未设置时取默认值
 */
public final class PLVChannelFeature<T> {
    // 聊天室限制的最大观看人数，-1 为不限制
    public static final PLVChannelFeature<Long> LIVE_CHATROOM_RESTRICT_MAX_VIEWER = new PLVChannelFeature<>("LIVE_CHATROOM_RESTRICT_MAX_VIEWER", -1L);
    // 观众是否可引用回复
    public static final PLVChannelFeature<Boolean> LIVE_CHATROOM_VIEWER_QUOTE_REPLY = new PLVChannelFeature<>("LIVE_CHATROOM_VIEWER_QUOTE_REPLY", false);
    // 是否显示连麦排队序号
    public static final PLVChannelFeature<Boolean> LIVE_LINK_MIC_SHOW_REQUEST_ORDER = new PLVChannelFeature<>("LIVE_LINK_MIC_SHOW_REQUEST_ORDER", false);
    // 推广信息
    public static final PLVChannelFeature<JsonObject> LIVE_PROMOTION_DATA_BEAN = new PLVChannelFeature<>("LIVE_PROMOTION_DATA_BEAN", null);
    // 连麦上麦首帧的码率等级
    public static final PLVChannelFeature<Integer> LIVE_LINK_MIC_FIRST_SCREEN_PUSH_BITRATE = new PLVChannelFeature<>("LIVE_LINK_MIC_FIRST_SCREEN_PUSH_BITRATE", 1);
    // ppt 是否支持观众翻页
    public static final PLVChannelFeature<Boolean> LIVE_PPT_ENABLE_TURN_PAGE = new PLVChannelFeature<>("LIVE_PPT_ENABLE_TURN_PAGE", false);
    // 独立推流是否推 1080p
    public static final PLVChannelFeature<Boolean> STREAMER_ALONE_PUSH_RESOLUTION_1080 = new PLVChannelFeature<>("STREAMER_ALONE_PUSH_RESOLUTION_1080", false);
    // 是否使用新连麦逻辑
    public static final PLVChannelFeature<Boolean> LIVE_NEW_LINKMIC_STRATEGY = new PLVChannelFeature<>("LIVE_NEW_LINKMIC_STRATEGY", false);
    // 连麦上麦默认类型
    public static final PLVChannelFeature<String> LIVE_NEW_LINKMIC_DEFAULT_TYPE = new PLVChannelFeature<>("LIVE_NEW_LINKMIC_DEFAULT_TYPE", null);

    private final String name;
    private final T defaultValue;

    private PLVChannelFeature(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * LIVE_PROMOTION_DATA_BEAN and LIVE_NEW_LINKMIC_DEFAULT_TYPE default to null. A caller reading
     * either of them through the manager must handle null.
     */
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the name passed to the constructor, which matches the constant's field name for
     * every key above.
     */
    @Override
    public String toString() {
        return name;
    }
}
