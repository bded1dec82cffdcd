/*
 * Adds no behaviour of its own: the constructor hands the listener straight to ClickForwarder.
 */
package click;

import android.view.View;

import app.click.ClickForwarder;

/**
 * Another name of {@link ClickForwarder}: its nested ThrottledClickListener and
 * ThrottledClickForwarder are reached through this class as well.
 */
public class ClickThrottle extends ClickForwarder {
    public ClickThrottle(View.OnClickListener listener) {
        super(listener);
    }
}
