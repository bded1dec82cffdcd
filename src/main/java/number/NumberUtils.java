/*
 * Converts text to an int, falling back to the caller's default instead of throwing.
 */
package number;

/**
 * Number parsing that never throws.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The number in text, or defaultValue when text is null or no integer.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " give 42; "4.2", "" and "2147483648" (beyond int range) all give
            // the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }
}
