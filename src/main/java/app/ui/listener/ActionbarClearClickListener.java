/*
 * Throttled click handler that empties the search field of the given
 * NewSearchEditHeadActionbarView; clearing goes through setText, so the field's text watchers are
 * notified.
 */
package app.ui.listener;

import android.view.View;

import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;

import app.click.ClickForwarder;

public class ActionbarClearClickListener extends ClickForwarder.ThrottledClickListener {
    public final NewSearchEditHeadActionbarView actionbarView;

    public ActionbarClearClickListener(NewSearchEditHeadActionbarView actionbarView) {
        this.actionbarView = actionbarView;
    }

    @Override
    public void onThrottledClick(View v) {
        actionbarView.searchEdit.setText("");
    }
}
