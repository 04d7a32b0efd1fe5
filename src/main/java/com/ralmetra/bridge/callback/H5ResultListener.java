/*
 * Single-method listener for the closing result of an H5 page.
 */
package com.ralmetra.bridge.callback;

/**
 * Receives the final result string of an H5 page.
 */
public interface H5ResultListener {

    void onH5Result(String backRslt);
}
