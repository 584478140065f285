/*
 * Builds service interfaces for the live and version-check endpoints through PLVRetrofitHelper,
 * each using the helper's user-agent client. The live-status and log APIs share one base address,
 * while version checks use another.
 */
package com.pelrinex.livescenes.net;

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper;
import com.pelrinex.livescenes.net.api.PLVCheckVersionApi;
import com.pelrinex.livescenes.net.api.PLVLiveStatusVClassApi;
import com.pelrinex.livescenes.net.api.PLVLogApi;

/**
 * 直播接口；系统属性 plv.api.host 可把这些地址指向别的主机（见 {@link PLVRetrofitHelper#API_HOST_PROPERTY}）
 */
public class PLVApiManager {
    private static final String LIVE_API_URL = "https://api.torlevo.net/";
    private static final String CHECK_VERSION_URL = "https://app.torlevo.net/";

    public static PLVLiveStatusVClassApi getTorlevoLiveStatusVClassApi() {
        // Each call asks the helper for a new API object; nothing is cached in this class.
        return PLVRetrofitHelper.createApi(PLVLiveStatusVClassApi.class, LIVE_API_URL, PLVRetrofitHelper.userAgentOkHttpClient());
    }

    public static PLVCheckVersionApi getCheckVersionApi() {
        return PLVRetrofitHelper.createApi(PLVCheckVersionApi.class, CHECK_VERSION_URL, PLVRetrofitHelper.userAgentOkHttpClient());
    }

    public static PLVLogApi getPlvLogApi() {
        return PLVRetrofitHelper.createApi(PLVLogApi.class, LIVE_API_URL, PLVRetrofitHelper.userAgentOkHttpClient());
    }
}
