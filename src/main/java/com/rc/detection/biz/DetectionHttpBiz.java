/*
 * Builds a detection report and delivers it to the caller's Handler rather than sending it over
 * the network here. The detection JSON and the device-info JSON are merged by DatagramManager with
 * a success flag of "1" or "0", wrapped again, and posted as a string with what = 2.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBiz;
import com.rc.base.DatagramManager;
import com.rc.base.DetectionBean;
import com.rc.info.biz.InfosJsonBiz;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectionHttpBiz extends BaseBiz {

    public DetectionHttpBiz(Context context) {
        super(context);
    }

    public void sendDetectionInfos(DetectionBean detectionBean, boolean isSuccess) throws JSONException {
        DetectionJsonBiz detectionJsonBiz = new DetectionJsonBiz(getContext());
        JSONObject detectionJson = detectionJsonBiz.generateDection(detectionBean.getBaseBean());
        DatagramManager itm = new DatagramManager(getContext());
        InfosJsonBiz infosJsonBiz = new InfosJsonBiz(getContext());
        JSONObject infosJson = infosJsonBiz.generateInfos(detectionBean.getBaseBean());
        JSONObject base = itm.generate(detectionBean.getBaseBean(),
                isSuccess ? "1" : "0", infosJson, detectionJson, null, null);
        JSONObject all = itm.generate(base);
        // The base bean must carry a Handler; its receiver handles what = 2 and the string body.
        Handler handler = detectionBean.getBaseBean().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = all.toString();
        handler.sendMessage(msg);
    }

}
