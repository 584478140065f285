/*
 * Wraps another PLVTRTCEventListener and passes each of its callbacks straight through to it, with
 * the same arguments, at the moment they arrive. Subclasses extend this class and override only
 * the callbacks they need. An override that also calls super keeps the wrapped listener informed,
 * while one that does not call super stops that event from reaching it. The wrapped listener is
 * fixed at construction and is the only state held, so one decorator can wrap another to form a
 * chain of handlers.
 */
package com.pelrinex.linkmic.processor.trtc;

import android.os.Bundle;

import com.pelrinex.rtc.trtc.PLVTRTCDef;
import com.pelrinex.rtc.trtc.PLVTRTCEventListener;

import java.util.ArrayList;

public abstract class PLVTRTCEventListenerDecorator extends PLVTRTCEventListener {

    /**
     * Receives every forwarded callback. It is never reassigned after construction and is
     * dereferenced without a check, so it must not be null.
     */
    private PLVTRTCEventListener target;

    /**
     * Set the target before this decorator is registered as a listener, since any callback
     * arriving afterwards is forwarded to it immediately.
     */
    public PLVTRTCEventListenerDecorator(PLVTRTCEventListener target) {
        this.target = target;
    }

    /**
     * The error code, message and extra bundle reach the target untouched. A subclass that reacts
     * to errors should do its work and then call super so the target still receives them.
     */
    @Override
    public void onError(int i, String s, Bundle bundle) {
        target.onError(i, s, bundle);
    }

    @Override
    public void onWarning(int i, String s, Bundle bundle) {
        target.onWarning(i, s, bundle);
    }

    @Override
    public void onEnterRoom(long l) {
        target.onEnterRoom(l);
    }

    @Override
    public void onExitRoom(int i) {
        target.onExitRoom(i);
    }

    @Override
    public void onSwitchRole(int i, String s) {
        target.onSwitchRole(i, s);
    }

    @Override
    public void onConnectOtherRoom(String s, int i, String s1) {
        target.onConnectOtherRoom(s, i, s1);
    }

    @Override
    public void onDisConnectOtherRoom(int i, String s) {
        target.onDisConnectOtherRoom(i, s);
    }

    @Override
    public void onSwitchRoom(int i, String s) {
        target.onSwitchRoom(i, s);
    }

    @Override
    public void onRemoteUserEnterRoom(String s) {
        target.onRemoteUserEnterRoom(s);
    }

    @Override
    public void onRemoteUserLeaveRoom(String s, int i) {
        target.onRemoteUserLeaveRoom(s, i);
    }

    @Override
    public void onUserVideoAvailable(String s, boolean b) {
        target.onUserVideoAvailable(s, b);
    }

    @Override
    public void onUserSubStreamAvailable(String s, boolean b) {
        target.onUserSubStreamAvailable(s, b);
    }

    @Override
    public void onUserAudioAvailable(String s, boolean b) {
        target.onUserAudioAvailable(s, b);
    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2) {
        target.onFirstVideoFrame(s, i, i1, i2);
    }

    @Override
    public void onFirstAudioFrame(String s) {
        target.onFirstAudioFrame(s);
    }

    @Override
    public void onSendFirstLocalVideoFrame(int i) {
        target.onSendFirstLocalVideoFrame(i);
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        target.onSendFirstLocalAudioFrame();
    }

    /**
     * The local quality object and the list of remote qualities are handed over as the same
     * references, so any change the target makes to them is visible to the caller.
     */
    @Override
    public void onNetworkQuality(PLVTRTCDef.TRTCQuality quality, ArrayList<PLVTRTCDef.TRTCQuality> arrayList) {
        target.onNetworkQuality(quality, arrayList);
    }

    @Override
    public void onConnectionLost() {
        target.onConnectionLost();
    }

    @Override
    public void onTryToReconnect() {
        target.onTryToReconnect();
    }

    @Override
    public void onConnectionRecovery() {
        target.onConnectionRecovery();
    }

    @Override
    public void onCameraDidReady() {
        target.onCameraDidReady();
    }

    @Override
    public void onMicDidReady() {
        target.onMicDidReady();
    }

    @Override
    public void onAudioRouteChanged(int i, int i1) {
        target.onAudioRouteChanged(i, i1);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<PLVTRTCDef.TRTCVolumeInfo> arrayList, int i) {
        target.onUserVoiceVolume(arrayList, i);
    }

    /**
     * The byte array is forwarded as the same reference with no copy made here, so the target and
     * an overriding subclass share one buffer.
     */
    @Override
    public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {
        target.onRecvCustomCmdMsg(s, i, i1, bytes);
    }

    @Override
    public void onMissCustomCmdMsg(String s, int i, int i1, int i2) {
        target.onMissCustomCmdMsg(s, i, i1, i2);
    }

    @Override
    public void onRecvSEIMsg(String s, byte[] bytes) {
        target.onRecvSEIMsg(s, bytes);
    }

    @Override
    public void onStartPublishing(int i, String s) {
        target.onStartPublishing(i, s);
    }

    @Override
    public void onStopPublishing(int i, String s) {
        target.onStopPublishing(i, s);
    }

    @Override
    public void onStartPublishCDNStream(int i, String s) {
        target.onStartPublishCDNStream(i, s);
    }

    @Override
    public void onStopPublishCDNStream(int i, String s) {
        target.onStopPublishCDNStream(i, s);
    }

    @Override
    public void onSetMixTranscodingConfig(int i, String s) {
        target.onSetMixTranscodingConfig(i, s);
    }

    @Override
    public void onScreenCaptureStarted() {
        target.onScreenCaptureStarted();
    }

    @Override
    public void onScreenCaptureResumed() {
        target.onScreenCaptureResumed();
    }

    @Override
    public void onScreenCapturePaused() {
        target.onScreenCapturePaused();
    }

    @Override
    public void onScreenCaptureStopped(int i) {
        target.onScreenCaptureStopped(i);
    }

    /**
     * Statistics are forwarded like every other callback, with no filtering or throttling at this
     * layer.
     */
    @Override
    public void onStatistics(PLVTRTCDef.TRTCStatistics trtcStatistics) {
        target.onStatistics(trtcStatistics);
    }

}
