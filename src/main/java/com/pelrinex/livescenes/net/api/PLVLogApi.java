/*
 * Declares three Retrofit calls that post client log text to save-elog endpoints. One signs its
 * request with a timestamp, sign, nonce and method. One posts to an inner client path with a
 * timestamp and sign only. One authenticates with a token. Each returns a Retrofit Call, which the
 * caller runs with execute or enqueue.
 */
package com.pelrinex.livescenes.net.api;

import com.pelrinex.foundationsdk.net.PLVBaseResponseBean;
import com.pelrinex.foundationsdk.sign.PLVEncryptRequestTag;
import com.pelrinex.foundationsdk.sign.PLVKeyTag;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * All three methods send form-encoded bodies and parse the reply into PLVBaseResponseBean.
 */
public interface PLVLogApi {

    /**
     * The PLVKeyTag rides on the OkHttp request as a tag for interceptors, and the method also
     * carries the PLVEncryptRequestTag annotation. Its path has no leading slash, so it resolves
     * under the base URL path.
     */
    @PLVEncryptRequestTag
    @FormUrlEncoded
    @POST("live/v3/channel/save-elog")
    Call<PLVBaseResponseBean> sendElogMessage2(@Tag PLVKeyTag keyHeader,
                                               @Field("channelId") String channelId,
                                               @Field("timestamp") String timestamp,
                                               @Field("sign") String sign,
                                               @Field("log") String log,
                                               @Field("appId") String appId,
                                               @Field("ltype") int ltype,
                                               @Field("signatureMethod") String signatureMethod,
                                               @Field("signatureNonce") String signatureNonce,
                                               @Field("encryptResponseType") String encryptResponseType);

    /**
     * Posts to the inner client path with timestamp and sign but no appId, signature method, nonce
     * or key tag.
     */
    @FormUrlEncoded
    @POST("live/inner/v3/client/sdk/save-elog")
    Call<PLVBaseResponseBean> sendClientElogMessage(@Field("channelId") String channelId, @Field("timestamp") String timestamp,
                                                    @Field("sign") String sign, @Field("log") String log,
                                                    @Field("ltype") int ltype);

    /**
     * Uses the same save-elog path as sendElogMessage2 but sends a token instead of signature
     * fields. The leading slash makes it resolve from the host root.
     */
    @FormUrlEncoded
    @POST("/live/v3/channel/save-elog")
    Call<PLVBaseResponseBean> sendElogMessageVClass(@Field("channelId") String channelId,
                                                    @Field("log") String log,
                                                    @Field("ltype") int ltype,
                                                    @Field("token") String token);

}
