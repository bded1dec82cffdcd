/*
 * Declares the callbacks a lottery prize list uses to report item, thread, grant and prize taps
 * and to fetch its empty-state text. It also holds a proxy that forwards every call to a
 * replaceable target. Code can hand out the proxy once and later set, swap or clear target. While
 * target is null, each void callback does nothing and getEmptyContent returns an empty string.
 */
package com.cymerio.bbs.thread.thread_active;

import com.leaf.net.response.beans.LotteryPrize;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;

public interface LotteryItemListener {
    void onLotteryItemClick(LotteryPrize prize);

    void onLotteryItemClickToGrantOpt(LotteryPrize prize, LotteryRecordAutoHalf.Link link);

    void onLotteryThreadClick(LotteryPrize prize);

    String getEmptyContent();

    void onLotteryItemClickToShowPrize(LotteryPrize prize);

    void onLotteryItemClickToGetGrant(LotteryPrize list);

    void onLotteryItemClickToGetPrize(LotteryPrize list);

    /**
     * Every method first reads target and returns early when it is null, so calls made before a
     * listener is attached, or after it is cleared, are dropped rather than failing.
     */
    final class LotteryItemListenerProxy implements LotteryItemListener {
        /**
         * Public and reassignable, so the real listener can be attached, replaced or detached at
         * any time after the proxy has been handed out.
         */
        public LotteryItemListener target;

        @Override
        public void onLotteryItemClick(LotteryPrize prize) {
            if (this.target == null) {
                return;
            }
            this.target.onLotteryItemClick(prize);
        }

        @Override
        public void onLotteryItemClickToGrantOpt(LotteryPrize prize, LotteryRecordAutoHalf.Link link) {
            if (this.target == null) {
                return;
            }
            this.target.onLotteryItemClickToGrantOpt(prize, link);
        }

        @Override
        public void onLotteryThreadClick(LotteryPrize prize) {
            if (this.target == null) {
                return;
            }
            this.target.onLotteryThreadClick(prize);
        }

        @Override
        public String getEmptyContent() {
            if (this.target == null) {
                return "";
            }
            return this.target.getEmptyContent();
        }

        @Override
        public void onLotteryItemClickToShowPrize(LotteryPrize prize) {
            if (this.target == null) {
                return;
            }
            this.target.onLotteryItemClickToShowPrize(prize);
        }

        @Override
        public void onLotteryItemClickToGetGrant(LotteryPrize prize) {
            if (this.target == null) {
                return;
            }
            this.target.onLotteryItemClickToGetGrant(prize);
        }

        @Override
        public void onLotteryItemClickToGetPrize(LotteryPrize prize) {
            if (this.target == null) {
                return;
            }
            this.target.onLotteryItemClickToGetPrize(prize);
        }
    }
}
