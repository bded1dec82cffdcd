/*
 * Measures children left to right in rows, starting a new row when the next child plus its margins
 * would pass the inner width, and adds up the row heights. onLayout breaks the rows the same way
 * at the final size and hands each row to layoutLine. layoutLine places the children with their
 * margins and can center the row. setItems inflates one TextView tag per item and lets an
 * ItemRenderer fill it.
 */
package com.cymerio.bbs.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子 View 从左到右排，一行放不下时换行（子 View 的外边距计入）；setAlignByCenter 非 0 时每行居中。
 * setItems 按数据逐个生成文字标签，由 ItemRenderer 填内容。
 */
public class FlowLayout extends ViewGroup {

    /**
     * When true, each row is shifted right by half of its free space.
     */
    private boolean center;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 标签的填充：把一项数据填进它的标签。
     */
    public interface ItemRenderer<T> {
        void render(T item, ItemHolder holder);
    }

    /**
     * 一个文字标签。
     */
    public static final class ItemHolder {
        private final TextView view;

        public ItemHolder(TextView view) {
            this.view = view;
        }

        public void setText(CharSequence text) {
            view.setText(text);
        }

        public View getView() {
            return view;
        }
    }

    public void setAlignByCenter(int alignByCenter) {
        boolean center = alignByCenter != 0;
        if (this.center != center) {
            this.center = center;
            requestLayout();
        }
    }

    /**
     * 换成 items 的标签，每项一个。
     */
    public <T> void setItems(List<T> items, ItemRenderer<T> renderer) {
        // Old tags are removed even when items is null, which leaves the layout empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (T item : items) {
            // Inflated with this as parent but not attached, so the tag's params come from
            // generateLayoutParams(AttributeSet) and its margins are kept; addView attaches it
            // after rendering.
            TextView view = (TextView) inflater.inflate(R.layout.item_flow_layout_tag, this, false);
            if (renderer != null) {
                renderer.render(item, new ItemHolder(view));
            }
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no limit, so every child goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec with nothing marked as used, so
            // a child may be as wide as the whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child wider than the row from leaving an empty row behind; it
            // gets a row of its own. Example: inner width 300 and children 120, 120 and 100 wide
            // give rows of 240 and 100.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, capped by
        // the spec.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Breaks rows by the same width test as onMeasure; a full row is placed before this
            // child starts the next one.
            if (!line.isEmpty() && lineWidth + childWidth > maxLineWidth) {
                layoutLine(line, lineWidth, maxLineWidth, top);
                top += lineHeight;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        if (!line.isEmpty()) {
            layoutLine(line, lineWidth, maxLineWidth, top);
        }
    }

    private void layoutLine(List<View> line, int lineWidth, int maxLineWidth, int top) {
        // Example: inner width 300 and a row width of 240 start the row 30 past the left padding;
        // Math.max keeps an over-wide row at the left edge.
        int left = getPaddingLeft() + (center ? Math.max(0, (maxLineWidth - lineWidth) / 2) : 0);
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // Advances by the child's width plus both margins, the same width that was counted
            // when the row was built.
            left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    /**
     * These overrides make every child carry MarginLayoutParams, which the casts in measure and
     * layout rely on.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Existing margin params keep their margins; other params keep only their width and
        // height.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
