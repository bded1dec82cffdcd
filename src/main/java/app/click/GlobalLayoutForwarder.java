/*
 * Forwards each global-layout callback to a settable delegate and does nothing while it is null;
 * no constructor sets it, so it starts null.
 */
package app.click;

import android.view.ViewTreeObserver;

public final class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
    public ViewTreeObserver.OnGlobalLayoutListener delegate;

    @Override
    public void onGlobalLayout() {
        if (delegate == null) return;
        delegate.onGlobalLayout();
    }
}
