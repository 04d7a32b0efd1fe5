/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The served class fails JVM bytecode
 * verification ("Expecting a stackmap frame"), so it cannot load under Robolectric. A plain analytics
 * stand-in: nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

}
