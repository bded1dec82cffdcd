/*
 * Callbacks for item taps, remind actions and link taps on auction notify items. The nested
 * delegate holds a replaceable target in listener and forwards each call to it, dropping calls
 * while it is null. This lets the delegate be handed out before the real handler is set.
 */
package com.cymerio.bbs.pages.auction;

import com.leaf.net.response.beans.AuctionNotifyItem;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;

public interface AuctionNotifyListener {

    void onItemClick(AuctionNotifyItem item);

    void onItemRemind(AuctionNotifyItem item);

    void onLinkClick(AuctionNotifyItem item, LotteryRecordAutoHalf.Link link);

    final class AuctionNotifyListenerDelegate implements AuctionNotifyListener {
        public AuctionNotifyListener listener;

        @Override
        public void onItemClick(AuctionNotifyItem item) {
            if (listener == null) return;

            listener.onItemClick(item);
        }

        @Override
        public void onItemRemind(AuctionNotifyItem item) {
            if (listener == null) return;

            listener.onItemRemind(item);
        }

        @Override
        public void onLinkClick(AuctionNotifyItem item, LotteryRecordAutoHalf.Link link) {
            if (listener == null) return;

            listener.onLinkClick(item, link);
        }
    }
}
