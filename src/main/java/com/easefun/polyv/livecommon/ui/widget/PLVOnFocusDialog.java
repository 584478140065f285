/*
 * A plain Dialog subclass that only passes its context to Dialog.
 */
package com.easefun.polyv.livecommon.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框
 */
public class PLVOnFocusDialog extends Dialog {

    public PLVOnFocusDialog(Context context) {
        super(context);
    }
}
