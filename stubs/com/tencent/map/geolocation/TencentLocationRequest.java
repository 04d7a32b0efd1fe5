/*
 * Stand-in for the Tencent location SDK's TencentLocationRequest: the options of a location request (the
 * app passes none).
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
