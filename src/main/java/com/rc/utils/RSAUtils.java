/*
 * RSA helpers that load keys from Base64 text, and encrypt or decrypt data longer than one RSA
 * block by handling it in block-sized chunks with PKCS#1 padding. encrypt returns Base64 bytes and
 * decrypt takes Base64 text, so ciphertext travels as text between them. Every method logs
 * failures and returns null instead of throwing.
 */
package com.rc.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * The text is Base64-decoded and read as an X.509 encoded public key; bad Base64 or bad key
     * data is logged and gives null.
     */
    public static RSAPublicKey loadPublicKey(String publicKeyStr) {
        try {
            byte[] buffer = Base64.decode(publicKeyStr.getBytes(), Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            return key;
        } catch (Exception e) {
            Logger.e("RSAUtils.loadPublicKey:%s", e.toString());
        }
        return null;
    }

    public static RSAPublicKey loadPrivateKey(String privateKeyStr) {
        try {
            byte[] buffer = Base64.decode(privateKeyStr.getBytes(), Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePrivate(keySpec);
            return key;
        } catch (Exception e) {
            Logger.e("RSAUtils.loadPrivateKey:%s", e.toString());
        }
        return null;
    }

    /**
     * The input is cut into blockSize pieces, and each piece is encrypted into its own outputSize
     * slot of the result before the whole buffer is Base64-encoded.
     */
    public static byte[] encrypt(Key key, byte[] plainText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // 分段加密
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(plainText.length);
            int leavedSize = plainText.length % blockSize;
            // Rounds the block count up: 250 bytes with blockSize 117 give 250 % 117 = 16, so 250
            // / 117 + 1 = 3 blocks.
            int blocksSize = leavedSize != 0 ? plainText.length / blockSize + 1 : plainText.length / blockSize;
            byte[] encoded = new byte[outputSize * blocksSize];
            // Every block except the last is full; the last one takes the remainder, up to a full
            // block.
            for (int i = 0; plainText.length - i * blockSize > 0; i++) {
                if (plainText.length - i * blockSize > blockSize) {
                    cipher.doFinal(plainText, i * blockSize, blockSize, encoded, i * outputSize);
                } else {
                    cipher.doFinal(plainText, i * blockSize, plainText.length - i * blockSize, encoded, i * outputSize);
                }
            }
            return Base64.encode(encoded, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e("RSAUtils.encrypt:%s", e.toString());
        }
        return null;
    }

    /**
     * Base64-decodes the text, then decrypts it in blockSize chunks and joins the plaintext
     * pieces. The loop runs only while more than one block is left, so the final doFinal always
     * handles the last block, full or partial.
     */
    public static byte[] decrypt(Key red_key, String chiperText) {
        try {
            byte[] adata = chiperText.getBytes();
            adata = Base64.decode(adata, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, red_key);

            int blockSize = cipher.getBlockSize();
            ByteArrayOutputStream bout = new ByteArrayOutputStream(64);
            int j = 0;
            while (adata.length - j * blockSize > blockSize) {
                bout.write(cipher.doFinal(adata, j * blockSize, blockSize));
                j++;
            }

            bout.write(cipher.doFinal(adata, j * blockSize, adata.length - j * blockSize));
            return bout.toByteArray();
        } catch (Exception e) {
            Logger.e("RSAUtils.decrypt:%s", e.toString());
        }
        return null;
    }

}
