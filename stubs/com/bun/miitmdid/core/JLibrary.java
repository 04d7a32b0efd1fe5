/*
 * Stand-in for the MSA OAID SDK's JLibrary (com.bun.miitmdid.core; an offline AAR no registry serves).
 * A plain device-id service stand-in: InitEntry loads no native library and does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
