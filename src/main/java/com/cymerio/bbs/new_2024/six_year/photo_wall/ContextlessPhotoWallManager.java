/*
 * Lays every item out at once in a waterfall of rectangles from WaterfallLayoutHelper, shifted 100
 * px down, and offers no scrolling. The rectangles are computed again only when the item count or
 * the width changes; otherwise the stored photoRects are reused. Smooth scrolling asks for a
 * downward vector, but both scroll methods consume nothing, and scrollToPosition and
 * prepareForDrop do nothing.
 */
package com.cymerio.bbs.new_2024.six_year.photo_wall;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import density.DensityUtils;

import java.util.ArrayList;

import ui.waterfall.PlacedRect;
import ui.waterfall.WaterfallLayoutHelper;

public class ContextlessPhotoWallManager extends RecyclerView.LayoutManager implements ItemTouchHelper.ViewDropHandler, RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * PlacedRect entries from layoutBlocks, one per position up to its size; null until the first
     * layout that has both items and a width.
     */
    public ArrayList photoRects;

    public int lastItemCount;//记录数据总个数，避免重新布局
    public int lastWidth;//记录上一次宽度，避免重新布局
    /**
     * View height at the last re-layout, kept unchanged while the count and width stay the same.
     */
    public int lastOffset;
    /**
     * Lowest bottom edge among the rects, before the 100 px shift; rects ending at 300 and 420
     * give 420.
     */
    public int contentHeight;
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped first and re-added below, so each pass rebuilds the full set of
        // children.
        detachAndScrapAttachedViews(recycler);
        int countSize = getItemCount();
        int mWidth = getWidth();
        // With no items or no width nothing is re-added, which leaves the list empty.
        if (countSize <= 0) return;

        if (mWidth <= 0) {
            return;
        }
        boolean isReLayout = lastItemCount != countSize || mWidth != lastWidth;

        if (isReLayout) {
            lastItemCount = countSize;
            lastWidth = mWidth;
            lastOffset = getHeight();
            int mShadowSize = (int)DensityUtils.dpToPx(null, 6f);;
            int mShadowRadius = (int)DensityUtils.dpToPx(null, 6f);;
            photoRects = WaterfallLayoutHelper.layoutBlocks(null, getItemCount(), getWidth());
            contentHeight = 0;
            for (int i = 0; i < photoRects.size(); i++) {
                PlacedRect rect = (PlacedRect)photoRects.get(i);
                Rect bounds = rect.bounds;
                contentHeight = Math.max(contentHeight, bounds.bottom);
            }
        }
        int columnOffset = lastOffset/2;
        // Every position is bound and laid out, not only the ones on screen.
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            if (i < photoRects.size()) {
                PlacedRect rect = (PlacedRect)photoRects.get(i);
                Rect bounds = rect.bounds;
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // 按计算好的区域摆放，整体下移100
                layoutDecorated(view, bounds.left,
                        (int)(bounds.top + 100),
                        bounds.right,
                        (int)(bounds.bottom + 100));
            }
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0){
            // Null when nothing is laid out yet or there are no rects.
            return null;
        }
        ArrayList rects = photoRects;
        int rectCount = 0;
        if (rects != null){
            rectCount = rects.size();
        }
        if (rectCount == 0) {
            return null;
        }
        return new PointF(0, 1);
    }

    @Override
    public void scrollToPosition(int position) {
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return 0;
    }

    @Override
    public void prepareForDrop(View view, View target, int x, int y) {
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

}
