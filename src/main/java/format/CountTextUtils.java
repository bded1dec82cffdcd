/*
 * Parses a count string leniently and passes the integer to NumberFormatter.format with "".
 */
package format;

import app.format.NumberFormatter;

/**
 * Short text of a count sent as a string, e.g. "12345" becomes "1.2w"; text that is no number is
 * shown as 0.
 */
public final class CountTextUtils {

    private CountTextUtils() {
    }

    public static String toShortText(String count) {
        int value;
        try {
            // Spaces are trimmed; null, "1.5" or an out-of-range "3000000000" all become 0.
            value = count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        return NumberFormatter.format(value, "");
    }
}
