/*
 * Stand-in for the Tencent map SDK's TencentMapInitializer (not in the build: the app shows no map and calls
 * only this privacy-consent switch, beside the location stand-in). With no map there is nothing to switch.
 */
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {
    public static void setAgreePrivacy(boolean agree) {
    }

}
