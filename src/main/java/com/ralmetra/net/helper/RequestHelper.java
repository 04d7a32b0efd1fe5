/*
 * Implements RequestService with three request styles: one takes a Handler, one returns a Map
 * directly, and one takes a RequestCallback. getInstance hands out a shared instance. Every
 * request method only forwards its receiver, its arguments and a fixed int (44 to 46) to
 * JniLib1585729454.
 */
package com.ralmetra.net.helper;

import android.os.Handler;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.callback.RequestCallback;

import java.util.Map;

public class RequestHelper implements RequestService {

    private static RequestService instance;

    /**
     * Creates the instance on the first call and afterwards returns the stored one; the implicit
     * public constructor still lets callers build others.
     */
    public static RequestService getInstance() {
        if (instance == null) {
            synchronized (RequestHelper.class) {
                instance = new RequestHelper();
            }
        }
        return instance;
    }

    @Override
    public void requestWithHandler(final int index, final String string, final Map<String, Object> map, final Handler handler) {
        JniLib1585729454.cV(this, index, string, map, handler, 45);

    }

    @Override
    public Map<String, Object> requestSync(String url, Map<String, Object> params) {
        // The generic cast checks only that the result is a Map; any other type throws
        // ClassCastException here.
        return (Map<String, Object>) JniLib1585729454.cL(this, url, params, 44);
    }

    @Override
    public void requestWithCallback(final int index, final String string, final Map<String, Object> map, final RequestCallback callback) {
        JniLib1585729454.cV(this, index, string, map, callback, 46);
    }
}
