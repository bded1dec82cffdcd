/*
 * Shows the actionbar's clear button while the changed text is non-empty and hides it once the
 * text is empty.
 */
package app.ui.listener;

import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;

import dormedor.SimpleTextWatcher;

import app.ui.ViewUtils;

public class ActionbarSearchTextWatcher extends SimpleTextWatcher {
    public final NewSearchEditHeadActionbarView actionbarView;

    public ActionbarSearchTextWatcher(NewSearchEditHeadActionbarView actionbarView) {
        this.actionbarView = actionbarView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null s counts as empty, so the button is hidden.
        boolean visible = (s != null && s.length() > 0);
        ViewUtils.setVisibilityState(actionbarView.clearButton, visible, false);
    }
}
