/*
 * Handles one kind of bridge message; the answer goes back asynchronously through the
 * ResultCallback passed in.
 */
package com.ralmetra.bridge.core.handler;

import com.ralmetra.bridge.callback.ResultCallback;

/**
 * Handles one message the page sends through the JS bridge; the answer goes back through function.
 */
public interface BridgeHandler {

    void handler(String data, ResultCallback function);
}
