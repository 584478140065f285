/*
 * Builds and shows a dialog that lists a throwable's message and stack trace, with one button that
 * copies the trace and then rethrows the throwable. showCrashCatcherDialog creates the Dialog,
 * builds its content through the ViewGroupScope builders and passes a confirm lambda down to the
 * button. The private helpers each add one part of a vertical layout, in this order: title,
 * spacer, scrollable content and button.
 */
package net.torlevo.android.livescenes.development.feature.crashcatcher.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.easefun.polyv.livecommon.ui.widget.PLVCopyBoardPopupWindow
import com.pelrinex.foundationsdk.utils.PLVFormatUtils
import net.torlevo.android.livescenes.development.ext.dp
import net.torlevo.android.livescenes.development.library.vsl.ViewGroupScope
import net.torlevo.android.livescenes.development.library.vsl.Button
import net.torlevo.android.livescenes.development.library.vsl.FrameLayout
import net.torlevo.android.livescenes.development.library.vsl.LinearLayout
import net.torlevo.android.livescenes.development.library.vsl.ScrollView
import net.torlevo.android.livescenes.development.library.vsl.Space
import net.torlevo.android.livescenes.development.library.vsl.TextView
import net.torlevo.android.livescenes.development.library.vsl.startViewGroupScope

/**
 * 显示崩溃捕获对话框
 *
 * @param copyStackTraceOnShow 是否在弹窗显示后立即复制崩溃堆栈到剪贴板
 * @param context 上下文
 * @param throwable 崩溃抛出的异常
 */
fun showCrashCatcherDialog(
    context: Context
    , throwable: Throwable
    , copyStackTraceOnShow: Boolean = true
) {
    // Neither the back key nor a touch outside closes the dialog, so the user leaves it through
    // the button.
    val dialog = Dialog(context).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    val view = context.startViewGroupScope {
        // The lambda runs when the button is clicked. It dismisses the dialog first, then throws
        // from inside the click listener, so the throwable propagates out of the main thread's
        // event dispatch.
        buildConfirmDialog(throwable) {
            dialog.dismiss()
            // 重新抛出异常，让APP退出
            throw throwable
        }
    }
    // The content view is attached before show() so the dialog appears with its full layout.
    dialog.setContentView(view)
    dialog.show()

    // Copies right after showing whenever copyStackTraceOnShow is true; the button copies again
    // before exiting.
    if (copyStackTraceOnShow) {
        copyStackTrace(context, throwable)
    }
}

private fun ViewGroupScope.buildConfirmDialog(throwable: Throwable, onConfirm: () -> Unit) {
    // The root has a fixed size. For example, on a screen of density 2, 320.dp by 600.dp gives 640
    // by 1200 px.
    LinearLayout(320.dp, 600.dp, LinearLayout.VERTICAL, {
        setBackgroundColor(Color.WHITE)
    }) {
        addTitle()
        Space(height = 16.dp)
        // The content sits between the title and the button, and its weight lets it take whatever
        // height the other children leave.
        addContent(throwable)
        addConfirmButton(throwable, onConfirm)
    }
}

private fun ViewGroupScope.addTitle() {
    TextView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "Oops App Crash!") {
        gravity = Gravity.CENTER
        textSize = 24f
        setTextColor(PLVFormatUtils.parseColor("#e53935"))
    }
}

private fun ViewGroupScope.addContent(throwable: Throwable) {
    // Height 0 with weight 1 makes the scroll area fill the 600 dp root minus the title, the 16 dp
    // space and the button. LinearLayout.LayoutParams is set here so that a weight can be given.
    ScrollView(ViewGroup.LayoutParams.MATCH_PARENT, 0, {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
            weight = 1f
        }
    }) {
        LinearLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL) {
            TextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, "崩溃信息") {
                textSize = 16f
                setTextColor(PLVFormatUtils.parseColor("#039be5"))
            }
            TextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, throwable.message) {
                setTextColor(PLVFormatUtils.parseColor("#039be5"))
            }
            Space(height = 8.dp)
            TextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, "崩溃堆栈") {
                textSize = 16f
                setTextColor(PLVFormatUtils.parseColor("#039be5"))
            }
            // Log.getStackTraceString includes the cause chain. Android returns an empty string
            // when an UnknownHostException appears in that chain.
            TextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Log.getStackTraceString(throwable)) {
                setTextColor(PLVFormatUtils.parseColor("#039be5"))
            }
        }
    }
}

private fun ViewGroupScope.addConfirmButton(throwable: Throwable, onConfirm: () -> Unit) {
    FrameLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, {
        setPadding(0, 8.dp, 0, 8.dp)
    }) {
        Button(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            "复制信息到剪贴板并闪退"
        ) {
            // FrameLayout.LayoutParams with center gravity centers the wrap-content button inside
            // the full-width frame.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            setTextColor(PLVFormatUtils.parseColor("#039be5"))
            setBackgroundColor(PLVFormatUtils.parseColor("#99d81b60"))
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)

            setOnClickListener {
                // The copy must come before onConfirm, because onConfirm throws and nothing after
                // it in this listener would run.
                copyStackTrace(context, throwable)
                onConfirm()
            }
        }
    }
}

/**
 * Called both right after the dialog is shown and from the button, so the same trace text can
 * reach the clipboard twice.
 */
private fun copyStackTrace(context: Context, throwable: Throwable) {
    PLVCopyBoardPopupWindow.copy(context, Log.getStackTraceString(throwable))
}
