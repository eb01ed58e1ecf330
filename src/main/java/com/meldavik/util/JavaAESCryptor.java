/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding under one fixed 128-bit key.
 * TRANSFORMATION and KEY are package-visible so the test server can decrypt with the same
 * settings.
 */
package com.meldavik.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密工具类（AES/ECB/PKCS5Padding，128 位密钥）
 */
public class JavaAESCryptor {

    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    static final SecretKeySpec KEY = new SecretKeySpec(
            "MeldavikIrisAuth".getBytes(StandardCharsets.UTF_8), "AES");

    /**
     * 加密数据
     * @param data 明文
     * @return 密文
     */
    public static byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of input give 32 bytes of
            // output and 16 give 32 as well.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
