/*
 * Forwards long clicks to a settable delegate; with no delegate it returns false, so the long
 * click is reported as not consumed.
 */
package app.click;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {
    public View.OnLongClickListener delegate;

    public LongClickForwarder() {
    }

    @Override
    public boolean onLongClick(View view) {
        return delegate == null ? false : delegate.onLongClick(view);
    }
}
