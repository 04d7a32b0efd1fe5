/*
 * Static AES helpers: http_encrypt uses the key stored by init, and the other two take a key on
 * each call. init must run before http_encrypt, because a null key makes aes_encrypt throw.
 */
package com.rc.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key the caller passes (its UTF-8 bytes: 16, 24 or 32 of them);
 * cipher text travels as Base64.
 */
public class AESUtils {

    private static String httpKey;

    /**
     * Sets the key used by http_encrypt.
     */
    public static void init(String key) {
        httpKey = key;
    }

    public static String http_encrypt(String data) throws Exception {
        return aes_encrypt(data, httpKey);
    }

    public static String aes_encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        // PKCS5 padding fills out whole 16-byte blocks: 3 input bytes become 16, which Base64
        // writes as 24 characters on a single line.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
    }

    /**
     * Throws when the key has a wrong length or the text was not encrypted with it.
     */
    public static String aes_decrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        // The text is trimmed and then decoded with DEFAULT, which also accepts Base64 that
        // contains line breaks.
        return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), "utf-8");
    }
}
