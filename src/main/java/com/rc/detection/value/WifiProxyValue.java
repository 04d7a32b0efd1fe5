/*
 * Runs the Wi-Fi proxy check as one engine module. invokeModule creates a WifiProxyBiz from the
 * bean's context, gets a string result from isWifiProxy, and stores that string on the
 * DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;
import android.text.TextUtils;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.WifiProxyBiz;
import com.rc.utils.Logger;

/*
* 引擎中是否为代理Wifi判断类
* */
public class WifiProxyValue extends ValueBase {
    public WifiProxyValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("WifiProxyValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        WifiProxyBiz wifiProxyBiz=new WifiProxyBiz(context);
        String wifiproxy=null;
        try{
            // The result is a string rather than a boolean: an empty or null value means no proxy.
            wifiproxy=wifiProxyBiz.isWifiProxy(context);
            // TextUtils.isEmpty treats both null and "" as not found.
            if(TextUtils.isEmpty(wifiproxy)==true){
                Logger.i("wifiproxy is not found");
            }
            else{
                Logger.i("wifiproxy is found");
            }
        }catch(Exception e){
            Logger.e("WifiProxyValue.invokeModule:%s",e.getMessage());
        }
        // Null is stored when isWifiProxy throws, because wifiproxy is never assigned in that
        // case.
        detectionBean.setWifiProxy(wifiproxy);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
