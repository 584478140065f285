/*
 * Checks how PLVURTCRemoteUser keeps one render view per stream type and remembers the last one
 * set. It also checks how incoming stream info is sorted into camera and screen slots.
 */
package com.pelrinex.linkmic.processor.ucloud;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelrinex.rtc.urtc.enummeration.URTCSdkMediaType;
import com.pelrinex.rtc.urtc.model.URTCSdkStreamInfo;
import com.pelrinex.rtc.urtc.view.URTCRendererViewWrapper;

import org.junit.Test;

public class PLVURTCRemoteUserTest {

    @Test
    public void viewsAreKeptPerStreamType() {
        PLVURTCRemoteUser user = new PLVURTCRemoteUser("u1");
        URTCRendererViewWrapper camera = new URTCRendererViewWrapper();
        URTCRendererViewWrapper screen = new URTCRendererViewWrapper();
        URTCRendererViewWrapper mix = new URTCRendererViewWrapper();
        user.setRenderViewByStreamType(1, camera);
        user.setRenderViewByStreamType(2, screen);
        // The last view set follows the most recent call, whatever its type.
        assertSame(screen, user.getLastSetupRenderView());
        user.setRenderViewByStreamType(7, mix);
        assertSame(camera, user.getRenderViewByStreamType(1));
        assertSame(screen, user.getRenderViewByStreamType(2));
        // The view set for type 7 is the one read back for type 0, so those two share a slot
        // separate from types 1 and 2.
        assertSame(mix, user.getRenderViewByStreamType(0));
        assertSame(mix, user.getLastSetupRenderView());

        // Clearing type 2 leaves type 1's view in place, and the camera getter returns that same
        // view.
        user.nullRenderView(2);
        assertNull(user.getRenderViewByStreamType(2));
        assertSame(camera, user.getCameraRenderView());
    }

    @Test
    public void streamInfoIsSortedByMediaType() {
        PLVURTCRemoteUser user = new PLVURTCRemoteUser("u1");
        URTCSdkStreamInfo camera = info(URTCSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO);
        URTCSdkStreamInfo screen = info(URTCSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN);
        user.updateStreamInfo(camera);
        user.updateStreamInfo(screen);
        // Info without a media type changes neither slot, so camera and screen keep the objects
        // set before.
        user.updateStreamInfo(info(null));
        assertSame(camera, user.getCameraStreamInfo());
        assertSame(screen, user.getScreenStreamInfo());
    }

    private static URTCSdkStreamInfo info(URTCSdkMediaType type) {
        URTCSdkStreamInfo info = new URTCSdkStreamInfo();
        info.setMediaType(type);
        return info;
    }
}
