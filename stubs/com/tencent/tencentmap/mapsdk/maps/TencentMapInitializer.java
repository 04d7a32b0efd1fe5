/*
 * Stand-in for the Tencent map SDK's TencentMapInitializer (the served map/location artifacts lack the
 * privacy-consent members the app calls, and their classes fail JVM verification). The map itself is not used: nothing to do.
 */
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {
    public static void setAgreePrivacy(boolean agree) {
    }

}
