/*
 * Reports whether a native hook is detected: the NativeHookBiz is fetched once in the constructor
 * from the configuration's context, and each invokeModule calls isNativeHook and stores the
 * boolean on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.NativeHookBiz;
import com.rc.utils.Logger;

public class NativeHookValue extends ValueBase {
    private NativeHookBiz nativeHookBiz;

    public NativeHookValue(Configeration conf) {
        super(conf);
        Context ctx = conf.getContext();
        // Fetched here once and reused by every call.
        this.nativeHookBiz = NativeHookBiz.getInstance(ctx);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("NativeHookValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        // Read outside the try, so a bean without a base bean throws to the caller.
        Context context = detectionBean.getBaseBean().getContext();
        // Left false and stored when isNativeHook throws.
        boolean mark = false;

        try {
            // 风险判定
            mark = nativeHookBiz.isNativeHook();
            if (mark) {
                Logger.i("nativehook is found");
            }
            else {
                Logger.i("nativehook is not found");
            }
        }
        catch (Exception e) {
            Logger.e("NativeHookValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setNativeHook(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
