/*
 * Immutable outcome of a launch attempt, built only through the two factories because the
 * constructor is private: success() carries a null message and error() carries the reason.
 */
package com.easefun.polyv.livecommon.module.utils.result;

/**
 * 页面启动结果
 */
public class PLVLaunchResult {
    private final boolean isSuccess;
    private final String errorMessage;

    private PLVLaunchResult(boolean isSuccess, String errorMessage) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }

    public static PLVLaunchResult success() {
        return new PLVLaunchResult(true, null);
    }

    public static PLVLaunchResult error(String errorMessage) {
        return new PLVLaunchResult(false, errorMessage);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Null for a successful result.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
