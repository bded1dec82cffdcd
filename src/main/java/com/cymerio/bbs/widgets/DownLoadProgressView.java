/*
 * Draws a horizontal download progress bar over the image view's own content. The optional
 * background is a colour fill plus a bitmap stretched over the whole view. Below a tag-height band
 * sit a gradient track, a border inset 1dp inside it, and a progress fill inset 2dp. A tag bitmap
 * with the percentage and a square icon are centred on the fill's right end. The three bitmaps are
 * decoded once, when the class is initialised, and shared by every instance. progress is read as a
 * percentage, and setProgress redraws.
 */
package com.cymerio.bbs.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.AppContext;

import density.DensityUtils;

import com.cymerio.bbs.R;

public class DownLoadProgressView extends AppCompatImageView {

    /**
     * Decoded from application resources when the class is first initialised, so every instance
     * draws the same Bitmap objects.
     */
    public final static Bitmap backgroundBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.bg_of_progress);
    public final static Bitmap iconBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.icon_progress);
    public final static Bitmap tagBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_progress_tag_bg);

    public final int backgroundColorRes = R.color.color_dn_white_gray_33;

    public Paint bitmapPaint;
    public Paint trackPaint;
    public Paint borderPaint;
    public Paint progressPaint;
    public Paint textPaint;
    /**
     * Read on each draw. Its setter does not request a redraw, so a change shows on the next one.
     */
    public boolean needDrawBackground = true;
    public int progress;

    public ObjectAnimator animator;
    public int frameCount;
    public boolean animating;


    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used for every drawBitmap call in onDraw.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setColor(getResources().getColor(R.color.color_dn_white_gray_33));
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(AppContext.getColor2(R.color.color_gray_26));
        textPaint.setTextSize(DensityUtils.dpToPx(12));
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        final int pl = getPaddingLeft();
        final int pr = getPaddingRight();
        final int pt = getPaddingTop();
        final int pb = getPaddingBottom();
        // The content area left after padding. A negative size means the padding is larger than
        // the view, and nothing is drawn.
        final int imageWidth = w - pl - pr;
        final int imageHeight = h - pt - pb;
        if (imageWidth < 0 || imageHeight < 0) {
            return;
        }

        // Paired with restore at the end of onDraw.
        canvas.save();

        if (needDrawBackground) {
            //第一步：画背景色
            canvas.drawColor(AppContext.getColor2(backgroundColorRes));
            //第二步画背景图片
            Bitmap background = backgroundBitmap;
            if (background != null || !background.isRecycled()) {
                // The bitmap is stretched to the full measured size, ignoring padding.
                canvas.drawBitmap(background,
                        new Rect(0, 0, background.getWidth(), background.getHeight()),
                        new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                        bitmapPaint);
            }
        }

        //tag view
        int widthOfTag = DensityUtils.dpToPx(38);
        // The tag occupies a band at the top, and the track starts below it. Example at density 1
        // with no padding: the track spans y 26 to 47, that is 3 + 23 down to 21 more.
        int heightOfTag = DensityUtils.dpToPx(23);

        //第三步画轨道组件
        int offsetTop = DensityUtils.dpToPx(3) + pt;
        int heightOfTrack = DensityUtils.dpToPx(21);
        int heightOfProgress = getMeasuredHeight();
        int[] colors = {
                Color.parseColor("#cacaca"),
                Color.parseColor("#989898"),
                Color.parseColor("#cacaca")};
        float[] position = {
                0.16f,
                0.50f,
                0.83f,
        };
        // The gradient spans the whole measured width, with stops at 16%, 50% and 83%. CLAMP
        // repeats the end colours beyond those stops.
        LinearGradient backLineGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, colors, position, Shader.TileMode.CLAMP);
        trackPaint.setShader(backLineGradient);
        RectF rectTrack = new RectF(pl, offsetTop + heightOfTag, w - pr, heightOfTrack + offsetTop + heightOfTag);
        canvas.drawRoundRect(rectTrack, DensityUtils.dpToPx(2), DensityUtils.dpToPx(2), trackPaint);
        //第四步画边框
        heightOfProgress = getMeasuredHeight();
        int[] borderColors = {
                Color.parseColor("#373737"),
                Color.parseColor("#717171"),
                Color.parseColor("#373737")};
        float[] positionColors = {
                0.16f,
                0.50f,
                0.83f,
        };
        LinearGradient borderGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, borderColors, positionColors, Shader.TileMode.CLAMP);
        borderPaint.setShader(borderGradient);
        RectF rectF = new RectF(pl, offsetTop + heightOfTag, w - pr, heightOfTrack + offsetTop + heightOfTag);
        // The border is the track rect shrunk by 1dp and drawn over it, so a 1dp rim of the track
        // shows around it.
        rectF.inset(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1));
        canvas.drawRoundRect(rectF, DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), borderPaint);
        //第五步画进度条
        Rect rectProgress = new Rect(pl, offsetTop + heightOfTag, w - pr, heightOfTrack + offsetTop + heightOfTag);
        // The fill area sits 2dp inside the track edges.
        rectProgress.inset(DensityUtils.dpToPx(2), DensityUtils.dpToPx(2));
        int startLeft = rectProgress.left;
        int right = rectProgress.right;
        // Leaves a margin of a quarter track height at each end. The integer division happens
        // before the doubling. Example at density 1, width 200: the fill area spans 2 to 198, 196
        // wide; 21 / 4 = 5, so barwidth = 196 - 10 = 186.
        int barwidth = Math.abs(startLeft - right) - heightOfTrack / 4 * 2;

        // Continuing the example, progress 50 gives round(0.5 * 186) = 93, so end = 2 + 5 + 93 =
        // 100. At 0 end is 7, and at 100 it is 193.
        int progressTo = Math.round(progress * 1f / 100 * barwidth);
        // end is the x position that the fill, the tag and the icon are all centred on or stop at.
        int end = startLeft + heightOfTrack / 4 + progressTo;
        Rect rectProgressThumb = new Rect(startLeft, rectProgress.top, end, rectProgress.bottom);
        heightOfProgress = getMeasuredHeight();
        int[] colorsArr = {Color.parseColor("#ffcc33"),
                Color.parseColor("#ffab1a")
        };
        float[] positionTag = {
                0.f,
                1.0f,
        };
        // The two-colour ramp spans only from startLeft to end, so it compresses as the fill
        // shrinks.
        LinearGradient gradientTag = new LinearGradient(startLeft, 0, end, 0, colorsArr, positionTag, Shader.TileMode.CLAMP);
        progressPaint.setShader(gradientTag);
        canvas.drawRect(rectProgressThumb, progressPaint);

        //第六步画进度框，百分比
        //这张图片 宽38dp 高23dp
        if (tagBitmap != null || !tagBitmap.isRecycled()) {
            Rect src = new Rect(0, 0, tagBitmap.getWidth(), tagBitmap.getHeight());
            Rect textDst = new Rect(0, 0, widthOfTag, heightOfTag);
            // Centres the tag horizontally on end and aligns its top with the top padding.
            textDst.offset(-widthOfTag / 2 + end, pt);
            canvas.drawBitmap(
                    tagBitmap,
                    src, textDst,
                    bitmapPaint);
            String str = "" + progress + "%";


            int textWidth = (int) textPaint.measureText(str);
            // The text is centred on end, with its baseline 9dp above the bottom of the tag.
            canvas.drawText(progress + "%", -textWidth / 2 + end, heightOfTag + pt - DensityUtils.dpToPx(9), textPaint);
        }
        if (iconBitmap != null || !iconBitmap.isRecycled()) {
            // The icon is a square as tall as the track, centred on end with its top on the
            // track's top.
            int iw = heightOfTrack;
            int ih = iw;
            //绘制icon
            Rect icon = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            Rect iconDst = new Rect(0, 0, iw, ih);
            iconDst.offset(-iw / 2 + end, (int) rectTrack.top);
            canvas.drawBitmap(
                    iconBitmap,
                    icon, iconDst,
                    bitmapPaint);
        }
        canvas.restore();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The value is not clamped. Values outside 0 to 100 move end outside the bar range.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setNeedDrawBackground(boolean needDrawBackground) {
        this.needDrawBackground = needDrawBackground;
    }
}
