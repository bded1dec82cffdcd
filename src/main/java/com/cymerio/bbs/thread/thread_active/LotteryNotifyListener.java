/*
 * Defines the callbacks for lottery notify items: action, dismissal, exposure, link click and
 * close. It also provides a delegate that forwards each callback to a target that can be swapped
 * at any time.
 */
package com.cymerio.bbs.thread.thread_active;

import com.leaf.net.response.beans.LotteryNotifyItem;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;

public interface LotteryNotifyListener {

    public void onItemAction(LotteryNotifyItem item);

    public void onItemDismissed(LotteryNotifyItem item);

    void onItemExposed(LotteryNotifyItem item);

    public void onItemLinkClicked(LotteryNotifyItem item, LotteryRecordAutoHalf.Link link);

    public void onItemClosed(LotteryNotifyItem item);

    /**
     * Each method returns silently while listener is null. Callers can therefore hold one delegate
     * and attach, replace or clear the real receiver later without null checks of their own.
     */
    final class LotteryNotifyListenerDelegate implements LotteryNotifyListener{
        public LotteryNotifyListener listener;
        @Override
        public void onItemAction(LotteryNotifyItem item) {
            if (listener==null){
                return;
            }
            listener.onItemAction(item);

        }

        @Override
        public void onItemDismissed(LotteryNotifyItem item) {
            if (listener==null){
                return;
            }
            listener.onItemDismissed(item);
        }

        @Override
        public void onItemExposed(LotteryNotifyItem item) {
            if (listener==null){
                return;
            }
            listener.onItemExposed(item);
        }

        @Override
        public void onItemLinkClicked(LotteryNotifyItem item, LotteryRecordAutoHalf.Link link) {
            if (listener==null){
                return;
            }
            listener.onItemLinkClicked(item, link);
        }

        @Override
        public void onItemClosed(LotteryNotifyItem item) {
            if (listener==null){
                return;
            }
            listener.onItemClosed(item);
        }

    }

}
