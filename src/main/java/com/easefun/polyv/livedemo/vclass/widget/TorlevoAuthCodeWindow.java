/*
 * Shows a full-screen popup that collects a verification code, a nickname, or both, depending on
 * the auth type passed to setData, and reports them through a confirm listener. The constructor
 * builds the popup, dismisses it when the activity pauses or is destroyed, and binds the views.
 * Text watchers record whether each field is empty and, together with authType, decide whether the
 * confirm button is enabled. Callers are expected to call setData before show so the right fields
 * are visible and validation uses the right rule.
 */
package com.easefun.polyv.livedemo.vclass.widget;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyv.livedemo.R;

public class TorlevoAuthCodeWindow {

    private final View anchor;
    private final PopupWindow window;
    private EditText etAuthCode;
    private TextView tvConfirmAuthCodeVclassLogin;
    private TextView tvAuthCodeTitle;
    private TextView tvAuthCodeFailedTips;
    private EditText etAuthCodeNickName;
    /**
     * Until setData runs, this empty value matches no switch case, so the confirm button's enabled
     * state is left as the layout defines it.
     */
    private String authType = "";
    private FrameLayout flAuthCodeNickName;
    private FrameLayout flAuthCodeVclassAuthCode;
    /**
     * Both fields start empty, so both flags start true until their TextWatchers fire.
     */
    private boolean isEtAuthCodeEmpty = true;
    private boolean isEtNickNameEmpty = true;

    public TorlevoAuthCodeWindow(AppCompatActivity activity) {
        // The activity's content root serves only as the token that showAtLocation needs.
        anchor = activity.findViewById(android.R.id.content);
        window = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.plv_vclass_auth_code_window, null);
        // A tap on the popup's root view dismisses the popup.
        view.setOnClickListener(v -> {
            window.dismiss();
        });
        window.setContentView(view);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(null);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Dismissing on pause as well as destroy means the popup never outlives the visible
        // activity and must be shown again after it resumes.
        activity.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            switch (event) {
                case ON_PAUSE:
                case ON_DESTROY:
                    window.dismiss();
                    break;
                default:
                    break;
            }
        });
        initView(view);
    }

    /**
     * Replaces any earlier confirm handler; the debouncing wrapper limits confirmations to one per
     * second. Both fields are trimmed, and the hidden field's text is still sent.
     */
    public void setOnConfirmAuthCodeListener(OnConfirmAuthCodeListener listener) {
        tvConfirmAuthCodeVclassLogin
                .setOnClickListener(new OnMultiClickListener(v -> {
                    if (listener != null) {
                        listener.onConfirm(authType, etAuthCode.getText().toString().trim(), etAuthCodeNickName.getText().toString().trim());
                    }
                }));
    }

    /**
     * 设置上一次登录的昵称
     */
    public void setLastTimeNickName(String lastTimeNickName) {
        // Null or empty input leaves the current nickname untouched.
        if (!TextUtils.isEmpty(lastTimeNickName)) {
            etAuthCodeNickName.setText(lastTimeNickName);
        }
    }

    /**
     * An unknown authType is stored but keeps the previous field visibility and hint.
     */
    public void setData(String authType, String title, String hint) {
        this.authType = authType;

        switch (authType) {
            case "code":
                // 填写验证码和昵称
                etAuthCode.setHint("验证码");
                flAuthCodeVclassAuthCode.setVisibility(View.VISIBLE);
                flAuthCodeNickName.setVisibility(View.VISIBLE);
                break;
            case "none":
                // 只填写昵称
                flAuthCodeVclassAuthCode.setVisibility(View.GONE);
                flAuthCodeNickName.setVisibility(View.VISIBLE);
                break;
            case "phone":
                // 只填写输入框内容
                etAuthCode.setHint(hint);
                flAuthCodeVclassAuthCode.setVisibility(View.VISIBLE);
                flAuthCodeNickName.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        tvAuthCodeTitle.setText(title);
        // Re-setting a non-empty nickname to its own text fires the nickname watcher, which
        // recomputes the button state under the new auth type; an empty nickname skips this.
        setLastTimeNickName(etAuthCodeNickName.getText().toString());
    }

    public void setFailedMsg(String failedMsg) {
        // Re-showing the tip is skipped when it is already visible; the next edit of the code
        // field hides it again.
        if (!tvAuthCodeFailedTips.isShown()) {
            tvAuthCodeFailedTips.setVisibility(View.VISIBLE);
        }
        tvAuthCodeFailedTips.setText(failedMsg);
    }

    /**
     * This is an override only: the next text change in either field recomputes the state through
     * tryValidateConfirmBtn.
     */
    public void enableLoginButton(boolean enabled) {
        tvConfirmAuthCodeVclassLogin.setEnabled(enabled);
    }

    public void show() {
        // Because the window is MATCH_PARENT in both directions, the bottom gravity mainly fixes
        // the popup's anchoring.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void initView(View view) {
        etAuthCode = view.findViewById(R.id.et_auth_code_vclass_auth_code);
        tvConfirmAuthCodeVclassLogin = view.findViewById(R.id.tv_confirm_auth_code_vclass_login);
        tvAuthCodeTitle = view.findViewById(R.id.tv_auth_code_title);
        tvAuthCodeFailedTips = view.findViewById(R.id.tv_auth_code_failed_tips);
        etAuthCodeNickName = view.findViewById(R.id.et_auth_code_nick_name);
        flAuthCodeNickName = view.findViewById(R.id.fl_auth_code_nick_name);
        flAuthCodeVclassAuthCode = view.findViewById(R.id.fl_auth_code_vclass_auth_code);

        // Editing the code also clears any failure tip, whereas nickname edits leave it showing.
        etAuthCode.addTextChangedListener(new TorlevoSimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isEtAuthCodeEmpty = TextUtils.isEmpty(s);
                tryValidateConfirmBtn();
                hideFailedMsg();
            }
        });

        etAuthCodeNickName.addTextChangedListener(new TorlevoSimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isEtNickNameEmpty = TextUtils.isEmpty(s);
                tryValidateConfirmBtn();
            }
        });
    }

    /**
     * For example, with "code", the code "1234" and an empty nickname, the button stays disabled
     * until a nickname is typed; "phone" ignores the nickname.
     */
    private void tryValidateConfirmBtn() {
        switch (authType) {
            case "code":
                tvConfirmAuthCodeVclassLogin.setEnabled(!isEtAuthCodeEmpty && !isEtNickNameEmpty);
                break;
            case "none":
                tvConfirmAuthCodeVclassLogin.setEnabled(!isEtNickNameEmpty);
                break;
            case "phone":
                tvConfirmAuthCodeVclassLogin.setEnabled(!isEtAuthCodeEmpty);
                break;
            default:
                break;
        }
    }

    private void hideFailedMsg() {
        if (tvAuthCodeFailedTips.isShown()) {
            tvAuthCodeFailedTips.setVisibility(View.GONE);
        }
    }

    public interface OnConfirmAuthCodeListener {
        void onConfirm(String authType, String authCode, String authCodeNickname);
    }
}
