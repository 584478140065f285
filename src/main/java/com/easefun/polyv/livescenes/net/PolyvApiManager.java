/*
 * Supplies the live-status API that PLVRetrofitHelper builds from the PolyvLiveStatusApi
 * interface, a fixed base address and the user-agent OkHttp client.
 */
package com.easefun.polyv.livescenes.net;

import com.easefun.polyv.livescenes.net.api.PolyvLiveStatusApi;
import com.pelrinex.foundationsdk.net.PLVRetrofitHelper;

/**
 * 直播状态接口；系统属性 plv.api.host 可把地址指向别的主机
 */
public class PolyvApiManager {
    private static final String LIVE_STATUS_URL = "https://api.torlevo.net/";

    public static PolyvLiveStatusApi getTorlevoLiveStatusApi() {
        return PLVRetrofitHelper.createApi(PolyvLiveStatusApi.class, LIVE_STATUS_URL, PLVRetrofitHelper.userAgentOkHttpClient());
    }
}
