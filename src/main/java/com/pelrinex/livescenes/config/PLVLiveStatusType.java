/*
 * Maps the server's live status strings to enum constants.
 */
package com.pelrinex.livescenes.config;

/**
 * 直播状态
 */
public enum PLVLiveStatusType {
    // 直播中
    LIVE("live"),
    // 未开始
    WAITING("waiting"),
    // 暂停
    STOP("stop"),
    // 已结束
    END("end");

    private final String value;

    PLVLiveStatusType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 服务端的直播状态字符串转为枚举，无法识别时为 null
     */
    public static PLVLiveStatusType mapFromServerString(String value) {
        // The match is case-sensitive, so "LIVE" or a null string matches nothing and returns
        // null.
        for (PLVLiveStatusType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
