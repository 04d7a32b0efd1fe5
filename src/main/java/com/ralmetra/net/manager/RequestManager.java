/*
 * A second RequestService implementation with the same three request methods as RequestHelper.
 * Each method forwards to JniLib1585729454 with its own fixed int, 41 to 43. The private
 * constructor makes getInstance the only way to get an instance from outside the class.
 */
package com.ralmetra.net.manager;

import android.os.Handler;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.callback.RequestCallback;

import java.util.Map;

public class RequestManager implements RequestService {

    private static RequestService instance;

    private RequestManager() {
    }

    public static RequestService getInstance() {
        if (instance == null) {
            // Locks on RequestHelper's class object rather than this class, so it shares that lock
            // with RequestHelper.getInstance.
            synchronized (com.ralmetra.net.helper.RequestHelper.class) {
                instance = new RequestManager();
            }
        }
        return instance;
    }

    @Override
    public void requestWithHandler(int index, String url, Map<String, Object> params, final Handler handler) {
        JniLib1585729454.cV(this, index, url, params, handler, 42);
    }

    @Override
    public Map<String, Object> requestSync(String url, Map<String, Object> params) {
        return (Map<String, Object>) JniLib1585729454.cL(this, url, params, 41);
    }

    @Override
    public void requestWithCallback(final int index, final String string, final Map<String, Object> map, final RequestCallback callback) {
        JniLib1585729454.cV(this, index, string, map, callback, 43);
    }
}
