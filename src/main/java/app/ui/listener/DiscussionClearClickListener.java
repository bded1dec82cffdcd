/*
 * Throttled click handler that empties the search field of the given
 * NewSearchEditDiscussionHeadView through setText, which also notifies that field's text watchers.
 */
package app.ui.listener;

import android.view.View;

import com.cymerio.bbs.widgets.NewSearchEditDiscussionHeadView;

import app.click.ClickForwarder;

public class DiscussionClearClickListener extends ClickForwarder.ThrottledClickListener {
    public final NewSearchEditDiscussionHeadView headView;

    public DiscussionClearClickListener(NewSearchEditDiscussionHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onThrottledClick(View v) {
        headView.searchEdit.setText("");
    }
}
