/*
 * A process-wide httpdns switch kept in a volatile static, off by default and readable from any
 * thread.
 */
package com.pelrinex.foundationsdk.net;

/**
 * httpdns 开关
 */
public class PLVOkHttpDns {
    private static volatile boolean enableHttpDns = false;

    public static boolean isEnableHttpDns() {
        return enableHttpDns;
    }

    public static void enableHttpDns(boolean enable) {
        enableHttpDns = enable;
    }
}
