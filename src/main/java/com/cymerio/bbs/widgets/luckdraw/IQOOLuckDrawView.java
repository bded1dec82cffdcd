/*
 * Shows an eight-cell prize grid around a central draw button, fetches the prize pool, sends draw
 * requests and reports the won prize in a dialog. onMeasure fits a content area of fixed aspect
 * ratio into the given size and fills each slot's Rect. onLayout then places the child views at
 * those rects, and onDraw paints each slot's bitmap itself. itemSlots and buttonSlot are shared by
 * binding, measuring, layout and drawing, and rebuildItems turns luckyDrawData into fresh items
 * and refreshes the button. A tap loads data first when none is held, then either asks for
 * confirmation or requests a draw; requestDraw sets drawLocked and the prize dialog's dismissal
 * clears it.
 */
package com.cymerio.bbs.widgets.luckdraw;

import convert.BoolUtils;
import toast.ToastUtils;
import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.dialog3.PrizeDialog;
import dialog.DialogLifecycleListener;
import app.filter.RejectAllFilter;
import app.http.HttpResult;
import app.luckdraw.EmptyPrizeItem;
import app.luckdraw.LuckDrawImageCallback;
import app.luckdraw.LuckDrawRequestCallback;
import app.luckdraw.LuckDrawResultCallback;
import app.luckdraw.OnFinishListener;
import app.luckdraw.PrizeItem;
import app.luckdraw.PrizeItemImpl;
import app.luckdraw.PrizeSlot;
import app.remind.ConfirmDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import density.DensityUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import holder.LuckDrawSlot;
import image.ImageLoader;
import okhttp3.Response;
import logging.AppLogger;
import target.ImageTarget;
import imageload.ImageLoadOptions;
import org.json.JSONException;
import source.ImageDataSource;
import engine.ImageLoadException;
import app.net.ResponseCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ViewGroup that sizes itself but never measures its children; onMeasure only fills the slot rects
 * that onLayout uses to place them.
 */
public class IQOOLuckDrawView extends ViewGroup {
    // ------------------------------------------------
    // 宫格位置定义，最后一项为抽奖按钮
    // ------------------------------------------------
    public static final PrizeSlot[] ITEM_KINDS = new PrizeSlot[] {
            PrizeSlot.Item_0,
            PrizeSlot.Item_1,
            PrizeSlot.Item_2,
            PrizeSlot.Item_3,
            PrizeSlot.Item_4,
            PrizeSlot.Item_5,
            PrizeSlot.Item_6,
            PrizeSlot.Item_7,
            PrizeSlot.Item_Btn
    };

    /**
     * When true, onDraw hands the gather bitmap to every grid cell, so a highlighted cell draws it
     * instead of the packaged switch background.
     */
    public boolean showSelected;
    /**
     * Gather icon fetched by loadGatherIcon. It is recycled and cleared on detach, so read it
     * through getNetSelectedBitmap, which returns null once it is recycled.
     */
    public Bitmap selectedBitmap;
    /**
     * Non-null only while the gather icon request is in flight; both load callbacks clear it,
     * which lets loadGatherIcon start again after a failure.
     */
    public ImageTarget gatherIconRequest;

    /**
     * Gap sizes in dp; onMeasure converts them with dp2px and reserves two row gaps and two column
     * gaps.
     */
    public final int rowGap = 6;
    public final int colGap = 6;
    /**
     * Button background, drawn through getNetCenterBitmap and recycled on detach; the constructor
     * starts a download only while it is missing.
     */
    public Bitmap centerBitmap;

    /** 按网格位置放置的界面元素信息 */
    public LuckDrawSlot[] itemSlots;
    /** 抽奖按钮 */
    public LuckDrawSlot buttonSlot;

    // ------------------------------------------------
    // 逻辑状态
    // ------------------------------------------------
    public final float aspectRatio = 1.255814F;
    public boolean requesting = false;
    /**
     * Blocks taps and shows the button as disabled; requestDraw sets it and the prize dialog's
     * onDismiss clears it.
     */
    public boolean drawLocked = false;
    /**
     * Highlight counter: setAnimValue highlights slot animValue % 8, and any negative value clears
     * every highlight.
     */
    public int animValue = 0;
    /**
     * Every assignment in this view sets -1 and is followed by setAnimValue(selectedIndex), which
     * clears all highlights.
     */
    public int selectedIndex = -1;
    /**
     * Rule description taken from the last response with code 0.
     */
    public String ruleText;
    /**
     * Null until the first successful fetch; the click handler treats null as "load first", and
     * refreshButton maps it to a count of -1.
     */
    public LuckyDrawData luckyDrawData;
    /**
     * Guard so that only one prize-pool request runs at a time; it is cleared on both success and
     * error.
     */
    public boolean loading;

    /**
     * Pass counter written to the debug log by logLayout.
     */
    public int layoutCount = 0;

    /**
     * Width spec rebuilt in onMeasure from the fitted width and the caller's width mode.
     */
    public int measureSpecWidth;
    /**
     * Fitted outer size from the last onMeasure, with padding and gaps included.
     */
    public int measuredWidth;
    public int measuredHeight;

    /**
     * Handle of the button-background load started in the constructor; a non-null value prevents a
     * second start.
     */
    public ImageTarget backgroundRequest;
    public OnFinishListener drawStateCallback;

    /**
     * Positions are relative to this view, as layout expects. The grid loop skips slots without a
     * view, but the button view is used unchecked; bindItems creates it together with buttonSlot.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        logLayout();
        // Child rects are applied on every layout pass; onMeasure fills them beforehand.
        if (itemSlots != null) {
            for (int i = 0; i < itemSlots.length; i++) {
                LuckDrawSlot slot = itemSlots[i];
                final Rect _rect = (Rect) slot.rect;
                final LuckDrawItemView view = (LuckDrawItemView) slot.view;
                if (view != null) {
                    view.layout(
                            _rect.left,
                            _rect.top,
                            _rect.right,
                            _rect.bottom
                    );
                }
            }
        }

        final LuckDrawSlot slot = buttonSlot;
        if (slot != null) {
            final Rect _rect = (Rect) slot.rect;
            final LuckDrawItemView button = (LuckDrawItemView) slot.view;
            button.layout(
                    _rect.left,
                    _rect.top,
                    _rect.right,
                    _rect.bottom
            );
        }
    }

    /**
     * Binds eight EmptyPrizeItem placeholders, then rebuildItems replaces them with PrizeItemImpl
     * items built from null data, so the grid and button exist before any fetch. The clickListener
     * field is already set here because field initialisers run before the constructor body.
     */
    public IQOOLuckDrawView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // ViewGroup skips onDraw by default, and this view paints all slot bitmaps in onDraw.
        setWillNotDraw(false);

        selectedIndex = -1;
        // itemSlots is still null at this point, so this call only stores -1 and invalidates.
        setAnimValue(selectedIndex);

        ArrayList<PrizeItem> items = new ArrayList<>();
        for (int i = 0; i < 8; ++i) {
            items.add(new EmptyPrizeItem());
        }
        bindItems(items, clickListener);
        rebuildItems();
        loadGatherIcon();


        // Starts the button-image download once, and only while no live centerBitmap exists;
        // LuckDrawImageCallback receives this view.
        if (backgroundRequest == null) {
            if (getNetCenterBitmap() == null) {
                String url = "https://files.forum.example/icon/20241129/lotteryButton.png";
                backgroundRequest = ImageLoader.loadBitmap(
                        getContext(),
                        url,
                        R.mipmap.bg_lucky_prize_item_switch,
                        R.mipmap.bg_lucky_prize_item_switch,
                        432, 344,
                        new LuckDrawImageCallback(this),
                        null
                );
            }
        }
    }

    // ------------------------------------------------
    // 测量逻辑
    // ------------------------------------------------

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the raw spec sizes rather than getDefaultSize. Children are never measured; their
        // rects are filled here for onLayout.
        logLayout();
        int _width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int _height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // 测量自身的尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        {
            final int _tmpPaddingTop = DensityUtils.dp2px(getContext(), 0);
            final int _tmpPaddingBottom = DensityUtils.dp2px(getContext(), 0);
            final int _tmpPaddingLeft = DensityUtils.dp2px(getContext(), 0);
            final int _tmpPaddingRight = DensityUtils.dp2px(getContext(), 0);

                // At density 3, each 6dp gap is 18px, so 36px is reserved per axis.
                final int _tmpGapRow = DensityUtils.dp2px(getContext(), rowGap);
                final int _tmpSpacingRow = _tmpGapRow * 2;
                final int _tmpGapColumn = DensityUtils.dp2px(getContext(), colGap);
                final int _tmpSpacingColumn = _tmpGapColumn * 2;
                // With zero padding, the content size is the spec size minus the reserved gaps. An
                // UNSPECIFIED height of 0 makes contentHeight negative, so the ratio test below
                // takes its first branch and the height is derived from the width.
                int contentWidth = widthSize - _tmpPaddingLeft - _tmpPaddingRight - _tmpSpacingColumn;
                int contentHeight = heightSize - _tmpPaddingTop - _tmpPaddingBottom - _tmpSpacingRow;

            // 按比例缩放的尺寸，进行适配（宽高比按浮点相除比较）
            if ((float) contentWidth / contentHeight < aspectRatio) {
                contentHeight = Math.round(contentWidth / aspectRatio);
            } else {
                contentWidth = Math.round(contentHeight * aspectRatio);
            }

            measuredWidth = contentWidth + _tmpPaddingLeft + _tmpPaddingRight + _tmpSpacingColumn;
            measuredHeight = contentHeight + _tmpPaddingTop + _tmpPaddingBottom + _tmpSpacingRow;


            // Each fractional RectF is scaled to the content size and shifted by its gaps:
            // horizontally by config.row column gaps and vertically by config.column row gaps.
            // Example: left 0.35 with row 1 in a 1044px content width gives round(365.4 + 18) =
            // 383.
            if (itemSlots != null) {
                for (int i = 0; i < itemSlots.length; i++) {
                    LuckDrawSlot slot = itemSlots[i];
                    PrizeSlot config = (PrizeSlot) slot.slot;
                    RectF _rectF = config.rect;
                    Rect _rect = (Rect) slot.rect;
                    int row = config.column;
                    int col = config.row;
                    _rect.left = Math.round(_rectF.left * contentWidth + (col * _tmpGapColumn + _tmpPaddingLeft));
                    _rect.right = Math.round (_rectF.right * contentWidth + (col * _tmpGapColumn + _tmpPaddingLeft));
                    _rect.top = Math.round(_rectF.top * contentHeight + (row * _tmpGapRow + _tmpPaddingTop));
                    _rect.bottom = Math.round (_rectF.bottom * contentHeight + (row * _tmpGapRow + _tmpPaddingTop));
                }
            }

            // The button rect uses the same formula, so it lines up with the grid cells.
            LuckDrawSlot centerHolder = this.buttonSlot;
            if (centerHolder != null) {
                PrizeSlot config = (PrizeSlot) centerHolder.slot;
                RectF _rectF = config.rect;
                Rect _rect = (Rect) centerHolder.rect;
                int row = config.column;
                int col = config.row;
                _rect.left = Math.round(_rectF.left * contentWidth + (col * _tmpGapColumn + _tmpPaddingLeft));
                _rect.right = Math.round(_rectF.right * contentWidth + (col * _tmpGapColumn + _tmpPaddingLeft));
                _rect.top = Math.round(_rectF.top * contentHeight + (row * _tmpGapRow + _tmpPaddingTop));
                _rect.bottom = Math.round(_rectF.bottom * contentHeight + (row * _tmpGapRow + _tmpPaddingTop));
            }
        }

        // The height is forced to EXACTLY at the fitted size while the width keeps the caller's
        // mode. View.onMeasure then takes the spec size for EXACTLY or AT_MOST, and the suggested
        // minimum for an UNSPECIFIED width.
        measureSpecWidth = MeasureSpec.makeMeasureSpec(measuredWidth, widthMode);
        final int measureSpecHeight = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        super.onMeasure(measureSpecWidth, measureSpecHeight);
    }

    /**
     * Returns the live gather bitmap, or null when it is absent or recycled.
     */
    public static Bitmap getSelectedBitmap(IQOOLuckDrawView view) {
        return view.getNetSelectedBitmap();
    }

    /**
     * Frees both downloaded bitmaps and nulls the fields. Drawing afterwards falls back to
     * packaged drawables, and loadGatherIcon may download the gather icon again since both of its
     * guards are now clear.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (this.centerBitmap != null && !this.centerBitmap.isRecycled()) {
            this.centerBitmap.recycle();
            this.centerBitmap = null;
        }
    }

    /**
     * A ViewGroup draws its children after onDraw, so these slot bitmaps sit behind the child
     * views.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        logLayout();
        super.onDraw(canvas);
        // Grid cells get the gather bitmap only while showSelected is true; with null they use
        // packaged drawables.
        Bitmap selected = showSelected ? getNetSelectedBitmap() : null;
        if (itemSlots != null) {
            for (int i = 0; i < itemSlots.length; i++) {
                LuckDrawSlot slot = itemSlots[i];
                drawItem(canvas, (PrizeItem) slot.item, (PrizeSlot) slot.slot, (Rect) slot.rect, selected);
            }
        }

        final LuckDrawSlot slot = buttonSlot;
        if (slot != null) {
            // The button gets the live centerBitmap, or null so that drawItem falls back to its
            // slot icon.
            Bitmap centerBitmap = this.getNetCenterBitmap();
            drawItem(canvas, (PrizeItem) slot.item, (PrizeSlot) slot.slot, (Rect) slot.rect, centerBitmap);
        }
    }

    /**
     * Picks one bitmap per slot and stretches it over rect. The button uses the passed bitmap,
     * else its iconRes drawable. A highlighted cell uses the passed bitmap, else the packaged
     * switch background. Any other cell uses its iconRes drawable and ignores the passed bitmap.
     * release() runs on the button fallback and on every unhighlighted cell, and reset() on the
     * highlighted fallback. Nothing is drawn when iconRes is 0 or less or the drawable is not a
     * BitmapDrawable.
     */
    public static void drawItem(Canvas canvas, PrizeItem item, PrizeSlot slot, Rect rect, Bitmap selected) {
        // bindItems leaves slot null for any index whose ITEM_KINDS entry is a button, so such a
        // cell draws nothing.
        if (slot == null) return;
        final boolean isCenter = slot.isButton;
        final Bitmap bitmap;
        final int iconId = slot.iconRes;
        if (isCenter) {
            Bitmap tmp_center_bitmap;
            if (selected != null) {
                tmp_center_bitmap = selected;
            } else {
                if (item != null) {
                    item.release();
                }

                tmp_center_bitmap = null;
                    if (iconId > 0) {
                        Drawable dr = AppContext.getDrawable2(iconId);
                        if (dr instanceof BitmapDrawable) {
                            tmp_center_bitmap = ((BitmapDrawable) dr).getBitmap();
                        }
                    }

            }
            
            bitmap = tmp_center_bitmap;
        } else if (item != null && item.isSelected()) {
            Bitmap _selected;
            if (selected != null) {
                _selected = selected;
            } else {
                item.reset();
                Drawable dr = AppContext.getDrawable2(R.mipmap.bg_lucky_prize_item_switch);
                _selected = null;
                if (dr instanceof BitmapDrawable) {
                    _selected = ((BitmapDrawable) dr).getBitmap();
                }
            }
            
            bitmap = _selected;
        } else {
            Bitmap _background_bitmap;
            if (item != null) {
                item.release();
            }

            _background_bitmap = null;
                if (iconId > 0) {
                    Drawable dr = AppContext.getDrawable2(iconId);
                    if (dr instanceof BitmapDrawable) {
                        _background_bitmap = ((BitmapDrawable) dr).getBitmap();
                    }
                }

            
            bitmap = _background_bitmap;
        }

        // The source rect covers the whole bitmap, so the bitmap is scaled to fill rect without
        // keeping its own proportions.
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, new Paint());
    }

    /**
     * Only logs; slot rects come from onMeasure, not from size changes.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        logLayout();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Treats a recycled bitmap as missing, since drawing a recycled bitmap throws.
     */
    private Bitmap getNetCenterBitmap() {
        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            return centerBitmap;
        }
        return null;
    }

    private Bitmap getNetSelectedBitmap() {
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            return selectedBitmap;
        }
        return null;
    }

    /**
     * Does nothing while a request is pending or a live bitmap is held; otherwise the returned
     * handle marks the new request as pending.
     */
    public final void loadGatherIcon() {
        if (gatherIconRequest != null) return;
        Bitmap bitmap = getNetSelectedBitmap();
        if (bitmap != null) return;

        String url = "https://files.forum.example/icon/20241129/gatherIcon.png";
        gatherIconRequest = ImageLoader.loadBitmap(
                getContext(),
                url,
                R.mipmap.bg_lucky_prize_item_switch,
                R.mipmap.bg_lucky_prize_item_switch,
                432, 344,
                new RejectAllFilter() {
                    @Override
                    public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                        // Keeps the loaded bitmap, clears the pending handle and posts an
                        // InvalidateRunnable for this view, so a later onDraw can use the bitmap.
                        Bitmap resultBitmap = (Bitmap) resource;
                        gatherIconRequest = null;
                        selectedBitmap = resultBitmap;
                        IQOOLuckDrawView.this.post(new InvalidateRunnable(IQOOLuckDrawView.this));
                        return true;
                    }

                    @Override
                    public final boolean onLoadError(ImageLoadException e) {
                        // Clearing the handle lets a later loadGatherIcon call retry.
                        gatherIconRequest = null;
                        return false;
                    }
                },
                null
        );
    }

    /**
     * Called from measure, layout, draw and size change; layoutCount counts those passes for the
     * debug log.
     */
    public final void logLayout() {
        AppLogger.trace();
        AppLogger.debug("--->" + layoutCount);
        layoutCount++;
    }

    public int getAnimValue() {
        return this.animValue;
    }

    /**
     * 绑定宫格条目与抽奖按钮
     */
    public final void bindItems(ArrayList<PrizeItem> items, OnClickListener btnClickListener) {
        // Reuses holders and views. Only the first call creates the eight cell views and the
        // button view and adds them with MATCH_PARENT params; later calls swap the items and
        // rebind. Index i gets items.get(i), or null past the end of the list. The listener is set
        // only on the button view and is also stored in clickListener.
        final OnClickListener clickListener = btnClickListener;
        this.clickListener = clickListener;
        // Sized to 8 on first use, and the loop runs over this length, so ITEM_KINDS index 8 never
        // becomes a grid cell here.
        if (itemSlots == null) {
            itemSlots = new LuckDrawSlot[8];
        }

        for (int i = 0; i < itemSlots.length; i++) {
            final PrizeSlot slot =
                    i >= 0 && i < ITEM_KINDS.length &&
                            !ITEM_KINDS[i].isButton ?
                            ITEM_KINDS[i] :
                            null;
            LuckDrawSlot holder = itemSlots[i] == null ? new LuckDrawSlot(slot) : itemSlots[i];
            holder.item = i >= 0 && i < items.size() ? (PrizeItem) items.get(i) : null;
            if (((LuckDrawItemView) holder.view) == null) {
                holder.view = new LuckDrawItemView(getContext());
                addView((LuckDrawItemView) holder.view, -1, -1);
            }
            ((LuckDrawItemView) holder.view).bindItem(
                    (PrizeItem) holder.item,
                    (PrizeSlot) holder.slot,
                    false);
            itemSlots[i] = holder;
        }

        // Created once with Item_Btn and its own view; later calls rebind it and replace its click
        // listener.
        LuckDrawSlot btnHolder = buttonSlot;
        if (btnHolder == null) {
            btnHolder = new LuckDrawSlot(PrizeSlot.Item_Btn);
            this.buttonSlot = btnHolder;
            btnHolder.view = new LuckDrawItemView(getContext());
            addView((LuckDrawItemView) btnHolder.view, -1, -1);
        }
        ((LuckDrawItemView) btnHolder.view).bindItem(
                (PrizeItem) btnHolder.item,
                (PrizeSlot) btnHolder.slot,
                false);
        ((LuckDrawItemView) btnHolder.view).setOnClickListener(clickListener);
        int overlayResId = ((PrizeSlot) btnHolder.slot).iconRes;
    }

    /**
     * Builds eight new PrizeItemImpl items from luckyDrawData.list. Each index past the list, or
     * every index when no data is held, gets null, and list entries beyond eight are ignored.
     * Highlights are not reapplied to the new items; refreshButton then updates the button for the
     * current data.
     */
    public final void rebuildItems() {
        LuckyDrawData data = this.luckyDrawData;
        int sizeOfPrizes = data != null ? CollectionUtils.sizeOf(data.list) : 0;
        ArrayList<PrizeItem> items = new ArrayList<>();
        for (int i = 0; i < 8; ++i) {
            LuckyDrawData.LuckyDraw luckyDraw = i >= 0 && i < sizeOfPrizes && data != null ? (LuckyDrawData.LuckyDraw)data.list.get(i) : null;
            items.add(new PrizeItemImpl(luckyDraw));
        }
        bindItems(items, clickListener);
        refreshButton();
    }

    /**
     * The button is enabled exactly when no draw is locked. count comes from luckyDrawData.count
     * with 0 as the toInt fallback, or is -1 without data. When locked with count ≤ 9 (no data
     * included) the label is "锦鲤附体", otherwise "点击抽奖". The sub-message is set only when enabled:
     * -1 gives a blank, 0 "本次免费", 1–9 "15酷币/次", and above 9 "今日已抽完".
     */
    public final void refreshButton() {
        final boolean shouldEnable = !drawLocked;
        LuckDrawSlot btnHolder = this.buttonSlot;
        if (btnHolder != null && ((LuckDrawItemView) btnHolder.view) != null) {
            ((LuckDrawItemView) btnHolder.view).setBtnEnable(shouldEnable);
            int count = this.luckyDrawData != null ? BoolUtils.toInt(this.luckyDrawData.count, 0) : -1;
            ((LuckDrawItemView) btnHolder.view)
                    .setText(!shouldEnable && count <= 9 ? "锦鲤附体" : "点击抽奖");
            if (shouldEnable) {
                ((LuckDrawItemView) btnHolder.view)
                        .setTextMsg(count < 0 ? " " :
                                count == 0 ? "本次免费" :
                                        count <= 9 ? "15酷币/次" : "今日已抽完");
            }
        }
    }

    /**
     * Throttled handler for the button. While locked it does nothing. With no data it only starts
     * the gather icon and prize loads, so that tap never draws. Counts 1 to 9 first show a
     * ConfirmDialog with LuckDrawResultCallback, and any other count, 0 and above 9 included,
     * calls requestDraw directly.
     */
    public OnClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View clicked) {
            if (drawLocked) return;
            LuckyDrawData pool = luckyDrawData;
            if (pool == null) {
                loadGatherIcon();
                loadLuckyDrawData();
                return;
            }
            int count = BoolUtils.toInt(pool.count, 0);
            // 次数在1~9之间时先弹出确认框
            if (1 <= count && count <= 9) {
                DialogUtils.showSafely(ConfirmDialog.create(ActivityStackManager.getTopActivity(),
                        R.string.dialog_msg_cobi_remind_for_luck_draw,
                        R.string.dialog_btn_sure,
                        R.string.dialog_btn_cancle,
                        new LuckDrawResultCallback(IQOOLuckDrawView.this)));
                return;
            }
            requestDraw();
        }
    };

    /**
     * rebuildItems runs once before the request with the current data, and again on each
     * successful response. A nonzero code keeps the old data and shows the server message as a
     * toast; only code 0 replaces luckyDrawData and ruleText.
     */
    public final void loadLuckyDrawData() {
        if (loading) {
            return;
        }
        loading = true;
        rebuildItems();
        final ResponseCallback<ResponsBean<LuckyDrawData>> _task_result_callback = new ResponseCallback<ResponsBean<LuckyDrawData>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<LuckyDrawData>> result) {
                loading = false;
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    ruleText = (luckyDrawData = (LuckyDrawData) ResponseUtils.getData((ResponsBean) result.value)).ruleDesc;
                    rebuildItems();
                } else {
                    rebuildItems();
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public final void onError(final HttpResult<ResponsBean<LuckyDrawData>> result, final boolean autoRetry, final boolean isCacheData) {
                // Clearing the flag before delegating lets a later tap start a new fetch.
                loading = false;
                super.onError(result, autoRetry, isCacheData);
            }

            @Override
            public final ResponsBean<LuckyDrawData> parse(Response body) throws JSONException {
                return (ResponsBean<LuckyDrawData>) super.parse(body);
            }
        };
        ForumApi.getPrizes(this, 1, _task_result_callback);
    }

    /**
     * Clears highlights, locks taps and switches the button to its locked label before it posts an
     * empty parameter map to the luck.draw URL; LuckDrawRequestCallback receives this view.
     */
    public final void requestDraw() {
        if (requesting) {
            return;
        }
        requesting = false;
        selectedIndex = -1;
        setAnimValue(selectedIndex);
        drawLocked = true;
        refreshButton();
        LuckDrawRequestCallback requestCallback = new LuckDrawRequestCallback(this);
        HashMap<String, String> params = new HashMap<>();
        ForumApi.sendPostRequest(this, WhiteHostManager.buildUrl("luck.draw", null), params, false, requestCallback);
    }

    /**
     * Highlights only the item at animValue % 8 and clears the rest; a negative value clears all
     * of them. Example: 11 highlights position 3. Null items are skipped, and invalidate always
     * follows so that onDraw repaints.
     */
    public void setAnimValue(int animValue) {
        this.animValue = animValue;
        if (itemSlots != null) {
            for (int position = 0; position < itemSlots.length; position++) {
                LuckDrawSlot slot = itemSlots[position];
                PrizeItem item = (PrizeItem) slot.item;
                if (item != null) {
                    if (animValue < 0) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(animValue % 8 == position);
                    }
                }
            }
        }
        invalidate();
    }

    public void setDrawStateChangedCallback(OnFinishListener callback) {
        drawStateCallback = callback;
    }

    /**
     * Builds a PrizeDialog on the top activity with a single listener. It ties the dialog to that
     * activity's lifecycle when the activity is a BaseActionActivity, fills image, message, title
     * and button text from prizeType, then shows the dialog.
     */
    public final void showPrizeDialog(final PrizeData prizeData) {
        final Activity topActivity = ActivityStackManager.getTopActivity();
        final DialogListener.SimpleDialogListener<PrizeDialog, Object> callback = new DialogListener.SimpleDialogListener<PrizeDialog, Object>() {
            @Override
            public final void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely(dialog);
                selectedIndex = -1;
                setAnimValue(selectedIndex);
                final int prizeTypeCode = BoolUtils.toInt(prizeData.prizeType, 0);
                final int creditDelta = BoolUtils.toInt(prizeData.score, 0);
                // Type 3 opens the user's prize page, but only with a valid login token. Any other
                // type with a positive score passes that score to a BaseUIActivity through
                // onDataUpdate.
                if (prizeTypeCode == 3) {
                    if (LoginTokenManager.hasValidToken()) {
                        PageNavigator.openMyPrize(topActivity);
                    }
                } else if (creditDelta > 0 && topActivity instanceof BaseUIActivity) {
                    ((BaseUIActivity) topActivity).onDataUpdate(creditDelta);
                }
            }

            @Override
            public final void onDismiss(BaseDialog dialog) {
                // The only place in this view that unlocks drawing; rebuildItems then refreshes
                // the button back to its enabled texts.
                drawLocked = false;
                selectedIndex = -1;
                setAnimValue(selectedIndex);
                rebuildItems();
            }

            @Override
            public final void onResult(BaseDialog dialog, Object result, int code) {
                selectedIndex = -1;
                setAnimValue(selectedIndex);
                DialogUtils.dismissSafely(dialog);
                // Code 1 opens the address editor for this prize id and order id, with two empty
                // extra arguments.
                if (code == 1) {
                    final String prizeId = prizeData.id;
                    final String orderId = prizeData.orderId;
                    Context context = getContext();
                    PageNavigator.openReceiveAddressEdit(context, prizeId, orderId, "", "");
                }
            }
        };
        PrizeDialog dialog = new PrizeDialog(topActivity);
        dialog.listener = callback;
        if (topActivity instanceof BaseActionActivity) {
            ((BaseActionActivity) topActivity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        final String iconUrl = prizeData.prizeCover;
        String typeText = prizeData.prizeType;
        String prizeName = prizeData.prize_name;
        int score = BoolUtils.toInt(prizeData.score, 0);
        // prizeType is compared null-safely here, as in the checks below.
        String message = !StringUtils.equalsNullSafe(typeText, "4") ? ("Hi，酷客！恭喜获得" + prizeName + "！\n您就是今天的锦鲤呀！") : "别灰心！再抽一次试试吧~";
        Context context = dialog.getContext();
        // The cover is loaded into prizeImage with FIT_CENTER applied.
        ImageLoadOptions options = new ImageLoadOptions(dialog.prizeImage);
        options.scaleType = ImageView.ScaleType.FIT_CENTER;
        options.applyScaleType = true;
        ImageLoadUtils.loadPlainCallback(context, iconUrl, options);
        dialog.remindView.setText(message);
        TextView title;
        String text;
        // Type "2" leads to the delivery-address button text, "4" is the no-win case, "1" gets a
        // plain confirm, and any other value a view button.
        if (StringUtils.equalsNullSafe(typeText, "2")) {
            title = dialog.titleView;
            text = "中奖了";
            title.setText(text);
            dialog.confirmView.setText("去确认收货信息");
        } else if (StringUtils.equalsNullSafe(typeText, "4")) {
            title = dialog.titleView;
            text = "谢谢参与";
            title.setText(text);
            dialog.confirmView.setText("确定");
        } else if (!StringUtils.equalsNullSafe(typeText, "1")) {
            title = dialog.titleView;
            text = "中奖了";
            title.setText(text);
            dialog.confirmView.setText("去查看");
        } else {
            title = dialog.titleView;
            text = "中奖了";
            title.setText(text);
            dialog.confirmView.setText("确定");
        }
        DialogUtils.showSafely(dialog);
    }
}
