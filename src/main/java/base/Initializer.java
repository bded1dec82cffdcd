/*
 * Stateless holder of one method that lower-cases text with the US locale and, unlike
 * StringUtils.toLowerCaseSafe, returns null for null.
 */
package base;

import java.util.Locale;

/**
 * Loaded by the classes that need it set up before their first use; it holds no state.
 */
public final class Initializer {

    public Initializer() {
    }

    /**
     * Lower case independent of the device's locale.
     */
    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }
}
