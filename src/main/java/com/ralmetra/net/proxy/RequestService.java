/*
 * Abstract base form of the request contract. Implementations extend a class rather than implement
 * an interface, and must provide the handler, callback and synchronous forms.
 */
package com.ralmetra.net.proxy;

import android.os.Handler;

import com.ralmetra.callback.RequestCallback;

import java.util.Map;

/**
 * SDK request service (base class of RequestProxy): a request by index or URL with its parameters,
 * answered through a handler, a callback or synchronously.
 */
public abstract class RequestService {

    public abstract void requestWithHandler(int index, String url, Map<String, Object> params, Handler handler);

    public abstract Map<String, Object> requestSync(String url, Map<String, Object> params);

    public abstract void requestWithCallback(int index, String url, Map<String, Object> params, RequestCallback callback);
}
