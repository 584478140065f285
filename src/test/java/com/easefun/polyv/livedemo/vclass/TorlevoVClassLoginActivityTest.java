/*
 * Drives TorlevoVClassLoginActivity under Robolectric against one LiveApiStubServer shared by the
 * whole class. launch sets the first-enter preference and builds a fresh activity. waitUntil
 * alternates real sleeps with main-looper idling so results from the io and network threads get
 * delivered. authWindow enters a channel and returns the verification popup's content view,
 * closing any earlier popup first. Started activities are never really run: each test takes the
 * intent from the shadow activity and builds the target page itself when it needs to check that
 * page.
 */
package com.easefun.polyv.livedemo.vclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livedemo.R;
import com.pelrinex.thirdpart.blankj.utilcode.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.liveapi.LiveApiStubServer;

/**
 * 登录页：首次进入的隐私弹窗、进入按钮、验证弹窗和登录，连接替身直播接口服务
 */
@RunWith(RobolectricTestRunner.class)
public class TorlevoVClassLoginActivityTest {
    /**
     * Started once in startServer and shared by every test, so the system property points at the
     * same server throughout.
     */
    private static LiveApiStubServer server;
    /**
     * Replaced on every launch. The login test uses it to destroy the first activity before
     * relaunching.
     */
    private ActivityController<TorlevoVClassLoginActivity> controller;
    private TorlevoVClassLoginActivity activity;
    /**
     * Remembers the last verification popup, so authWindow can close it before opening the next
     * one.
     */
    private PopupWindow authPopup;

    @BeforeClass
    public static void startServer() {
        server = LiveApiStubServer.start();
        System.setProperty("plv.api.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    private void launch(boolean firstEnter) {
        // Resetting ShadowDialog means getLatestDialog only sees dialogs from this launch. Without
        // it, a dialog from an earlier launch would satisfy the waits and break the assertNull in
        // privateDialog_disagreeOrBackClosesScreen_notShownAfterAgree.
        ShadowDialog.reset();
        // Written before setup, because the tests show the privacy dialog only appears when this
        // flag is true at launch.
        SPUtils.getInstance().put("isFirstEnter", firstEnter);
        controller = Robolectric.buildActivity(TorlevoVClassLoginActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so sleep can be used in lambdas and helpers without a throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /** 等后台线程（io、网络）把结果交回主线程 */
    private static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 seconds, in nanoseconds. The failure message includes the latest
        // toast, because the screen reports request errors that way.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timeout, last toast: " + ShadowToast.getTextOfLatestToast());
            }
            sleep(20);
            // The sleep gives background threads time to post; idling then delivers what they
            // posted.
            idle();
        }
    }

    /** 防抖点击：先等过 1 秒 */
    private static void click(View view) {
        sleep(1000);
        // Both real time and the Robolectric clock are moved forward by a second, so the debounce
        // passes whichever clock it reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.performClick();
        idle();
    }

    private <T extends View> T view(int id) {
        // The cast to T is unchecked. A wrong type only fails with a ClassCastException where the
        // caller assigns the result.
        return activity.findViewById(id);
    }

    private void enterChannel(String channelId) {
        ((CheckBox) view(R.id.cb_agree_contract)).setChecked(true);
        ((EditText) view(R.id.et_channelId_normal_vclass_login)).setText(channelId);
        // The checkbox is set before the channel id because the enter button is enabled only when
        // both are filled in; see
        // enter_needsChannelIdAndContract_nonDigitToasts_unknownChannelShownUnderField.
        click(view(R.id.tv_normal_enter_vclass));
    }

    private static PopupWindow latestPopup() {
        // This can return a popup from an earlier step, which is why authWindow checks for showing
        // and for the title view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View authWindow(String channelId) {
        if (authPopup != null && authPopup.isShowing()) {
            // 点击空白处关闭上一个验证弹窗
            authPopup.getContentView().performClick();
        }
        // The earlier popup is closed first, so the wait below can only be satisfied by the newly
        // opened one.
        enterChannel(channelId);
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.tv_auth_code_title) != null);
        authPopup = latestPopup();
        return authPopup.getContentView();
    }

    private static void clickSpan(TextView tv, String marker) {
        Spanned text = (Spanned) tv.getText();
        int start = text.toString().indexOf(marker);
        // Takes the first ClickableSpan covering the marker's first character. If the marker is
        // absent or has no span, this throws and the test fails.
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void firstLaunchDialog_agreeStoresFlag_linksOpenContractAndVersionPages() {
        launch(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.plv_vc_private_content_tv);

        clickSpan(content, "《隐私政策》");
        // getNextStartedActivity removes the intent from the queue, so each click's intent is
        // checked in the order of the clicks.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorlevoContractActivity.class.getName(), policy.getComponent().getClassName());
        // The default for the extra is the opposite of the expected value here and at the contract
        // check, so a missing extra fails the assertion.
        assertTrue(policy.getBooleanExtra("key_is_private_policy", false));
        clickSpan(content, "《使用协议》");
        Intent contract = shadowOf(activity).getNextStartedActivity();
        assertFalse(contract.getBooleanExtra("key_is_private_policy", true));

        // 协议页按 extra 显示对应内容，返回关闭
        TorlevoContractActivity page = Robolectric.buildActivity(TorlevoContractActivity.class, contract).setup().get();
        assertEquals("使用协议", ((TextView) page.findViewById(R.id.tv_contract_title)).getText().toString());
        page.findViewById(R.id.iv_contract_back).performClick();
        assertTrue(page.isFinishing());

        dialog.findViewById(R.id.plv_vc_private_agree_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The flag is saved off the main thread, so the test waits for it instead of reading it
        // right after the click.
        waitUntil(() -> !SPUtils.getInstance().getBoolean("isFirstEnter", true));

        // 登录页的版本和协议入口
        view(R.id.iv_version_info).performClick();
        Intent version = shadowOf(activity).getNextStartedActivity();
        TorlevoVersionActivity versionPage = Robolectric.buildActivity(TorlevoVersionActivity.class, version).setup().get();
        assertEquals("当前版本：1.0.0", ((TextView) versionPage.findViewById(R.id.tv_version_name)).getText().toString());
        view(R.id.tv_private_policy).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("key_is_private_policy", false));
        view(R.id.tv_usage_contract).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("key_is_private_policy", true));
    }

    @Test
    public void privateDialog_disagreeOrBackClosesScreen_notShownAfterAgree() {
        launch(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Disagreeing finishes the login activity itself, not just the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.plv_vc_private_disagree_btn).performClick();
        assertTrue(activity.isFinishing());

        launch(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(activity.isFinishing());

        launch(false);
        // Moving the clock forward one second runs any delayed main-looper work before the check
        // that no dialog appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void enter_needsChannelIdAndContract_nonDigitToasts_unknownChannelShownUnderField() {
        launch(false);
        View enter = view(R.id.tv_normal_enter_vclass);
        CheckBox agree = view(R.id.cb_agree_contract);
        EditText channelId = view(R.id.et_channelId_normal_vclass_login);
        channelId.setText("12a");
        // A non-digit id still passes the enable rule; only the checkbox and a non-empty id gate
        // the button. The digit check happens on click.
        assertFalse(enter.isEnabled());
        agree.setChecked(true);
        assertTrue(enter.isEnabled());
        channelId.setText("");
        assertFalse(enter.isEnabled());

        channelId.setText("12a");
        click(enter);
        assertEquals("频道号只能输入数字", ShadowToast.getTextOfLatestToast());

        // Channel 999 does not exist on the server. The error shows under the field, the button
        // stays usable, and editing the id hides the error again.
        enterChannel("999");
        TextView tips = view(R.id.tv_failed_tips_normal);
        waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("频道号不存在", tips.getText().toString());
        assertTrue(enter.isEnabled());
        channelId.setText("1000001");
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void authWindow_fieldsAndConfirmPerAuthType_unknownTypeOpensNotSupportPage() {
        // 上次登录的昵称在窗口打开时已填入，验证码仍为空
        SPUtils.getInstance().put("vclass_last_login_channel_id", "1000003");
        // The saved nickname is for another channel, yet the verification window prefills it
        // anyway.
        SPUtils.getInstance().put("vclass_last_login_username", "小明");
        launch(false);
        View window = authWindow("1000003");
        EditText code = window.findViewById(R.id.et_auth_code_vclass_auth_code);
        EditText nick = window.findViewById(R.id.et_auth_code_nick_name);
        // code, nick and confirm are looked up once and reused for later windows, so the checks
        // below rely on each authWindow call showing the same content view.
        View confirm = window.findViewById(R.id.tv_confirm_auth_code_vclass_login);
        // Channel 1000003 uses phone verification: there is no nickname field, and confirm needs
        // only the phone number.
        assertEquals(View.GONE, window.findViewById(R.id.fl_auth_code_nick_name).getVisibility());
        assertEquals("手机号", code.getHint().toString());
        assertFalse(confirm.isEnabled());
        code.setText("13800138000");
        assertTrue(confirm.isEnabled());

        window = authWindow("1000001");
        // Channel 1000001 uses code verification, and confirm needs both the code and the
        // nickname.
        assertEquals("请输入老师给出的验证码", ((TextView) window.findViewById(R.id.tv_auth_code_title)).getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.fl_auth_code_vclass_auth_code).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.fl_auth_code_nick_name).getVisibility());
        nick.setText("小明");
        code.setText("");
        assertFalse(confirm.isEnabled());
        code.setText("123456");
        assertTrue(confirm.isEnabled());
        nick.setText("");
        assertFalse(confirm.isEnabled());

        window = authWindow("1000002");
        // Channel 1000002 needs no code, so the nickname alone enables confirm.
        assertEquals(View.GONE, window.findViewById(R.id.fl_auth_code_vclass_auth_code).getVisibility());
        code.setText("");
        nick.setText("小明");
        assertTrue(confirm.isEnabled());

        // Channel 1000005 is expected to open the not-supported page instead of a popup, so the
        // current popup is closed and enterChannel is called directly.
        authPopup.getContentView().performClick();
        enterChannel("1000005");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent notSupport = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorlevoVClassNotSupportAuthActivity.class.getName(), notSupport.getComponent().getClassName());
        assertEquals("1000005", notSupport.getStringExtra("extra_channel_id"));
    }

    @Test
    public void login_opensCloudClassScene_andNextLaunchIsPrefilled() {
        launch(false);
        View window = authWindow("1000001");
        ((EditText) window.findViewById(R.id.et_auth_code_vclass_auth_code)).setText("123456");
        ((EditText) window.findViewById(R.id.et_auth_code_nick_name)).setText("小明");
        click(window.findViewById(R.id.tv_confirm_auth_code_vclass_login));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent scene = shadowOf(activity).getNextStartedActivity();
        assertEquals(PLVLCCloudClassActivity.class.getName(), scene.getComponent().getClassName());
        // Only building the scene from the intent shows that the channel id and nickname were
        // passed on.
        PLVLCCloudClassActivity live = Robolectric.buildActivity(PLVLCCloudClassActivity.class, scene).setup().get();
        String shown = ((TextView) live.findViewById(R.id.plv_scene_channel_tv)).getText() + " "
                + ((TextView) live.findViewById(R.id.plv_scene_viewer_tv)).getText();
        // The combined text is the failure message, so a mismatch shows what the scene displayed.
        assertTrue(shown, shown.contains("1000001") && shown.contains("小明"));

        // The activity is destroyed before relaunching, so the prefilled values below come from
        // what the login stored.
        controller.pause().stop().destroy();
        launch(false);
        assertEquals("1000001", ((EditText) view(R.id.et_channelId_normal_vclass_login)).getText().toString());
        assertTrue(((CheckBox) view(R.id.cb_agree_contract)).isChecked());
        assertTrue(view(R.id.tv_normal_enter_vclass).isEnabled());
        window = authWindow("1000002");
        assertEquals("小明", ((EditText) window.findViewById(R.id.et_auth_code_nick_name)).getText().toString());
    }

    @Test
    public void login_wrongCodeInWindow_doubleTransmitAndUnsupportedSceneToast() {
        launch(false);
        View window = authWindow("1000001");
        ((EditText) window.findViewById(R.id.et_auth_code_vclass_auth_code)).setText("000000");
        ((EditText) window.findViewById(R.id.et_auth_code_nick_name)).setText("小明");
        View confirm = window.findViewById(R.id.tv_confirm_auth_code_vclass_login);
        click(confirm);
        TextView failed = window.findViewById(R.id.tv_auth_code_failed_tips);
        // The wait ends once confirm is enabled after the click, and the failure checks run from
        // there. Because confirm is reused, the later clicks act on each new window.
        waitUntil(confirm::isEnabled);
        // If the tips are not visible, the latest toast is shown as the failure message.
        assertEquals(ShadowToast.getTextOfLatestToast(), View.VISIBLE, failed.getVisibility());
        assertEquals("验证码错误", failed.getText().toString());

        authWindow("1000004");
        click(confirm);
        // Channel 1000004 is refused with a toast instead of opening a scene.
        waitUntil(() -> "该房间已经开启双师功能，大房间学生限制登录".equals(ShadowToast.getTextOfLatestToast()));

        // With the e-commerce scene selected, channel 1000006 gives the scene's unsupported-type
        // toast.
        view(R.id.plv_login_rb_ecommerce_scene).performClick();
        authWindow("1000006");
        click(confirm);
        waitUntil(() -> activity.getString(R.string.plv_scene_login_toast_liveecommerce_no_support_type)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The queue holds no intent, showing that none of these refused logins started an
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
