/*
 * Runs the root check: a fresh DetectionBiz is built from the bean's context on each invokeModule,
 * isRoot gives the answer, and it is logged and set on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class RootValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public RootValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("RootValue.invoke ...");

        // The cast sits outside the try, so a wrong argument type throws to the caller.
        DetectionBean detectionBean = (DetectionBean)object;
        Context context = detectionBean.getBaseBean().getContext();
        detectionBiz = new DetectionBiz(context);
        // Stays false when isRoot throws; the logged exception message is the only trace.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.isRoot();
            if (mark) {
                Logger.i("root is found");
            }
            else {
                Logger.i("root is not found");
            }
        }
        catch (Exception e) {
            Logger.e("RootValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setRoot(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
