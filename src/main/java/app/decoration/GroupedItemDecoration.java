/*
 * Pads and paints rounded backgrounds behind runs of adjacent RecyclerView items that share a
 * group id, using the GroupStyle a subclass's getGroupItem returns for each adapter position.
 * getItemOffsets gives every grouped item side insets, and adds top and bottom insets only at a
 * run's first and last item, so the padding wraps the whole run. onDraw walks the visible children
 * in order, widens one rectangle across each run, and paints it through drawGroupBackground when
 * the run ends. A group id of -1 marks an ungrouped item, and a null item or style means no group.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.live_photo.v1.CountFormatter;

public abstract class GroupedItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by every draw; drawGroupBackground sets its colour from the style before each
     * rectangle is drawn.
     */
    public final Paint paint = new Paint();

    static {
        new CountFormatter();
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This can be NO_POSITION (-1) for a view that is being removed, in which case the
        // neighbour lookups below ask for -2 and 0.
        int position = parent.getChildAdapterPosition(view);
        GroupedItem item = getGroupItem(position);
        if (item == null) return;
        GroupStyle currentStyle = item.style;
        if (currentStyle == null) return;
        int groupId = currentStyle.groupId;
        // -1 表示未分组
        if (groupId == -1) return;

        // 左右外边距
        outRect.left = currentStyle.marginLeft + currentStyle.paddingLeft;
        outRect.right = currentStyle.marginRight + currentStyle.paddingRight;

        // 上边距（只需处理组的第一项）
        GroupedItem preItem = getGroupItem(position - 1);
        // Example: positions 3, 4 and 5 in group 7 get a top inset only on 3 and a bottom inset
        // only on 5, because positions 2 and 6 lie outside the group.
        GroupStyle preStyle = preItem != null ? preItem.style : null;
        if (preStyle == null || preStyle.groupId != groupId) {
            outRect.top = currentStyle.marginTop + currentStyle.paddingTop;
        }

        // 下边距（只需处理组的最后一项）
        GroupedItem nextItem = getGroupItem(position + 1);
        GroupStyle nextStyle = nextItem != null ? nextItem.style : null;
        if (nextStyle == null || nextStyle.groupId != groupId) {
            outRect.bottom = currentStyle.marginBottom + currentStyle.paddingBottom;
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        paint.setColor(Color.CYAN);
        // Notes: 此处的计算仅适用于完全垂直组的 RecyclerView，不适用于其他 LayoutManager 不垂直的场景
        final int childCount = parent.getChildCount();
        final int recyclerViewWidth = parent.getWidth();
        // preStyle holds the style of the first item in the current run, and left, right and top
        // carry over between iterations, so one rectangle grows across several children; left and
        // right start at 0 and the full width.
        GroupStyle preStyle = null;
        int left = 0, right = recyclerViewWidth, top = 0, bottom;
        for (int i = 0; i < childCount; i++) {
            // 将要绘制边框的视图
            final View anchorView = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(anchorView);
            GroupedItem item = getGroupItem(pos);
            if (item == null) {
                continue;
            }
            GroupStyle currentStyle = item.style;
            if (currentStyle == null) {
                // Clears the run so that the next grouped item opens a new rectangle.
                preStyle = null;
                continue;
            }
            int groupId = currentStyle.groupId;
            if (groupId == -1) {
                //一个未分组的Item
                //如果清求是绘制组背景，则背景一定会出现
                //在这里要执行组背景的绘制，但它本身不用填充到组中
                //因为真正的组此时结束
                if (currentStyle.drawBackground) {
                    //首先确定视图的基准背景区域，左右沿用上一次的边界
                    int viewTop = anchorView.getTop() + Math.round(anchorView.getTranslationY());
                    int viewBottom = viewTop + anchorView.getMeasuredHeight();
                    // If no group has been drawn yet, left and right are still 0 and the parent
                    // width.
                    top = viewTop - currentStyle.paddingTop;
                    bottom = viewBottom + currentStyle.paddingBottom;
                    //执行绘制
                    final Rect bgRect = new Rect(left, top, right, bottom);
                    parent.getContext();
                    drawGroupBackground(c, currentStyle, bgRect);
                }
                // An id of -1 never equals a grouped id, so the next grouped item starts a new
                // run.
                preStyle = currentStyle;
                continue;
            }

            // Translation is added so the background follows items that are being moved by an
            // animation.
            int viewTop = anchorView.getTop() + Math.round(anchorView.getTranslationY());
            int viewBottom = viewTop + anchorView.getMeasuredHeight();
            int leftMargin = anchorView.getLeft() - currentStyle.paddingLeft;
            int rightMargin = anchorView.getRight() + currentStyle.paddingRight;
            if (preStyle == null || preStyle.groupId != groupId) {
                top = viewTop - currentStyle.paddingTop;

                // The first visible child may continue a group that starts off-screen above.
                // Raising top by cornerRadius then pushes the rounded corners above the item.
                // Example: viewTop 0, paddingTop 8 and radius 16 give top = -24.
                if (i == 0) {
                    GroupedItem preItem = getGroupItem(pos - 1);
                    GroupStyle prevStyle = preItem != null ? preItem.style : null;
                    boolean imWow = prevStyle != null && prevStyle.groupId == groupId;
                    top -= Math.round(imWow ? currentStyle.cornerRadius : 0f);
                }
                left = leftMargin;
                right = rightMargin;
                preStyle = currentStyle;
            }
            // Each item in the run can widen the box, so the box spans the leftmost and rightmost
            // item edges plus padding.
            left = Math.min(left, leftMargin);
            right = Math.max(right, rightMargin);
            GroupStyle nextStyle = null;
            // Only the next visible child is checked; if it has no item or style, the run ends at
            // this child.
            if (i + 1 < childCount) {
                final View nextView = parent.getChildAt(i + 1);
                GroupedItem nextItem = getGroupItem(parent.getChildAdapterPosition(nextView));
                nextStyle = nextItem != null ? nextItem.style : null;
            }
            // 组在此结束时绘制整组背景
            if (nextStyle == null || groupId != nextStyle.groupId) {
                // preStyle is the style of the run's first item here, so its paddingBottom is
                // used, while the corner radius and colour come from the last item's style.
                bottom = viewBottom + preStyle.paddingBottom;
                // Mirrors the top case: when the group continues below the last visible child, the
                // bottom grows by cornerRadius, so no rounded bottom edge shows in the middle of
                // the group.
                if (i == childCount - 1) {
                    GroupedItem afterItem = getGroupItem(pos + 1);
                    GroupStyle afterStyle = afterItem != null ? afterItem.style : null;
                    boolean imWow = afterStyle != null && afterStyle.groupId == groupId;
                    bottom += Math.round(imWow ? currentStyle.cornerRadius : 0f);
                }
                Rect bgRect = new Rect(left, top, right, bottom);
                parent.getContext();
                drawGroupBackground(c, currentStyle, bgRect);
            }
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent) {
    }

    /**
     * 填充组背景
     */
    public final void drawGroupBackground(Canvas c, GroupStyle style, Rect rect) {
        // Passing the same radius for both axes gives circular corners.
        final float r = style.cornerRadius;
        paint.setColor(style.backgroundColor);
        final RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        c.drawRoundRect(rectF, r, r, paint);
    }

    /**
     * Callers also pass position - 1 and position + 1, which can fall outside the adapter, and
     * they treat a null result as no grouped item there.
     */
    public abstract GroupedItem getGroupItem(int viewPosition);

}
