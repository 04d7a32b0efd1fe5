/*
 * Runs the screen-hijack check: invokeModule creates a DetectionBiz from the bean's context,
 * passes the context to isScreenHijack, logs the result and records it on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class ScreenHijackValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public ScreenHijackValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("ScreenHijackValue.invoke ...");

        // The cast sits outside the try, so a wrong argument type throws to the caller.
        DetectionBean detectionBean = (DetectionBean)object;
        Context context = detectionBean.getBaseBean().getContext();
        detectionBiz = new DetectionBiz(context);
        // False is stored if isScreenHijack throws.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.isScreenHijack(context);
            if (mark) {
                Logger.i("hijack is found");
            }
            else {
                Logger.i("hijack is not found");
            }
        }
        catch (Exception e) {
            Logger.e("ScreenHijackValue.invokeModule:%s", e.getMessage());
        }
        // Written outside the try so the flag is set on every call that gets past the cast.
        detectionBean.setScreenHijack(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
