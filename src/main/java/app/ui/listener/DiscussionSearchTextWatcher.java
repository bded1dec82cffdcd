/*
 * Shows the discussion head's clear button while its search field holds text and hides it once the
 * field is empty.
 */
package app.ui.listener;

import com.cymerio.bbs.widgets.NewSearchEditDiscussionHeadView;

import app.click.TextWatcherForwarder;
import app.text.StringUtils;
import app.ui.ViewUtils;

public class DiscussionSearchTextWatcher extends TextWatcherForwarder.NoOpTextWatcher {

    public final NewSearchEditDiscussionHeadView headView;

    public DiscussionSearchTextWatcher(NewSearchEditDiscussionHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text rather than s, with StringUtils.isEmptyText deciding
        // whether it counts as empty.
        boolean notEmpty = !StringUtils.isEmptyText(headView.searchEdit.getText());
        ViewUtils.setVisibilityState(headView.clearButton, notEmpty, false);
    }
}
