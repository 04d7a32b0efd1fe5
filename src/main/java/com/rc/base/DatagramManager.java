/*
 * Builds the JSON envelopes the SDK sends: a bare wrapper under "rc", a config request of header
 * plus config, and a full report. The full report holds header, information, attack, exception and
 * behavior sections, the device sdkId as hash, the current time and a type. Every section passes
 * through generateSign, which tags a present object with reserve 1 and replaces a missing one with
 * an object holding only reserve 0. The header comes from generateHeader, which reads DataBean and
 * the hardware bean of the shared BaseBean.
 */
package com.rc.base;

import android.content.Context;

import com.rc.utils.DateUtils;
import com.rc.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口数据前台生成SDK
 */
public class DatagramManager extends BaseBiz{

    public DatagramManager(Context context){
        super(context);
    }

    /**
     * Nests the given object, unchanged, under the key "rc" of a new wrapper.
     */
    public JSONObject generate(JSONObject jsonObject) throws JSONException {
        JSONObject item = new JSONObject();
        item.put(MARK,jsonObject);
        return item;
    }


    //配置接口
    public JSONObject generate(BaseBean baseBean,JSONObject configJson) throws JSONException {
        JSONObject configertionJson = new JSONObject();
        configertionJson.put(Items.ITEM_HEADER,generateSign(generateHeader(baseBean)));
        configertionJson.put(Items.ITEM_CONFIGERTION,generateSign(configJson));
        return configertionJson;
    }

    /**
     * Passes a null behavior section, which becomes {"reserve":0} in the report; the type is "0".
     */
    public JSONObject generate(BaseBean baseBean,JSONObject information,JSONObject attack,JSONObject exception) throws JSONException {
        return generate(baseBean,"0",information,attack,exception,null);
    }

    public JSONObject generate(BaseBean baseBean, JSONObject information, JSONObject attack, JSONObject exception, JSONObject behavior) throws JSONException {
        return generate(baseBean,"0",information,attack,exception,behavior);
    }


    /**
     * Needs at least four sources, read in the order information, attack, exception, behavior;
     * fewer throw ArrayIndexOutOfBoundsException. Unlike the header, hash reads InfosBean without
     * a null check. Example: sources (info, null, ex, null) give information and exception with
     * reserve 1, and attack and behavior as {"reserve":0}.
     */
    public JSONObject generate(BaseBean baseBean,String type, JSONObject...sources) throws JSONException {
        JSONObject datagram = new JSONObject();
        datagram.put(Items.ITEM_HEADER,generateSign(generateHeader(baseBean)));
        datagram.put(Items.ITEM_INFORMATION,generateSign(sources[0]));
        datagram.put(Items.ITEM_ATTACK,generateSign(sources[1]));
        datagram.put(Items.ITEM_EXCEPTION,generateSign(sources[2]));
        datagram.put(Items.ITEM_BEHAVIOR,generateSign(sources[3]));
        datagram.put(Items.ITEM_HASH,baseBean.getInfosBean().getDeviceHardWareBean().getSdkId());
        datagram.put(Items.ITEM_TIMESTAMP,DateUtils.getLongTime());
        datagram.put(Items.ITEM_TYPE,type);
        return datagram;
    }


    public JSONObject generateHeader(BaseBean baseBean) throws JSONException {
        JSONObject headerObj = new JSONObject();
        // A missing InfosBean yields an empty rcid, but a present InfosBean must hold a hardware
        // bean.
        JsonUtils.put2Json(headerObj,Header.HEADER_RCID,baseBean.getInfosBean() == null?"":baseBean.getInfosBean().getDeviceHardWareBean().getDeviceId(),true);
        JsonUtils.put2Json(headerObj,Header.HEADER_VERSION,baseBean.getDataBean().getSdkVer(),true);
        if (baseBean.getDataBean().getIgnoreHeaderPlatform().equals("0"))
            JsonUtils.put2Json(headerObj,Header.HEADER_PLATFORM,baseBean.getDataBean().getPlatform(),true);
        JsonUtils.put2Json(headerObj,Header.HEADER_APPID,baseBean.getDataBean().getAppId(),true);
        return headerObj;
    }

    /**
     * Mutates a non-null argument in place, so the caller's object also gains reserve=1; calling
     * twice just rewrites the same key.
     */
    public JSONObject generateSign(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
            jsonObject.put(ITEMSIGN,0);
        }else
            jsonObject.put(ITEMSIGN,1);
        return jsonObject;
    }


    public static final String MARK = "rc";

    public static final String ITEMSIGN = "reserve";

    public static class Items{
        public static final String ITEM_CONFIGERTION = "config";
        public static final String ITEM_HEADER = "header";
        public static final String ITEM_BEHAVIOR = "behavior";
        public static final String ITEM_INFORMATION = "information";
        public static final String ITEM_ATTACK = "attack";
        public static final String ITEM_EXCEPTION = "exception";
        public static final String ITEM_HASH = "hash";
        public static final String ITEM_TYPE = "type";
        public static final String ITEM_TIMESTAMP = "time";
    }

    public static class Header{
        public static final String HEADER_APPID = "appid";
        public static final String HEADER_PLATFORM = "platform";
        public static final String HEADER_RCID = "rcid";
        public static final String HEADER_VERSION = "version";
    }
}
