/*
 * Backs the viewer login screen. Auth-method and login requests go through PLVVClassLoginManager
 * as Rx streams, are switched to the main thread and posted as loading, success or error into
 * three MutableLiveData fields. A successful login saves the channel id, nickname and agreement
 * flag to SPUtils, where getLastLoginChannelIdAndUsername and getAgreeContractStatus read them
 * back.
 */
package com.easefun.polyv.livedemo.vclass.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.easefun.polyv.livescenes.feature.login.vclass.IPLVVClassLoginManager;
import com.easefun.polyv.livescenes.feature.login.vclass.PLVVClassLoginManager;
import com.pelrinex.livescenes.model.vclass.PLVVClassLoginModel;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassAuthMethodVO;
import com.pelrinex.thirdpart.blankj.utilcode.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 观众登录的 ViewModel，结果在主线程发给观察者
 */
public class PolyvVClassLoginViewModel extends AndroidViewModel implements IPolyvVClassLoginViewModel {
    /**
     * Preference keys shared by normalLogin, which writes them, and the two read methods; changing
     * a key loses previously saved values.
     */
    private static final String KEY_LAST_CHANNEL_ID = "vclass_last_login_channel_id";
    private static final String KEY_LAST_USERNAME = "vclass_last_login_username";
    private static final String KEY_AGREE_CONTRACT = "vclass_agree_contract";

    private final IPLVVClassLoginManager loginManager = new PLVVClassLoginManager();
    /**
     * Collects every request subscription so that onCleared can cancel them all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<PolyvVClassResult<PolyvVClassLastLoginInfo>> lastLoginInfoResult = new MutableLiveData<>();
    private final MutableLiveData<PolyvVClassResult<TorlevoVClassAuthMethodVO>> authMethodResult = new MutableLiveData<>();
    private final MutableLiveData<PolyvVClassResult<PLVVClassLoginModel>> normalLoginResult = new MutableLiveData<>();

    public PolyvVClassLoginViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void getLastLoginChannelIdAndUsername() {
        String channelId = SPUtils.getInstance().getString(KEY_LAST_CHANNEL_ID, "");
        String username = SPUtils.getInstance().getString(KEY_LAST_USERNAME, "");
        // With no saved channel id nothing is posted, so observers see no value rather than an
        // empty result.
        if (!TextUtils.isEmpty(channelId)) {
            lastLoginInfoResult.setValue(PolyvVClassResult.success(new PolyvVClassLastLoginInfo(channelId, username)));
        }
    }

    @Override
    public boolean getAgreeContractStatus() {
        return SPUtils.getInstance().getBoolean(KEY_AGREE_CONTRACT, false);
    }

    @Override
    public LiveData<PolyvVClassResult<PolyvVClassLastLoginInfo>> observeLastLoginInfoResult() {
        return lastLoginInfoResult;
    }

    @Override
    public LiveData<PolyvVClassResult<TorlevoVClassAuthMethodVO>> observeAuthMethodVO() {
        return authMethodResult;
    }

    @Override
    public LiveData<PolyvVClassResult<PLVVClassLoginModel>> observeNormalLoginResult() {
        return normalLoginResult;
    }

    @Override
    public void requestAuthMethod(int channelId) {
        // setValue needs the main thread, so this method must be called there; the loading state
        // is posted before the request starts.
        authMethodResult.setValue(PolyvVClassResult.loading());
        // Each call adds a new subscription without cancelling earlier ones, so overlapping
        // requests each post their own result.
        disposables.add(loginManager.requestAuthMethod(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authMethodVO -> authMethodResult.setValue(PolyvVClassResult.success(authMethodVO)),
                        throwable -> authMethodResult.setValue(PolyvVClassResult.error(throwable.getMessage()))));
    }

    @Override
    public void normalLogin(String authType, int channelId, String authCode, String nickname) {
        // Follows the same loading-then-result flow as requestAuthMethod; a failure posts the
        // throwable's message, which can be null.
        normalLoginResult.setValue(PolyvVClassResult.loading());
        disposables.add(loginManager.login(authType, channelId, authCode, nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginModel -> {
                    // These values are saved only on success and before the result is posted, so
                    // an observer reacting to success already finds them; for example, channel
                    // 12345 is stored as the string 12345.
                    SPUtils.getInstance().put(KEY_LAST_CHANNEL_ID, String.valueOf(channelId));
                    SPUtils.getInstance().put(KEY_LAST_USERNAME, nickname);
                    SPUtils.getInstance().put(KEY_AGREE_CONTRACT, true);
                    normalLoginResult.setValue(PolyvVClassResult.success(loginModel));
                }, throwable -> normalLoginResult.setValue(PolyvVClassResult.error(throwable.getMessage()))));
    }

    @Override
    protected void onCleared() {
        // Disposing drops pending callbacks, so no result is posted after the view model is
        // cleared.
        disposables.dispose();
    }
}
