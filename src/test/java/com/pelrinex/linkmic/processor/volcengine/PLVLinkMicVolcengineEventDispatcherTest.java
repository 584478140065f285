/*
 * Feeds raw Volcengine engine callbacks into PLVLinkMicVolcengineEventDispatcher for local uid me
 * and checks the events that reach a PLVLinkMicEventHandler. setUp registers a handler that writes
 * each event as a short string and keeps the engine-facing handler. Each test calls engine methods
 * first, then assertEvents runs the main looper, where the dispatcher posts its events, and
 * compares the full list.
 */
package com.pelrinex.linkmic.processor.volcengine;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.pelrinex.linkmic.PLVLinkMicConstant;
import com.pelrinex.linkmic.PLVLinkMicEventHandler;
import com.pelrinex.linkmic.model.PLVNetworkStatusVO;
import com.ss.bytertc.engine.RTCEngine.MediaStreamType;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioPropertiesInfo;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PLVLinkMicVolcengineEventDispatcherTest {
    /**
     * One readable line per event, such as join me; comparing the whole list checks order and that
     * nothing extra arrived.
     */
    private final List<String> events = new ArrayList<>();
    private IRTCEngineEventHandler engineHandler;

    @Before
    public void setUp() {
        PLVLinkMicVolcengineEventDispatcher dispatcher = new PLVLinkMicVolcengineEventDispatcher("me");
        dispatcher.addEventHandler(new PLVLinkMicEventHandler() {
            @Override
            public void onJoinChannelSuccess(String uid) {
                events.add("join " + uid);
            }

            @Override
            public void onRejoinChannelSuccess(String channel, String uid) {
                events.add("rejoin " + channel + " " + uid);
            }

            @Override
            public void onForceHangUp() {
                events.add("hangup");
            }

            @Override
            public void onUserJoined(String uid) {
                events.add("joined " + uid);
            }

            @Override
            public void onUserMuteAudio(String uid, boolean muted) {
                events.add("audio " + uid + " " + muted);
            }

            @Override
            public void onUserMuteVideo(String uid, boolean muted) {
                events.add("video " + uid + " " + muted);
            }

            @Override
            public void onRemoteStreamOpen(String uid, int streamType) {
                events.add("open " + uid + " " + streamType);
            }

            @Override
            public void onLocalAudioVolumeIndication(PLVAudioVolumeInfo speaker) {
                events.add("local " + speaker.getUid() + " " + speaker.getVolume());
            }

            @Override
            public void onRemoteAudioVolumeIndication(PLVAudioVolumeInfo[] speakers) {
                events.add("remote " + speakers[0].getUid() + " " + speakers[0].getVolume());
            }

            @Override
            public void onNetworkQuality(PLVLinkMicConstant.NetworkQuality quality) {
                events.add("quality " + quality);
            }

            @Override
            public void onUpstreamNetworkStatus(PLVNetworkStatusVO status) {
                events.add("up " + status.getUpPackageLost() + "% " + status.getUpDelayMs() + "ms");
            }
        });
        engineHandler = (IRTCEngineEventHandler) dispatcher.getRTCSDKEventHandler();
    }

    private void assertEvents(String... expected) {
        // nothing arrives before the main thread runs
        assertEquals(0, events.size());
        // Running the queued main-thread tasks delivers the posted events in the order they were
        // posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), events);
    }

    @Test
    public void roomStateReportsFirstJoinRejoinAndKickOut() {
        // State 0 with join_type 0 yields join and with join_type 1 yields rejoin with room and
        // uid; -1006 yields hangup, and -1 yields no event.
        engineHandler.onRoomStateChanged("room", "me", 0, "{\"elapsed\":1187,\"join_type\":0}");
        engineHandler.onRoomStateChanged("room", "me", 0, "{\"elapsed\":20,\"join_type\":1}");
        engineHandler.onRoomStateChanged("room", "me", -1006, "{}");
        engineHandler.onRoomStateChanged("room", "me", -1, "{}");
        assertEvents("join me", "rejoin room me", "hangup");
    }

    @Test
    public void joinedUserStartsMutedUntilBothStreamsArePublished() {
        // A joined user is first reported muted for audio and video; publishing BOTH then opens
        // stream type 1 and unmutes video before audio.
        engineHandler.onUserJoined(UserInfo.create("u2", null), 0);
        engineHandler.onUserPublishStream("u2", MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        assertEvents("joined u2", "audio u2 true", "video u2 true",
                "open u2 1", "video u2 false", "audio u2 false");
    }

    @Test
    public void volumesAreScaledFrom255To100() {
        LocalAudioPropertiesInfo local = new LocalAudioPropertiesInfo();
        local.audioPropertiesInfo = new AudioPropertiesInfo();
        // Linear volume is scaled by 100/255: 255 becomes 100, and 51 becomes 51*100/255 = 20.
        local.audioPropertiesInfo.linearVolume = 255;
        RemoteAudioPropertiesInfo remote = new RemoteAudioPropertiesInfo();
        remote.streamKey = new RemoteStreamKey("room", "u2", StreamIndex.STREAM_INDEX_MAIN);
        remote.audioPropertiesInfo = new AudioPropertiesInfo();
        remote.audioPropertiesInfo.linearVolume = 51;
        engineHandler.onLocalAudioPropertiesReport(new LocalAudioPropertiesInfo[]{local});
        engineHandler.onRemoteAudioPropertiesReport(new RemoteAudioPropertiesInfo[]{remote}, 51);
        // An empty local report produces no event, so only two lines appear.
        engineHandler.onLocalAudioPropertiesReport(new LocalAudioPropertiesInfo[0]);
        assertEvents("local me 100", "remote u2 20");
    }

    @Test
    public void networkQualityTakesTheWorseKnownDirection() {
        IRTCEngineEventHandler.NetworkQualityStats local = new IRTCEngineEventHandler.NetworkQualityStats();
        // rx 4 is the worse of the two directions and is reported as BAD. The same report gives
        // the upstream line: loss 0.05 shows as 5.0% and rtt 120 is halved to 60 ms.
        local.txQuality = 2;
        local.rxQuality = 4;
        local.fractionLost = 0.05;
        local.rtt = 120;
        engineHandler.onNetworkQuality(local, new IRTCEngineEventHandler.NetworkQualityStats[0]);
        // the mixed stream's stats give only the downstream quality: loss 0.1 and rtt 300 are GOOD
        IRTCEngineEventHandler.RemoteVideoStats videoStats = new IRTCEngineEventHandler.RemoteVideoStats();
        videoStats.videoLossRate = 0.1f;
        videoStats.rtt = 300;
        // Stats for the mixed stream produce only a quality event, with no upstream line.
        engineHandler.onPublicStreamStats("mix", null, videoStats);
        assertEvents("quality BAD", "up 5.0% 60ms", "quality GOOD");
    }
}
