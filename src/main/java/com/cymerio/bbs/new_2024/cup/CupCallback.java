/*
 * Contract between the cup list UI and the screen that owns the cup data. The adapter and its
 * holders pull cup data, the current item, the tab index and the menus through it, and they push
 * taps on the card and the thread tiles back through it. CupCallbackDelegate wraps a replaceable
 * delegate, so an object can be handed out before the real implementation exists and pointed at it
 * later.
 */
package com.cymerio.bbs.new_2024.cup;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.IQOOCupData;
import com.leaf.net.response.beans.PublicMenus;

public interface CupCallback {
    void onAddressClick();

    /**
     * The adapter passes 0 for the honor tab and 1 for the yongjie tab.
     */
    void selectTab(int mTabIndex);

    IQOOCupData.Item getCupItem();

    void onJoinClick();

    /**
     * Receives the single shared card view set, so the implementation can reach the card's views
     * directly.
     */
    void onLotteryClick(CupListAdapter.CardViews cardViews);

    int getTabIndex();

    void onThreadClick(IListThreadItem item);

    PublicMenus getMenus();

    /**
     * Fired by a tap on a tile's praise row, with the tapped holder passed along.
     */
    void onCommentClick(CupListAdapter.ThreadItemViewHolder holder, IListThreadItem item);

    void onDetailsClick();

    void onUserClick(IListThreadItem item);

    IQOOCupData getCupData();

    /**
     * Forwards each call to whatever delegate is current. While no delegate is set, the guarded
     * methods do nothing and the guarded getters return null or 0.
     */
    final class CupCallbackDelegate implements CupCallback {
        public CupCallback delegate;

        @Override
        public final void onAddressClick() {
            if (delegate == null) return;
            delegate.onAddressClick();
        }

        @Override
        public final void selectTab(int mTabIndex) {
            if (delegate == null) return;
            delegate.selectTab(mTabIndex);
        }

        @Override
        public final IQOOCupData.Item getCupItem() {
            if (delegate == null) return null;
            return delegate.getCupItem();
        }

        @Override
        public final void onJoinClick() {
            if (delegate == null) return;
            delegate.onJoinClick();
        }

        @Override
        public final void onLotteryClick(CupListAdapter.CardViews cardViews) {
            if (delegate == null) return;
            delegate.onLotteryClick(cardViews);
        }

        @Override
        public final int getTabIndex() {
            // 0 matches the default tab that refreshCard uses when there is no callback.
            if (delegate == null) return 0;
            return delegate.getTabIndex();
        }

        @Override
        public final void onThreadClick(IListThreadItem item) {
            delegate.onThreadClick(item);
        }

        @Override
        public final PublicMenus getMenus() {
            if (delegate == null) return null;
            return delegate.getMenus();
        }

        @Override
        public final void onCommentClick(CupListAdapter.ThreadItemViewHolder holder, IListThreadItem item) {
            delegate.onCommentClick(holder, item);
        }

        @Override
        public final IQOOCupData getCupData() {
            if (delegate == null) return null;
            return delegate.getCupData();
        }

        @Override
        public final void onDetailsClick() {
            if (delegate == null) return;
            delegate.onDetailsClick();
        }

        @Override
        public final void onUserClick(IListThreadItem item) {
            delegate.onUserClick(item);
        }
    }
}
