/*
 * Runs the configured info values over a fresh InfosBean on each call, then builds and posts the
 * info datagram. The pipeline is assembled once in the constructor from the configuration's info
 * values and reused, so every call sees a new bean but the same manager.
 */
package com.rc.info;

import com.rc.base.BaseBean;
import com.rc.base.InfosBean;
import com.rc.base.PipilineManager;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.info.biz.InfosHttpBiz;
import com.rc.utils.Logger;

/**
 * Collects the device's hardware and software information into a new InfosBean through the info
 * pipeline, then hands the info datagram to the base bean's handler; the other modules wait for
 * that to be handled (isOverInfo) before they send.
 */
public class InfosModule extends ValueBase {

    private PipilineManager manager;

    public InfosModule(Configeration cfg) {
        super(cfg);
        manager = new PipilineManager(cfg);
        manager.addValues(cfg.getInfosValues());
    }

    @Override
    public void invokeModule(Object param) {
        Logger.i("goto InfosModule.invoke");
        BaseBean bsBean = (BaseBean) param;
        // A base bean flagged to stop before processing skips both collection and sending.
        if (bsBean.isStopBeforeProcess()) {
            return;
        }
        // Registers itself on the base bean, where datagrams and detections read it.
        InfosBean infosBean = new InfosBean(param);
        manager.process(infosBean);
        // A failure while building or posting the datagram is only logged, so invokeModule still
        // returns normally.
        try {
            new InfosHttpBiz(bsBean.getContext()).sendInfos(infosBean);
        } catch (Exception e) {
            Logger.e("InfosModule.invokeModule:%s", e.getMessage());
        }
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
