/*
 * Looks for domains from a black list: the constructor loads the list from the configuration, each
 * invokeModule merges any "domain" map from the config bean into it, passes the result to
 * DetectionBiz.getDomain and stores the returned domain list on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.List;
import java.util.Map;

public class DomainFraudValue extends ValueBase {
    /**
     * Kept across calls, so domains merged during one call stay for later calls, and a key
     * repeated in the config replaces the loaded value.
     */
    private Map<String, String> blackMap;
    private DetectionBiz detectionBiz;

    public DomainFraudValue(Configeration conf) {
        super(conf);
        Context context = conf.getContext();
        this.blackMap = conf.readBlackDomainConfigeration(context);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("DomainFraudValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean)object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);
        List<String> domainLst = null;

        try {
            if (baseBean.getConfigBean() != null) {
                // The value under "domain" is cast to a map; anything else throws, is logged, and
                // domainLst stays null.
                Map<String, String> map = (Map<String, String>) baseBean.getConfigBean().getAttack().get("domain");
                if (map != null) {
                    blackMap.putAll(map);
                }
            }
            domainLst = detectionBiz.getDomain(blackMap);
            if (domainLst.size() > 0) {
                Logger.i("domain is found");
            }
            else {
                Logger.i("domain is not found");
            }
        }
        catch (Exception e) {
            Logger.e("DomainFraudValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setDomainLst(domainLst);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
