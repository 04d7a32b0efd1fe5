package com.pingplusplus.android;

/**
 * The payment result type a {@link PayCallback} receives (an obfuscated name, kept as the
 * callback declares it). No code in the tree reads its members.
 */
public class h {
}
