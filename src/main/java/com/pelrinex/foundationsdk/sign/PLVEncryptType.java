/*
 * Its name() is what PLVSignCreator reports as the request encryption type.
 */
package com.pelrinex.foundationsdk.sign;

/**
 * 请求加密方式
 */
public enum PLVEncryptType {
    SM2, AES
}
