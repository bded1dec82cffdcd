/*
 * Shifts an item up by 6dp when the adapter item before it has view type 54, leaving every other
 * item's offsets unchanged.
 */
package com.cymerio.bbs.thread.details;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import density.DensityUtils;

public final class ReplySpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        final View itemView = parent.findContainingItemView(view);
        int position = (itemView == null ? null : parent.getChildViewHolder(itemView)).getAdapterPosition();
        // 前一项为 54 类型时上移 6dp
        if (position > 0 && adapter.getItemViewType(position - 1) == 54) {
            // offset moves the whole rect, so a zero rect becomes top -6dp and bottom -6dp. This
            // pulls the item up and removes 6dp below it; the position > 0 check keeps the lookup
            // from index -1.
            outRect.offset(0, DensityUtils.dp2px(-6.0F));
        }
    }

}
