/*
 * Wraps the Tencent location SDK to fetch one fresh position and pass it, or a message saying why
 * it failed, to one registered listener. The class is a lazily created singleton that keeps the
 * Activity passed on first use. Set the listener before calling initLocation, because both the
 * start result and the later asynchronous result are reported through it. stop() acts only after
 * initLocation has created the SDK manager.
 */
package com.veltanex.leyou_odp.feas.location;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

public class LocationManager {
    private static Activity mContext;
    private static LocationManager manager;
    private LocationListener listener;
    private TencentLocationManager mLocationManager;
    /**
     * Only the first call stores its Activity; later calls return the same instance and ignore
     * their argument.
     */
    public static LocationManager getInstance(Activity activity) {
        if (manager == null){
            mContext = activity;
            manager = new LocationManager();
        }
        return manager;
    }

    public void setOnLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void initLocation() {
        // 创建定位管理实例
        mLocationManager = TencentLocationManager.getInstance(mContext);
        // The device id given to the SDK comes from the saved IMEI setting, or is an empty string
        // when none is stored.
        String imei = PreferenceSettings.getSettingString(mContext,
                PreferenceSettings.SettingsField.IMEI, "");
        mLocationManager.setDeviceID(mContext,imei);
            // Results are delivered on the main looper, so listener methods run on the UI thread.
            int error = mLocationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
                        // Success passes latitude and longitude; a failure with one of the four
                        // listed codes gets a fixed message, and any other code only reaches the
                        // log.
                        if (errorCode == TencentLocation.ERROR_OK){
                            Log.i("TencentLocation", "lat==>" + tencentLocation.getLatitude() + "|lon==>" + tencentLocation.getLongitude());
                            listener.onLocationRecieved(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                        }else{
                            Log.i("TencentLocation", "i==>" + errorCode + "|s==>" + reason);
                            if (errorCode == 1){
                                listener.onLocationError("网络问题引起定位失败");
                            }else if (errorCode == 2){
                                listener.onLocationError("GPS, Wi-Fi 或基站错误引起定位失败");
                            }else if (errorCode == 4){
                                listener.onLocationError("定位失败ERROR_WGS84");
                            }else if (errorCode == 404){
                                listener.onLocationError("未知原因引起定位失败");
                            }
                        }
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {

                }
            }, Looper.getMainLooper());
            // The return value tells whether the request started: 0 means the result will arrive
            // in onLocationChanged, four other codes are reported at once, and any further code is
            // neither reported nor logged.
            if (error == 0){
                //定位正常启动 后续定位结果带入到onLocationChanged进行处理
            }else if (error == 1){
                listener.onLocationError("设备缺少使用腾讯定位SDK需要的基本条件");
            }else if (error == 2){
                listener.onLocationError("配置的 Key 不正确");
            }else if (error == 3){
                listener.onLocationError("自动加载libtencentloc.so失败");
            }else if (error == 4){
                listener.onLocationError("未设置或未同意用户隐私");
            }
    }

    public void stop() {
        if (mLocationManager !=null){
            /**
             *
             * @param isStopDriver
             *
             * true：因调用本方法造成定位器无法前台定位时，停掉相应的后台定位器；false：不会停掉后台定位器
             *
             */
            mLocationManager.disableForegroundLocation(true);
        }
    }

    public interface LocationListener {

        void onLocationRecieved(double latitude, double longitude);
        void onLocationError(String msg);

    }

}
