/*
 * Stand-in for the JSON model of the bank web SDK (json.core.model; not served): a JSON value that writes
 * itself as text. toJson turns a Map (its entries) or a bean (its fields, named by @JsonField where set)
 * into a JsonObject; the text is written by the served fastjson.
 */
package json.core.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import support.json.mapping.annotation.JsonField;

public abstract class Json {

    public abstract String toJsonString();

    public static Json toJson(Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(e.getKey()), e.getValue());
            }
            return object;
        }
        for (Class<?> c = value != null ? value.getClass() : Object.class; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                JsonField name = field.getAnnotation(JsonField.class);
                field.setAccessible(true);
                try {
                    object.put(name != null ? name.name() : field.getName(), field.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object;
    }
}
