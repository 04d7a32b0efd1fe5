/*
 * Caches the device location for the engine as a process-wide LocationListener singleton.
 * getInstance creates it once, and the constructor calls init. When PermissionUtils.isShow is set
 * and a location permission is held, init seeds the cache from last-known fixes and registers for
 * updates from each enabled provider: GPS, network and passive. findLocation runs init again, then
 * queries the providers in that order, keeps the first non-null fix, unregisters the listener and
 * returns the cached value. onLocationChanged refreshes the cache while the listener is
 * registered.
 */
package com.rc.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.rc.utils.Logger;
import com.rc.utils.PermissionUtils;

public class GpsLocation implements LocationListener{
    /**
     * Built from the first context passed to getInstance; contexts passed in later calls are
     * ignored.
     */
    private static GpsLocation gpsLocation=null;
    private Context ct;
    private Location location;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private boolean isPassiveEnabled;

    /**
     * Also passed as the minimum time between updates for every provider.
     */
    private static final long MIN_TIME_BW_UPDATES = 2000L; //定位间隔(单位毫秒)
    /**
     * Zero means updates are delivered whatever the distance moved.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0L; //位置刷新的最小距离
    private LocationManager locationManager;

    private GpsLocation(Context context){
        ct=context;
        init(context);
    }
    public static GpsLocation getInstance(Context context){
        // Locking on the class ensures concurrent first calls create only one instance.
        synchronized (GpsLocation.class){
            if(gpsLocation==null){
                gpsLocation=new GpsLocation(context);
            }
        }
        return gpsLocation;
    }
    public void init(Context context){
        // With the flag off, locationManager stays null and no listener is registered, so
        // findLocation and removeUpdates also return early.
        if(!PermissionUtils.isShow){
            return;
        }
        try {
            PermissionUtils.checkOrApplyPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            PermissionUtils.checkOrApplyPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if(PermissionUtils.isShow) {
                //对于Android6.0以上版本,除了在manifest中添加权限外，还须进行校验和申请。
                if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Holding either fine or coarse permission is enough to continue; only when
                    // both are missing does init stop before registering.
                    return;
                }
            }
            // requestLocationUpdates without a Looper argument needs a Looper on the calling
            // thread, so one is prepared if this thread has none.
            if(Looper.myLooper()==null) {
                Looper.prepare();
            }
            //返回手机GPS状态
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
                // Each enabled provider below overwrites this field, so after init it holds the
                // last enabled provider's last-known fix, which may be null.
                location=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES,this);
            }
            //返回手机网络状态
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager. NETWORK_PROVIDER);
            if(isNetworkEnabled){
                location=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
            //返回手机被动提供者状态
            isPassiveEnabled = locationManager.isProviderEnabled(LocationManager. PASSIVE_PROVIDER);
            if (isPassiveEnabled) {
                location=locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES,this);
            }
        }catch(Throwable e){
            Logger.e("GpsLocation.init:%s",e.getMessage());
        }

    }
    public Location findLocation(){
        if(!PermissionUtils.isShow){
            return null;
        }
        // Registers the listener again on each call; removeUpdates at the end of this method
        // unregisters it.
        init(ct);
        //对于Android6.0以上版本,除了在manifest中添加权限外，还须进行校验和申请。
        if(ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED&&
                ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            return null;
        }
        // This local shadows the field and holds only this call's lookup, so a null result here
        // does not clear the cache.
        Location location=null;
        if (isGPSEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Falls through in priority order: network is asked only when GPS gave nothing, and
        // passive only when both gave nothing.
        if (location==null&&isNetworkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location==null&&isPassiveEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        // When every provider returns null, the earlier cached fix from init or onLocationChanged
        // is kept and returned.
        if(location!=null) {
            this.location = location;
        }
        // After this, onLocationChanged no longer fires until the next init call registers the
        // listener again.
        removeUpdates();
        return this.location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null updates are ignored so that an existing cached fix is never cleared.
        if(location!=null) {
            this.location = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Performs the same permission gate as findLocation before touching the manager.
     */
    public void removeUpdates(){
        if(!PermissionUtils.isShow){
            return;
        }
        if(ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!=
                PackageManager.PERMISSION_GRANTED&&
                ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!=
                        PackageManager.PERMISSION_GRANTED){
            return;
        }
        // locationManager is null when init returned before creating it, for example when isShow
        // was false at construction.
        if(locationManager!=null) {
            locationManager.removeUpdates(this);
        }
    }
}
