/*
 * Converts server text to values and back: flags as "1"/"0" or "true"/"false", integers and longs
 * with defaults, large counts shortened to units of ten thousand, and a clock shifted to server
 * time. Most public methods are aliases of isTrue, toFlagString, parseIntOrDefault, parseLongSafe,
 * formatCount or currentTimeMillis, so a change to one of those reaches every alias. tickDiff is
 * the only shared state and is read on every clock call.
 */
package convert;

import java.util.Locale;

/**
 * Conversions between the text forms the server sends ("1"/"0", "true"/"false", numbers as
 * text) and Java values, plus the clock corrected by the server time.
 */
public final class BoolUtils {

    /**
     * Server time minus local time in ms, set by ResponseCallback.syncServerTime.
     */
    public static long tickDiff;

    private BoolUtils() {
    }

    /**
     * True for "1" and for "true" in any case; false for null and everything else.
     */
    public static boolean isTrue(String text) {
        // Trims before comparing, so " 1 " and " TRUE " are true, while "yes", "2" and "" are
        // false.
        return text != null && ("1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim()));
    }

    public static boolean toBoolean(String text) {
        return isTrue(text);
    }

    public static boolean textToBool(String text) {
        return isTrue(text);
    }

    public static boolean isTrueText(String text) {
        return isTrue(text);
    }

    public static boolean isTrueValue(String text) {
        return isTrue(text);
    }

    public static boolean isPositive(String text) {
        return isTrue(text);
    }

    /**
     * The text form of value: "1"/"0" when numeric, else "true"/"false".
     */
    public static String toFlagString(boolean value, boolean numeric) {
        if (numeric) {
            return value ? "1" : "0";
        }
        return value ? "true" : "false";
    }

    public static String toFlag(boolean value, boolean numeric) {
        return toFlagString(value, numeric);
    }

    public static String toText(boolean value, boolean numeric) {
        return toFlagString(value, numeric);
    }

    public static String boolToText(boolean value, boolean numeric) {
        return toFlagString(value, numeric);
    }

    public static String wrap(boolean value, boolean numeric) {
        return toFlagString(value, numeric);
    }

    public static String booleanOrDefault(boolean value, boolean numeric) {
        return toFlagString(value, numeric);
    }

    public static String valueOrDefault(boolean value, boolean numeric) {
        return toFlagString(value, numeric);
    }

    /**
     * The number in text, or defaultValue when text is null or no integer.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        // Parsing rules, such as trimming and overflow, are those of NumberUtils.parseInt.
        return number.NumberUtils.parseInt(text, defaultValue);
    }

    public static int toInt(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int parseInt(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int getInt(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int valueOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int intOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int getIntOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int toIntOr(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int toIntOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int parseIntSafe(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int parseNumber(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int formatOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    /**
     * Compares the number in text (0 when none) with value, as Integer.compare does.
     */
    public static int compare(String text, int value) {
        // Missing or unparsable text counts as 0, e.g. compare(null, 5) is negative and
        // compare("x", 0) is 0.
        return Integer.compare(parseIntOrDefault(text, 0), value);
    }

    /**
     * The number in text, or 0 when text is null or no integer.
     */
    public static long parseLongSafe(String text) {
        // Null and unparsable text give 0, so the result cannot tell them apart from a real zero.
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed; text outside the long range throws
            // NumberFormatException and also gives 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getValue(String text) {
        return parseLongSafe(text);
    }

    public static long parseTimestamp(String text) {
        return parseLongSafe(text);
    }

    /**
     * From 10000 up the count is shown in units of 10000 with one decimal, e.g. 12345 becomes
     * "1.2w".
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            // Locale.ROOT keeps the decimal separator a dot on every device; %.1f rounds, so 15000
            // gives "1.5w" and 99999 gives "10.0w".
            return String.format(Locale.ROOT, "%.1fw", count / 10000.0);
        }
        // Counts below 10000, negatives included, are shown as plain digits.
        return String.valueOf(count);
    }

    public static String formatCount(String count) {
        // Unparsable or null text is formatted as "0".
        return formatCount(parseIntOrDefault(count, 0));
    }

    /**
     * The local clock corrected by tickDiff, i.e. the server's time.
     */
    public static long currentTimeMillis() {
        // Adding tickDiff turns local time into server time, e.g. local 1000 with tickDiff 250
        // gives 1250; while tickDiff is 0 this equals the local clock.
        return System.currentTimeMillis() + tickDiff;
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    public static long nowMillis() {
        return currentTimeMillis();
    }

    public static long getServerTime() {
        return currentTimeMillis();
    }
}
