/*
 * Opens the profile of the rank entry the holder shows at the moment of the click. An empty userId
 * does nothing, and one that does not parse as an int opens profile id 0.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;

import app.text.StringUtils;

public final class HonorAvatarClickListener implements View.OnClickListener {
    public final HonorOfKingsAdapter.HonorOfKingsViewHolder holder;

    public HonorAvatarClickListener(HonorOfKingsAdapter.HonorOfKingsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // holder.honor is read at click time, so a recycled holder opens its current entry, not
        // the one it had when the listener was attached.
        if (!StringUtils.isEmptyString(holder.honor.userId)) {
            HisCenterActivity.launch(view.getContext(), StringUtils.parseIntOrDefault(holder.honor.userId, 0));
        }
    }
}
