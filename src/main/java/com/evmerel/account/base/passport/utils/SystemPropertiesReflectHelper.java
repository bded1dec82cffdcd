/*
 * Looks up android.os.SystemProperties.get(key, default) by reflection on each call; catching
 * Throwable means a missing class or any invocation error returns defaultValue instead of
 * throwing.
 */
package com.evmerel.account.base.passport.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties; any failure gives the default.
 */
public class SystemPropertiesReflectHelper {

    public static String getValue(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
