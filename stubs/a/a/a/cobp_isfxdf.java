/*
 * Stand-in for an obfuscated helper class (a.a.a) of the bank web SDK (not served), written from its one
 * use in com.ralmetra.contact.VerifyAction: the face image bytes as Base64 text (android.util.Base64).
 */
package a.a.a;

import android.util.Base64;

public class cobp_isfxdf {
    public static String cobp_d32of(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
