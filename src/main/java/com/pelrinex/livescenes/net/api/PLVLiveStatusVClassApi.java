/*
 * Declares the Retrofit endpoints a live-room client uses to read channel state, count page views
 * and likes, manage point and gift rewards, fetch playback and product data, and pass the room's
 * entry check. Retrofit generates the implementation, and each call returns an RxJava Observable
 * that sends its request only when subscribed. Most requests carry a "token" parameter. The donate
 * setting and gift reward calls carry a viewerId and viewerToken instead. The four entry checks
 * and the auth-method query send only the channel and viewer details. Bodies are mapped to
 * PLVResponseApiBean, a model class, or a raw OkHttp ResponseBody.
 */
package com.pelrinex.livescenes.net.api;

import com.easefun.polyv.livescenes.model.PolyvPlaybackVO;
import com.easefun.polyv.livescenes.model.commodity.saas.PolyvCommodityVO;
import com.pelrinex.foundationsdk.log.qos.loading.PLVQosLoadingTraceEventType;
import com.pelrinex.foundationsdk.log.qos.loading.PLVQosLoadingTracer;
import com.pelrinex.foundationsdk.log.qos.loading.QosLoadingTrace;
import com.pelrinex.foundationsdk.net.PLVResponseApiBean;
import com.pelrinex.livescenes.model.PLVLiveClassDetailVO;
import com.pelrinex.livescenes.model.PLVLiveCountdownVO;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Tag;

public interface PLVLiveStatusVClassApi {

    //开始上课时间
    @GET("live/v3/channel/basic/get-countdown")
    Observable<PLVLiveCountdownVO> getLiveCountDownWithVClassToken(
            @Query("channelId") String channelId,
            @Query("token") String token
    );

    //RTC 是否启用
    @QosLoadingTrace(PLVQosLoadingTraceEventType.GET_RTC_ENABLE)
    @GET("live/v3/channel/get-rtc-enabled")
    Observable<PLVResponseApiBean> getLiveRTCStatusWithVClassToken(
            @Tag PLVQosLoadingTracer tracer,
            @Query("channelId") String channelId,
            @Query("token") String token
    );

    //积分打赏设置
    @GET("live/v3/channel/donate/get-point-setting")
    Observable<PLVResponseApiBean> getPointRewardSettingWithVClassToken(
            @Query("channelId") String channelId,
            @Query("token") String token
    );

    //增加页面观看次数
    @FormUrlEncoded
    @POST("/live/v3/channel/watch/increase-page-viewer")
    Observable<PLVResponseApiBean> increasePageViewerWithVClassToken(
            @Field("channelId") int channelId,
            @Field("times") int lastIncreaseTimes,
            @Field("token") String token
    );

    //连麦观众id绑定
    @FormUrlEncoded
    @POST("live/v3/agora/relation")
    Observable<PLVResponseApiBean> setLinkMicIdRelationWithVClassToken(
            @Field("channelId") int channelId,
            @Field("viewerId") String viewerId,
            @Field("uid") String uid,
            @Field("token") String token
    );

    //点赞
    @FormUrlEncoded
    @POST("/live/v3/channel/watch/like")
    Observable<ResponseBody> sendLikesWithVClassToken(
            @Field("channelId") String channelId,
            @Field("token") String token,
            @Field("viewerId") String viewerId,
            @Field("times") int times
    );

    //获取视频信息
    @GET("live/v3/channel/playback/get-video-by-vid")
    Observable<PolyvPlaybackVO> getPlaybackVOWithToken(
            @Query("channelId") String channelId,
            @Query("vid") String vid,
            @Query("token") String token
    );

    //打赏设置
    @GET("/live/v4/watch/channel/donate/setting/get")
    Observable<PLVResponseApiBean> getPointRewardSetting(
            @Query("channelId") String channelId,
            @Query("viewerId") String viewerId,
            @Query("viewerToken") String viewerToken
    );

    //获取打赏积分
    @GET("live/v3/channel/donate/point/get")
    Observable<PLVResponseApiBean> getRewardPointWithVClassToken(
            @Query("channelId") int channelId,
            @Query("viewerId") String viewerId,
            @Query("nickname") String nickname,
            @Query("token") String token
    );

    //打赏
    @FormUrlEncoded
    @POST("live/v3/channel/donate/point/reward")
    Observable<PLVResponseApiBean> pointRewardWithVClassToken(
            @Field("channelId") int channelId,
            @Field("viewerId") String viewerId,
            @Field("goodId") int goodId,
            @Field("goodNum") int goodNum,
            @Field("nickname") String nickname,
            @Field("avatar") String avatar,
            @Field("token") String token
    );

    //获得vClass登录验证的方式
    @GET("live/front/watch/get-channel-auth")
    Observable<PLVResponseApiBean> requestVClassAuthMethod(
            @Query("channelId") int channelId
    );

    //获取商品列表
    @GET("live/v3/channel/product/getListByRank")
    Observable<PolyvCommodityVO> getProductList(
            @Query("channelId") String channelId,
            @Query("timestamp") long timestamp,
            @Query("count") int count,
            @Query("rank") int rank,
            @Query("token") String token
    );

    //获取商品列表
    @GET("live/v3/channel/product/getListByRank")
    Observable<PolyvCommodityVO> getProductList(
            @Query("channelId") String channelId,
            @Query("timestamp") long timestamp,
            @Query("count") int count,
            @Query("token") String token
    );

    //vClass直播间通过登录密码登录
    @FormUrlEncoded
    @POST("live/front/watch/check-channel-viewer")
    Observable<PLVResponseApiBean> loginVClassParticipant(
            @Field("channelId") int channelId,
            @Field("passwd") String passwd,
            @Field("nickname") String nickname
    );

    //vClass校验激活码（选中激活码的时候）
    @FormUrlEncoded
    @POST("live/front/watch/check-channel-code")
    Observable<PLVResponseApiBean> vClassCheckChannelCode(
            @Field("channelId") int channelId,
            @Field("code") String code,
            @Field("nickname") String nickname
    );

    //vClass校验验证手机号授权(选中手机号验证的时候）
    @FormUrlEncoded
    @POST("live/front/watch/check-channel-phone")
    Observable<PLVResponseApiBean> vClassCheckChannelPhone(
            @Field("channelId") int channelId,
            @Field("phone") String phone,
            @Field("nickname") String nickname
    );

    //vClass校验无权限验证(点击登录的时候）
    @FormUrlEncoded
    @POST("live/front/watch/check-channel-none")
    Observable<PLVResponseApiBean> vClassCheckChannelNone(
            @Field("channelId") int channelId,
            @Field("nickname") String nickname
    );

    //获取channelSession
    @GET("/live/v3/channel/common/get-channel-session")
    Observable<PLVResponseApiBean> getChannelSessionWithToken(
            @Query("channelId") String channelId,
            @Query("token") String token
    );

    /**
     * Maps the whole response body straight to PLVLiveClassDetailVO rather than to the
     * PLVResponseApiBean wrapper, so the converter must fit that model's shape. It uses the same
     * channelId and token query pair as the other token-based reads.
     */
    @GET("live/v3/applet/sdk/get-channel-detail")
    Observable<PLVLiveClassDetailVO> getChannelDetailWithToken(
            @Query("channelId") String channelId,
            @Query("token") String token
    );

    //礼物打赏
    @FormUrlEncoded
    @POST("live/v4/watch/channel/donate/donate-good")
    Observable<PLVResponseApiBean> giftCashReward(
            @Query("channelId") int channelId,
            @Field("authType") String authType,
            @Field("donateType") String donateType,
            @Query("viewerId") String viewerId,
            @Field("nickname") String nickname,
            @Field("avatar") String avatar,
            @Field("goodId") int goodId,
            @Field("goodNum") int goodNum,
            @Field("sessionId") String sessionId,
            @Query("viewerToken") String viewerToken
    );

}
