/*
 * Span that changes neither drawing nor measuring: both paint hooks are empty, so covered text
 * looks and measures as it would without it.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.UpdateAppearance;

public final class EmptyAppearanceSpan extends MetricAffectingSpan implements UpdateAppearance, SpanAppearance {

    @Override
    public final void updateDrawState(TextPaint tp) {
    }

    @Override
    public final void updateMeasureState(TextPaint p) {
    }
}
