package net.torlevo.android.livescenes.development

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.easefun.polyv.livedemo.vclass.TorlevoVClassLoginActivity
import net.torlevo.android.livescenes.development.view.DevelopmentConfigActivity
import net.torlevo.android.livescenes.development.view.widget.DevelopmentEntranceWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** This view and all views under it, depth first. */
internal fun View.tree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

internal inline fun <reified T : View> View?.allOf(): List<T> = this!!.tree().filterIsInstance<T>()

/** The crash catcher nests Looper.loop(), so the main looper runs on its own thread here. */
@RunWith(TestPackageTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class DevelopmentToolsTest {

    private val instrumentation = InstrumentationRegistry.getInstrumentation()

    private fun startLauncher(): TorlevoVClassLoginActivity {
        lateinit var login: TorlevoVClassLoginActivity
        instrumentation.runOnMainSync { login = Robolectric.buildActivity(TorlevoVClassLoginActivity::class.java).setup().get() }
        return login
    }

    @Test
    fun inTestPackageWidgetOnLauncherOpensConfigPage() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(context.packageName.endsWith("test"))
        val login = startLauncher()
        lateinit var widgets: List<DevelopmentEntranceWidget>
        instrumentation.runOnMainSync {
            widgets = login.findViewById<View>(android.R.id.content).allOf<DevelopmentEntranceWidget>()
            widgets.single().performClick()
        }
        assertEquals(DevelopmentConfigActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun inTestPackageMainThreadCrashShowsDialogAndCopiesStackTrace() {
        startLauncher()
        val crash = IllegalStateException("boom")
        Handler(Looper.getMainLooper()).post { throw crash }
        instrumentation.waitForIdleSync()
        lateinit var texts: List<String>
        instrumentation.runOnMainSync {
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            texts = dialog.window!!.decorView.allOf<TextView>().map { it.text.toString() }
        }
        val trace = Log.getStackTraceString(crash)
        assertTrue(texts.contains(trace))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(trace, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
