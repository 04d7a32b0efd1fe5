package com.ralmetra.f.a.a;

import com.ralmetra.bridge.callback.ResultCallback;

/**
 * Callback of the SDK (obfuscated name kept as its callers spell it) that CloudJsHelper keeps while a
 * picture is being chosen (pendingResult) and hands to its packed code: receives the picture result
 * string for the page.
 */
public interface cobp_nseilw extends ResultCallback {
}
