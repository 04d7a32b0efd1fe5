/*
 * Checks for installed game-hacking tools: invokeModule picks a map of tools to look for, passes
 * it with the context to DetectionBiz.isHack, logs whether any were found and stores the returned
 * map on the DetectionBean.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class GameHackerValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public GameHackerValue(Configeration conf) {
        super(conf);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("GameHackerValue.invoke ...");

        DetectionBean det = (DetectionBean)object;
        Context context = det.getBaseBean().getContext();
        detectionBiz = new DetectionBiz(context);
        BaseBean base = det.getBaseBean();
        Map<String, String> hackerMap = null;

        try {
            Map<String, String> paramsMap = null;
            // Without a config bean, five built-in label-to-package pairs are used; with one, its
            // "gamehacker" entry replaces them completely rather than adding to them.
            if (base.getConfigBean() == null) {
                paramsMap = new HashMap<>();
                paramsMap.put("huluxia", "com.huluxia.gametools");
                paramsMap.put("bamenshenqi", "com.zhangkongapp.joke.bamenshenqi");
                paramsMap.put("muzhiwan", "com.muzhiwan.installer");
                paramsMap.put("xxtools", "com.xxAssistant");
                paramsMap.put("sbtool", "org.sbtools.gamehack");
            }
            else {
                // The entry is cast to a map; a non-map value throws, is logged, and hackerMap
                // stays null.
                paramsMap = (Map<String, String>) base.getConfigBean().getAttack().get("gamehacker");
            }

            // 风险判定
            hackerMap = detectionBiz.isHack(context, paramsMap);
            // A non-empty result is logged as found; the map is stored unchanged either way.
            if (hackerMap.size() > 0) {
                Logger.i("gameHacker is found");
            }
            else {
                Logger.i("gameHacker is not found");
            }
        }
        catch (Exception e) {
            Logger.e("GameHackerValue.invokeModule:%s", e.getMessage());
        }
        det.setGameHackerMap(hackerMap);
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
