/*
 * Response bean for channel details. Raw server strings are kept as they are. Y/N switches become
 * booleans by comparison with "Y", and the push quality string is parsed into a pixel height, a
 * bitrate level and a 1080p flag. Each derived getter calls getAppPushStreamParamsAsPixels, so all
 * three agree on one parsed value.
 */
package com.pelrinex.livescenes.model;

import com.google.gson.JsonObject;
import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;

/**
 * 频道详情，登录时按它设置 SDK 的状态
 */
public class PLVLiveClassDetailVO extends PLVBaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the base response fields and leaves out data.
        return "PLVLiveClassDetailVO{code=" + getCode() + ", status='" + getStatus() + "', message='" + getMessage() + "'}";
    }

    public static class DataBean {
        /**
         * The is... getters compare against this case-sensitively. "Y" gives true, while "y", "N"
         * and null all give false.
         */
        private static final String Y = "Y";
        // 推流画质未设置时按 720p
        private static final int DEFAULT_PUSH_PIXELS = 720;
        // 码率等级：1 标清，2 高清，3 超清
        private static final int BITRATE_STANDARD = 1;
        private static final int BITRATE_HIGH = 2;
        private static final int BITRATE_SUPER_HIGH = 3;
        /**
         * These are returned unchanged. Unlike the switches further down, they are not turned into
         * booleans here.
         */
        private String chatDomain;
        private String chatApiDomain;
        private String rtcType;
        private String userId;
        private String rtcAudioSubEnabled;
        private String pureRtcAvailState;
        private String pureRtcEnabled;
        private String watchLangType;
        private String viewerPptTurningEnabled;
        private String channelType;
        private String transmitType;
        private String defaultOpenMicLinkEnabled;
        // 以下开关为 "Y"/"N"
        private String quickLiveEnabled;
        private String restrictChatEnabled;
        private String chatRobotEnabled;
        private String newMicEnabled;
        private String quoteReplyEnabled;
        private String showJoinQueueNumberEnabled;
        /**
         * Boxed and possibly null, so unboxing it without a check would throw.
         */
        private Long maxViewer;
        // 独立推流画质，如 "360p"、"720p"、"1080p"
        private String appPushStreamParams;
        private JsonObject promotionInfo;

        public String getChatDomain() {
            return chatDomain;
        }

        public String getChatApiDomain() {
            return chatApiDomain;
        }

        public String getRtcType() {
            return rtcType;
        }

        public String getUserId() {
            return userId;
        }

        public String getRtcAudioSubEnabled() {
            return rtcAudioSubEnabled;
        }

        public String getPureRtcAvailState() {
            return pureRtcAvailState;
        }

        public String getPureRtcEnabled() {
            return pureRtcEnabled;
        }

        public String getWatchLangType() {
            return watchLangType;
        }

        public String getViewerPptTurningEnabled() {
            return viewerPptTurningEnabled;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getTransmitType() {
            return transmitType;
        }

        public String getDefaultOpenMicLinkEnabled() {
            return defaultOpenMicLinkEnabled;
        }

        public boolean isQuickLiveEnabled() {
            return Y.equals(quickLiveEnabled);
        }

        public boolean isRestrictChatEnabled() {
            return Y.equals(restrictChatEnabled);
        }

        public boolean isChatRobotEnabled() {
            return Y.equals(chatRobotEnabled);
        }

        public boolean isNewMicEnabled() {
            return Y.equals(newMicEnabled);
        }

        public boolean isQuoteReplyEnabled() {
            return Y.equals(quoteReplyEnabled);
        }

        public boolean isShowJoinQueueNumberEnabled() {
            return Y.equals(showJoinQueueNumberEnabled);
        }

        public Long getMaxViewer() {
            return maxViewer;
        }

        public JsonObject getPromotionInfo() {
            return promotionInfo;
        }

        public String getAppPushStreamParams() {
            return appPushStreamParams;
        }

        /**
         * 推流画质的像素高度，"1080p" 为 1080；未设置或无法识别时为 720
         */
        public int getAppPushStreamParamsAsPixels() {
            // Null is handled before parsing, because calling trim on null would throw.
            if (appPushStreamParams == null) {
                return DEFAULT_PUSH_PIXELS;
            }
            // Trims, lower-cases and strips every "p", so " 1080P " becomes 1080. Text that still
            // fails to parse, such as "hd", falls back to 720.
            try {
                return Integer.parseInt(appPushStreamParams.trim().toLowerCase().replace("p", ""));
            } catch (NumberFormatException e) {
                return DEFAULT_PUSH_PIXELS;
            }
        }

        /**
         * 推流画质对应的码率等级：1080p 及以上为超清，720p 及以上为高清，其余为标清
         */
        public Integer getAppPushStreamParamsAsBitrateType() {
            // Returns a boxed Integer but never null, since every path yields one of the three
            // level constants.
            int pixels = getAppPushStreamParamsAsPixels();
            // Examples: "1080p" or "1440p" gives 3, "720p" gives 2, "540p" gives 1, and a missing
            // value counts as 720 and gives 2.
            if (pixels >= 1080) {
                return BITRATE_SUPER_HIGH;
            }
            return pixels >= 720 ? BITRATE_HIGH : BITRATE_STANDARD;
        }

        /**
         * 是否要求推 1080p
         */
        public boolean isAppPushStreamParamsRequireSupportSuperHigh() {
            // Relies on the same parse, so a missing or unparsable value means 720 and returns
            // false.
            return getAppPushStreamParamsAsPixels() >= 1080;
        }
    }
}
