/*
 * Runs the multi-app check: invokeModule creates a DetectionBiz from the bean's context, calls
 * isMulti, logs the result and sets the multi-app flag on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class MultiAppValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public MultiAppValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("MultiAppValue.invoke ...");

        // The cast sits outside the try, so a wrong argument type throws to the caller.
        DetectionBean detectionBean = (DetectionBean)object;
        Context context = detectionBean.getBaseBean().getContext();
        detectionBiz = new DetectionBiz(context);
        // False by default and kept if isMulti throws.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.isMulti(context);
            if (mark) {
                Logger.i("multiapp is found");
            }
            else {
                Logger.i("multiapp is not found");
            }
        }
        catch (Exception e) {
            Logger.e("MultiAppValue.invokeModule:%s", e.getMessage());
        }
        // Written after the try, so the bean receives a value on every call that gets past the
        // cast.
        detectionBean.setMultiApp(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
