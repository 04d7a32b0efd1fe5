/*
 * Stand-in for the Base64 helper of the bank web SDK (codec.base64.util; not served): standard Base64
 * text of bytes, without line breaks (android.util.Base64).
 */
package codec.base64.util;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
