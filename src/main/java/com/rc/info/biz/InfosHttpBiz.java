/*
 * Turns the base bean's data into an info datagram and hands it, as a JSON string, to the base
 * bean's Handler; readResponse parses the server answer that comes back later. sendInfos only
 * queues a message on that Handler, and nothing goes over the network in this method.
 */
package com.rc.info.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.DatagramManager;
import com.rc.base.InfosBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the info datagram and reads the server's answer to it.
 */
public class InfosHttpBiz extends BaseBiz {

    public InfosHttpBiz(Context context) {
        super(context);
    }

    /**
     * Posts the wrapped info datagram to the base bean's handler as message 1 (DATA_INFO).
     */
    public void sendInfos(InfosBean infosBean) throws JSONException {
        BaseBean baseBean = infosBean.getBaseBean();
        JSONObject infosJson = new InfosJsonBiz(getContext()).generateInfos(baseBean);
        DatagramManager dmanager = new DatagramManager(getContext());
        JSONObject datagram = dmanager.generate(dmanager.generate(baseBean, infosJson, null, null));
        Handler handler = baseBean.getHandler();
        // obtainMessage takes a pooled Message that is already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = datagram.toString();
        handler.sendMessage(msg);
    }

    /**
     * The device id in "result" when "status" is exactly "200"; null for any other answer.
     */
    public String readResponse(String response) {
        if (response == null || response.equals("")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString turns a numeric status into text as well, so {"status":200} and
            // {"status":"200"} both pass; a missing status gives "", which fails the check.
            if (!"200".equals(jsonObject.optString("status")) || !jsonObject.has("result")) {
                return null;
            }
            return jsonObject.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
