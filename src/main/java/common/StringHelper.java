/*
 * Static forwarders to StringUtils under other names; every method only delegates, so what null,
 * empty and blank text give is whatever StringUtils defines.
 */
package common;

import app.text.StringUtils;

/**
 * Null-safe string helpers; the same checks as {@link StringUtils}, under the names these callers use.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isEmptyString(CharSequence text) {
        return StringUtils.isEmptyString(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Forwards to isBlankText, which has a different name in StringUtils than this method.
        return StringUtils.isBlankText(text);
    }

    public static boolean isEqual(String a, String b) {
        return StringUtils.isEqual(a, b);
    }

    public static boolean equalsNullSafe(String a, String b) {
        return StringUtils.equalsNullSafe(a, b);
    }

    public static String nonNull(String text) {
        return StringUtils.nonNull(text);
    }

    public static String toStringSafe(Object value) {
        return StringUtils.toStringSafe(value);
    }

    public static int lengthOf(CharSequence text) {
        return StringUtils.lengthOf(text);
    }
}
