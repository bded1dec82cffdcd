/*
 * Delivers a tapped coupon row to whichever page is listening; Agent sits between the adapter and
 * that page and drops taps while its target is null.
 */
package dormedor;

import com.leaf.net.response.beans.LuckyDrawData;

/**
 * Taps on a coupon row of the auth page.
 */
public interface CouponListener {
    void onCouponItemClick(LuckyDrawData.LuckyDraw coupon);

    /**
     * Forwards to the target while one is set; the page sets it in initView and clears it in
     * onDestroy, so the adapter does not keep the page alive.
     */
    class Agent implements CouponListener {
        public CouponListener target;

        @Override
        public void onCouponItemClick(LuckyDrawData.LuckyDraw coupon) {
            // The field is read twice, once for the check and once for the call, so target should
            // only be cleared on the thread that delivers taps.
            if (target != null) {
                target.onCouponItemClick(coupon);
            }
        }
    }
}
