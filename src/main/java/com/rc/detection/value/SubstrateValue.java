/*
 * Runs the Substrate check as one engine module. invokeModule reads the context from the
 * DetectionBean, asks a fresh DetectionBiz for isSubstrateCheck, logs the outcome and writes the
 * boolean back onto the bean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/*
* 引擎中的Substrate判断类
* */
public class SubstrateValue extends ValueBase {
    private DetectionBiz detectionBiz;
    public SubstrateValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("SubstrateValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        boolean substrateCheck=false;
        try{
            // An exception from the check is logged by the catch below and leaves substrateCheck
            // at false.
            substrateCheck=detectionBiz.isSubstrateCheck(context);
            if(substrateCheck==true){
                Logger.i("substrate is found");
            }
            else{
                Logger.i("substrate is not found");
            }
        }catch(Exception e){
            Logger.e("SubstrateValue.invokeModule:%s",e.getMessage());
        }
        // Written outside the try, so the bean is set on every call, including failed ones.
        detectionBean.setSubstrateCheck(substrateCheck);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
