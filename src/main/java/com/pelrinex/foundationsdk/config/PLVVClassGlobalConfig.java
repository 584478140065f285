package com.pelrinex.foundationsdk.config;

/**
 * VClass 全局配置
 */
public class PLVVClassGlobalConfig {
    /**
     * 观众登录后得到的令牌，@VClassToken 请求和 elog 上报会带上它；未登录时为空串
     */
    public static String token = "";
}
