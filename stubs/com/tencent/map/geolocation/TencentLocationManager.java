/*
 * Stand-in for the Tencent location SDK's TencentLocationManager (served 7.2.8 lacks setUserAgreePrivacy,
 * and its classes fail JVM verification under Robolectric). A plain location-service stand-in: a single
 * fresh request answers on the given looper with Android's last known location (network, then GPS), or
 * with error 404 when there is none or the permission is missing. Before the user agreed to the privacy
 * terms it refuses to start (code 1).
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static boolean userAgreePrivacy;
    private static TencentLocationManager instance;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public void setDeviceID(Context context, String id) {
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (!userAgreePrivacy) {
            return 1;
        }
        final Location location = lastKnownLocation();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    listener.onLocationChanged(null, 404, "no location");
                    return;
                }
                listener.onLocationChanged(new TencentLocation() {
                    @Override
                    public double getLatitude() {
                        return location.getLatitude();
                    }

                    @Override
                    public double getLongitude() {
                        return location.getLongitude();
                    }
                }, TencentLocation.ERROR_OK, "OK");
            }
        });
        return 0;
    }

    /** Nothing locates in the foreground here: there is nothing to stop. */
    public void disableForegroundLocation(boolean isStopDriver) {
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
