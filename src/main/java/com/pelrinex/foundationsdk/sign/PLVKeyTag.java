/*
 * An immutable holder of one key string, set once in the constructor.
 */
package com.pelrinex.foundationsdk.sign;

/**
 * 作为 Retrofit 的 @Tag 参数，携带加密请求参数所用的密钥
 */
public class PLVKeyTag {
    private final String key;

    public PLVKeyTag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
