/*
 * Retrofit interface whose one GET call passes the channel id as a query parameter and emits the
 * parsed PolyvLiveStatusVO.
 */
package com.easefun.polyv.livescenes.net.api;

import com.easefun.polyv.livescenes.model.PolyvLiveStatusVO;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PolyvLiveStatusApi {

    //频道类型和直播状态（json）
    @GET("live/v3/channel/common/get-live-status")
    Observable<PolyvLiveStatusVO> getLiveStatusJson2(@Query("channelId") String channelId);
}
