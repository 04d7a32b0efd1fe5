/*
 * Runs the Java-hook injection check as one engine module. invokeModule builds an XposedHijackBiz
 * from the DetectionBean's context, calls isXposedInject and stores the boolean through
 * setXposedHijack.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.XposedHijackBiz;
import com.rc.utils.Logger;

/*
* 引擎中是否存在Hook框架的判断类
* */
public class XposedInjectValue extends ValueBase {
    private XposedHijackBiz xposedHijackBiz;
    public XposedInjectValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("XposedInjectValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        // Uses XposedHijackBiz rather than DetectionBiz, a new instance on every call.
        xposedHijackBiz=new XposedHijackBiz(context);
        boolean injected=false;
        try{
            injected=xposedHijackBiz.isXposedInject(context);
            if(injected==true){
                Logger.i("javahook is found");
            }
            else{
                Logger.i("javahook is not found");
            }
        }catch(Exception e){
            Logger.e("XposedInjectValue.invokeModule:%s",e.getMessage());
        }
        // Stores false when isXposedInject throws, since injected is only assigned on success.
        detectionBean.setXposedHijack(injected);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
