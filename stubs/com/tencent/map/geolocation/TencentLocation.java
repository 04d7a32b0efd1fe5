/*
 * Stand-in for the Tencent location SDK's TencentLocation (served 7.2.8 lacks setUserAgreePrivacy and fails
 * JVM verification): one position fix.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();
}
