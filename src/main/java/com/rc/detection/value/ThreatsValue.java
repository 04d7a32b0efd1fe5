/*
 * Runs the threat-app check as one engine module. invokeModule picks a name-to-identifier map,
 * either the "threats" entry of the config's attack map or a built-in default when no config bean
 * exists. It passes that map with the context to DetectionBiz.isHack, then stores the returned map
 * on the DetectionBean, or null if anything threw.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/*
* 引擎中威胁判断类
* */
public class ThreatsValue extends ValueBase {
    private DetectionBiz detectionBiz;
    public ThreatsValue(Configeration configeration) {
        super(configeration);
    }
    @Override
    public void invokeModule(Object obj) {
        Logger.i("ThreatsValue.invoke ...");
        DetectionBean detectionBean=(DetectionBean) obj;
        Context context=detectionBean.getBaseBean().getContext();
        detectionBiz=new DetectionBiz(context);
        Map<String,String> threatsMap=null;
        try{
            Map<String,String> map=null;
            // With no config bean, the check falls back to a fixed seven-entry map whose keys are
            // display labels and whose values are package-style identifiers.
            if(detectionBean.getBaseBean().getConfigBean()==null){
                map=new HashMap<String, String>();
                map.put("POCO\u76f8\u673a","my.PCamera");
                map.put("\u65e0\u5fe7\u53bb\u6c34\u5370","com.lee.xvideo");
                map.put("\u53cc\u5f00\u52a9\u624b\u5fae\u5206\u8eab\u7248","com.excelliance.dualaid");
                map.put("WukongBrowser","com.cat.readall");
                map.put("\u5206\u8eab\u5927\u5e08","com.qihoo.magic");
                map.put("\u609f\u7a7a\u5206\u8eab","info.red.virtual");
                map.put("\u65e0\u5c3d\u5206\u8eab","cn.chuci.and.wkfenshen");
            }
            else{
                // Unchecked cast of the configured entry; if the config has no "threats" key, null
                // is passed on to isHack.
                map=(Map<String,String>)detectionBean.getBaseBean().getConfigBean().getAttack().get("threats");
            }
            // A null result makes the size() call below throw; the catch then logs it and
            // threatsMap stays null.
            threatsMap=detectionBiz.isHack(context,map);
            if(threatsMap.size()>0){
                Logger.i("threats is found");
            }
            else{
                Logger.i("threats is not found");
            }
        }catch(Exception e){
            Logger.e("ThreatsValue.invokeModule:%s",e.getMessage());
        }
        // Always executed after the try, so a failure stores null rather than leaving a previous
        // value on the bean.
        detectionBean.setThreatsMap(threatsMap);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
