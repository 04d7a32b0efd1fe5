/*
 * Reports whether injection is detected: the InjectBiz is fetched once in the constructor with the
 * configuration's context, and each invokeModule asks isInject and records the boolean on the
 * DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.InjectBiz;
import com.rc.utils.Logger;

public class InjectValue extends ValueBase {
    /**
     * Holds an InjectBiz despite its name; it is set once and reused across calls.
     */
    private InjectBiz detectionBiz;

    public InjectValue(Configeration conf) {
        super(conf);
        Context ctx = conf.getContext();
        this.detectionBiz = InjectBiz.getInstance(ctx);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("InjectValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        // Stays false and is stored if isInject throws.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.isInject();
            if (mark) {
                Logger.i("inject is found");
            }
            else {
                Logger.i("inject is not found");
            }
        }
        catch (Exception e) {
            Logger.e("InjectValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setInject(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
