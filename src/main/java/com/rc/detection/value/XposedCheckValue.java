/*
 * Runs the hook-detection check as one engine module. invokeModule builds a DetectionBiz from the
 * DetectionBean's context, calls isXposedCheck, logs whether an attack was found and stores the
 * boolean on the bean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/*
* 引擎中是否存在被hook的判断类
* */
public class XposedCheckValue extends ValueBase {
    private DetectionBiz detectionBiz;
    public XposedCheckValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("XposedCheckValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        boolean xposedCheck=false;
        try{
            // Any exception here is caught below, and xposedCheck keeps its false default.
            xposedCheck=detectionBiz.isXposedCheck(context);
            if(xposedCheck==true){
                Logger.i("attack is found");
            }
            else{
                Logger.i("attack is not found");
            }
        }catch(Exception e){
            Logger.e("XposedCheckValue.invokeModule:%s",e.getMessage());
        }
        // Always written, so downstream readers see false both for a clean device and for a failed
        // check.
        detectionBean.setXposedCheck(xposedCheck);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
