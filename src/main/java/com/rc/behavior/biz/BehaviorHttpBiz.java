/*
 * Builds a behavior datagram and hands it to the base bean's Android Handler instead of sending it
 * itself. It serializes the chains with BehaviorJsonBiz and builds device info with InfosJsonBiz.
 * DatagramManager combines the two, the result goes through a second generate overload, and its
 * string form is posted under message code 5.
 */
package com.rc.behavior.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBiz;
import com.rc.base.DatagramManager;
import com.rc.behavior.bean.BehaviorBean;
import com.rc.info.biz.InfosJsonBiz;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorHttpBiz extends BaseBiz {
    public BehaviorHttpBiz(Context context) {
        super(context);
    }

    public void sendBehaviorInfos(BehaviorBean behaviorBean) throws JSONException {
        BehaviorJsonBiz jsonBiz = new BehaviorJsonBiz(getContext());
        // The JSON is read from the behavior bean registered on the base bean, so setChain must
        // have been called on it first.
        JSONObject behaviorJson = jsonBiz.generateBehavior(behaviorBean.getBaseBean());

        DatagramManager dmanager = new DatagramManager(getContext());
        InfosJsonBiz infosBiz = new InfosJsonBiz(getContext());
        JSONObject infoExtend = infosBiz.generateInfos(behaviorBean.getBaseBean());
        JSONObject datagram = dmanager.generate(behaviorBean.getBaseBean(), infoExtend, null, null, behaviorJson);
        datagram = dmanager.generate(datagram);
        Handler handler = behaviorBean.getBaseBean().getHandler();
        Message msg = handler.obtainMessage();
        // 行为数据消息
        msg.what = 5;
        msg.obj = datagram.toString();
        // Only the datagram's string form crosses to the handler, so the receiver gets text, not
        // the JSONObject.
        handler.sendMessage(msg);
    }
}
