/*
 * Small text helpers that grow a caller-owned StringBuilder and display its full contents.
 */
package mainpage;

import android.widget.TextView;

/**
 * Appends a value to a started text and shows the whole text in a view. The names are the several
 * forms the callers use; all do the same.
 */
public final class TextFormatUtils {

    private TextFormatUtils() {
    }

    /**
     * The builder keeps each appended value, so reuse accumulates. Example: a builder holding
     * "Price: " with "5" shows "Price: 5", and a second call with "6" shows "Price: 56".
     */
    public static void appendAndSetText(StringBuilder builder, String value, TextView textView) {
        builder.append(value);
        textView.setText(builder.toString());
    }

    public static void setPrefixText(StringBuilder prefix, String value, TextView textView) {
        appendAndSetText(prefix, value, textView);
    }

    public static void setFormattedText(StringBuilder builder, String value, TextView textView) {
        appendAndSetText(builder, value, textView);
    }
}
