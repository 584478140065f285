/*
 * Creates a download service whose client is the SDK client plus one more interceptor. That
 * interceptor swaps each response body for a PLVCountingResponseBody bound to the caller's
 * listener. Each call builds a new client and a new Retrofit instance, so a listener only sees
 * bodies fetched through its own service.
 */
package com.pelrinex.foundationsdk.net.api;

import com.pelrinex.foundationsdk.net.PLVCountingResponseBody;
import com.pelrinex.foundationsdk.net.PLVRetrofitHelper;
import com.pelrinex.foundationsdk.net.PLVRfProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * SDK 基础接口
 */
public class PLVFoundationApiManager {
    private static final String PLV_URL = "https://app.torlevo.net/";

    /**
     * 下载接口，响应体的读取进度回调给 listener
     */
    public static PLVUrlApi getPlvUrlApi(final PLVRfProgressListener listener) {
        OkHttpClient client = PLVRetrofitHelper.userAgentOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Added last among the application interceptors, so it wraps the response
                        // that the earlier ones return.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new PLVCountingResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        // A relative fileName is resolved against PLV_URL after any host override.
        return PLVRetrofitHelper.createApi(PLVUrlApi.class, PLV_URL, client);
    }
}
