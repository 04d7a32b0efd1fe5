/*
 * The same three-way request contract in this package: answers go to a Handler or to a
 * RequestCallback, or come back as the map that requestSync returns.
 */
package com.ralmetra.net.manager;

import android.os.Handler;

import com.ralmetra.callback.RequestCallback;

import java.util.Map;

/**
 * SDK request service: a request by index or URL with its parameters, answered through a handler, a
 * callback or synchronously.
 */
public interface RequestService {

    void requestWithHandler(int index, String url, Map<String, Object> params, Handler handler);

    Map<String, Object> requestSync(String url, Map<String, Object> params);

    void requestWithCallback(int index, String url, Map<String, Object> params, RequestCallback callback);
}
