/*
 * Reports whether a screenshot is detected: the ScreenShotBiz is fetched once in the constructor
 * using the configuration's context, and each invokeModule asks isScreenShot and stores the
 * boolean on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.ScreenShotBiz;
import com.rc.utils.Logger;

public class ScreenShotValue extends ValueBase {
    private ScreenShotBiz screenShotBiz;

    public ScreenShotValue(Configeration conf) {
        super(conf);
        Context ctx = conf.getContext();
        // Obtained once and shared by all calls on this instance.
        this.screenShotBiz = ScreenShotBiz.getInstance(ctx);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("ScreenShotValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        // Stays false and is stored when isScreenShot throws.
        boolean mark = false;

        try {
            // 风险判定
            mark = screenShotBiz.isScreenShot();
            if (mark) {
                Logger.i("screenshot is found");
            }
            else {
                Logger.i("screenshot is not found");
            }
        }
        catch (Exception e) {
            Logger.e("ScreenShotValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setScreenShot(mark);
        // The separator marks the end of this module's output in the log.
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
