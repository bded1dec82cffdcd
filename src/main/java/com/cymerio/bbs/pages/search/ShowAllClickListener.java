/*
 * Handles a throttled tap on the show-all control of search results by opening the
 * recommended-users page from the adapter's activity with argument 0, reporting no tracking event.
 */
package com.cymerio.bbs.pages.search;

import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;

public final class ShowAllClickListener extends ClickForwarder.ThrottledClickListener {
    public final SearchResultAdapter owner;

    @Override
    public final void onThrottledClick(View view) {
        PageNavigator.openRecommendUsers(owner.getActivity(), 0);
    }

    public ShowAllClickListener(SearchResultAdapter owner) {
        this.owner = owner;
    }
}
