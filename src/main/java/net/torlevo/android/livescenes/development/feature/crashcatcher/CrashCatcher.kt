package net.torlevo.android.livescenes.development.feature.crashcatcher

import android.os.Looper
import com.pelrinex.foundationsdk.log.PLVCommonLog
import com.pelrinex.foundationsdk.utils.PLVAppUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ActivityUtils
import net.torlevo.android.livescenes.development.data.DevelopmentConfigRepo
import net.torlevo.android.livescenes.development.feature.crashcatcher.view.showCrashCatcherDialog

/**
 * 捕获主线程崩溃时，APP不会立刻退出，而是弹窗展示崩溃信息，由用户确认后退出。
 */
object CrashCatcher {

    private val logTag = CrashCatcher::class.java.simpleName

    fun install() {
        if (!DevelopmentConfigRepo.developmentCatchCrash) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Set up only on the main thread. Returning false runs this once; the posted task
            // nests Looper.loop(), so exceptions from later main-thread messages land in the catch
            // below.
            Looper.myQueue().addIdleHandler {
                PLVAppUtils.postToMainThread { runLooperGuarded() }
                false
            }
        }
    }

    private fun runLooperGuarded() {
        try {
            Looper.loop()
        } catch (e: Throwable) {
            PLVCommonLog.e(logTag, "Crash occurred: ${e.message}")
            PLVCommonLog.exception(e)

            // After this returns, the outer loop resumes unguarded, so a second crash is not
            // caught.
            // With no activity to show the dialog on, the crash goes on as it would without this catcher.
            val topActivity = ActivityUtils.getTopActivity() ?: throw e
            showCrashCatcherDialog(
                context = topActivity
                , throwable = e
            )
        }
    }
}
