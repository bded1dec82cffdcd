/*
 * Per-row click handler that AuctionUserListAdapter builds for each bidder row. It keeps that
 * row's AuctionPeople and passes it to the adapter's current listener, skipping the call when
 * there is none.
 */
package com.cymerio.bbs.pages.auction;

import android.view.View;

import app.click.ClickForwarder;

import com.leaf.net.response.beans.GoodsDetailData;

public final class AuctionPeopleClickListener extends ClickForwarder.ThrottledClickListener {

    public final AuctionUserListAdapter adapter;
    public final GoodsDetailData.AuctionPeople people;

    public AuctionPeopleClickListener(AuctionUserListAdapter adapter, GoodsDetailData.AuctionPeople user) {
        this.adapter = adapter;
        this.people = user;
    }


    @Override
    public void onThrottledClick(View v) {
        if (adapter.listener == null) return;

        adapter.listener.onUserClick(people);
    }
}
