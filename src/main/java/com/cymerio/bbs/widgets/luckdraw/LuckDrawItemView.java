/*
 * Image view for one lucky-draw cell: it shows a prize picture loaded from a URL and, when its
 * slot is a button, draws a centred title and subtitle over it. bindItem stores the slot and item.
 * It starts a rounded, size-fitted load only when the picture URL changed or force is set, and
 * only once the view has a size. layout records each new positive size and calls bindItem with
 * force, so an item bound before the first layout loads then and reloads on each size change. The
 * text setters update state and content description, then redraw.
 */
package com.cymerio.bbs.widgets.luckdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import density.DensityUtils;

import image.ImageConfig;
import image.ImageLoader;

import app.luckdraw.PrizeItem;
import app.luckdraw.PrizeSlot;

import callback.ForegroundColor;
import theme.PrimaryTextColor;

import app.image.transform.CenterFitTransform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.text.StringUtils;

public class LuckDrawItemView extends AppCompatImageView {
    public LuckDrawItemView(Context context) {
        super(context, null);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                13, getContext().getResources().getDisplayMetrics()));
        // Below API level M, fixed colours replace the theme helpers.
        titlePaint.setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PrimaryTextColor.get(getContext()) : Color.parseColor("#262626"));

        subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, getContext().getResources().getDisplayMetrics()));
        subPaint.setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? ForegroundColor.get(getContext()) : Color.parseColor("#000000"));
        // 0x4d is 77 of 255, about 30% opacity; onDraw dims a disabled title to the same value.
        subPaint.setAlpha(0x4d);
    }


    public String drawText = "点击抽奖";
    public String subText = "本次免费";
    public PrizeSlot drawState;
    public PrizeItem item;

    public Paint titlePaint;

    public Paint subPaint;
    public boolean btnEnabled;

    public void setText(String text) {
        this.drawText = text;
        setContentDescription(drawText + subText);
        invalidate();
    }

    public void setTextMsg(String text) {
        this.subText = text;
        setContentDescription(drawText + subText);
        invalidate();
    }

    public void setBtnEnable(boolean enable) {
        this.btnEnabled = enable;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a slot from bindItem only the image is drawn, and non-button slots never get
        // text.
        if (drawState == null) {
            return;
        }
        canvas.save();
        if (drawState.isButton) {
            float space = DensityUtils.dpToPx(getContext(), 4);
            titlePaint.setAlpha(btnEnabled ? 0xff : 0x4d);
            String titleText =
                    TextUtils.isEmpty(drawText) ? "点击抽奖" : drawText;
            float textWidth = titlePaint.measureText(titleText, 0, titleText.length());
            // The title baseline sits half the 4 dp gap above the vertical centre, and the
            // subtitle's sits half the gap plus 12 dp below it: at density 1 in a 200 px tall view
            // they land at 98 and 114, each centred by its measured width.
            canvas.drawText(titleText, (viewWidth - textWidth) / 2,
                    (viewHeight - space) / 2, titlePaint);

            // An empty subtitle is drawn as a single space, which shows nothing.
            String text = TextUtils.isEmpty(subText) ? " " : subText;
            float subTextWidth = subPaint.measureText(text, 0, text.length());
            float subTextSpace = DensityUtils.dpToPx(getContext(), 12);
            canvas.drawText(text, (viewWidth - subTextWidth) / 2,
                    (viewHeight + space) / 2 + subTextSpace, subPaint);
        }
        canvas.restore();
    }

    public int viewWidth = 0;
    public int viewHeight = 0;

    public void bindItem(PrizeItem item, PrizeSlot drawState, boolean force) {
        PrizeItem old = this.item;
        this.drawState = drawState;
        boolean itemChanged = false;
        if (item != null) {
            int cornerSize = DensityUtils.dpToPx(getContext(), 12);
            // Changed means no item was held or the picture URL differs, compared null-safely; a
            // new item with the same URL is not stored unless force is set.
            itemChanged = old == null || !StringUtils.equalsNullSafe(old.getPicUrl(), item.getPicUrl());
            if (itemChanged || force) {
                this.item = item;

                // without a size nothing is loaded yet; layout() binds again once it is known
                if (viewWidth <= 0 || viewHeight <= 0) {
                    // This early return also skips the invalidate at the end.
                    return;
                }
                ImageTarget imageTarget = new ImageTarget(this);
                imageTarget.scaleType = ImageView.ScaleType.FIT_CENTER;
                imageTarget.cornerRadius = cornerSize;
                CenterFitTransform transform = new CenterFitTransform();
                transform.centerCrop = true;
                // The output size is the current view size, which is why layout forces a new load
                // after a size change.
                transform.mOutWidth = viewWidth;
                transform.mOutHeight = viewHeight;
                ImageLoader.load(getContext(), item.getPicUrl(), 0,
                        ImageConfig.defaultPlaceholder, 0, 0, false, null, imageTarget,
                        new BitmapTransformation[]{transform});
            }
        }
        // Reached after a load starts, or when item is null or unchanged without force; a null
        // item keeps the previous one, but the new slot is still drawn.
        invalidate();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        int width = Math.abs(l - r);
        int height = Math.abs(t - b);
        // Rebinding only on a real size change keeps repeated layout passes from reloading: bounds
        // 0,0,300,200 twice load once.
        if (width > 0 && height > 0 && (viewWidth != width || viewHeight != height)) {
            viewWidth = width;
            viewHeight = height;
            bindItem(item, drawState, true);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
