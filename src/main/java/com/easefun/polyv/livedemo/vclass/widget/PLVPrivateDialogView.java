/*
 * Builds and shows a modal dialog with agree and disagree buttons over a body text in which two
 * bracketed titles are made tappable. The constructor inflates the layout, centres it 268 dp wide
 * inside a container, configures the dialog and then wires every view in initView. Each button,
 * link and cancel event is forwarded to one listener, which is looked up at event time, so it can
 * be set or replaced after construction. A null listener makes all of them no-ops.
 */
package com.easefun.polyv.livedemo.vclass.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyv.livecommon.ui.widget.PLVOnFocusDialog;
import com.easefun.polyv.livedemo.R;
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils;

import java.lang.ref.WeakReference;

/**
 * Description: 隐私协议弹窗
 */
public class PLVPrivateDialogView {
    // <editor-fold defaultstate="collapsed" desc="变量">
    private final WeakReference<Context> contextWeakReference;

    /**
     * Inflated once in the constructor and reused on every show.
     */
    private View rootView;
    private PLVOnFocusDialog dialog;
    private TextView contentTv;
    private Button disagreeBtn, agreeBtn;

    /**
     * Both markers must occur in the content string, since their positions define the tappable
     * ranges.
     */
    private final String PRIVATE_STR = "《隐私政策》";
    private final String RULE_STR = "《使用协议》";

    private privateDialogListener listener;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="生命周期">
    public PLVPrivateDialogView(Context context) {
        // Holding the context weakly means show() must re-check that it still exists and is
        // usable.
        contextWeakReference = new WeakReference<>(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.plv_login_private_dialog, null, false);
        RelativeLayout container = new RelativeLayout(context);
        // The fixed 268 dp width plus CENTER_IN_PARENT keeps the card centred regardless of the
        // dialog window's own size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(268), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(rootView, params);

        dialog = new PLVOnFocusDialog(context);
        dialog.setContentView(container);
        dialog.setCancelable(true);
        // Back cancels the dialog and reaches cancelListener, but a touch outside the card does
        // nothing.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A fully transparent window background lets only the inflated layout's own styling
            // show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        initView();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="初始化">

    private void initView() {
        contentTv = rootView.findViewById(R.id.plv_vc_private_content_tv);
        agreeBtn = rootView.findViewById(R.id.plv_vc_private_agree_btn);
        disagreeBtn = rootView.findViewById(R.id.plv_vc_private_disagree_btn);


        // initView runs inside the constructor, so this still returns the context that was just
        // passed in.
        Context context = contextWeakReference.get();
        String text = context.getResources().getString(R.string.plv_private_content_text);
        // If a marker is missing, indexOf returns -1 and setSpan receives an out-of-range start,
        // so the string resource and these constants must agree.
        int privateStart = text.indexOf(PRIVATE_STR);
        int privateEnd = privateStart + PRIVATE_STR.length();
        int ruleStart = text.indexOf(RULE_STR);
        int ruleEnd = ruleStart + RULE_STR.length();

        SpannableString style = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#D9BA6C"));


        // Routes a tap on the privacy title to clickPrivateListener.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.clickPrivateListener();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: no underline, the same gold colour as the text
                // span, and no shadow.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#D9BA6C"));
                ds.clearShadowLayer();
            }
        };
        // Same as the first span, but routes to clickRuleListener for the terms title.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.clickRuleListener();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#D9BA6C"));
                ds.clearShadowLayer();
            }

        };
        // Each range gets both a colour span and a clickable span; the clickable span's
        // updateDrawState also paints its range gold.
        style.setSpan(foregroundColorSpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(foregroundColorSpan, ruleStart, ruleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, ruleStart, ruleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, ClickableSpan.onClick is never delivered from a plain
        // TextView.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());//设置textview部分的地方响应链接事件
        //点击高亮的背景色为透明色
        contentTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        contentTv.setText(style);
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.disagreeListener();
                }
            }
        });

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.agreeListener();
                }
            }
        });
        // Fires for the back-key cancel path only; the button handlers do not dismiss the dialog
        // themselves.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.cancelListener();
                }
            }
        });
    }

    // </editor-fold>

    public void show() {
        // The dialog is shown only when the context is still alive, is an Activity and is not
        // finishing; otherwise the call silently does nothing.
        if (contextWeakReference != null && contextWeakReference.get() != null &&
                contextWeakReference.get() instanceof Activity &&
                !((Activity) contextWeakReference.get()).isFinishing()) {
            dialog.show();
        }
    }

    public void hide() {
        // Dismisses without notifying the listener, unlike a back-key cancel.
        dialog.dismiss();
    }

    public void setPrivateDialogListener(privateDialogListener listener) {
        this.listener = listener;
    }


    // <editor-fold defaultstate="collapsed" desc="Listener">
    public interface privateDialogListener {

        void disagreeListener();

        void agreeListener();

        void clickRuleListener();

        void clickPrivateListener();

        /**
         * Called when the dialog is cancelled with the back key, separately from the disagree
         * button.
         */
        void cancelListener();
    }

    // </editor-fold>
}
