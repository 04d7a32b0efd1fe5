package com.pingplusplus.android;

/**
 * The payment result type a {@link PayCallback} receives. No code in the tree reads its members.
 */
public class PaymentResult {
}
