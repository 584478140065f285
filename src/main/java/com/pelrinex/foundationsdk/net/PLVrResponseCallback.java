/*
 * Callbacks driven by PLVResponseExcutor. onSuccess and onFinish must be implemented, while
 * onFailure and onError default to logging at warn and error level, so overriding them replaces
 * that logging.
 */
package com.pelrinex.foundationsdk.net;

import com.pelrinex.foundationsdk.log.PLVCommonLog;

/**
 * 接口回调，均在主线程回调：成功 onSuccess，服务端返回失败 onFailure，网络或解析错误 onError，结束后 onFinish
 */
public abstract class PLVrResponseCallback<T> {
    private static final String TAG = "PLVrResponseCallback";

    public abstract void onSuccess(T t);

    public void onFailure(PLVResponseBean<T> responseBean) {
        PLVCommonLog.w(TAG, "onFailure: " + responseBean);
    }

    public void onError(Throwable e) {
        PLVCommonLog.e(TAG, "onError: " + e);
    }

    public abstract void onFinish();
}
