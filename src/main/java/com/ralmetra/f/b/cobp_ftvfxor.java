/*
 * Single-method result callback; H5Utils.faceIdentify relays its string to the page's
 * ResultCallback.
 */
package com.ralmetra.f.b;

/**
 * Callback of the SDK (obfuscated name kept as its callers spell it): receives a result string for the
 * page, e.g. of a face verification.
 */
public interface cobp_ftvfxor {

    void cobp_d32of(String result);
}
