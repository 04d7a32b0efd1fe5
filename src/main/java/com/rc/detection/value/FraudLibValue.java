/*
 * Searches for fraud-related libraries: invokeModule builds a DetectionBiz from the bean's
 * context, calls findFraudLib, logs whether the list is empty, and stores the list on the
 * DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.List;

public class FraudLibValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public FraudLibValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("FraudLibValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        Context context = detectionBean.getBaseBean().getContext();
        detectionBiz = new DetectionBiz(context);
        // Stays null if findFraudLib throws, so null rather than an empty list marks a failed
        // check.
        List<String> libLst = null;

        try {
            // 风险判定
            libLst = detectionBiz.findFraudLib(context);
            // An empty list is logged as not found; the list itself is stored either way.
            if (libLst.size() > 0) {
                Logger.i("fraudLib is found");
            }
            else {
                Logger.i("fraudLib is not found");
            }
        }
        catch (Exception e) {
            Logger.e("FraudLibValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setFraudLibLst(libLst);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
