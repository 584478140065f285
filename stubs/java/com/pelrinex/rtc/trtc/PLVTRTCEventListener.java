package com.pelrinex.rtc.trtc;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in: stands for the TRTC engine module's event listener, which is not here. Every callback
 * does nothing; subclasses override the ones they need.
 */
public abstract class PLVTRTCEventListener {

    public void onError(int i, String s, Bundle bundle) {
    }

    public void onWarning(int i, String s, Bundle bundle) {
    }

    public void onEnterRoom(long l) {
    }

    public void onExitRoom(int i) {
    }

    public void onSwitchRole(int i, String s) {
    }

    public void onConnectOtherRoom(String s, int i, String s1) {
    }

    public void onDisConnectOtherRoom(int i, String s) {
    }

    public void onSwitchRoom(int i, String s) {
    }

    public void onRemoteUserEnterRoom(String s) {
    }

    public void onRemoteUserLeaveRoom(String s, int i) {
    }

    public void onUserVideoAvailable(String s, boolean b) {
    }

    public void onUserSubStreamAvailable(String s, boolean b) {
    }

    public void onUserAudioAvailable(String s, boolean b) {
    }

    public void onFirstVideoFrame(String s, int i, int i1, int i2) {
    }

    public void onFirstAudioFrame(String s) {
    }

    public void onSendFirstLocalVideoFrame(int i) {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onNetworkQuality(PLVTRTCDef.TRTCQuality quality, ArrayList<PLVTRTCDef.TRTCQuality> arrayList) {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    public void onCameraDidReady() {
    }

    public void onMicDidReady() {
    }

    public void onAudioRouteChanged(int i, int i1) {
    }

    public void onUserVoiceVolume(ArrayList<PLVTRTCDef.TRTCVolumeInfo> arrayList, int i) {
    }

    public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {
    }

    public void onMissCustomCmdMsg(String s, int i, int i1, int i2) {
    }

    public void onRecvSEIMsg(String s, byte[] bytes) {
    }

    public void onStartPublishing(int i, String s) {
    }

    public void onStopPublishing(int i, String s) {
    }

    public void onStartPublishCDNStream(int i, String s) {
    }

    public void onStopPublishCDNStream(int i, String s) {
    }

    public void onSetMixTranscodingConfig(int i, String s) {
    }

    public void onScreenCaptureStarted() {
    }

    public void onScreenCaptureResumed() {
    }

    public void onScreenCapturePaused() {
    }

    public void onScreenCaptureStopped(int i) {
    }

    public void onStatistics(PLVTRTCDef.TRTCStatistics trtcStatistics) {
    }
}
