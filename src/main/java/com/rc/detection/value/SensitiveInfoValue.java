/*
 * Runs the sensitive-info check as one engine module. invokeModule casts its argument to a
 * DetectionBean and builds a DetectionBiz from the bean's context. It passes that helper the
 * "sensitiveinfo" entry of the config's attack map, or null when no config bean is set, and stores
 * the returned map on the bean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.Map;

/*
* 引擎中敏感信息判断类
* */
public class SensitiveInfoValue extends ValueBase {
    /**
     * Replaced with a new DetectionBiz on every invokeModule call, so no state carries over
     * between runs.
     */
    private DetectionBiz detectionBiz;
    public SensitiveInfoValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("SensitiveInfoValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        Map<String,String> sensitiveInfoMap=null;
        try{
            /*未传入配置参数时传入null*/
            Map<String,String> map=detectionBean.getBaseBean().getConfigBean()==null?null:(Map<String,String>)detectionBean.getBaseBean().getConfigBean().getAttack().get("sensitiveinfo");
            // The result is expected to be non-null; a null return makes size() throw, which the
            // catch below logs, and the stored map stays null.
            sensitiveInfoMap=detectionBiz.isSensitiveInfo(context,map);
            if(sensitiveInfoMap.size()>0){
                Logger.i("sensitiveInfo is found");
            }
            else{
                Logger.i("sensitiveInfo is not found");
            }
        }catch(Exception e){
            Logger.e("SensitiveInfoValue.invokeModule:%s",e.getMessage());
        }
        // Runs after the try block, so the bean is always written: it gets the found map, or null
        // if any step threw.
        detectionBean.setSensitiveInfoMap(sensitiveInfoMap);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
