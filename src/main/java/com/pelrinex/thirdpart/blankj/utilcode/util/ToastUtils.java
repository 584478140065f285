/*
 * Shows text toasts from any thread by re-posting the call to the main thread. Each new toast
 * cancels the one before it. Once either color has been set, toasts use a rounded TextView as
 * their view. The colors live in static fields, so they apply to every later toast until they are
 * changed again.
 */
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrinex.foundationsdk.utils.PLVAppUtils;

/**
 * 吐司工具：新吐司取消上一个，设置了背景色或文字颜色时用自定义的圆角文字视图
 */
public final class ToastUtils {
    /**
     * Works as a "not set" marker. Passing exactly this value to either setter turns that color's
     * custom styling off again.
     */
    private static final int COLOR_DEFAULT = 0xFEFFFFFF;
    private static int bgColor = COLOR_DEFAULT;
    private static int msgColor = COLOR_DEFAULT;
    /**
     * Holds the last toast shown so the next show() can cancel it. It is read and written only on
     * the main thread.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void setBgColor(int backgroundColor) {
        bgColor = backgroundColor;
    }

    public static void setMsgColor(int color) {
        msgColor = color;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        show(PLVAppUtils.getApp().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Touching the shared toast only on the main thread keeps cancel and replace from racing
        // between threads.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PLVAppUtils.postToMainThread(() -> show(text, duration));
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        final CharSequence msg = text == null ? "null" : text;
        toast = Toast.makeText(PLVAppUtils.getApp(), msg, duration);
        // With a custom view, padding is 12 dp on the sides and half that on top and bottom, and
        // the corner radius equals the side padding. At density 2 that is 24 px sides, 12 px top
        // and bottom, and a 24 px radius.
        if (bgColor != COLOR_DEFAULT || msgColor != COLOR_DEFAULT) {
            TextView tv = new TextView(PLVAppUtils.getApp());
            tv.setText(msg);
            tv.setGravity(Gravity.CENTER);
            int padding = ConvertUtils.dp2px(12);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            // When only the background is set, the text keeps the TextView's default color.
            if (msgColor != COLOR_DEFAULT) {
                tv.setTextColor(msgColor);
            }
            if (bgColor != COLOR_DEFAULT) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(bgColor);
                bg.setCornerRadius(padding);
                tv.setBackground(bg);
            }
            toast.setView(tv);
        }
        toast.show();
    }
}
