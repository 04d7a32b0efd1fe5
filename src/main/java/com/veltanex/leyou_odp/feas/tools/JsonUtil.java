/*
 * Converts objects to JSON text and back with one shared Gson instance. The reading methods never
 * throw on bad input; they return null or an empty list instead.
 */
package com.veltanex.leyou_odp.feas.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from objects (Gson).
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** null when the text is empty or not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** a JSON array as a list of cls; an empty list when the text is not one. */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            // Each element is converted against cls on its own. A whole-list conversion with a
            // plain Class would produce maps instead of T, because the element type of List is
            // erased at run time.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement e : array) {
                list.add(GSON.fromJson(e, cls));
            }
        } catch (RuntimeException e) {
            // One bad element empties the whole list, so the result is all or nothing. Text that
            // is not an array fails on getAsJsonArray and ends the same way.
            list.clear();
        }
        return list;
    }
}
