/*
 * Reads the value of a static field, private ones included, by class and field name; lookup and
 * access errors are thrown to the caller.
 */
package com.evmerel.account.base.passport.utils;

import java.lang.reflect.Field;

/**
 * Reads fields by reflection.
 */
public class ReflectionHelper {

    public static Object getStaticProperty(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
