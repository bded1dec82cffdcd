/*
 * Click handler for the bidder list's trailing more cell; it calls the adapter's listener, read at
 * click time, and does nothing while that listener is null.
 */
package com.cymerio.bbs.pages.auction;

import android.view.View;

import app.click.ClickForwarder;

public final class AuctionMoreClickListener extends ClickForwarder.ThrottledClickListener {

    public final AuctionUserListAdapter adapter;

    public AuctionMoreClickListener(AuctionUserListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onThrottledClick(View v) {
        if (adapter.listener == null) return;

        adapter.listener.onMoreClick();
    }
}
