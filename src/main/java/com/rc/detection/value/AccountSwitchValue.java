/*
 * Runs the account-switch check for one detection pass: invokeModule builds a DetectionBiz from
 * the bean's context, asks it for matching app names using the collected infos bean, and stores
 * the array on the same DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class AccountSwitchValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public AccountSwitchValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("AccountSwitchValue.invoke ...");

        // The cast and the context lookup sit outside the try, so an argument that is not a
        // DetectionBean throws to the caller instead of being logged.
        DetectionBean detectionBean = (DetectionBean)object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);
        // Stays null if the check throws, and null is also what the check uses for nothing found.
        String[] apps = null;

        try {
            // 风险判定
            apps = detectionBiz.isAccountSwitch(context, baseBean.getInfosBean());
            if (apps != null) {
                Logger.i("account switch is found");
            }
            else {
                Logger.i("account switch is not found");
            }
        }
        catch (Exception e) {
            Logger.e("AccountSwitchValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setAccountArr(apps);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
