/*
 * Compares the device against the collected hardware info: invokeModule passes the context and the
 * infos bean's hardware bean to DetectionBiz.isDeviceDistort, logs whether the returned map has
 * entries, and stores that map on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.Map;

public class DeviceDistortValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public DeviceDistortValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("DeviceDistortValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);
        // Any entry is logged as device info in error; an empty map is logged as normal.
        Map errMap = null;

        try {
            // 风险判定
            errMap = detectionBiz.isDeviceDistort(context, baseBean.getInfosBean().getDeviceHardWareBean());
            if (errMap.size() > 0) {
                Logger.i("deviceinfo is error");
            }
            else {
                Logger.i("deviceinfo is normal");
            }
        }
        catch (Exception e) {
            Logger.e("DeviceDistortValue.invokeModule:%s", e.getMessage());
        }
        // Stored even after an exception, so the bean gets null when the check never returned.
        detectionBean.setDeviceDistortMap(errMap);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
