package com.ralmetra.callback;

/**
 * Callback of an SDK request (RequestService.requestWithCallback); the request and its answer run in
 * the packed code, no plain code calls it.
 */
public interface RequestCallback {
}
