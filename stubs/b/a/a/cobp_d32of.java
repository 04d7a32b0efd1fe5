/*
 * Stand-in for an obfuscated helper class (b.a.a) of the bank web SDK (not served), written from its uses
 * in com.ralmetra.contact.VerifyAction: a JSON value. cobp_isfxdf makes a JSON object of a Map or bean,
 * cobp_ftvfxor reads one from text, cobp_d32of() writes it as text. Works through json.core.model.
 */
package b.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import json.core.model.Json;
import json.core.model.JsonObject;

import java.util.Map;

public class cobp_d32of {
    final JsonObject json;

    cobp_d32of(JsonObject json) {
        this.json = json;
    }

    public static Object cobp_isfxdf(Object value) {
        return new cobp_nseilw((JsonObject) Json.toJson(value));
    }

    public static cobp_nseilw cobp_ftvfxor(String text) {
        JsonObject object = new JsonObject();
        JSONObject parsed = text == null || text.isEmpty() ? null : JSON.parseObject(text);
        if (parsed != null) {
            for (Map.Entry<String, Object> e : parsed.entrySet()) {
                object.put(e.getKey(), e.getValue());
            }
        }
        return new cobp_nseilw(object);
    }

    public String cobp_d32of() {
        return json.toJsonString();
    }
}
