/*
 * Formats counts for display, shortening large ones to ten-thousands. formatCount is the same
 * method under another name.
 */
package app.format;

import java.util.Locale;

/**
 * Counts as shown on screen: from 10000 up in units of 10000 with one decimal, e.g. 12345
 * becomes "1.2w", followed by the suffix.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(int count, String suffix) {
        // Locale.ROOT keeps the decimal point a dot. The single decimal is rounded, so 19999 gives
        // 2.0w, while 9999 stays 9999.
        String text = count >= 10000 ? String.format(Locale.ROOT, "%.1fw", count / 10000.0) : String.valueOf(count);
        return suffix == null ? text : text + suffix;
    }

    public static String formatCount(int count, String suffix) {
        return format(count, suffix);
    }
}
