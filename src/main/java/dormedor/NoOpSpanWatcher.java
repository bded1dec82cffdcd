/*
 * Span watcher whose three callbacks are final and empty, so attaching it to a Spannable reacts to
 * no span change and subclasses cannot add behaviour to these callbacks.
 */
package dormedor;

import android.text.SpanWatcher;
import android.text.Spannable;

/**
 * 空实现
 */
public class NoOpSpanWatcher implements SpanWatcher {

    @Override
    public final void onSpanAdded(Spannable text, Object what, int start, int end) {
        // ignore
    }

    @Override
    public final void onSpanRemoved(Spannable text, Object what, int start, int end) {
        // ignore
    }

    @Override
    public final void onSpanChanged(
            Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        // ignore
    }
}
