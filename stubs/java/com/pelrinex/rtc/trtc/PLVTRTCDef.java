package com.pelrinex.rtc.trtc;

/**
 * Stand-in: stands for the TRTC engine module's data types, which are not here. Only the types
 * that PLVTRTCEventListener's callbacks name.
 */
public class PLVTRTCDef {

    public static class TRTCQuality {
    }

    public static class TRTCVolumeInfo {
    }

    public static class TRTCStatistics {
    }
}
