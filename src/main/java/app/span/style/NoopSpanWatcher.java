package app.span.style;

import android.text.Spannable;

import dormedor.NoOpSpanWatcher;

/**
 * Span watcher that ignores span changes.
 */
public final class NoopSpanWatcher extends NoOpSpanWatcher {

    @Override
    public final void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }
}
