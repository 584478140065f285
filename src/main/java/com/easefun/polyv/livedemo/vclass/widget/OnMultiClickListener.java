/*
 * Wraps another click listener and forwards a click only when at least 1000 ms have passed since
 * the last forwarded click, dropping quicker repeat taps.
 */
package com.easefun.polyv.livedemo.vclass.widget;

import android.view.View;

/**
 * 防抖 OnClickListener
 */
public class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at zero, so the first click always passes the check.
     */
    private long lastClickTime;
    private View.OnClickListener realClickListener;

    public OnMultiClickListener(View.OnClickListener realClickListener) {
        this.realClickListener = realClickListener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            realClickListener.onClick(v);
        }
    }
}
