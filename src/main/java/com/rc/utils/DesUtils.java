/*
 * Static DES helpers: the two one-argument forms delegate to the two-argument ones, using the
 * fixed local key.
 */
package com.rc.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding, cipher text as Base64. The one-argument forms protect the SDK's own
 * stored values (cmpt.once) with this SDK's local key; the two-argument forms take the caller's
 * key (at least 8 bytes, the first 8 are used).
 */
public class DesUtils {

    private static final String LOCAL_KEY = "com.rc.cmpt.once";

    public static String encrypt(String data) {
        try {
            return encrypt(data, LOCAL_KEY);
        } catch (Exception e) {
            Logger.e("DesUtils.encrypt:%s", e.getMessage());
        }
        // On failure this returns "" instead of throwing, unlike the one-argument decrypt, which
        // passes its exception on.
        return "";
    }

    /**
     * Throws when the text was not encrypted with the local key.
     */
    public static String decrypt(String data) throws Exception {
        return decrypt(data, LOCAL_KEY);
    }

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec needs at least 8 key bytes and throws InvalidKeyException when given fewer.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
        // DES works in 8-byte blocks: 3 input bytes pad out to 8, which Base64 writes as 12
        // characters.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "utf-8");
    }
}
