/*
 * Debug helpers for JSON. printJson pretty-prints object or array text through Logger between two
 * dashed rules, and only when Logger.isDebug is true. The put2Json overloads add a string, object
 * or array to a JSONObject only when the value passes a null-or-empty filter.
 */
package com.rc.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Text starting with "{" or "[" is reindented with four spaces. Anything else, or text that
     * fails to parse, is logged as given. With debug on, a null json throws a
     * NullPointerException.
     */
    public static void printJson(String json) {
        if (!Logger.isDebug) {
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);//格式化json代码
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
            }
        } catch (JSONException e) {
        }
        printLine(true);
        // Splitting on the system line separator gives one Logger.d call per line, each prefixed
        // with "| ".
        String[] split = json.split(LINE_SEPARATOR);
        for (String s : split) {
            Logger.d("| " + s);
        }
        printLine(false);
    }

    private static void printLine(boolean isTop) {
        if (isTop) {
            Logger.d("------------------------------------------------------------------------------------------------------------------------------------------------");
        } else {
            Logger.d("------------------------------------------------------------------------------------------------------------------------------------------------");
        }
    }

    public static void put2Json(JSONObject json_obj, String key, String str) throws JSONException {
        put2Json(json_obj, key, str, false);
    }

    /**
     * Null becomes an empty string. With ignore_null false an empty value is dropped and the key
     * is left untouched; with true the empty string is stored. So put2Json(o, "k", null) adds
     * nothing, while put2Json(o, "k", null, true) stores "k":"".
     */
    public static void put2Json(JSONObject json_obj, String key, String str, boolean ignore_null) throws JSONException {
        if (str == null) {
            str = "";
        }
        if (!ignore_null) {
            if (str.equals("")) {
                return;
            }
        }
        json_obj.put(key, str);
    }

    public static void put2Json(JSONObject json_obj, String key, JSONObject obj) throws JSONException {
        put2Json(json_obj, key, obj, false);
    }

    /**
     * A null object is always skipped; an empty one is stored only when ignore_null is true.
     */
    public static void put2Json(JSONObject json_obj, String key, JSONObject obj, boolean ignore_null) throws JSONException {
        if (obj == null) {
            return;
        }
        if (!ignore_null && obj.length() == 0) {
            return;
        }
        json_obj.put(key, obj);
    }

    public static void put2Json(JSONObject json_obj, String key, JSONArray obj) throws JSONException {
        put2Json(json_obj, key, obj, false);
    }

    /**
     * Same rule as the object overload, judged by the array's length.
     */
    public static void put2Json(JSONObject json_obj, String key, JSONArray obj, boolean ignore_null) throws JSONException {
        if (obj == null) {
            return;
        }
        if (!ignore_null && obj.length() == 0) {
            return;
        }
        json_obj.put(key, obj);
    }
}
