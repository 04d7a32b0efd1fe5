/*
 * Stand-in for javabase64's Base64 (it.sauronsoftware:javabase64; not served): standard Base64 (RFC 2045
 * alphabet, no line breaks), done with android.util.Base64.
 */
package it.sauronsoftware.base64;

public class Base64 {
    public static byte[] encode(byte[] bytes) {
        return android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] bytes) {
        return android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
    }
}
