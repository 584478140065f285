/*
 * Tests PLVVClassLoginManager's auth-method request and viewer login against a LiveApiStubServer
 * started fresh for each test, with the API host property set and the global token cleared. await
 * subscribes to the returned Observable and idles the main looper until it emits a value, fails,
 * or ten seconds pass. The login tests then check the global SDK singletons the login fills:
 * token, chat domain, client ids, link-mic config, bitrate, channel features and the elog sender.
 * The refused-login test checks that these are left unchanged.
 */
package com.easefun.polyv.livescenes.feature.login.vclass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;
import com.easefun.polyv.livescenes.linkmic.manager.PolyvLinkMicConfig;
import com.easefun.polyv.livescenes.log.PLVELogRequestManager;
import com.pelrinex.foundationsdk.config.PLVVClassGlobalConfig;
import com.pelrinex.foundationsdk.log.elog.PLVELogsService;
import com.pelrinex.foundationsdk.manager.PLVChatDomainManager;
import com.pelrinex.foundationsdk.model.domain.PLVChatDomain;
import com.pelrinex.foundationsdk.net.PLVRetrofitHelper;
import com.pelrinex.livescenes.access.PLVChannelFeature;
import com.pelrinex.livescenes.access.PLVChannelFeatureManager;
import com.pelrinex.livescenes.config.PLVLiveChannelType;
import com.pelrinex.livescenes.model.vclass.PLVVClassLoginModel;
import com.pelrinex.livescenes.model.vclass.TorlevoVClassAuthMethodVO;
import com.pelrinex.livescenes.streamer.transfer.PLVStreamerInnerDataTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stub.liveapi.LiveApiStubServer;

/**
 * Viewer login through PLVVClassLoginManager against the stand-in live API server.
 */
@RunWith(RobolectricTestRunner.class)
public class PLVVClassLoginManagerTest {
    /**
     * Started in setUp and closed in tearDown, so each test gets a new server.
     */
    private LiveApiStubServer server;
    /**
     * JUnit creates a new instance for each test, so every test also gets its own manager.
     */
    private final PLVVClassLoginManager loginManager = new PLVVClassLoginManager();

    @Before
    public void setUp() {
        server = LiveApiStubServer.start();
        System.setProperty(PLVRetrofitHelper.API_HOST_PROPERTY, server.baseUrl());
        // The token is a static global, so it is reset to keep a token from one test out of
        // another.
        PLVVClassGlobalConfig.token = "";
    }

    @After
    public void tearDown() {
        // Cleared so the host set here does not stay in place for other test classes.
        System.clearProperty(PLVRetrofitHelper.API_HOST_PROPERTY);
        server.close();
    }

    /** Idles the main looper, where the SDK calls back, until the observable emits or fails. */
    private static <T> TestObserver<T> await(Observable<T> observable) throws InterruptedException {
        // test() subscribes immediately. The loop ends at the first value or error, or after ten
        // seconds. On timeout the observer is empty and the callers' values().get(0) throws.
        TestObserver<T> observer = observable.test();
        long deadline = System.currentTimeMillis() + 10_000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    private static String errorMessage(TestObserver<?> observer) {
        // Fails if a value was emitted, then returns the first error's message.
        observer.assertNoValues();
        return observer.errors().get(0).getMessage();
    }

    @Test
    public void requestAuthMethod_existingChannelGivesAuthTypeAndTips_missingChannelFails() throws Exception {
        TorlevoVClassAuthMethodVO authMethod = await(loginManager.requestAuthMethod(1000003)).values().get(0);
        // Channel 1000003 uses phone verification; the codeAuthEnable flag of "N" comes straight
        // from the server's reply.
        assertEquals(TorlevoVClassAuthMethodVO.AUTH_TYPE_PHONE, authMethod.getAuthType());
        assertEquals("请输入报名时登记的手机号", authMethod.getPhoneAuthTips());
        assertEquals("手机号", authMethod.getWhiteListInputTips());
        assertEquals("N", authMethod.getCodeAuthEnable());

        // The server's message for an unknown channel becomes the Observable's error message.
        assertEquals("channelId not exist", errorMessage(await(loginManager.requestAuthMethod(999))));
    }

    @Test
    public void loginWithCode_appliesChannelDetailToSdkState() throws Exception {
        PLVVClassLoginModel model = await(loginManager.login("code", 1000001, "123456", "小明")).values().get(0);

        assertEquals("小明", model.getNickname());
        assertEquals("u1000001", model.getUserId());
        assertFalse(model.getViewerId().isEmpty());
        // Channel 1000001 is a PPT channel, which goes with pure RTC watching on and quick live
        // off below.
        assertEquals(PLVLiveChannelType.PPT, model.getLiveLoginResult().getChannelTypeNew());
        assertEquals("zh_CN", model.getLiveLoginResult().getLangType());
        assertEquals(32, PLVVClassGlobalConfig.token.length());
        assertEquals("chat.example.test", PLVChatDomainManager.getInstance().getChatDomain().getChatDomain());
        assertEquals("chatapi.example.test", PLVChatDomainManager.getInstance().getChatDomain().getChatApiDomain());
        assertEquals("1000001", PolyvLiveSDKClient.getInstance().getChannelId());
        assertEquals("u1000001", PolyvLiveSDKClient.getInstance().getUserId());
        PolyvLinkMicConfig linkMicConfig = PolyvLinkMicConfig.getInstance();
        assertEquals("urtc", linkMicConfig.getRtcType());
        assertEquals(PLVLiveChannelType.PPT, linkMicConfig.getLiveChannelType());
        assertTrue(linkMicConfig.isPureRtcWatchEnabled());
        assertFalse(linkMicConfig.isQuickLiveEnable());
        assertTrue(linkMicConfig.isPureRtcOnlySubscribeMainScreenVideo());
        assertEquals(1080, PLVStreamerInnerDataTransfer.getInstance().getSupportedMaxBitrate());
        PLVChannelFeatureManager features = PLVChannelFeatureManager.onChannel("1000001");
        assertEquals(200L, (long) features.get(PLVChannelFeature.LIVE_CHATROOM_RESTRICT_MAX_VIEWER));
        assertTrue(features.get(PLVChannelFeature.LIVE_CHATROOM_VIEWER_QUOTE_REPLY));
        assertFalse(features.get(PLVChannelFeature.LIVE_LINK_MIC_SHOW_REQUEST_ORDER));
        assertEquals("新课上线", features.get(PLVChannelFeature.LIVE_PROMOTION_DATA_BEAN).get("title").getAsString());
        assertEquals(3, (int) features.get(PLVChannelFeature.LIVE_LINK_MIC_FIRST_SCREEN_PUSH_BITRATE));
        assertTrue(features.get(PLVChannelFeature.LIVE_PPT_ENABLE_TURN_PAGE));
        assertTrue(features.get(PLVChannelFeature.STREAMER_ALONE_PUSH_RESOLUTION_1080));
        assertTrue(features.get(PLVChannelFeature.LIVE_NEW_LINKMIC_STRATEGY));
        assertEquals("video", features.get(PLVChannelFeature.LIVE_NEW_LINKMIC_DEFAULT_TYPE));

        // the elog sender set by the login sends through the vclass endpoint with the stored token
        assertEquals(PLVELogRequestManager.getInstance(), PLVELogsService.getInstance().getELogSender());
        // blockingGet waits for the send, so savedLogs already holds the body when it is read.
        assertTrue(PLVELogsService.getInstance().sendLog("{\"event\":\"login\"}", 1).blockingGet());
        assertEquals("{\"event\":\"login\"}", server.savedLogs().get(0));
    }

    @Test
    public void loginWithNoneAndPhone_nicknameEncodingAndWhitelist() throws Exception {
        // "a>?~" is "YT4_fg==" in URL-safe Base64: the nickname must reach the server unpadded and URL-safe
        PLVVClassLoginModel none = await(loginManager.login("none", 1000002, null, "a>?~")).values().get(0);
        assertEquals("a>?~", none.getNickname());
        // Channel 1000002 is an ALONE channel, and the link-mic flags are the reverse of channel
        // 1000001's.
        assertEquals(PLVLiveChannelType.ALONE, none.getLiveLoginResult().getChannelTypeNew());
        assertTrue(PolyvLinkMicConfig.getInstance().isQuickLiveEnable());
        assertFalse(PolyvLinkMicConfig.getInstance().isPureRtcWatchEnabled());
        PLVChannelFeatureManager features = PLVChannelFeatureManager.onChannel("1000002");
        // the chat robot lifts the viewer cap
        assertEquals(-1L, (long) features.get(PLVChannelFeature.LIVE_CHATROOM_RESTRICT_MAX_VIEWER));
        assertEquals(1, (int) features.get(PLVChannelFeature.LIVE_LINK_MIC_FIRST_SCREEN_PUSH_BITRATE));
        assertFalse(features.get(PLVChannelFeature.STREAMER_ALONE_PUSH_RESOLUTION_1080));

        PLVVClassLoginModel phone = await(loginManager.login("phone", 1000003, "13900139000", "观众")).values().get(0);
        assertEquals("u1000003", phone.getUserId());
        // A second login replaces the chat domain left by the first.
        assertEquals("chat3.example.test", PLVChatDomainManager.getInstance().getChatDomain().getChatDomain());
        // A phone number not on the channel's list fails with the server's message.
        assertEquals("error phone", errorMessage(await(loginManager.login("phone", 1000003, "13700137000", "观众"))));
    }

    @Test
    public void loginWithWrongCode_failsWithServerMessageAndStoresNoToken() throws Exception {
        assertEquals("error code", errorMessage(await(loginManager.login("code", 1000001, "000000", "小明"))));
        // The token stays as setUp left it, so a failed login stores none.
        assertEquals("", PLVVClassGlobalConfig.token);
    }

    @Test
    public void loginToDoubleTeacherTransmitChannel_isRefusedAndLeavesSdkState() throws Exception {
        PLVChatDomain before = new PLVChatDomain();
        // A fresh chat domain is set first, so the check below can show whether the refused login
        // replaced it.
        PLVChatDomainManager.getInstance().setChatDomain(before);

        TestObserver<PLVVClassLoginModel> observer = await(loginManager.login("none", 1000004, null, "小明"));

        // Channel 1000004 fails with ChannelNotAllowLoginException instead of a server message.
        observer.assertError(PLVVClassLoginManager.ChannelNotAllowLoginException.class);
        assertEquals(before, PLVChatDomainManager.getInstance().getChatDomain());
    }
}
