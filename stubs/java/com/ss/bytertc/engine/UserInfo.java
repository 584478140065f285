// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine;

public class UserInfo {
    private final String uid;

    private UserInfo(String uid) {
        this.uid = uid;
    }

    /**
     * extraInfo is dropped here; the SDK's UserInfo keeps it.
     */
    public static UserInfo create(String uid, String extraInfo) {
        return new UserInfo(uid);
    }

    public String getUid() {
        return uid;
    }
}
