/*
 * Sends one log entry per call to the log API, with the channel id from PolyvLiveSDKClient and the
 * token from PLVVClassGlobalConfig, and reports the outcome as a boolean instead of throwing.
 */
package com.easefun.polyv.livescenes.log;

import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;
import com.pelrinex.foundationsdk.config.PLVVClassGlobalConfig;
import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.log.elog.IPLVELogSender;
import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;
import com.pelrinex.livescenes.net.PLVApiManager;

import retrofit2.Response;

/**
 * 通过 VClass 的 elog 接口上报日志，带上当前频道和登录令牌
 */
public class PLVELogRequestManager implements IPLVELogSender {
    private static final String TAG = "PLVELogRequestManager";
    private static final PLVELogRequestManager INSTANCE = new PLVELogRequestManager();

    private PLVELogRequestManager() {
    }

    public static PLVELogRequestManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean sendELog(String log, int ltype) {
        try {
            // execute() runs the request on the calling thread and blocks until it returns, so
            // this must not run on the main thread.
            Response<PLVBaseResponseBean> response = PLVApiManager.getPlvLogApi()
                    .sendElogMessageVClass(PolyvLiveSDKClient.getInstance().getChannelId(), log, ltype, PLVVClassGlobalConfig.token)
                    .execute();
            PLVBaseResponseBean body = response.body();
            // Returns true only when a body exists and reports success; otherwise it logs the
            // body, or the HTTP code when there is no body.
            if (body == null || !body.isSuccess()) {
                PLVCommonLog.w(TAG, "sendELog failed: " + (body != null ? body : response.code()));
                return false;
            }
            return true;
        } catch (Exception e) {
            PLVCommonLog.exception(e);
            return false;
        }
    }
}
