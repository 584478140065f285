/*
 * Drives a two-step channel login. A numeric channel id is first sent for its auth method; the
 * auth window then collects a code and nickname, and a second request logs in. On success, the
 * live screen for the scene picked in the radio group is launched. The view model's LiveData
 * observers deliver every result, and curChannelId carries the parsed id from each request to the
 * handler that uses it. The enter button is enabled only while the channel field is non-empty and
 * the agreement box is ticked. On first launch, a privacy dialog must be agreed to or the screen
 * closes.
 */
package com.easefun.polyv.livedemo.vclass;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livecommon.ui.widget.PLVSoftView;
import com.easefun.polyv.livedemo.R;
import com.easefun.polyv.livedemo.vclass.data.IPolyvVClassLoginViewModel;
import com.easefun.polyv.livedemo.vclass.data.PolyvVClassLoginViewModel;
import com.easefun.polyv.livedemo.vclass.widget.OnMultiClickListener;
import com.easefun.polyv.livedemo.vclass.widget.PLVPrivateDialogView;
import com.easefun.polyv.livedemo.vclass.widget.TorlevoAuthCodeWindow;
import com.easefun.polyv.livedemo.vclass.widget.TorlevoSimpleTextWatcher;
import com.easefun.polyv.livedemo.vclass.widget.TorlevoVClassLoadingView;
import com.easefun.polyv.liveecommerce.scenes.PLVECLiveEcommerceActivity;
import com.pelrinex.foundationsdk.rx.PLVRxTimer;
import com.pelrinex.livescenes.config.PLVLiveChannelType;
import com.pelrinex.livescenes.model.vclass.PLVVClassLoginModel;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassAuthMethodVO;
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils;
import com.pelrinex.thirdpart.blankj.utilcode.util.SPUtils;
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TorlevoVClassLoginActivity extends AppCompatActivity {

    //region views
    private RadioGroup rgScene;
    /**
     * Created in initAllView. It gets its auth type and text in onRequestAuthMethodSuccess and
     * reports confirmation back through clickLoginNormal. Its login button is disabled during a
     * login and re-enabled on failure or 3 s after success.
     */
    private TorlevoAuthCodeWindow authCodeWindow;
    private PLVSoftView torlevoSoftViewVclass;
    private EditText etChannelIdNormalVclassLogin;
    private TextView tvNormalEnterVclass;
    private ImageView ivBgVclassBig;
    private ImageView ivBgVclassSmall;
    /**
     * Shows a mapped auth-method failure. The channel-field text watcher hides it again on the
     * next edit.
     */
    private TextView tvFailedTipsNormal;
    private CheckBox cbAgreeContract;
    private TextView tvPrivatePolicy;
    private TextView tvServiceContract;
    private ImageView ivVersionInfo;
    //endregion

    //region data
    private boolean flagIsNormalChannelIdEmpty = true;
    /**
     * Mirrors the agreement checkbox. It gates both the enter button and the one-time SDK init in
     * onNormalLoginSuccess.
     */
    private boolean flagPolicyChecked = false;
    /**
     * Cleared after the first successful login, so the SDK init runs at most once per activity
     * instance.
     */
    private boolean flagIsFirstOpen = true;

    private TorlevoVClassLoadingView loadingView;

    private IPolyvVClassLoginViewModel loginRepository;
    /**
     * String form of the parsed int, set just before each request. Parsing normalises the text, so
     * " 0123 " becomes "123". Both the unsupported-auth page and the live launch use this value.
     */
    private String curChannelId;
    /**
     * Timer that re-enables the auth window's login button. It is disposed before being replaced
     * and in onDestroy, so no callback touches the window after the activity is gone.
     */
    private Disposable enableButtonDisposable;
    //endregion
    /** 隐私政策框 */
    PLVPrivateDialogView privateDialogView;
    /**
     * Preference key. When it was never written it reads as true, which means first launch.
     */
    private static final String IS_FIRST_ENTER = "isFirstEnter";
    //region 直播类型数据

    /** 当前选中的场景 */
    private PLVLiveScene curScene = PLVLiveScene.CLOUDCLASS;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torlevo_activity_vclass_login);
        // Order matters: views must be found before listeners are attached. initAllView must also
        // create authCodeWindow before initDataRepo's observers call it.
        findAllView();
        initAllView();
        initDataRepo();
        initFirstEnter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending re-enable timer so it cannot fire after destruction.
        dispose(enableButtonDisposable);
    }

    private void findAllView() {
        torlevoSoftViewVclass = findViewById(R.id.torlevo_soft_view_vclass);
        etChannelIdNormalVclassLogin = findViewById(R.id.et_channelId_normal_vclass_login);
        tvNormalEnterVclass = findViewById(R.id.tv_normal_enter_vclass);
        ivBgVclassBig = findViewById(R.id.iv_bg_vclass_big);
        ivBgVclassSmall = findViewById(R.id.iv_bg_vclass_small);
        tvFailedTipsNormal = findViewById(R.id.tv_failed_tips_normal);
        cbAgreeContract = findViewById(R.id.cb_agree_contract);
        tvPrivatePolicy = findViewById(R.id.tv_private_policy);
        tvServiceContract = findViewById(R.id.tv_usage_contract);
        ivVersionInfo = findViewById(R.id.iv_version_info);
        rgScene = findViewById(R.id.plv_login_rg_scene);
    }

    private void initAllView() {
        authCodeWindow = new TorlevoAuthCodeWindow(this);
        loadingView = new TorlevoVClassLoadingView(this);
        rgScene.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids change the scene; any other id leaves curScene as it was,
                // starting from CLOUDCLASS.
                switch (checkedId){
                    case R.id.plv_login_rb_cloudclass_scene:
                        curScene = PLVLiveScene.CLOUDCLASS;
                        break;
                    case R.id.plv_login_rb_ecommerce_scene:
                        curScene = PLVLiveScene.ECOMMERCE;
                        break;
                }
            }
        });

        setOnClickListener();
        handleKeyboardEvent();
        initTextWatcher();

        // ARGB colours: alpha 0xB3 = 179/255, about 70% opaque black, behind white text.
        ToastUtils.setBgColor(0xB3000000);
        ToastUtils.setMsgColor(0xFFFFFFFF);
    }

    private void handleKeyboardEvent() {
        torlevoSoftViewVclass.setOnKeyboardStateChangedListener(keyboardState -> {
            // 软键盘弹出
            boolean isKeyboardOpen = keyboardState == PLVSoftView.KEYBOARD_STATE_SHOW;
            // An open keyboard swaps the big background for the small one; closing it swaps back.
            ivBgVclassBig.setVisibility(isKeyboardOpen ? View.GONE : View.VISIBLE);
            ivBgVclassSmall.setVisibility(isKeyboardOpen ? View.VISIBLE : View.GONE);
        });
    }

    private void setOnClickListener() {
        // Confirming in the auth window passes auth type, code and nickname to clickLoginNormal.
        authCodeWindow.setOnConfirmAuthCodeListener(this::clickLoginNormal);
        // All four views route to onClick, which dispatches on the view id.
        tvNormalEnterVclass.setOnClickListener(new OnMultiClickListener(this::onClick));
        tvPrivatePolicy.setOnClickListener(new OnMultiClickListener(this::onClick));
        tvServiceContract.setOnClickListener(new OnMultiClickListener(this::onClick));
        ivVersionInfo.setOnClickListener(new OnMultiClickListener(this::onClick));
    }

    private void initTextWatcher() {
        // Needs both flags: text "12" with the box unticked leaves the button disabled.
        final Runnable tryValidateNormalEnterBtnMethod = () -> tvNormalEnterVclass.setEnabled(!flagIsNormalChannelIdEmpty && flagPolicyChecked);
        final Runnable hideRequestAuthCodeFailedMsg = () -> {
            if (tvFailedTipsNormal.isShown())
                tvFailedTipsNormal.setVisibility(View.GONE);
        };

        etChannelIdNormalVclassLogin.addTextChangedListener(new TorlevoSimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as non-empty, so "  " enables the button. In that case the
                // trimmed parse later fails and shows the digits-only toast.
                flagIsNormalChannelIdEmpty = TextUtils.isEmpty(s);
                tryValidateNormalEnterBtnMethod.run();
                hideRequestAuthCodeFailedMsg.run();
            }
        });

        cbAgreeContract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagPolicyChecked = isChecked;
                tryValidateNormalEnterBtnMethod.run();
            }
        });
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_normal_enter_vclass:
                clickNormalEnterVClass();
                break;
            case R.id.iv_version_info:
                startActivity(new Intent(this, TorlevoVersionActivity.class));
                break;
            case R.id.tv_usage_contract:
            case R.id.tv_private_policy:
                Intent intent = new Intent(this, TorlevoContractActivity.class);
                // The same contract screen serves both links; the extra is true for the privacy
                // policy and false for the usage contract.
                intent.putExtra("key_is_private_policy", v.getId() == R.id.tv_private_policy );
                startActivity(intent);
                break;
        }
    }

    private void initDataRepo() {
        // The view model is scoped to this activity through the Android factory, so it outlives
        // configuration changes.
        loginRepository = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(PolyvVClassLoginViewModel.class);
        // Starts loading the last channel id and username; the result arrives through
        // observeLastLoginInfoResult.
        loginRepository.getLastLoginChannelIdAndUsername();

        // Read now but applied at the end with setChecked. By then initTextWatcher's checkbox
        // listener exists, so flagPolicyChecked and the button state follow it.
        final boolean agreeContractStatus = loginRepository.getAgreeContractStatus();
        loginRepository.observeLastLoginInfoResult().observe(this, data -> {
            if (data == null) {
                return;
            }
            data.ifSuccess(lastLoginInfo -> {
                // setText fires the text watcher, so restoring an id also recomputes the enter
                // button.
                etChannelIdNormalVclassLogin.setText(lastLoginInfo.getChannelId());
                authCodeWindow.setLastTimeNickName(lastLoginInfo.getUsername());
            });
        });
        loginRepository.observeAuthMethodVO().observe(this, data -> {
            if (data == null) {
                return;
            }
            // Loading shows the overlay; both the success and failure handlers hide it again.
            data.ifSuccess(this::onRequestAuthMethodSuccess)
                    .ifError(this::onRequestAuthMethodFailed)
                    .ifLoading(() -> showLoading(true));
        });
        loginRepository.observeNormalLoginResult().observe(this, data -> {
            if (data == null) {
                return;
            }
            data.ifSuccess(this::onNormalLoginSuccess)
                    .ifError(this::onNormalLoginFailed)
                    .ifLoading(() -> showLoading(true));
        });
        cbAgreeContract.setChecked(agreeContractStatus);
    }

    private void initFirstEnter() {
        // Reads the preference on an IO thread and delivers it on the main thread; a missing key
        // counts as first entry.
        Observable.just(1)
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        //第一次进入TRUE，不是第一次进入false
                        return SPUtils.getInstance().getBoolean(IS_FIRST_ENTER, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isFirstEnter) throws Exception {
                        if (isFirstEnter) {
                            showPrivateDialog();
                        }
                    }
                });
    }

    private void showPrivateDialog() {
        privateDialogView = new PLVPrivateDialogView(this);
        privateDialogView.setPrivateDialogListener(new PLVPrivateDialogView.privateDialogListener() {

            @Override
            public void agreeListener() {
                // Writes false off the main thread so the dialog is skipped on later launches.
                // hide runs at once and does not wait for the write.
                Observable.just(1)
                        .observeOn(Schedulers.io())
                        .doOnNext(new io.reactivex.functions.Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                SPUtils.getInstance().put(IS_FIRST_ENTER, false);
                            }
                        })
                        .subscribe();
                privateDialogView.hide();
            }

            @Override
            public void disagreeListener() {
                // Disagreeing closes the login screen, as does cancelling below.
                finish();
            }

            @Override
            public void cancelListener() {
                finish();
            }

            @Override
            public void clickPrivateListener() {
                Intent intent = new Intent(TorlevoVClassLoginActivity.this, TorlevoContractActivity.class);
                intent.putExtra("key_is_private_policy", true);
                startActivity(intent);
            }

            @Override
            public void clickRuleListener() {
                Intent intent = new Intent(TorlevoVClassLoginActivity.this, TorlevoContractActivity.class);
                intent.putExtra("key_is_private_policy", false);
                startActivity(intent);
            }

        });
        privateDialogView.show();
    }

    private void clickNormalEnterVClass() {
        final int channelId;
        try {
            // Trimmed text that is empty, non-numeric or beyond int range (e.g. "3000000000")
            // throws. That path shows the toast and returns with the button untouched. "-5" parses
            // as -5.
            channelId = Integer.parseInt(etChannelIdNormalVclassLogin.getText().toString().trim());
        } catch (NumberFormatException nfe) {
            showErrorTips("频道号只能输入数字");
            return;
        }
        // Stays disabled until an auth-method result re-enables it, which blocks a second request
        // in flight.
        tvNormalEnterVclass.setEnabled(false);
        curChannelId = String.valueOf(channelId);
        loginRepository.requestAuthMethod(channelId);
    }

    private void onRequestAuthMethodFailed(String msg) {
        showLoading(false);
        tvNormalEnterVclass.setEnabled(true);
        mapFailedMsgOrShow(msg, failedMsg -> {
            tvFailedTipsNormal.setVisibility(View.VISIBLE);
            tvFailedTipsNormal.setText(failedMsg);
        });
    }

    private void onRequestAuthMethodSuccess(TorlevoVClassAuthMethodVO authMethodVO) {
        showLoading(false);
        tvNormalEnterVclass.setEnabled(true);
        // A null type becomes "", which falls through to the default branch.
        final String authType = authMethodVO.getAuthType() != null ? authMethodVO.getAuthType() : "";
        String message = null;
        String whiteListInputTips = null;
        // whiteListInputTips is set only for "phone"; "none" uses a fixed welcome message instead
        // of server tips.
        switch (authType) {
            case "code":
                message = authMethodVO.getCodeAuthTips();
                break;
            case "phone":
                message = authMethodVO.getPhoneAuthTips();
                whiteListInputTips = authMethodVO.getWhiteListInputTips();
                break;
            case "none":
                message = "欢迎观看本次直播";
                break;
            // An unknown auth type opens the unsupported-auth page and shows no auth window.
            default:
                TorlevoVClassNotSupportAuthActivity.launch(this, curChannelId);
                return;
        }
        // On confirm, the window calls clickLoginNormal with this type plus the entered code and
        // nickname.
        authCodeWindow.setData(authType, message, whiteListInputTips);
        authCodeWindow.show();
    }

    private void clickLoginNormal(String authType, String authCode, String nickname) {
        final int channelId;
        try {
            // Re-parses the field at confirm time instead of reusing curChannelId, with the same
            // failure rules as clickNormalEnterVClass.
            channelId = Integer.parseInt(etChannelIdNormalVclassLogin.getText().toString().trim());
        } catch (NumberFormatException nfe) {
            showErrorTips("频道号只能输入数字");
            return;
        }
        // Disabled until onNormalLoginFailed or the 3000 ms timer after success re-enables it.
        authCodeWindow.enableLoginButton(false);
        curChannelId = String.valueOf(channelId);
        loginRepository.normalLogin(authType, channelId, authCode, nickname);
    }

    private void onNormalLoginSuccess(PLVVClassLoginModel model) {
        LogUtils.d(model);
        showLoading(false);
        // Drops any earlier timer so only one re-enable is pending.
        dispose(enableButtonDisposable);
        enableButtonDisposable = PLVRxTimer.delay(3000, tick -> authCodeWindow.enableLoginButton(true));
        // The SDK is set up only on this instance's first success and only while the agreement box
        // is ticked.
        if (flagIsFirstOpen && flagPolicyChecked) {
            //region 初始化
            PLVLiveSDKConfig.init(new PLVLiveSDKConfig.Parameter(this.getApplication())
                    .isOpenDebugLog(true)
                    .isEnableHttpDns(false)
                    .setEnableBugly(true)
            );
            flagIsFirstOpen = false;
            //endregion
        }
        // Registers the returned user id; the other two account fields are passed empty.
        PLVLiveChannelConfigFiller.setupAccount(model.getUserId(), "", "");

        // The channel type decides whether the chosen scene can open this channel. The language
        // type is passed through to the launch.
        final PLVLiveChannelType channelTypeNew = model.getLiveLoginResult().getChannelTypeNew();
        final String langType = model.getLiveLoginResult().getLangType();
        switch (curScene){
            case CLOUDCLASS:
                // 直播场景 - 直播场景登录，根据渠道类型跳转到对应的直播界面
                if (PLVLiveScene.isCloudClassSceneSupportType(channelTypeNew)) {
                    PLVLaunchResult result = PLVLCCloudClassActivity.launchLive(this, curChannelId, channelTypeNew, model.getViewerId(),
                            model.getNickname(), "", langType);
                    // A refused launch shows its error message as a toast and the user stays on
                    // the login screen.
                    if (!result.isSuccess()) {
                        ToastUtils.showShort(result.getErrorMessage());
                    }
                } else {
                    // Unsupported channel type for this scene: toast only, no launch.
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                }
                break;
            case ECOMMERCE:
                if (PLVLiveScene.isLiveEcommerceSceneSupportType(channelTypeNew)) {
                    PLVLaunchResult result = PLVECLiveEcommerceActivity.launchLive(this, curChannelId, channelTypeNew, model.getViewerId(),
                            model.getNickname(), "", langType);
                    if (!result.isSuccess()) {
                        ToastUtils.showShort(result.getErrorMessage());
                    }
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_liveecommerce_no_support_type);
                }
                break;
            default:
                break;
        }
    }

    private void onNormalLoginFailed(String msg) {
        showLoading(false);
        // Re-enabled at once so the user can retry with a corrected code.
        authCodeWindow.enableLoginButton(true);
        // Mapped messages appear inside the auth window; any other message becomes a toast.
        mapFailedMsgOrShow(msg, authCodeWindow::setFailedMsg);
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    /**
     * Hides the loading overlay before showing the long toast, so an error never leaves it up.
     */
    private void showErrorTips(final String msg) {
        showLoading(false);
        ToastUtils.showLong(msg);
    }

    private void dispose(Disposable disposable) {
        if (disposable != null)
            disposable.dispose();
    }

    /** 对错误结果进行适当的映射，映射成功交给backupMsgHandler处理，否则直接提示原信息 */
    private void mapFailedMsgOrShow(String msg, io.reactivex.functions.Consumer<String> backupMsgHandler) {
        // Null is treated as "", which matches no case and so is toasted unchanged.
        final String realMsg = msg != null ? msg : "";
        String mappedMsg;
        switch (realMsg) {
            case "forbidden":
                mappedMsg = "该频道未开通特邀通道";
                break;
            case "channelId not exist":
                mappedMsg = "频道号不存在";
                break;
            case "password error":
                mappedMsg = "频道号或密码错误";
                break;
            case "error code":
            // Both code and phone failures map to the same wrong-code text.
            case "error phone":
                mappedMsg = "验证码错误";
                break;
            default:
                mappedMsg = realMsg;
                break;
        }
        // A message that maps to itself goes to the toast. For example, "forbidden" goes to the
        // handler, while "timeout" is toasted as "timeout".
        if (mappedMsg.equals(realMsg))
            showErrorTips(realMsg);
        else
            try {
                // Consumer.accept declares Exception, so handler failures are caught and printed
                // instead of propagating.
                backupMsgHandler.accept(mappedMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
