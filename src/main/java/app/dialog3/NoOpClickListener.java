/*
 * A throttled click handler whose click callback does nothing.
 */
package app.dialog3;

import android.view.View;

import app.click.ClickForwarder;

public final class NoOpClickListener extends ClickForwarder.ThrottledClickListener {

    @Override public final void onThrottledClick(View v) {
        // empty
    }
}
