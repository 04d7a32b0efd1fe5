/*
 * Collects location-fraud data: the LocationFraudBiz comes from the configuration's context once
 * at construction, and each invokeModule calls locationFraud and stores the returned map as the
 * bean's GPS data.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.LocationFraudBiz;
import com.rc.utils.Logger;

import java.util.Map;

public class LocationFraudValue extends ValueBase {
    private LocationFraudBiz locationFraudBiz;

    public LocationFraudValue(Configeration conf) {
        super(conf);
        Context ctx = conf.getContext();
        this.locationFraudBiz = LocationFraudBiz.getInstance(ctx);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("LocationFraudValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();

        // Null unless locationFraud returns, so an exception leaves null on the bean.
        Map<String, Object> gpsMap = null;

        // No found or not-found logging here; the map is passed through exactly as returned.
        try {
            // 风险判定
            gpsMap = locationFraudBiz.locationFraud();
        }
        catch (Exception e) {
            Logger.e("LocationFraudValue.invokeModule:%s", e.getMessage());
        }

        // 定位数据赋值
        detectionBean.setGps(gpsMap);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
