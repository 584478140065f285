/*
 * A mutable holder of up and down packet loss and delay. Each setter returns this so calls chain,
 * e.g. new PLVNetworkStatusVO().setUpDelayMs(80).setUpPackageLost(1.5f). Unset fields stay 0,
 * which looks the same as a measured zero.
 */
package com.pelrinex.linkmic.model;

/**
 * 网络状态：丢包率（百分比）与延迟（毫秒）
 */
public class PLVNetworkStatusVO {
    private float upPackageLost;
    private float downPackageLost;
    private int upDelayMs;
    private int downDelayMs;

    public float getUpPackageLost() {
        return upPackageLost;
    }

    public PLVNetworkStatusVO setUpPackageLost(float upPackageLost) {
        this.upPackageLost = upPackageLost;
        return this;
    }

    public float getDownPackageLost() {
        return downPackageLost;
    }

    public PLVNetworkStatusVO setDownPackageLost(float downPackageLost) {
        this.downPackageLost = downPackageLost;
        return this;
    }

    public int getUpDelayMs() {
        return upDelayMs;
    }

    public PLVNetworkStatusVO setUpDelayMs(int upDelayMs) {
        this.upDelayMs = upDelayMs;
        return this;
    }

    public int getDownDelayMs() {
        return downDelayMs;
    }

    public PLVNetworkStatusVO setDownDelayMs(int downDelayMs) {
        this.downDelayMs = downDelayMs;
        return this;
    }
}
