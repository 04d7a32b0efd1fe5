/*
 * Reflection helper that logs every failure and returns null instead of throwing.
 */
package com.rc.utils;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ClassReflectionUtils {

    /**
     * Calls the public method by name with the given parameter types and arguments (null for
     * none); returns its result, or null when the call fails.
     */
    public static Object callMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            // getMethod finds public methods, inherited ones included; the types must match
            // exactly, so int.class and Integer.class are different.
            Method method = obj.getClass().getMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
            return method.invoke(obj, args == null ? new Object[0] : args);
        } catch (Exception e) {
            Logger.e("ClassReflectionUtils.callMethod(%s):%s", methodName, e.toString());
        }
        // null also comes back when the method returns null or is void.
        return null;
    }
}
