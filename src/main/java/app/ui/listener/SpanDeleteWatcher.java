/*
 * When an edit removes or replaces characters inside a SpanAppearance span, deletes the rest of
 * that span's text. beforeTextChanged records the first span overlapping the range about to be
 * replaced. afterTextChanged then removes the span's remaining range if the span is still attached
 * and the range is non-empty.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.Spanned;

import app.span.style.SpanAppearance;

import dormedor.SimpleTextWatcher;

public class SpanDeleteWatcher extends SimpleTextWatcher {
    public boolean pendingDelete = false;
    public SpanAppearance pendingSpan = null;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int ignoredCount, int after) {
        if (s == null) {
            return;
        }

        int count = ignoredCount;
        if (count <= 0) {
            return;
        }

        if (!(s instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) s;

        // Example: replacing two characters at 3 looks for spans on 3 to 5, and only the first one
        // found is handled.
        SpanAppearance[] spans = spanned.getSpans(start, start + count, SpanAppearance.class);
        if (count > 0 && spans != null && spans.length > 0) {
            pendingSpan = spans[0];
            pendingDelete = true;
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (!pendingDelete || pendingSpan == null) {
            return;
        }
        pendingDelete = false;

        int insideEnd = text.getSpanEnd(pendingSpan);
        int insideStart = text.getSpanStart(pendingSpan);
        // Needs a non-empty range of a span still attached to the text.
        if (insideStart >= 0 && insideEnd > insideStart) {
            // delete the span content
            text.delete(insideStart, insideEnd);
        }

        // Reset so a later edit outside any span does nothing.
        pendingSpan = null;
    }
}
