/*
 * Throttled click listener for the activity title whose handler only reads the clicked view's id.
 */
package app.thread.holder;

import android.view.View;

import app.click.ClickForwarder;

public final class ActiveTitleClickListener extends ClickForwarder.ThrottledClickListener {

    @Override
    public final void onThrottledClick(View view) {
        view.getId();
    }

}
