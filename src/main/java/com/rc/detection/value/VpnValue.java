/*
 * Runs the VPN check as one engine module. invokeModule builds a DetectionBiz from the
 * DetectionBean's context, calls isVpn, logs the outcome and stores the boolean back on the bean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/*
* 引擎中VPN判断类
* */
public class VpnValue extends ValueBase {
    private DetectionBiz detectionBiz;
    public VpnValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("VpnValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        boolean vpn=false;
        try{
            // Takes no context argument; if it throws, the catch logs the message and vpn stays
            // false.
            vpn=detectionBiz.isVpn();
            if(vpn==true){
                Logger.i("vpn is found");
            }
            else{
                Logger.i("vpn is not found");
            }
        }catch(Exception e){
            Logger.e("VpnValue.invokeModule:%s",e.getMessage());
        }
        // Set after the try/catch, so the bean receives false when the check failed.
        detectionBean.setVpn(vpn);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
