/*
 * Stand-in for the CCB bank SDK (com.ccb; a bank's private SDK, not served), used by the bank web SDK part
 * com.ralmetra.contact.VerifyAction. The host address of the bank's security service.
 */
package com.ccb.framework.config;

public class CcbAddress {
    private static String hostSecurity;

    public static void setHostSecurity(String host) {
        hostSecurity = host;
    }
}
