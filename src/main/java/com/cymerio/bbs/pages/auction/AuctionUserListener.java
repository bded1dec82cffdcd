/*
 * Callbacks from the bidder list: a bidder row tap gives its AuctionPeople, and a tap on the more
 * cell calls onMoreClick. The nested delegate forwards to a replaceable listener and drops calls
 * while it is null.
 */
package com.cymerio.bbs.pages.auction;

import com.leaf.net.response.beans.GoodsDetailData;

public interface AuctionUserListener {

    void onUserClick(GoodsDetailData.AuctionPeople user);

    void onMoreClick();

    final class AuctionUserListenerDelegate implements AuctionUserListener {
        public AuctionUserListener listener;


        @Override
        public void onUserClick(GoodsDetailData.AuctionPeople user) {
            if (listener == null) return;

            listener.onUserClick(user);
        }

        @Override
        public void onMoreClick() {
            if (listener == null) return;

            listener.onMoreClick();
        }
    }
}
