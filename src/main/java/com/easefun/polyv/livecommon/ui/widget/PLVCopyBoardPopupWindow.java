/*
 * Copies text to the system clipboard as plain text labelled text and shows a short success toast;
 * no window is shown.
 */
package com.easefun.polyv.livecommon.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils;

/**
 * 复制到剪贴板
 */
public class PLVCopyBoardPopupWindow {

    public static void copy(Context context, String copyContent) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service it returns quietly and shows no toast.
        if (clipboardManager == null) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", copyContent));
        ToastUtils.showShort("复制成功");
    }
}
