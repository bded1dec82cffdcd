/*
 * Bolds a TextView by stroking its paint, and sets a span on the next occurrence of a substring.
 * The three public span methods are aliases of spanAt. Their return value can be passed back as
 * start to walk through repeated occurrences.
 */
package span;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 文字粗细与局部样式。
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * 用描边加粗文字：weight 为 0 时恢复常规，其余按字号的 weight/1000 描边（如 25 为字号的 2.5%）。
     */
    private static void applyWeight(TextView textView, int weight) {
        if (textView == null) return;
        Paint paint = textView.getPaint();
        if (weight <= 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        } else {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // For a 40 px text size and weight 25, the stroke is 40 * 25 / 1000 = 1.0 px. The
            // float divisor keeps fractions.
            paint.setStrokeWidth(textView.getTextSize() * weight / 1000f);
        }
        textView.invalidate();
    }

    public static void setTextWeight(TextView textView, int weight) {
        applyWeight(textView, weight);
    }

    /**
     * 在 totalContent 中从 start 起找 text，给找到的这段设 span；返回这段之后的位置，找不到或参数无效时返回负数。
     */
    private static int spanAt(SpannableString spanString, String totalContent, int start, String text, Object span) {
        if (start < 0 || TextUtils.isEmpty(text) || totalContent == null) return -1;
        // In "abab" with text "ab", start 0 returns 2, start 2 returns 4, and start 4 returns -1
        // because no match is left.
        int from = totalContent.indexOf(text, Math.min(start, totalContent.length()));
        if (from < 0) return from;
        // Offsets come from totalContent, so spanString must hold the same text.
        // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its end.
        spanString.setSpan(span, from, from + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return from + text.length();
    }

    public static int setSpanAt(SpannableString spanString, String totalContent, int start, String text, Object span) {
        return spanAt(spanString, totalContent, start, text, span);
    }

    public static int applySpan(SpannableString spanString, String totalContent, int start, String text, Object span) {
        return spanAt(spanString, totalContent, start, text, span);
    }

    public static int applyStyle(SpannableString spanString, String totalContent, int start, String text, Object span) {
        return spanAt(spanString, totalContent, start, text, span);
    }
}
