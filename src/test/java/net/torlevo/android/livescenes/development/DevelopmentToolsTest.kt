/*
 * Tests the development tools added to the login screen in the test-package build. An entrance
 * widget opens a config page whose switches and key fields write directly into SDK settings. A
 * crash catcher runs the main looper inside its own guarded loop and shows a dialog with the stack
 * trace. In INSTRUMENTATION_TEST looper mode the main looper runs on its own thread, so all view
 * work goes through onMain, which runs a block there synchronously and rethrows its exception on
 * the test thread. The first class runs under a package name ending in "test", and the second, in
 * the app's own package, checks that neither tool is present.
 */
package net.torlevo.android.livescenes.development

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.easefun.polyv.livedemo.vclass.TorlevoVClassLoginActivity
import com.pelrinex.foundationsdk.component.kv.PLVAutoSaveKV
import com.pelrinex.foundationsdk.net.PLVOkHttpDns
import com.pelrinex.foundationsdk.sign.PLVSignCreator
import com.pelrinex.thirdpart.blankj.utilcode.util.ActivityUtils
import net.torlevo.android.livescenes.development.feature.crashcatcher.CrashCatcher
import net.torlevo.android.livescenes.development.feature.crashcatcher.view.showCrashCatcherDialog
import net.torlevo.android.livescenes.development.view.DevelopmentConfigActivity
import net.torlevo.android.livescenes.development.view.widget.DevelopmentEntranceWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

private val instrumentation get() = InstrumentationRegistry.getInstrumentation()

/**
 * runOnMainSync returns only after the block has run, so result is set by then; getOrThrow
 * rethrows any exception on the test thread, where JUnit reports it.
 */
private fun <T> onMain(block: () -> T): T {
    var result: Result<T>? = null
    instrumentation.runOnMainSync { result = runCatching(block) }
    return result!!.getOrThrow()
}

/**
 * Builds the activity and drives it through setup on the main looper's thread, returning the
 * resumed instance.
 */
private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
    onMain { Robolectric.buildActivity(type, intent).setup().get() }

/** This view and all views under it, depth first. */
private fun View.tree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/**
 * The search starts at the content root, so views in dialogs or other windows are not found and
 * need tree() on their own decor view.
 */
private inline fun <reified T : View> Activity.allOf(): List<T> =
    findViewById<View>(android.R.id.content)!!.tree().filterIsInstance<T>()

/** Whether main-thread messages run inside the crash catcher's guarded loop. */
private fun mainLoopGuarded(): Boolean {
    // A task posted to the main looper records that thread's stack; waitForIdleSync returns after
    // it ran, so frames is set before it is read.
    lateinit var frames: Array<StackTraceElement>
    Handler(Looper.getMainLooper()).post { frames = Thread.currentThread().stackTrace }
    instrumentation.waitForIdleSync()
    // The loop counts as guarded if any frame on the main thread is inside
    // CrashCatcher.runLooperGuarded.
    return frames.any { it.className == CrashCatcher::class.java.name && it.methodName == "runLooperGuarded" }
}

/** The crash catcher nests Looper.loop(), so the main looper runs on its own thread here. */
@RunWith(TestPackageTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class DevelopmentToolsTest {

    @Test
    fun widgetOnLauncherOpensConfigPageWhoseRowsChangeSdkSettings() {
        // The tools only appear when the package name ends in "test", so this precondition is
        // checked first.
        assertTrue(RuntimeEnvironment.getApplication().packageName.endsWith("test"))
        val login = start(TorlevoVClassLoginActivity::class.java)
        val intent = onMain {
            // single() fails on zero or several widgets, so exactly one widget must sit in the
            // launcher's content.
            login.allOf<DevelopmentEntranceWidget>().single().performClick()
            shadowOf(login).nextStartedActivity
        }
        assertEquals(DevelopmentConfigActivity::class.java.name, intent.component!!.className)
        // a second instance of the launcher gets its own widget
        val again = start(TorlevoVClassLoginActivity::class.java)
        // A second launcher instance also gets exactly one widget, so the widget is added per
        // activity rather than once per process.
        assertEquals(1, onMain { again.allOf<DevelopmentEntranceWidget>() }.size)
        val page = start(DevelopmentConfigActivity::class.java, intent)
        onMain {
            val lines = page.allOf<TextView>().map { it.text.toString() }
            // Exactly five lines on the page carry build time or version text.
            assertEquals(5, lines.count { it.startsWith("Build Time: ") || it.startsWith("ver ") })
            // The crash-catch setting is read back from the key-value store under its key on every
            // call, so it reflects each toggle.
            val catchCrash = { object : PLVAutoSaveKV<Boolean>("plv_development_catch_crash_key") {}.get() }
            // The order must match the switches on the page, because zip pairs each switch with a
            // setting by position.
            val settings = listOf(
                PLVSignCreator::isSha256SignatureEnabled, PLVSignCreator::isSignatureNonceEnabled,
                PLVSignCreator::isEncryptResponseEnabled, PLVSignCreator::isEncryptRequestEnabled,
                PLVSignCreator::isStaticResourceAuthEnabled, PLVSignCreator::isHighSecureApiEnabled,
                PLVSignCreator::isSM2EncryptType, catchCrash, PLVOkHttpDns::isEnableHttpDns,
            )
            val switches = page.allOf<Switch>()
            assertEquals(settings.size, switches.size)
            switches.zip(settings).forEach { (switch, setting) ->
                assertTrue(switch.isShown && switch.height > 0)
                // Toggling twice checks that the setting follows the switch in both directions and
                // returns it to its starting state.
                repeat(2) {
                    switch.toggle()
                    assertEquals(switch.isChecked, setting())
                }
            }
            val keys = page.allOf<EditText>()
            // Fields are matched by position: the first feeds the client private key and the
            // second the server public key, and each takes effect as soon as its text is set.
            keys[0].setText("client key")
            keys[1].setText("server key")
            assertEquals("client key", PLVSignCreator.getClientSM2PrivateKey())
            assertEquals("server key", PLVSignCreator.getServerSM2PublicKey())
        }
    }

    @Test
    fun crashCatcherGuardsMainLoopAndItsDialogShowsAndCopiesStackTrace() {
        start(TorlevoVClassLoginActivity::class.java)
        // Checked after the login activity has started, while its main loop is running.
        assertTrue(mainLoopGuarded())
        // Robolectric's Looper.loop() keeps main-thread crashes to itself, so the catch's own
        // step is run here: the dialog on the top activity.
        val crash = IllegalStateException("boom")
        val texts = onMain {
            // The dialog is shown on whatever activity is on top, and its texts are read from its
            // own decor view because allOf only searches activity content.
            showCrashCatcherDialog(ActivityUtils.getTopActivity()!!, crash)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.window!!.decorView.tree().filterIsInstance<TextView>().map { it.text.toString() }
        }
        val trace = Log.getStackTraceString(crash)
        // One text view shows the whole stack trace exactly as Log formats it.
        assertTrue(texts.contains(trace))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // No copy button is pressed here, so the clipboard must already hold the trace once the
        // dialog is shown.
        assertEquals(trace, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}

@RunWith(ProviderTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class DevelopmentToolsOwnPackageTest {

    @Test
    fun inAppsOwnPackageNoWidgetAndNoCrashCatcher() {
        // This class runs in the app's own package, without the "test" suffix the tools need.
        assertEquals("com.easefun.polyv.livedemo", RuntimeEnvironment.getApplication().packageName)
        val login = start(TorlevoVClassLoginActivity::class.java)
        assertTrue(onMain { login.allOf<DevelopmentEntranceWidget>() }.isEmpty())
        // Without the crash catcher, main-thread messages run in the plain looper.
        assertFalse(mainLoopGuarded())
    }
}
