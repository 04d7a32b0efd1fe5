/*
 * Runs the cache check once per call: invokeModule creates a fresh DetectionBiz from the bean's
 * context, asks whether the cache condition holds, logs the outcome and records it on the
 * DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class CacheValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public CacheValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("CacheValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        Context context = detectionBean.getBaseBean().getContext();
        detectionBiz = new DetectionBiz(context);
        // Defaults to false, so an exception from the check is logged and reported as not found.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.isCache(context);
            if (mark) {
                Logger.i("cache is found");
            }
            else {
                Logger.i("cache is not found");
            }
        }
        catch (Exception e) {
            Logger.e("CacheValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setCache(mark);
        // The separator marks the end of this module's output in the log.
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
