/*
 * Turns the signed parameters' JSON into the single value sent as encryptStr, and reports a
 * missing input through an optional callback instead of throwing.
 */
package com.veltanex.leyou_odp.feas.network.encryption;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the request parameters (the JSON of all params, signed) into the one value the backend reads,
 * sent as "encryptStr". The encoding is URL-safe Base64 of the UTF-8 JSON, without line breaks; the
 * backend decodes it back into the JSON.
 */
public class EncriptionUtil {

    /** Told why the parameters could not be encoded. */
    public interface EncriptErrorCallback {
        void onCallback(String message);
    }

    /**
     * Encodes the JSON of the parameters; on failure the callback gets the reason and "" is returned.
     */
    public static String paramEncript(String json, EncriptErrorCallback callback) {
        if (json == null) {
            if (callback != null) {
                callback.onCallback("no parameters to encode");
            }
            return "";
        }
        // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_WRAP keeps the result on one
        // line; '=' padding is kept.
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
