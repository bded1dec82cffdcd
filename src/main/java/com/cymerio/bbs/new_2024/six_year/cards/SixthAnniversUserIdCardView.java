/*
 * Draws an ID-card style image. It clears the canvas, paints the view's drawable into a picture
 * window scaled from a 320-unit-wide layout, then overlays a frame bitmap on top. Views narrower
 * than square stretch only the frame's middle band, keeping top and bottom proportions; other
 * views scale the whole frame to the view width. The frame bitmap is static, shared by all
 * instances and decoded again if recycled.
 */
package com.cymerio.bbs.new_2024.six_year.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.AppContext;

import com.cymerio.bbs.R;

/**
 * 身份证绘制
 */
public class SixthAnniversUserIdCardView extends AppCompatImageView
{
	/**
	 * Width over height of 1 (290/290); views with a smaller ratio get the three-band frame.
	 */
	public static final float jambAspectRatio;
	/**
	 * Top band height in a 353-unit-tall frame design, so the top band covers 317.5/353 of the
	 * source height.
	 */
	public static final float jambTopOffset;
	public static Bitmap jambBitmap;
	static
	{
		jambAspectRatio = 1F * 290 / 290;
		jambTopOffset = 322.5F - 5.0F;
		// Decoded once when the class loads; getBitmapJamb decodes it again if it becomes null or
		// recycled.
		jambBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_sixth_use_info_jamb);
	}

	@Override
	public void setWillNotDraw(boolean willNotDraw)
	{
		super.setWillNotDraw(willNotDraw);
	}

	@Override
	public void setBackground(Drawable background)
	{
		super.setBackground(background);
	}

	public SixthAnniversUserIdCardView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}

	private Bitmap getBitmapJamb()
	{
		if (jambBitmap == null || jambBitmap.isRecycled())
		{
			jambBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_sixth_use_info_jamb);
		}
		return jambBitmap;
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		// CLEAR mode zeroes every pixel whatever color is passed, so the canvas starts empty.
		canvas.drawColor(AppContext.getColor2(R.color.color_transparent), PorterDuff.Mode.CLEAR);
		Bitmap jamb = getBitmapJamb();
		if (jamb == null)
		{
			return;
		}
		int drawWidth = getMeasuredWidth();
		int drawHeight = getMeasuredHeight();
		// A zero width or height would give a zero scale or an infinite ratio below, so drawing
		// stops here.
		if (drawWidth == 0)
		{
			return;
		}
		if (drawHeight == 0)
		{
			return;
		}
		canvas.save();
		Drawable drawable = getDrawable();
		if (drawable != null)
		{
			// Maps the 320-unit design onto the real width. At 640 px the scale is 2, so the
			// picture lands in (30, 19, 610, 599).
			float scale  = 1.0f * drawWidth / 320;
			RectF des = new RectF(15 * scale, 9.5f * scale, 305 * scale, 299.5f * scale);
			// Bitmap drawables are stretched straight into the window; other drawables draw at
			// their own bounds, clipped to it.
			if (drawable instanceof BitmapDrawable)
			{
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
				{
					canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), des, null);
				}
			}
			else
			{
				canvas.clipRect(des);
				drawable.draw(canvas);
			}
		}
		canvas.restore();
		canvas.save();
		int srcWidth = jamb.getWidth();
		int srcHeight = jamb.getHeight();
		float ratio = drawWidth * 1.0F / drawHeight;
		// Example: a 300x600 view has ratio 0.5, below 1, so it takes the three-band path.
		if (ratio < jambAspectRatio)
		{
			// 分三段绘制：顶部和底部按宽度缩放，中间部分拉伸填满剩余高度
			float srcTopHeight = jambTopOffset / 353 * srcHeight;
			// 底部分段在原图中的起始位置比例
			float srcBottomHeight = 0.91359776F * srcHeight;

			Rect srcTop = new Rect(0, Math.round(0), srcWidth, Math.round(srcTopHeight));
			Rect srcCenter = new Rect(0, Math.round(srcTopHeight), srcWidth, Math.round(srcBottomHeight));
			Rect srcBottom = new Rect(0, Math.round(srcBottomHeight), srcWidth, srcHeight);

			// Source pixels per view pixel. The top and bottom bands are divided by it, so they
			// scale by width alone and the middle band takes up the leftover height.
			float distanceRatio = srcWidth * 1.0F / drawWidth;
			float desTopHeight = (srcTopHeight - 0) / distanceRatio;
			// Example: a 580x706 source drawn at 290x600 gives a ratio of 2. The top band ends at
			// 317.5 and the bottom band is 30.5 tall from 569.5, so the 10 px middle stretches to
			// 252.
			float desBottomHeight = drawHeight - (srcHeight - srcBottomHeight) / distanceRatio;
			RectF desTop = new RectF(0, 0, drawWidth, desTopHeight);
			RectF desCenter = new RectF(0, desTopHeight, drawWidth, desBottomHeight);
			RectF desBottom = new RectF(0, desBottomHeight, drawWidth, drawHeight);

			canvas.drawBitmap(jamb, srcTop, desTop, null);
			canvas.drawBitmap(jamb, srcCenter, desCenter, null);
			canvas.drawBitmap(jamb, srcBottom, desBottom, null);
		}
		else
		{
			// 宽度对齐比例缩放
			canvas.drawBitmap(jamb, new Rect(0, 0, srcWidth, srcHeight), new RectF(0, 0, drawWidth, srcHeight / (srcWidth * 1.0F / drawWidth)), null);
		}
		canvas.save();
	}

	@Override
	public final void onDrawForeground(Canvas canvas)
	{
		super.onDrawForeground(canvas);
	}

}
