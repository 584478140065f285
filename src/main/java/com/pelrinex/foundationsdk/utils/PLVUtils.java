/*
 * Encrypts a text for a request, choosing the branch from PLVSignCreator's current type at call
 * time rather than from the caller. SM2 encrypts with the server public key held by PLVSignCreator
 * and ignores key, while AES uses key directly. Either result is Base64 without line breaks. Any
 * failure inside either branch surfaces as IllegalStateException wrapping the cause.
 */
package com.pelrinex.foundationsdk.utils;

import android.util.Base64;

import com.pelrinex.foundationsdk.sign.PLVSignCreator;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具
 */
public class PLVUtils {

    /**
     * 加密文本，结果为 Base64（不换行）。
     * SM2 方式（{@link PLVSignCreator#isSM2EncryptType()}）用服务端 SM2 公钥加密，密文为 C1C3C2；
     * 否则用 key（UTF-8 字节，16/24/32 字节）做 AES/ECB/PKCS5Padding 加密。
     */
    public static String encrypt(String key, String data) {
        // This runs before the try, so a null data throws NullPointerException unwrapped.
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        try {
            byte[] encrypted;
            if (PLVSignCreator.isSM2EncryptType()) {
                X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
                ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
                ECPublicKeyParameters publicKey = new ECPublicKeyParameters(
                        x9.getCurve().decodePoint(Hex.decode(PLVSignCreator.getServerSM2PublicKey())), domain);
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                // A fresh SecureRandom per call makes the ciphertexts of the same text differ from
                // call to call.
                engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
                encrypted = engine.processBlock(plain, 0, plain.length);
            } else {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // The key's UTF-8 bytes must be 16, 24 or 32 long, such as 16 ASCII characters;
                // other lengths fail in init.
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                encrypted = cipher.doFinal(plain);
            }
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
