/*
 * Null-tolerant text helpers: emptiness and blank tests, equality and prefix or suffix checks, GIF
 * url detection, conversions that turn null into "", root-locale case folding, character counts,
 * clipping, compact count formatting and in-place trimming of line breaks. Many methods are thin
 * aliases that forward to one implementation, so a change to isEmptyString, lengthOf or countWords
 * reaches every alias at once. The class keeps no state of its own, and only collapseBlankLines
 * changes its argument.
 */
package app.text;

import android.text.SpannableStringBuilder;

import java.util.Locale;

/**
 * Null-safe string helpers. A null text counts as empty everywhere, and the conversions never
 * return null.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmptyString(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return isEmptyString(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmptyString(text);
    }

    /**
     * True when the text holds nothing but whitespace.
     */
    public static boolean isBlankText(CharSequence text) {
        // String.trim strips only characters up to U+0020, so text made only of U+3000 ideographic
        // spaces is not blank here, although countWords treats those characters as whitespace and
        // returns 0 for it.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean equalsNullSafe(String a, String b) {
        // Two nulls are equal; a null and any string, even an empty one, are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startsWithNullSafe(String text, String prefix) {
        // A null text or prefix gives false; an empty prefix gives true for any non-null text, as
        // String.startsWith does.
        return text != null && prefix != null && text.startsWith(prefix);
    }

    /**
     * True when text ends with suffix.
     */
    public static boolean isSuffixOf(String text, String suffix) {
        return text != null && suffix != null && text.endsWith(suffix);
    }

    public static boolean endsWith(String text, String suffix) {
        return isSuffixOf(text, suffix);
    }

    public static boolean hasExtension(String url, String extension) {
        return isSuffixOf(url, extension);
    }

    /**
     * True for urls whose path, without query or fragment, ends with ".gif" in any case.
     */
    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        // The query is cut first, then the fragment. "a/B.GIF?x=1#y" becomes "a/B.GIF", and
        // "a.gif#p?q" becomes "a.gif#p" and then "a.gif", so both return true.
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        // Locale.ROOT keeps the case folding the same on every device, so ".GIF" matches under any
        // default locale.
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public static boolean isAnimatedUrl(String url) {
        return isGifUrl(url);
    }

    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The primitive overloads are picked at compile time and never see null, so they need no
     * fallback; toSafeString and asString reach the Object overload instead.
     */
    public static String toStringSafe(int value) {
        return String.valueOf(value);
    }

    public static String toStringSafe(long value) {
        return String.valueOf(value);
    }

    public static String toStringSafe(boolean value) {
        return String.valueOf(value);
    }

    public static String toSafeString(CharSequence text) {
        return toStringSafe(text);
    }

    public static String asString(CharSequence text) {
        return toStringSafe(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String nonNull(String text) {
        return nullToEmpty(text);
    }

    public static String toLowerCaseSafe(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /**
     * Trims the text and lowers its case, so codes compare the same however they were typed.
     */
    public static String normalize(String text) {
        // For example, "  AbC " becomes "abc", and null becomes "".
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * "true" for true and "false" for false, the form the bean fields hold.
     */
    public static String fromBoolean(boolean value) {
        return String.valueOf(value);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return number.NumberUtils.parseInt(text, defaultValue);
    }

    public static int lengthOf(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    public static int length(CharSequence text) {
        return lengthOf(text);
    }

    public static int getLength(CharSequence text) {
        return lengthOf(text);
    }

    /**
     * The number of characters of the text, whitespace left out.
     */
    public static int countWords(String text) {
        // Every non-whitespace character counts, not words, so "a bc\nd" gives 4.
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public static int wordCount(String text) {
        return countWords(text);
    }

    public static int getWordCount(String text) {
        return countWords(text);
    }

    /**
     * Content sent with tracking events: at most the first 100 characters.
     */
    public static String clipContent(String content) {
        if (content == null) {
            return "";
        }
        // A string of 150 characters returns its first 100; one of 100 or fewer comes back as it
        // is.
        return content.length() > 100 ? content.substring(0, 100) : content;
    }

    /**
     * From 10000 up the count is shown in units of 10000 with one decimal, e.g. 12345 becomes
     * "1.2w"; the suffix follows.
     */
    public static String formatCount(int count, String suffix) {
        String text;
        if (count >= 10000) {
            // The count is divided as a double and rounded half up to one decimal, so 10000 gives
            // "1.0w" and 99999 gives "10.0w". Counts below 10000, negatives included, are printed
            // whole.
            text = String.format(Locale.ROOT, "%.1fw", count / 10000.0);
        } else {
            text = String.valueOf(count);
        }
        return suffix == null ? text : text + suffix;
    }

    /**
     * Leading and trailing line breaks are removed and runs of more than two line breaks are cut
     * to two, in place; spans stay.
     */
    public static SpannableStringBuilder collapseBlankLines(SpannableStringBuilder builder) {
        if (builder == null) {
            // A null argument yields a new empty builder rather than null, so callers can always
            // use the result.
            return new SpannableStringBuilder();
        }
        while (builder.length() > 0 && builder.charAt(0) == '\n') {
            builder.delete(0, 1);
        }
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        // run counts consecutive '\n' characters. Any other character, '\r' included, resets it,
        // so "\r\n" pairs never build a run.
        int run = 0;
        for (int i = 0; i < builder.length(); ) {
            if (builder.charAt(i) == '\n') {
                run++;
                if (run > 2) {
                    // After a delete, the next character has moved into index i, so the loop
                    // continues without advancing. "a\n\n\n\nb" becomes "a\n\nb".
                    builder.delete(i, i + 1);
                    continue;
                }
            } else {
                run = 0;
            }
            i++;
        }
        return builder;
    }
}
