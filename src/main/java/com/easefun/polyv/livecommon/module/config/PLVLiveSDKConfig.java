/*
 * Applies SDK start-up options: a caller builds a Parameter from an Application with chained
 * setters, then passes it to init. init keeps the Parameter in a static field and pushes the
 * debug-log and HttpDNS switches to PLVCommonLog and PLVOkHttpDns.
 */
package com.easefun.polyv.livecommon.module.config;

import android.app.Application;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.net.PLVOkHttpDns;

/**
 * 直播 SDK 初始化配置
 */
public class PLVLiveSDKConfig {
    private static Parameter parameter;

    /**
     * 应用配置：调试日志开关交给 PLVCommonLog，httpdns 开关交给 PLVOkHttpDns，bugly 开关保存在参数中
     */
    public static void init(Parameter parameter) {
        // parameter must not be null, since the next lines read its fields at once; a second init
        // replaces the stored object and both switches.
        PLVLiveSDKConfig.parameter = parameter;
        PLVCommonLog.setDebug(parameter.isOpenDebugLog);
        PLVOkHttpDns.enableHttpDns(parameter.isEnableHttpDns);
    }

    public static class Parameter {
        private final Application application;
        private boolean isOpenDebugLog = true;
        private boolean isEnableHttpDns = false;
        private boolean isEnableBugly = false;

        public Parameter(Application application) {
            this.application = application;
        }

        public Parameter isOpenDebugLog(boolean isOpenDebugLog) {
            this.isOpenDebugLog = isOpenDebugLog;
            return this;
        }

        public Parameter isEnableHttpDns(boolean isEnableHttpDns) {
            this.isEnableHttpDns = isEnableHttpDns;
            return this;
        }

        public Parameter setEnableBugly(boolean isEnableBugly) {
            this.isEnableBugly = isEnableBugly;
            return this;
        }
    }
}
