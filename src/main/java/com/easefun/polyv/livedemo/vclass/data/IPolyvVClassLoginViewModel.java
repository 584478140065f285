/*
 * Contract between the login screen and its data: the screen triggers reads and requests through
 * void methods and watches three LiveData streams, each carrying a PolyvVClassResult, for the
 * outcomes.
 */
package com.easefun.polyv.livedemo.vclass.data;

import android.arch.lifecycle.LiveData;

import com.pelrinex.livescenes.model.vclass.PLVVClassLoginModel;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassAuthMethodVO;

/**
 * 观众登录的数据层：请求频道验证方式、登录，并记住上次登录的信息
 */
public interface IPolyvVClassLoginViewModel {

    /**
     * 读取上次登录的频道号和昵称，结果由 observeLastLoginInfoResult 发出
     */
    void getLastLoginChannelIdAndUsername();

    /**
     * 是否已同意过协议
     */
    boolean getAgreeContractStatus();

    LiveData<PolyvVClassResult<PolyvVClassLastLoginInfo>> observeLastLoginInfoResult();

    LiveData<PolyvVClassResult<TorlevoVClassAuthMethodVO>> observeAuthMethodVO();

    LiveData<PolyvVClassResult<PLVVClassLoginModel>> observeNormalLoginResult();

    /**
     * channelId is an int here, while the last-login stream hands it back as a String.
     */
    void requestAuthMethod(int channelId);

    /**
     * 登录成功后记住频道号、昵称和已同意协议
     */
    void normalLogin(String authType, int channelId, String authCode, String nickname);
}
