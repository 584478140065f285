/*
 * Retrofit endpoint for the version check: checkVersion sends a GET with appId as the app_id query
 * parameter and emits the parsed PLVCheckVersionVO through an RxJava Observable.
 */
package com.pelrinex.livescenes.net.api;

import com.pelrinex.livescenes.model.PLVCheckVersionVO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PLVCheckVersionApi {

    /**
     * 请求版本检测的接口
     * 请求方式：Get
     * 请求地址：pkg/app/version/app_latest_version/
     *
     * @param appId 应用ID
     * @return 返回value类型 PLVCheckVersionVO
     */
    @GET("pkg/app/version/app_latest_version/")
    Observable<PLVCheckVersionVO> checkVersion(@Query("app_id") String appId);
}
