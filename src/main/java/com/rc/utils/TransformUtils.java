/*
 * Converts between a flat map of string pairs and the text of one JSON object, so such a map can
 * be stored or sent as one string and read back.
 */
package com.rc.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map 与字符串互转（JSON 对象文本）
 */
public class TransformUtils {

    /**
     * Entries with a null value are left out.
     */
    public static String transMapToString(Map<String, String> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // JSONObject.put with a null value removes the key, which is why null entries
                // vanish; a null key throws and ends the loop, keeping the entries already added.
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.e("TransformUtils.transMapToString:%s", e.getMessage());
        }
        return json.toString();
    }

    /**
     * A null, empty or malformed string gives an empty map.
     */
    public static Map<String, String> transStringToMap(String str) {
        Map<String, String> map = new HashMap<String, String>();
        if (str == null || str.length() == 0) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text, e.g. 5 gives "5" and a nested
                // object gives its JSON text.
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            Logger.e("TransformUtils.transStringToMap:%s", e.getMessage());
        }
        return map;
    }
}
