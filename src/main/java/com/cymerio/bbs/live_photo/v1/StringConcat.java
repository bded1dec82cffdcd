/*
 * Null-tolerant string joining; unlike plain +, it never writes the text "null", and two nulls
 * give "".
 */
package com.cymerio.bbs.live_photo.v1;

/**
 * Joins two values into one string; null parts are left out.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }

    /**
     * Example: of(3, " min") gives "3 min"; a null suffix gives just "3".
     */
    public static String of(int value, String suffix) {
        return concat(String.valueOf(value), suffix);
    }
}
