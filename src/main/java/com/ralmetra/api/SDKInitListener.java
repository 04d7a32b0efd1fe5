/*
 * Single-method listener on the host side; the SDK hands it each H5 page result string.
 */
package com.ralmetra.api;

/**
 * Listener the host app gives the SDK at init; it receives the result of an H5 page (also how the
 * page was closed) as one result string.
 */
public interface SDKInitListener {

    void onReceiveH5Result(String result);
}
