/*
 * Forwards a throttled click on a prize row to the holder's PrizeListener with the draw bound to
 * that row.
 */
package com.cymerio.bbs.pages;

import android.view.View;

import app.click.ClickForwarder;

public final class PrizeClickListener extends ClickForwarder.ThrottledClickListener {
    public final PrizeAdapter.PrizeViewHolder holder;

    public PrizeClickListener(PrizeAdapter.PrizeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View v) {
        // A row clicked before its first bind has no prize and is ignored.
        if (holder.prize == null) return;
        holder.listener.onPrizeItemClick(holder.prize);
    }
}
