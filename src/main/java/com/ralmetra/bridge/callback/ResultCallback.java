/*
 * Carries native code's answer back to a call made by the page over the bridge.
 */
package com.ralmetra.bridge.callback;

/**
 * Answer of a bridge call back to the page, as one result string.
 */
public interface ResultCallback {

    void onResult(String result);
}
