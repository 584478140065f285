package com.pelrinex.rtc.urtc.model;

import com.pelrinex.rtc.urtc.enummeration.URTCSdkMediaType;

/**
 * Stand-in: stands for the URTC engine module's stream info, which is not here. It keeps only the
 * media type that PLVURTCRemoteUser reads.
 */
public class URTCSdkStreamInfo {
    private URTCSdkMediaType mediaType;

    public URTCSdkMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(URTCSdkMediaType mediaType) {
        this.mediaType = mediaType;
    }
}
