/*
 * Reports soft-keyboard show and hide by watching its own size: onSizeChanged compares the new and
 * old heights and calls the single registered listener with KEYBOARD_STATE_SHOW or
 * KEYBOARD_STATE_HIDE.
 */
package com.easefun.polyv.livecommon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出/收起的布局：高度变小超过四分之一视为软键盘弹出
 */
public class PLVSoftView extends FrameLayout {
    // 软键盘弹出
    public static final int KEYBOARD_STATE_SHOW = -3;
    // 软键盘收起
    public static final int KEYBOARD_STATE_HIDE = -2;

    /**
     * Only one listener is kept; setting another replaces it, and null turns reporting off.
     */
    private OnKeyboardStateChangedListener listener;

    public PLVSoftView(Context context) {
        super(context);
    }

    public PLVSoftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局（oldh 为 0）及宽度变化（旋转）不算软键盘变化
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // Example: a height change from 2000 to 1400 shrinks by 600, more than 500, so SHOW fires;
        // going from 1400 back to 2000 grows by 600, more than a quarter of the new 2000, so HIDE
        // fires; a change of 300 fires nothing.
        if (oldh - h > oldh / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > h / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
