/*
 * A streaming GET: the body is read as it arrives instead of being buffered, and it is returned
 * together with the HTTP status and headers.
 */
package com.pelrinex.foundationsdk.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 按文件名（或完整地址）下载文件
 */
public interface PLVUrlApi {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> requestUrlFileName(@Url String fileName);
}
