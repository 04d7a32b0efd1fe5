/*
 * Builds the text that is signed and hashes it. link gives a stable string for any map by sorting
 * its keys, and sign or signKhh append a key and return the MD5 as 32 lower-case hex digits.
 * AsyncHttpWraper upper-cases the result before sending it.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signing: the parameters joined in key order ("a=1&amp;b=2"), and the MD5 of that text with a key.
 */
public class CommonUtils {

    /**
     * Joins the parameters sorted by key as "key=value" pairs separated by "&amp;"; null values are left out.
     * Values that are not Strings (numbers of a parsed JSON body) are written with String.valueOf.
     */
    public static String createLinkString(Map<String, String> params) {
        return link((Map<?, ?>) params);
    }

    /** As {@link #createLinkString(Map)}, for parameters of any value type. */
    public static String createLinkStringObjectKey(Map<String, Object> params) {
        return link(params);
    }

    /**
     * Example: {b=2, a=1, c=null} gives "a=1&b=2", and an empty map or one holding only null
     * values gives "". Keys sort in String order, so upper-case keys come before lower-case ones.
     */
    private static String link(Map<?, ?> params) {
        List<String> keys = new ArrayList<>();
        for (Object key : params.keySet()) {
            keys.add(String.valueOf(key));
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The value is looked up by the string form of the key; this matches the map's own
            // keys because both public methods take String keys.
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(String.valueOf(value));
        }
        return sb.toString();
    }

    /**
     * The sign of the app's requests: MD5 (lower-case hex) of the content followed by the key (the login token),
     * the text read in the given charset.
     */
    public static String sign(String content, String key, String charset) {
        // Example: content "a=1" and key "t" hash "a=1t"; a null key adds nothing, so the content
        // alone is hashed.
        return md5(content + (key == null ? "" : key), Charset.forName(charset));
    }

    /** The sign of the customer-meeting requests: MD5 (lower-case hex) of content + "&amp;key=" + key. */
    public static String signKhh(String content, String key) {
        return md5(content + "&key=" + key, Charset.forName("UTF-8"));
    }

    private static String md5(String text, Charset charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte gives
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
