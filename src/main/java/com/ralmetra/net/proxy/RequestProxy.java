/*
 * A third entry point with the same three request methods. Like every other method here,
 * getInstance returns what JniLib1585729454 gives for a fixed int (50). How the instance is
 * created, and whether it is reused, is not decided in this Java code.
 */
package com.ralmetra.net.proxy;

import android.os.Handler;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.callback.RequestCallback;

import java.util.Map;

public class RequestProxy extends RequestService {

    private static RequestService instance;

    public static RequestService getInstance() {
        // The cast throws ClassCastException if the returned object is not a RequestService.
        return (RequestService) JniLib1585729454.cL(50);
    }

    @Override
    public void requestWithHandler(final int index, final String string, final Map<String, Object> map, final Handler handler) {
        JniLib1585729454.cV(this, index, string, map, handler, 48);

    }

    @Override
    public Map<String, Object> requestSync(String url, Map<String, Object> params) {
        return (Map<String, Object>) JniLib1585729454.cL(this, url, params, 47);
    }

    @Override
    public void requestWithCallback(final int index, final String string, final Map<String, Object> map, final RequestCallback callback) {
        JniLib1585729454.cV(this, index, string, map, callback, 49);
    }
}
