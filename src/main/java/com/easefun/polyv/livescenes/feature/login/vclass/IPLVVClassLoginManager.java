/*
 * Declares a two-step login: fetch a channel's auth method, then log in with its type, input and
 * user name, both as Observables.
 */
package com.easefun.polyv.livescenes.feature.login.vclass;

import com.pelrinex.livescenes.model.vclass.PLVVClassLoginModel;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassAuthMethodVO;

import io.reactivex.Observable;

public interface IPLVVClassLoginManager {

    Observable<TorlevoVClassAuthMethodVO> requestAuthMethod(int channelId);

    Observable<PLVVClassLoginModel> login(String authType, int channelId, String authInput, String userName);

}
