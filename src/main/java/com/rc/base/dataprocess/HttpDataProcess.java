/*
 * Sends collected JSON over the network. Each callback prints the data, checks connectivity with
 * the bean's context, and posts it to a URL taken from the bean's configuration: info, detection,
 * crash or behavior. Info and crash replies are read by InfosHttpBiz and CrashHttpThread, and
 * their results are returned. Detection and behavior replies are discarded. setBean must run
 * first, since every callback reads the stored bean.
 */
package com.rc.base.dataprocess;

import com.rc.base.BaseBean;
import com.rc.bugprover.biz.CrashHttpThread;
import com.rc.info.biz.InfosHttpBiz;
import com.rc.utils.HttpUtils;
import com.rc.utils.JsonUtils;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

public class HttpDataProcess implements IDataProcess, IDataParam {
    private BaseBean baseBean;

    @Override
    public void setBean(Object bean) {
        this.baseBean = (BaseBean) bean;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    @Override
    public String data_info(String data) {
        JsonUtils.printJson(data);
        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())) {
            Logger.i("HttpDataProcess.data_info Network is not connected, not send");
            // Without a network the caller gets null rather than a parsed reply.
            return null;
        }
        String response = HttpUtils.httpPost(baseBean.getConfigeration().getInfoUrl(), data);
        // Whatever the info reply reader returns is passed back unchanged.
        return new InfosHttpBiz(null).readResponse(response);
    }

    @Override
    public void data_detection(String data) {
        JsonUtils.printJson(data);
        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())) {
            Logger.i("HttpDataProcess.data_detection Network is not connected, not send");
            return;
        }
        HttpUtils.httpPost(baseBean.getConfigeration().getDectionUrl(), data);
    }

    @Override
    public boolean data_bug(String data) {
        JsonUtils.printJson(data);

        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())) {
            Logger.i("HttpDataProcess.data_bug Network is not connected, not send");
            // false here means nothing was sent, as opposed to a reply the crash reader rejected.
            return false;
        }
        String response = HttpUtils.httpPost(baseBean.getConfigeration().getCrashUrl(), data);
        // The crash reader's boolean result becomes the result of data_bug.
        return new CrashHttpThread(baseBean.getContext(), null).readResponse(response);
    }

    @Override
    public void data_behavior(String data) {
    	JsonUtils.printJson(data);

        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())) {
            Logger.i("HttpDataProcess.data_action Network is not connected, not send");
            return;
        }
        HttpUtils.httpPost(baseBean.getConfigeration().getBehaviorUrl(), data);
    }
}
