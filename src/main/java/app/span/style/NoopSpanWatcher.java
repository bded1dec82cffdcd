package app.span.style;

import dormedor.NoOpSpanWatcher;

/**
 * Span watcher that ignores span changes.
 */
public final class NoopSpanWatcher extends NoOpSpanWatcher {
    // onSpanChanged is inherited: NoOpSpanWatcher already ignores span changes and keeps it final.
}
