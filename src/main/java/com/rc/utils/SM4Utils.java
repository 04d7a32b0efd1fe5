/*
 * Encrypts UTF-8 text with a process-wide key set by init, so init must run before
 * encryptData_ECB; with no key set, getBytes on the null field throws.
 */
package com.rc.utils;

import android.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4/ECB with PKCS7 padding (Bouncy Castle's SM4 engine); the key is the caller's 16 UTF-8
 * bytes, cipher text travels as Base64.
 */
public class SM4Utils {

    private static String secretKey;

    public static void init(String key) {
        secretKey = key;
    }

    public static String encryptData_ECB(String data) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(true, new KeyParameter(secretKey.getBytes("utf-8")));
        byte[] in = data.getBytes("utf-8");
        // getOutputSize leaves room for the padding block, e.g. 20 input bytes need 32 output
        // bytes.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len = cipher.processBytes(in, 0, in.length, out, 0);
        // doFinal appends the last padded block after the bytes processBytes produced; len is the
        // true total, and only that many bytes are Base64-encoded.
        len += cipher.doFinal(out, len);
        return Base64.encodeToString(out, 0, len, Base64.NO_WRAP);
    }
}
