/*
 * Runs the shell-protection check as one engine module. invokeModule takes a DetectionBean, asks a
 * DetectionBiz built from its context for isNagaShell and then isNagaShell2, and stores the
 * combined boolean on the bean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/*
* 引擎中加固判断类
* */
public class ShellProtectionValue extends ValueBase {
    private DetectionBiz  detectionBiz;
    public ShellProtectionValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("ShellProtectionValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        boolean nagaShell=false;
        try{
            // The second check runs only when the first returns false, so a true from either one
            // marks the app as shell-protected.
            if(detectionBiz.isNagaShell(context)){
                nagaShell=true;
            }
            else if(detectionBiz.isNagaShell2(context)){
                nagaShell=true;
            }
            if(nagaShell==true){
                Logger.i("shell protection is found");
            }
            else{
                Logger.i("shell protection is not found");
            }
        }catch(Exception e){
            Logger.e("ShellProtectionValue.invokeModule:%s",e.getMessage());
        }
        // Stays false when either check throws, because the flag keeps its initial value.
        detectionBean.setNagaShell(nagaShell);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
