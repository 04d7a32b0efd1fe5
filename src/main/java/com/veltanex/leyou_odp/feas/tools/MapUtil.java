package com.veltanex.leyou_odp.feas.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an object's fields into a map of field name to text, using reflection.
 */
public class MapUtil {

    /** the object's non-null instance fields as name to text. */
    public static Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // Walks from the object's own class up to Object. Because the subclass comes first and
        // existing keys are kept, a subclass field hides a superclass field of the same name.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields and synthetic fields, such as an inner class's reference to its
                // outer instance, are left out.
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object v = f.get(obj);
                    if (v != null && !map.containsKey(f.getName())) {
                        // String.valueOf uses each value's own toString, so nested objects and
                        // lists appear as that text.
                        map.put(f.getName(), String.valueOf(v));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return map;
    }
}
