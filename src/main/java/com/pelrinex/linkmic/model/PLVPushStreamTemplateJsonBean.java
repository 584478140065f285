/*
 * Holds a live push-stream quality template mapped by Gson from JSON: a list of video quality
 * levels, audio and advanced encoder settings, default quality levels for guest and teacher, and a
 * client switch. The switch field has no annotation, so Gson maps it by its field name. isEnabled
 * needs both the switch and at least one video level. getVideoParamByBitrate turns a 1-based level
 * number into a clamped list index, and getVideoParams swaps a missing list for an empty one.
 * VideoParamsBean picks its display name from the device's system locale.
 */
package com.pelrinex.linkmic.model;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.os.ConfigurationCompat;
import android.support.v4.os.LocaleListCompat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直播质量模板相关状态
 */
public class PLVPushStreamTemplateJsonBean {
    private static final String OTHER_TYPE = "other";

    /**
     * Left null when the JSON has no "VideoParams" key; getVideoParams covers that case.
     */
    @SerializedName("VideoParams")
    private List<VideoParamsBean> videoParams;
    /**
     * A boxed Boolean, so it can be true, false or null when the key is absent.
     */
    @SerializedName("ScreenOptimize")
    private Boolean screenOptimize;
    /**
     * The default levels are kept as strings and are not checked against the qualityLevel values
     * in videoParams.
     */
    @SerializedName("guestDefaultQualityLevel")
    private String guestDefaultQualityLevel; // 嘉宾默认质量等级
    @SerializedName("teacherDefaultQualityLevel")
    private String teacherDefaultQualityLevel; // 老师默认质量等级

    @SerializedName("AudioParams")
    private AudioParamsBean audioParams;

    @SerializedName("AdvanceParams")
    private AdvanceParamsBean advanceParams;

    // 是否开启客户端推流模板，"Y" 表示开启
    private String clientPushStreamTemplateEnabled;

    /**
     * Because && short-circuits, getVideoParams, with its null-to-empty swap, runs only when the
     * switch is "Y".
     */
    public boolean isEnabled() {
        return isClientPushStreamTemplateEnabled() && !getVideoParams().isEmpty();
    }

    /**
     * 根据码率等级取到对应的直播流参数
     */
    public VideoParamsBean getVideoParamByBitrate(int bitrate) {
        List<VideoParamsBean> videoParams = getVideoParams();
        // The bitrate argument is a 1-based level clamped into the list. With three entries, 1
        // gives index 0, 3 gives 2, 5 gives 2, and 0 or a negative value gives 0.
        // Integer.MIN_VALUE overflows to Integer.MAX_VALUE on subtracting 1 and so picks the last
        // entry. An empty list still yields index 0 and get throws IndexOutOfBoundsException, so
        // the list must be non-empty, as isEnabled checks.
        int bitrateLevel = Math.max(0, Math.min(bitrate - 1, videoParams.size() - 1));
        return videoParams.get(bitrateLevel);
    }

    public List<VideoParamsBean> getVideoParams() {
        // A null list is replaced by a new empty ArrayList, which is stored back. The returned
        // list is the bean's own backing list, so changes a caller makes to it change this bean.
        List<VideoParamsBean> videoParams = this.videoParams != null ? this.videoParams : new ArrayList<VideoParamsBean>();
        this.videoParams = videoParams;
        return videoParams;
    }

    /**
     * Passing null is allowed; the next getVideoParams call will store an empty list again.
     */
    public void setVideoParams(List<VideoParamsBean> videoParams) {
        this.videoParams = videoParams;
    }

    public Boolean getScreenOptimize() {
        return screenOptimize;
    }

    public void setScreenOptimize(Boolean screenOptimize) {
        this.screenOptimize = screenOptimize;
    }

    public String getGuestDefaultQualityLevel() {
        return guestDefaultQualityLevel;
    }

    public void setGuestDefaultQualityLevel(String guestDefaultQualityLevel) {
        this.guestDefaultQualityLevel = guestDefaultQualityLevel;
    }

    public String getTeacherDefaultQualityLevel() {
        return teacherDefaultQualityLevel;
    }

    public void setTeacherDefaultQualityLevel(String teacherDefaultQualityLevel) {
        this.teacherDefaultQualityLevel = teacherDefaultQualityLevel;
    }

    public AudioParamsBean getAudioParams() {
        return audioParams;
    }

    public void setAudioParams(AudioParamsBean audioParams) {
        this.audioParams = audioParams;
    }

    public AdvanceParamsBean getAdvanceParams() {
        return advanceParams;
    }

    public void setAdvanceParams(AdvanceParamsBean advanceParams) {
        this.advanceParams = advanceParams;
    }

    public String getClientPushStreamTemplateEnabled() {
        return clientPushStreamTemplateEnabled;
    }

    public void setClientPushStreamTemplateEnabled(String clientPushStreamTemplateEnabled) {
        this.clientPushStreamTemplateEnabled = clientPushStreamTemplateEnabled;
    }

    /**
     * The match is exact and case-sensitive, so null, "y" and "N" all count as disabled.
     */
    public boolean isClientPushStreamTemplateEnabled() {
        return "Y".equals(clientPushStreamTemplateEnabled);
    }

    // 推流参数
    public static class VideoParamsBean {
        @SerializedName("QualityLevel")
        private String qualityLevel; // 质量等级
        @SerializedName("QualityName")
        private String qualityName; // 质量名称
        @SerializedName("QualityEnName")
        private String qualityEnName;

        /**
         * The Screen* fields are a separate set of width, height, fps, bitrate and GOP values from
         * the Video* set below. All are boxed and stay null when the JSON leaves them out.
         */
        @SerializedName("ScreenWidth")
        private Integer screenWidth;
        @SerializedName("ScreenHeight")
        private Integer screenHeight;
        @SerializedName("ScreenFps")
        private Integer screenFps;
        @SerializedName("ScreenBitrate")
        private Integer screenBitrate;
        @SerializedName("ScreenGop")
        private Integer screenGop;

        @SerializedName("VideoWidth")
        private Integer videoWidth; // 视频宽度
        @SerializedName("VideoHeight")
        private Integer videoHeight; // 视频高度
        @SerializedName("VideoFps")
        private Integer videoFps; // 视频帧率
        @SerializedName("VideoBitrate")
        private Integer videoBitrate; // 视频码率
        @SerializedName("VideoGop")
        private Integer videoGop; // 视频GOP

        public String getQualityLevel() {
            return qualityLevel;
        }

        public void setQualityLevel(String qualityLevel) {
            this.qualityLevel = qualityLevel;
        }

        /**
         * When the first system locale is not Chinese, this returns qualityEnName even if that is
         * null. With a "zh" locale or no locale it returns qualityName.
         */
        public String getQualityName() {
            if (isENLanguage()) {
                return getQualityEnName();
            }

            return qualityName;
        }

        public void setQualityName(String qualityName) {
            this.qualityName = qualityName;
        }

        public String getQualityEnName() {
            return qualityEnName;
        }

        public void setQualityEnName(String qualityEnName) {
            this.qualityEnName = qualityEnName;
        }

        private static boolean isENLanguage() {
            // Resources.getSystem() gives the device-wide configuration, so a locale set only
            // inside the app does not change the result.
            Configuration configuration = Resources.getSystem().getConfiguration();
            LocaleListCompat compatLocaleList = ConfigurationCompat.getLocales(configuration);
            Locale locale = compatLocaleList.get(0);
            // A null first locale counts as Chinese and selects qualityName. Any language other
            // than "zh", such as "en" or "fr", selects the English name.
            return locale != null && !"zh".equals(locale.getLanguage());
        }

        public Integer getVideoWidth() {
            return videoWidth;
        }

        public void setVideoWidth(Integer videoWidth) {
            this.videoWidth = videoWidth;
        }

        public Integer getVideoHeight() {
            return videoHeight;
        }

        public void setVideoHeight(Integer videoHeight) {
            this.videoHeight = videoHeight;
        }

        public Integer getVideoFps() {
            return videoFps;
        }

        public void setVideoFps(Integer videoFps) {
            this.videoFps = videoFps;
        }

        public Integer getVideoBitrate() {
            return videoBitrate;
        }

        public void setVideoBitrate(Integer videoBitrate) {
            this.videoBitrate = videoBitrate;
        }

        public Integer getVideoGop() {
            return videoGop;
        }

        public void setVideoGop(Integer videoGop) {
            this.videoGop = videoGop;
        }

        public Integer getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(Integer screenWidth) {
            this.screenWidth = screenWidth;
        }

        public Integer getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(Integer screenHeight) {
            this.screenHeight = screenHeight;
        }

        public Integer getScreenFps() {
            return screenFps;
        }

        public void setScreenFps(Integer screenFps) {
            this.screenFps = screenFps;
        }

        public Integer getScreenBitrate() {
            return screenBitrate;
        }

        public void setScreenBitrate(Integer screenBitrate) {
            this.screenBitrate = screenBitrate;
        }

        public Integer getScreenGop() {
            return screenGop;
        }

        public void setScreenGop(Integer screenGop) {
            this.screenGop = screenGop;
        }

    }

    /**
     * Audio encoder settings read from "AudioParams": channel count, sample rate and bitrate. Each
     * is boxed and null when the JSON leaves it out.
     */
    public static class AudioParamsBean {
        // 音频声道数
        @SerializedName("AudioChannels")
        private Integer audioChannels;
        // 音频采样率
        @SerializedName("AudioSamplerate")
        private Integer audioSamplerate;
        // 音频码率
        @SerializedName("AudioBitrate")
        private Integer audioBitrate;

        public Integer getAudioSamplerate() {
            return audioSamplerate;
        }

        public void setAudioSamplerate(Integer audioSamplerate) {
            this.audioSamplerate = audioSamplerate;
        }

        public Integer getAudioChannels() {
            return audioChannels;
        }

        public void setAudioChannels(Integer audioChannels) {
            this.audioChannels = audioChannels;
        }

        public Integer getAudioBitrate() {
            return audioBitrate;
        }

        public void setAudioBitrate(Integer audioBitrate) {
            this.audioBitrate = audioBitrate;
        }
    }

    /**
     * Advanced encoder settings read from "AdvanceParams". The strings are stored exactly as
     * received and are not validated here.
     */
    public static class AdvanceParamsBean {
        // 编码档次
        @SerializedName("VideoProfile")
        private String videoProfile;
        // 码率控制方式
        @SerializedName("VRateControl")
        private String vRateControl;
        // 缓存区大小比例
        @SerializedName("VBuffsizeRatio")
        private Integer vBuffsizeRatio;
        // 编码预设
        @SerializedName("VideoPreset")
        private String videoPreset;
        // 为编码参数设定一个已经预定义好的调整类型
        @SerializedName("VideoTune")
        private String videoTune;

        public String getVideoProfile() {
            return videoProfile;
        }

        public void setVideoProfile(String videoProfile) {
            this.videoProfile = videoProfile;
        }

        public String getVRateControl() {
            return vRateControl;
        }

        public void setVRateControl(String vRateControl) {
            this.vRateControl = vRateControl;
        }

        public Integer getVBuffsizeRatio() {
            return vBuffsizeRatio;
        }

        public void setVBuffsizeRatio(Integer vBuffsizeRatio) {
            this.vBuffsizeRatio = vBuffsizeRatio;
        }

        public String getVideoPreset() {
            return videoPreset;
        }

        public void setVideoPreset(String videoPreset) {
            this.videoPreset = videoPreset;
        }

        public String getVideoTune() {
            return videoTune;
        }

        public void setVideoTune(String videoTune) {
            this.videoTune = videoTune;
        }
    }
}
