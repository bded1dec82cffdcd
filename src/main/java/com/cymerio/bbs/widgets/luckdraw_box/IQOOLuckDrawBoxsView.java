/*
 * ViewGroup showing a background image with six box views over it. Box clicks go through
 * BoxClickHandler to the listener, and animateItem then moves the chosen icon to this view's
 * centre while doubling it. onMeasure takes the height from the background and stores the specs.
 * computeItemBounds turns the size into each item's rect and measures its view, and onLayout
 * places the background and the boxes at those rects. setItems rebuilds the boxes with a fresh
 * click handler, and resetItems cancels the animation and restores every icon.
 */
package com.cymerio.bbs.widgets.luckdraw_box;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.click.ClickForwarder;

import app.text.CollectionUtils;
import app.text.StringUtils;

import app.ui.InputUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

import luckdraw.BoxBounceAnimator;
import luckdraw.LuckDrawBoxItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 1. draws six boxes
 * 2. draws an opening animation
 */
public class IQOOLuckDrawBoxsView extends ViewGroup {

    /**
     * canClick gates each box click and onBoxClick reports an accepted one; onItemAnimStart comes
     * from animateItem, onFlipMidpoint from MidpointUpdateListener once alpha drops below 0.5, and
     * onAnimationEnd from AnimationEndListener.
     */
    public interface OnBoxSelectedListener {
        boolean canClick();

        void onFlipMidpoint();

        void onItemAnimStart(LuckDrawBoxItem item);

        void onBoxClick(LuckDrawBoxItem item, int index);

        void onAnimationEnd();
    }

    public void setOnBoxSelectedListener(OnBoxSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards every callback to the delegate, if one is set.
     */
    public static final class ForwardingListener implements OnBoxSelectedListener {
        public OnBoxSelectedListener delegate;

        @Override
        public void onFlipMidpoint() {
            if (delegate == null)
                return;
            delegate.onFlipMidpoint();
        }

        @Override
        public void onItemAnimStart(LuckDrawBoxItem item) {
            if (delegate == null)
                return;
            delegate.onItemAnimStart(item);
        }

        @Override
        public void onBoxClick(LuckDrawBoxItem item, int index) {
            if (delegate == null)
                return;
            delegate.onBoxClick(item, index);
        }

        @Override
        public void onAnimationEnd() {
            if (delegate == null)
                return;
            delegate.onAnimationEnd();
        }

        @Override
        public boolean canClick() {
            // With no delegate, clicks are refused while the other callbacks are dropped.
            if (delegate == null)
                return false;
            return delegate.canClick();
        }
    }

    /**
     * Holds LuckDrawBoxItem entries cast on each read; an entry's list position is the index
     * passed to onBoxClick.
     */
    public final ArrayList items = new ArrayList<>();
    public OnBoxSelectedListener listener;
    public ImageView bgView;
    /**
     * Replaced by every setItems call; onDetachedFromWindow clears its delegate.
     */
    public ClickForwarder.ThrottledClickForwarder clickHelper;

    public ObjectAnimator animator;

    public IQOOLuckDrawBoxsView(Context context, AttributeSet attrs) {
        super(context, attrs);


        bgView = findViewById(R.id.iv_luck_bg);
        // When no child with that id is found, a stretched background is added before any box, so
        // as child 0 it draws beneath them.
        if (bgView == null) {
            bgView = new ImageView(getContext());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setImageResource(R.mipmap.ic_luck_draw_boxs_bg);
            addView(bgView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setClipChildren(false);
        setClipToPadding(false);

        // ViewGroups skip onDraw by default; this turns it on.
        setWillNotDraw(false);
        // Builds the six boxes at construction, without messages and with the non-ended icon.
        setItems(null, false);
    }

    /**
     * Size from the last onLayout; once positive it replaces the stored spec sizes in
     * computeItemBounds.
     */
    public int boxWidth;
    public int boxHeight;


    /**
     * Computes the bounds of every box from the view size and measures the box views.
     */
    public void computeItemBounds() {
        if (items == null || items.size() <= 0)
            return;
        int widthSpec = this.widthSpec;
        int heightSpec = this.heightSpec;
        final int widthMode = MeasureSpec.getMode(widthSpec);
        int specWidth = MeasureSpec.getSize(widthSpec);
        int specHeight = MeasureSpec.getSize(heightSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);

        if (boxWidth > 0) {
            specWidth = boxWidth;
        }
        if (boxHeight > 0) {
            specHeight = boxHeight;
        }

        // margins and gaps scale from a 337 x 226 layout
        float width_shadow = (1.0f * specWidth);
        // At 337 x 226 the margins and gaps come out exactly 28, 11, 14 and 13 px; at 674 wide the
        // horizontal pair becomes 56 and 22.
        int paddingWidth = Math.round((28.0f * width_shadow) / 337);
        int paddingItems = Math.round((11.0f * width_shadow) / 337);

        width_shadow = (1.0f * specHeight);
        int paddingHeight = Math.round((14.0f * width_shadow) / 226);
        int paddingRowItems = Math.round((13.0f * width_shadow) / 226);

        // Free space uses the first item's column and row counts while each cell divides by its
        // own, so all items need the same grid counts.
        LuckDrawBoxItem sample = (LuckDrawBoxItem) items.get(0);


        // Example with 3 columns at width 337: 337 - 56 - 22 leaves 259, about 86.33 per cell;
        // column 1 gets l = round(86.33 + 39) = 125 and r = round(172.67 + 39) = 212.
        int spaceWidth = specWidth - paddingWidth - paddingWidth - (sample.columnCount - 1) * paddingItems;
        int spaceHeight = specHeight - paddingHeight - paddingHeight - (sample.rowCount - 1) * paddingRowItems;
        final int count = items.size();
        for (int index = 0; index < count; index++) {
            LuckDrawBoxItem item = (LuckDrawBoxItem) items.get(index);

            float itemWidth = spaceWidth * 1.0f / item.columnCount;
            float itemHeight = spaceHeight * 1.0f / item.rowCount;

            float prefixColumns = item.column * paddingItems + paddingWidth;
            // Each edge is rounded from its exact position, so rounding error does not pile up
            // across columns or rows.
            int l = Math.round(item.column * itemWidth + prefixColumns);
            int r = Math.round((item.column + 1) * itemWidth + prefixColumns);

            float prefixRows = item.row * paddingRowItems + paddingHeight;
            int t = Math.round(item.row * itemHeight + prefixRows);
            int b = Math.round((item.row + 1) * itemHeight + prefixRows);
            item.rect.left = l;
            item.rect.top = t;
            item.rect.right = r;
            item.rect.bottom = b;

            int childWidthMeauseSpec = MeasureSpec.makeMeasureSpec(item.rect.width(), MeasureSpec.EXACTLY);
            int childHeightMeauseSpec = MeasureSpec.makeMeasureSpec(item.rect.height(), MeasureSpec.EXACTLY);
            // MATCH_PARENT params plus an exact rect spec make each box measure to its rect, less
            // this view's padding.
            measureChild(item.itemView, childWidthMeauseSpec, childHeightMeauseSpec);
        }

    }

    public void setItems(List<String> msgs, boolean isEnded) {

        // A fresh handler is built first so every new box shares one carrying this call's isEnded.
        clickHelper = new ClickForwarder.ThrottledClickForwarder(
                new BoxClickHandler(IQOOLuckDrawBoxsView.this, isEnded));
        int count = CollectionUtils.sizeOf(items);
        for (int index = 0; index < count; index++) {
            LuckDrawBoxItem item = (LuckDrawBoxItem) items.get(index);
            removeView(item.itemView);
        }
        items.clear();


        boolean hasMsgs = !CollectionUtils.isEmptyCollection(msgs);
        // One empty name drops every message; otherwise msgs needs at least six entries, or
        // get(index) below throws IndexOutOfBoundsException.
        if (hasMsgs) {
            count = CollectionUtils.sizeOf(msgs);
            for (int i = 0; i < count; i++) {
                String name = msgs.get(i);
                if (StringUtils.isEmptyString(name)) {
                    hasMsgs = false;
                    break;
                }
            }
        }

        // Always six boxes, whatever the size of msgs.
        int itemCount = 6;
        for (int index = 0; index < itemCount; index++) {
            LuckDrawBoxItem item = new LuckDrawBoxItem(index, hasMsgs ? msgs.get(index) : null);
            IQOOLuckDrawBoxItemView view_box = new IQOOLuckDrawBoxItemView(getContext());
            item.itemView = view_box;
            addView(view_box, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            items.add(item);

            view_box.msgView.setText(item.name);
            view_box.iconView.setImageResource(isEnded ? R.mipmap.ic_luck_draw_box_ended : R.mipmap.ic_luck_draw_box);
            // The message line is hidden when the name is empty.
            ViewUtils.setVisibilityState(view_box.msgView, !StringUtils.isEmptyText(item.name), false);

            // The item becomes the view's tag, which BoxClickHandler looks up in items.
            ViewUtils.setClickListenerWithTag(view_box, item, clickHelper);
        }


        // Before the first measure and layout the stored sizes are 0, so every rect collapses to
        // zero until onMeasure or onLayout recomputes them.
        computeItemBounds();
    }

    public int widthSpec;
    public int heightSpec;

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // the height follows the measured background image
        measureChild(bgView, widthSpec, heightSpec);
        int h = bgView.getMeasuredHeight();
        // The exact height is stored for computeItemBounds and passed to super, whose default sets
        // the measured height to h and the width from widthSpec.
        int resolvedMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        this.widthSpec = widthSpec;
        this.heightSpec = resolvedMeasureSpec;
        getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        getDefaultSize(getSuggestedMinimumHeight(), resolvedMeasureSpec);
        computeItemBounds();
        super.onMeasure(widthSpec, resolvedMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the listener cleared, animation callbacks that arrive after detach find no one to
        // call.
        clickHelper.delegate = null;
        listener = null;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = Math.abs(l - r);
        int h = Math.abs(t - b);
        if (w > 0 && h > 0) {
            // Only a size change recomputes rects and remeasures boxes; from then on this size
            // wins over the stored specs.
            if (boxWidth != w || boxHeight != h) {
                boxWidth = w;
                boxHeight = h;
                computeItemBounds();
            }
        }

        if (bgView != null)
            bgView.layout(0, 0, r - l, b - t);


        final int count = CollectionUtils.sizeOf(items);
        for (int index = 0; index < count; index++) {
            LuckDrawBoxItem item = (LuckDrawBoxItem) items.get(index);
            item.itemView.layout(item.rect.left, item.rect.top, item.rect.right, item.rect.bottom);
        }

    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    /**
     * bounces out an animation to show the prize.
     */
    public void animateItem(final LuckDrawBoxItem checkItem, boolean enabled) {

        // Without animation only the click gate set by BoxClickHandler is released.
        if (!enabled || checkItem == null) {
            setAniming(false);

            return;
        }
        if (listener != null) {
            listener.onItemAnimStart(checkItem);
        }
        IQOOLuckDrawBoxItemView view_box = checkItem.itemView;
        // onItemAnimStart has already fired; returning here leaves animating unchanged.
        if (view_box == null) {
            return;
        }
        ImageView itemView = view_box.iconView;
        int[] itemLocation = InputUtils.getScreenLocation(itemView);

        final int viewWidth = itemView.getMeasuredWidth();
        final int viewHeight = itemView.getMeasuredHeight();

        int optItemWCenter = viewWidth / 2 + itemLocation[0];
        int optItemHCenter = viewHeight / 2 + itemLocation[1];

        int[] location = InputUtils.getScreenLocation(IQOOLuckDrawBoxsView.this);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        final int lAbs = w / 2 + location[0];
        final int tAbs = h / 2 + location[1];


        // The deltas move the icon's centre onto this view's centre in screen coordinates: view at
        // (0,100) sized 400x300 and icon at (20,120) sized 80x80 give dTx = 200 - 60 = 140 and dTy
        // = 250 - 160 = 90.
        int dTx = lAbs - optItemWCenter;
        int dTy = tAbs - optItemHCenter;

        // Raised elevation makes the box and its icon draw above sibling boxes while enlarged.
        checkItem.itemView.setElevation(10.0f);
        itemView.setElevation(10.0f);

        // Scaling 1 to 2 about the default centre pivot doubles the icon over 300 ms; the animator
        // is kept so resetItems can cancel it.
        animator = ObjectAnimator.ofPropertyValuesHolder(
                itemView,
                PropertyValuesHolder.ofFloat("translationX", 0, dTx),
                PropertyValuesHolder.ofFloat("translationY", 0, dTy),
                PropertyValuesHolder.ofFloat("scaleX",  1, 2),
                PropertyValuesHolder.ofFloat("scaleY",  1, 2)).
                setDuration(300);

        animator.addListener(new BoxBounceAnimator(IQOOLuckDrawBoxsView.this, itemView, dTx, dTy));
        animator.start();
    }


    /**
     * recover flipping boxs state after animation
     */
    public void resetItems() {
        if (animator != null && animator.isRunning()) {
            // Its listeners go first, so the cancel does not start the shake that follows it.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }


        // Every box is restored, so this works whichever box moved.
        int count = CollectionUtils.sizeOf(items);
        for (int index = 0; index < count; index++) {
                LuckDrawBoxItem item = (LuckDrawBoxItem) items.get(index);
            if (item.itemView != null) {
                item.itemView.setElevation(0.0f);
                item.itemView.iconView.setElevation(0.0f);

                item.itemView.iconView.setScaleX(1);
                item.itemView.iconView.setScaleY(1);
                item.itemView.iconView.setTranslationX(0);
                item.itemView.iconView.setTranslationY(0);
                item.itemView.iconView.setAlpha(1);
            }
        }
        setAniming(false);
    }

    /**
     * When true, BoxClickHandler ignores box clicks; setAniming leaves it alone.
     */
    public boolean locked;

    /**
     * Set true by an accepted click in BoxClickHandler; cleared through setAniming by resetItems
     * and by animateItem when no animation runs.
     */
    public boolean animating;

    /**
     * intercept the click action if animating
     */
    public void setAniming(boolean animating) {
        this.animating = animating;
    }
}
