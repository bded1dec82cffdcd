/*
 * Builds two fixed lookup tables, one in each direction, between each primitive Class object
 * (including void) and its wrapper class, when the class is first initialized.
 */
package app.core.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PrimitiveWrappers {
    /**
     * Nine entries, from boolean to void. The maps are read-only views, and the builders are local
     * variables, so nothing can change them after the static block.
     */
    public static final Map<Class<?>, Class<?>> primitiveToWrapper;
    public static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        // LinkedHashMap keeps insertion order, so iteration runs boolean, byte, char, double,
        // float, int, long, short, void. A capacity of 16 holds nine entries under the default
        // 0.75 resize threshold of 12.
        Map<Class<?>, Class<?>> toWrapper = new LinkedHashMap(16);
        Map<Class<?>, Class<?>> toPrimitive = new LinkedHashMap(16);
        // Each pair goes into both maps, so every key of one map is a value of the other; for
        // example int.class maps to Integer.class and back.
        Class<Boolean> booleanType = Boolean.TYPE;
        Class<Boolean> booleanClass = Boolean.class;
        toWrapper.put(booleanType, booleanClass);
        toPrimitive.put(booleanClass, booleanType);
        Class<Byte> byteType = Byte.TYPE;
        Class<Byte> byteClass = Byte.class;
        toWrapper.put(byteType, byteClass);
        toPrimitive.put(byteClass, byteType);
        Class<Character> charType = Character.TYPE;
        Class<Character> charClass = Character.class;
        toWrapper.put(charType, charClass);
        toPrimitive.put(charClass, charType);
        Class<Double> doubleType = Double.TYPE;
        Class<Double> doubleClass = Double.class;
        toWrapper.put(doubleType, doubleClass);
        toPrimitive.put(doubleClass, doubleType);
        Class<Float> floatType = Float.TYPE;
        Class<Float> floatClass = Float.class;
        toWrapper.put(floatType, floatClass);
        toPrimitive.put(floatClass, floatType);
        Class<Integer> intType = Integer.TYPE;
        Class<Integer> intClass = Integer.class;
        toWrapper.put(intType, intClass);
        toPrimitive.put(intClass, intType);
        Class<Long> longType = Long.TYPE;
        Class<Long> longClass = Long.class;
        toWrapper.put(longType, longClass);
        toPrimitive.put(longClass, longType);
        Class<Short> shortType = Short.TYPE;
        Class<Short> shortClass = Short.class;
        toWrapper.put(shortType, shortClass);
        toPrimitive.put(shortClass, shortType);
        Class<Void> voidType = Void.TYPE;
        Class<Void> voidClass = Void.class;
        toWrapper.put(voidType, voidClass);
        toPrimitive.put(voidClass, voidType);
        primitiveToWrapper = Collections.unmodifiableMap(toWrapper);
        wrapperToPrimitive = Collections.unmodifiableMap(toPrimitive);
    }
}
