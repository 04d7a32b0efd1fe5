/*
 * Hands the user id to the DetectionBean once per instance: the first invokeModule copies it from
 * the base bean's data bean, later calls clear it, and the isSend flag tracks which case applies.
 */
package com.rc.detection.value;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.Logger;

/**
 * 设备复用行为<br>
 * 仅首次调用时上报 userId，之后的调用置为空
 */
public class DeviceReuseValue extends ValueBase {

    /**
     * Per-instance flag, so a fresh instance reports the user id again.
     */
    private boolean isSend;

    public DeviceReuseValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("DeviceReuseValue.invoke ...");
        DetectionBean detectionBean = (DetectionBean)object;
        BaseBean baseBean = detectionBean.getBaseBean();

        try {
            if (isSend) {
                detectionBean.setUserId(null);
            }
            else {
                detectionBean.setUserId(baseBean.getDataBean().getUserId());
                // Set only after setUserId succeeds; if getDataBean throws, the flag stays false
                // and the next call tries again.
                isSend = true;
            }
        }
        catch (Exception e) {
            Logger.e("DeviceReuseValue.invokeModule:%s", e.getMessage());
        }
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
