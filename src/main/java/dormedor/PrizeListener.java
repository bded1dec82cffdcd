/*
 * Delivers a tapped prize row to the page through Agent, which drops taps while its target is
 * null.
 */
package dormedor;

import com.leaf.net.response.beans.LuckyDrawData;

/**
 * Taps on a prize row of the auth page.
 */
public interface PrizeListener {
    void onPrizeItemClick(LuckyDrawData.LuckyDraw prize);

    /**
     * Forwards to the target while one is set; the page sets it in initView and clears it in
     * onDestroy, so the adapter does not keep the page alive.
     */
    class Agent implements PrizeListener {
        public PrizeListener target;

        @Override
        public void onPrizeItemClick(LuckyDrawData.LuckyDraw prize) {
            // The field is read twice, once for the check and once for the call, so target should
            // only be cleared on the thread that delivers taps.
            if (target != null) {
                target.onPrizeItemClick(prize);
            }
        }
    }
}
