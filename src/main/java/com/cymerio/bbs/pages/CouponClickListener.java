/*
 * Passes a throttled tap on a coupon row to the holder's listener with the coupon currently bound,
 * and ignores the tap while no coupon is bound.
 */
package com.cymerio.bbs.pages;

import android.view.View;

import app.click.ClickForwarder;

public final class CouponClickListener extends ClickForwarder.ThrottledClickListener {

    public final CouponAdapter.CouponViewHolder holder;
    public CouponClickListener(CouponAdapter.CouponViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View v) {
        if (holder.coupon == null) {
            return;
        }
        holder.listener.onCouponItemClick(holder.coupon);
    }
}
