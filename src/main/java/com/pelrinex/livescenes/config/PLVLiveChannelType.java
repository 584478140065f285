/*
 * Maps the server's channel type strings to enum constants.
 */
package com.pelrinex.livescenes.config;

/**
 * 频道类型
 */
public enum PLVLiveChannelType {
    // 三分屏
    PPT("ppt"),
    // 普通直播
    ALONE("alone"),
    // 研讨会
    SEMINAR("seminar"),
    // 转播
    TRANSMIT("transmit");

    private final String value;

    PLVLiveChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 服务端的频道类型字符串转为枚举，无法识别时为 null
     */
    public static PLVLiveChannelType mapFromServerString(String value) {
        // The match is exact and case-sensitive. A null or unknown string matches no constant and
        // yields null, so callers must handle that.
        for (PLVLiveChannelType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
