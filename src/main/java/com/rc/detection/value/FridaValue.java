/*
 * Runs the Frida check: a DetectionBiz is created from the bean's context on each invokeModule,
 * isFrida decides, and the boolean is logged and written to the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class FridaValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public FridaValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("FridaValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        Context context = detectionBean.getBaseBean().getContext();
        // A new DetectionBiz replaces the field on every call, so the earlier call's object is not
        // reused.
        detectionBiz = new DetectionBiz(context);
        // Any exception leaves this false, which is then stored.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.isFrida(context);
            if (mark) {
                Logger.i("frida is found");
            }
            else {
                Logger.i("frida is not found");
            }
        }
        catch (Exception e) {
            Logger.e("FridaValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setFrida(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
