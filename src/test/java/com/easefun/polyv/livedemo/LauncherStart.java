/*
 * Launches the app's launcher activity under Robolectric, with the plv.api.host system property
 * set to a LiveApiStubServer, and reports what appears. The activity is built on the main thread.
 * The main looper is then pumped until the first-launch dialog shows or about two seconds pass.
 * printTexts prints the visible texts of the activity and of any showing dialog. Both are then
 * drawn into one bitmap and written as a PNG, and the server is closed even if a step fails.
 */
package com.easefun.polyv.livedemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.torlevo.android.livescenes.development.ProviderTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.liveapi.LiveApiStubServer;

/**
 * The README's start command: starts the stand-in live API server, launches the manifest's
 * launcher activity under Robolectric, prints the texts on screen and saves the screen as
 * target/launcher-screen.png.
 */
@RunWith(ProviderTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        LiveApiStubServer server = LiveApiStubServer.start();
        // The property is set before the activity is built, so any read of it during launch sees
        // the server's URL.
        System.setProperty("plv.api.host", server.baseUrl());
        try {
            Context app = RuntimeEnvironment.getApplication();
            // If the manifest declares no launcher activity, launch is null and the next line
            // throws, failing the run.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity[] started = new Activity[1];
            // INSTRUMENTATION_TEST mode runs this method off the main looper, so the activity is
            // built inside runOnMainSync, which blocks until the block has run. The one-element
            // array carries the result out, because a lambda cannot assign a local variable.
            InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> started[0] = Robolectric.buildActivity(launcher, launch).setup().get());
            Activity activity = started[0];
            // the first-launch privacy dialog follows a preference read on the io thread
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                // Sleeping gives the io thread time to finish, and idling then runs whatever it
                // posted to the main looper. At most 100 rounds of 20 ms bound the wait to about
                // two seconds; after that the run goes on with no dialog.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // These lines run work posted after the dialog appeared, so the sizes and texts read
            // below are settled.
            InstrumentationRegistry.getInstrumentation().waitForIdleSync();
            Dialog dialog = ShadowDialog.getLatestDialog();

            System.out.println("Started " + launcher.getName() + " against " + server.baseUrl());
            System.out.println("Texts on screen:");
            printTexts(activity.getWindow().getDecorView());
            // getLatestDialog still returns a dialog that has been dismissed, so only one still
            // showing is printed and drawn.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height makes
            // createBitmap throw. At 360x640 dp and xhdpi (2 px per dp), a view filling the
            // display is 720x1280 px.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View dialogRoot = dialog.getWindow().getDecorView();
                // The alpha byte 0x99 (153 of 255, about 60%) darkens the activity behind the
                // dialog.
                canvas.drawColor(0x99000000);
                // Centres the dialog. For example, with a root 720 px wide and a dialog 600 px
                // wide, the dialog is shifted by 60 px.
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            File png = new File("target", "launcher-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getAbsolutePath());
        } finally {
            server.close();
        }
    }

    /**
     * Walks the view tree depth-first. An INVISIBLE or GONE view is skipped together with all its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An EditText with no text prints its hint in brackets; a hint of "Channel" prints
            // "[Channel]", and a missing hint prints "[null]". Any other empty TextView is skipped
            // by the length check below.
            CharSequence text = tv.getText().length() > 0 || !(tv instanceof EditText) ? tv.getText() : "[" + tv.getHint() + "]";
            if (text.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
