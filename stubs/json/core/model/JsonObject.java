/*
 * Stand-in for the JSON object of the bank web SDK's JSON model (json.core.model; not served): named
 * values, written as JSON text by the served fastjson.
 */
package json.core.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonObject extends Json {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public JsonObject put(String name, Object value) {
        values.put(name, value instanceof Json ? JSON.parse(((Json) value).toJsonString()) : value);
        return this;
    }

    public Object get(String name) {
        return values.get(name);
    }

    @Override
    public String toJsonString() {
        return JSON.toJSONString(values, SerializerFeature.WriteMapNullValue);
    }
}
