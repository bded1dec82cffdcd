/*
 * Checks every 500 ms on the given handler whether today's calendar cell lies inside the window's
 * visible area. It posts a ScorePopupRunnable on the cell only when the cell is visible, no popup
 * has been marked shown, and popupAllowed is false.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import density.DensityUtils;
import com.cymerio.bbs.utils.CalendarPopupUtils;
import com.leaf.net.response.beans.TaskProgressData;

public final class CalendarVisibilityChecker implements Runnable {
    public final CalendarAdapter.CalendarViewHolder holder;
    public final TaskProgressData data;
    public final int position;
    public final boolean popupAllowed;
    public final Handler handler;
    public CalendarVisibilityChecker(CalendarAdapter.CalendarViewHolder holder,
                              final TaskProgressData data,
                              final int position,
                              final boolean popupAllowed,
                              final Handler handler) {
        this.holder = holder;
        this.data = data;
        this.position = position;
        this.popupAllowed = popupAllowed;
        this.handler = handler;
    }
    @Override
    public void run() {
        // The popup's context is taken from the cell's date text.
        final Context context = holder.dateText.getContext();
        if (data!= null
                && holder.itemView!=null&&data.isCurrentDay) {
            Rect dateHolderViewRect = new Rect();
            holder.itemView.getGlobalVisibleRect(dateHolderViewRect);
            Rect rect = new Rect();
            holder.itemView.getRootView().getWindowVisibleDisplayFrame(rect);
            // This is the height of the root view that lies below the visible display frame; for
            // example, a root 2400 px tall with a frame bottom of 2280 gives 120.
            int statusBarHeight = holder.itemView.getRootView().getHeight() - rect.bottom;
            // The cell counts as visible only if its bottom is more than 50 dp from the top, its
            // top is above the excluded bottom strip, and it overlaps the root's width.
            boolean visibleBottom = dateHolderViewRect.bottom > DensityUtils.dpToPx(50);
            boolean visibleTop = dateHolderViewRect.top < holder.itemView.getRootView().getHeight() - statusBarHeight;
            boolean visibleRight = dateHolderViewRect.right > 0;
            boolean visibleLeft = dateHolderViewRect.left < holder.itemView.getRootView().getWidth();
            boolean visibility = visibleBottom && visibleTop && visibleRight && visibleLeft;

            if (visibility) {
                if (!CalendarPopupUtils.guideDismissed) {
                    if (!popupAllowed) {
                        holder.itemView.post(new ScorePopupRunnable(holder.itemView, data, context, position));
                    }
                }
            }

        }
        // It re-posts itself whatever the checks found, so the loop keeps running until the
        // handler's callbacks are removed.
        handler.postDelayed(this, 500);
    }
}
