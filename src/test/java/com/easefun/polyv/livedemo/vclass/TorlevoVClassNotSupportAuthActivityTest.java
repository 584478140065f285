/*
 * Tests TorlevoVClassNotSupportAuthActivity, the page opened for an unsupported verification type.
 * launch obtains the page's intent from the activity's own static launch helper and builds the
 * page from it, so the page receives exactly the extras the helper sets. One test has no activity
 * resolving the browser intent; the other registers one and checks the view intent carrying the
 * channel's watch URL.
 */
package com.easefun.polyv.livedemo.vclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.easefun.polyv.livedemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 不支持的验证方式页：前往浏览器观看、没有浏览器时提示、返回关闭
 */
@RunWith(RobolectricTestRunner.class)
public class TorlevoVClassNotSupportAuthActivityTest {

    private Activity launch() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity acts as the caller, and the helper's startActivity is captured by its
        // shadow.
        TorlevoVClassNotSupportAuthActivity.launch(launcher, "1000005");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(TorlevoVClassNotSupportAuthActivity.class, intent).setup().get();
    }

    @Test
    public void goChrome_withoutBrowser_toasts_backCloses() {
        Activity page = launch();
        page.findViewById(R.id.tv_vclass_go_chrome).performClick();
        // With nothing resolving the view intent, the page starts nothing and shows a toast
        // instead.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("找不到系统浏览器", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.iv_vclass_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void goChrome_withBrowser_opensChannelWatchPage() {
        Activity page = launch();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://live.torlevo.cn/watch/1000005"));
        // The resolver entry is registered for this exact intent, so the page's view intent must
        // match both its action and its URL for a browser to be found.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(view, browser);
        page.findViewById(R.id.tv_vclass_go_chrome).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://live.torlevo.cn/watch/1000005", started.getDataString());
    }
}
