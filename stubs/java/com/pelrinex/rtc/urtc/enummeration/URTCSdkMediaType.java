package com.pelrinex.rtc.urtc.enummeration;

/**
 * Stand-in: stands for the URTC engine module's media type, which is not here.
 */
public enum URTCSdkMediaType {
    UCLOUD_RTC_SDK_MEDIA_TYPE_NULL,
    UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO,
    UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN
}
