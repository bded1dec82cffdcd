/*
 * Deletes the whole text of a SpanAppearance span when an edit removes or replaces characters
 * inside it. beforeTextChanged remembers the first such span that overlaps the removed range.
 * afterTextChanged then deletes that span's current range once the edit has been applied.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.Spanned;

import app.span.style.SpanAppearance;

import dormedor.SimpleTextWatcher;

public class InclusiveSpanDeleteWatcher extends SimpleTextWatcher {
    public boolean pendingDelete = false;
    public SpanAppearance pendingSpan = null;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int ignoredCount, int after) {
        if (s == null) {
            return;
        }

        int count = ignoredCount;
        // Pure insertions remove nothing and leave the pending state unchanged.
        if (count <= 0) {
            return;
        }

        if (!(s instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) s;

        // Example: deleting one character at 5 queries spans on 5 to 6.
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
        // Cleared before text.delete, which notifies text watchers again for the removal.
        pendingDelete = false;

        int insideEnd = text.getSpanEnd(pendingSpan);
        int insideStart = text.getSpanStart(pendingSpan);
        // A span no longer attached reports -1 and is skipped. With >= an empty span passes,
        // making the delete a no-op.
        if (insideStart >= 0 && insideEnd >= insideStart) {
            // delete the span content
            text.delete(insideStart, insideEnd);
        }

        pendingSpan = null;
    }
}
