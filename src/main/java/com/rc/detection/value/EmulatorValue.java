/*
 * Reports whether the app runs in an emulator: the EmulatorBiz is obtained once in the constructor
 * from the configuration's context, and each invokeModule asks isEmulator and writes the boolean
 * onto the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.EmulatorBiz;
import com.rc.utils.Logger;

public class EmulatorValue extends ValueBase {
    private EmulatorBiz emulatorBiz;

    public EmulatorValue(Configeration conf) {
        super(conf);
        Context ctx = conf.getContext();
        // Unlike checks that build a DetectionBiz per call, this one reuses the object fetched
        // here for every call.
        this.emulatorBiz = EmulatorBiz.getInstance(ctx);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("EmulatorValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        // False is what gets stored when isEmulator throws.
        boolean mark = false;

        try {
            // 风险判定
            mark = emulatorBiz.isEmulator();
            if (mark) {
                Logger.i("emulator is found");
            }
            else {
                Logger.i("emulator is not found");
            }
        }
        catch (Exception e) {
            Logger.e("EmulatorValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setEmulator(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
