/*
 * Checks for repackaging by signature: invokeModule passes the context and the data bean's
 * signature MD5 to DetectionBiz.verifySign and stores the result as the repack flag on the
 * DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class RepackagedValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public RepackagedValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("RepackagedValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);
        // False if verifySign or the data bean lookup throws, so a failed check reads as not
        // repackaged.
        boolean mark = false;

        try {
            // 风险判定
            mark = detectionBiz.verifySign(context, baseBean.getDataBean().getSignMd5());
            // A true return is treated as repackaged, logged as found and stored as
            // setRepack(true).
            if (mark) {
                Logger.i("repack is found");
            }
            else {
                Logger.i("repack is not found");
            }
        }
        catch (Exception e) {
            Logger.e("RepackagedValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setRepack(mark);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
