/*
 * Runs the tcpdump check as one engine module. invokeModule builds a DetectionBiz from the bean's
 * context, calls isTcpDump, logs the outcome and stores the boolean on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/*
* 引擎中Tcpdump判断类
* */
public class TcpdumpValue extends ValueBase {
    private DetectionBiz detectionBiz;
    public TcpdumpValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("TcpdumpValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        boolean tcpdump=false;
        try{
            // Unlike the other checks, this call takes no context argument; the context is only
            // used to construct the helper.
            tcpdump=detectionBiz.isTcpDump();
            if(tcpdump==true){
                Logger.i("tcpdump is found");
            }
            else{
                Logger.i("tcpdump is not found");
            }
        }catch(Exception e){
            Logger.e("TcpdumpValue.invokeModule:%s",e.getMessage());
        }
        // False is stored when the check throws, since the local keeps its default.
        detectionBean.setTcpDump(tcpdump);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
