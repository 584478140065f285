/*
 * Holds the process-wide signing and encryption switches in static volatile fields, so a value set
 * on one thread is seen by the next read on any other. All flags start false and the encryption
 * type starts as AES. PLVUtils.encrypt reads the type and the server SM2 public key on every call.
 * Because each field is written separately, set the server key before switching the type to SM2,
 * so no call sees SM2 without a key.
 */
package com.pelrinex.foundationsdk.sign;

/**
 * 接口签名与加密的配置，保存在内存中
 */
public class PLVSignCreator {
    private static volatile boolean sha256SignatureEnabled;
    private static volatile boolean signatureNonceEnabled;
    private static volatile boolean encryptResponseEnabled;
    private static volatile boolean encryptRequestEnabled;
    private static volatile boolean staticResourceAuthEnabled;
    private static volatile boolean highSecureApiEnabled;
    /**
     * Must not be set to null, since getRequestEncryptType calls name() on it.
     */
    private static volatile PLVEncryptType encryptType = PLVEncryptType.AES;
    private static volatile String clientSM2PrivateKey;
    private static volatile String serverSM2PublicKey;

    /**
     * 请求头 x-e-type 的值：当前的加密方式
     */
    public static String getRequestEncryptType() {
        // Returns the enum constant's name, "AES" or "SM2".
        return encryptType.name();
    }

    /**
     * Any value other than SM2 selects the AES branch of PLVUtils.encrypt, which uses the caller's
     * key instead of the server key.
     */
    public static boolean isSM2EncryptType() {
        return encryptType == PLVEncryptType.SM2;
    }

    public static void setEncryptType(PLVEncryptType type) {
        encryptType = type;
    }

    public static boolean isSha256SignatureEnabled() {
        return sha256SignatureEnabled;
    }

    public static void setSha256SignatureEnabled(boolean enabled) {
        sha256SignatureEnabled = enabled;
    }

    public static boolean isSignatureNonceEnabled() {
        return signatureNonceEnabled;
    }

    public static void setSignatureNonceEnabled(boolean enabled) {
        signatureNonceEnabled = enabled;
    }

    public static boolean isEncryptResponseEnabled() {
        return encryptResponseEnabled;
    }

    public static void setEncryptResponseEnabled(boolean enabled) {
        encryptResponseEnabled = enabled;
    }

    public static boolean isEncryptRequestEnabled() {
        return encryptRequestEnabled;
    }

    public static void setEncryptRequestEnabled(boolean enabled) {
        encryptRequestEnabled = enabled;
    }

    public static boolean isStaticResourceAuthEnabled() {
        return staticResourceAuthEnabled;
    }

    public static void setStaticResourceAuthEnabled(boolean enabled) {
        staticResourceAuthEnabled = enabled;
    }

    public static boolean isHighSecureApiEnabled() {
        return highSecureApiEnabled;
    }

    public static void setHighSecureApiEnabled(boolean enabled) {
        highSecureApiEnabled = enabled;
    }

    public static String getClientSM2PrivateKey() {
        return clientSM2PrivateKey;
    }

    public static void setClientSM2PrivateKey(String key) {
        clientSM2PrivateKey = key;
    }

    /**
     * 服务端 SM2 公钥，十六进制的未压缩点（04 开头）；SM2 方式用它加密请求
     */
    public static String getServerSM2PublicKey() {
        return serverSM2PublicKey;
    }

    public static void setServerSM2PublicKey(String key) {
        serverSM2PublicKey = key;
    }
}
