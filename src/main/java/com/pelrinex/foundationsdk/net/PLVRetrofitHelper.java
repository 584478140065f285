/*
 * Builds Retrofit services that convert bodies with Gson and return RxJava2 types, plus an
 * OkHttpClient that stamps the SDK User-Agent before the cache, VClass token and request
 * encryption interceptors run. A JVM system property can redirect every service's scheme, host and
 * port. That property is read each time a service is created.
 */
package com.pelrinex.foundationsdk.net;

import android.os.Build;
import android.text.TextUtils;

import com.pelrinex.foundationsdk.net.cache.PLVCacheInterceptor;
import com.pelrinex.foundationsdk.net.security.vclass.PLVVClassTokenInterceptor;
import com.pelrinex.foundationsdk.sign.PLVEncryptRequestInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口的创建
 */
public class PLVRetrofitHelper {
    /**
     * 设置后，所有接口的协议、主机和端口都换成它的，路径不变，如 "http://127.0.0.1:8080"
     */
    public static final String API_HOST_PROPERTY = "plv.api.host";
    /**
     * Evaluated once at class load; on an Android 13 device, for example, it is
     * "PLVLiveSDK/Android 13".
     */
    private static final String USER_AGENT = "PLVLiveSDK/Android " + Build.VERSION.RELEASE;

    public static <T> T createApi(Class<T> clazz, String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(applyApiHost(baseUrl))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz);
    }

    /**
     * 带 SDK User-Agent 和 SDK 拦截器（响应缓存、VClass 令牌、请求加密）的 OkHttpClient
     */
    public static OkHttpClient userAgentOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any User-Agent already present. As the first
                        // application interceptor, it runs before the other three, so they see the
                        // SDK value.
                        return chain.proceed(chain.request().newBuilder()
                                .header("User-Agent", USER_AGENT)
                                .build());
                    }
                })
                .addInterceptor(PLVCacheInterceptor.INSTANCE)
                .addInterceptor(PLVVClassTokenInterceptor.INSTANCE)
                .addInterceptor(PLVEncryptRequestInterceptor.create())
                .build();
    }

    private static String applyApiHost(String baseUrl) {
        String apiHost = System.getProperty(API_HOST_PROPERTY);
        // A null or empty property leaves baseUrl untouched.
        if (TextUtils.isEmpty(apiHost)) {
            return baseUrl;
        }
        // HttpUrl.get throws IllegalArgumentException when either string is not an http or https
        // URL.
        HttpUrl host = HttpUrl.get(apiHost);
        // Only scheme, host and port change and the path is kept. For example, an https base with
        // path /api/ and an http override on port 8080 yields an http URL on the override host,
        // port 8080, path /api/. An override with no port takes its scheme's default, 80 for http.
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build()
                .toString();
    }
}
