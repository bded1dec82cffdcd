/*
 * Shows very tall or wide images as stacked tiles. loadImage sizes the view from cached geometry
 * and starts a full-image load; its listener stores a TileInfo in the shared TileInfoCache and,
 * when tiling applies, requests one cropped bitmap per tile into the tiles array. onDraw then
 * paints those tiles in place of the normal drawable. currentUrl is the token the listeners check,
 * so results for an image that has since been replaced are dropped.
 */
package com.leaf.glide_loader.glide_agent.big_img;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.text.CollectionUtils;
import app.text.StringUtils;

import image.ImageConfig;
import image.ImageLoader;

import target.BigImageTarget;

import logging.AppLogger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import engine.ImageLoadException;

@SuppressLint("AppCompatCustomView")
public class BigImageView extends ImageView implements TileInfoCache.TileInfoListener {
    /**
     * A soft reference lets the system reclaim a tile under memory pressure; a cleared one makes
     * onDraw skip the tile and handleBigImage request it again.
     */
    public static final class Tile {
        public SoftReference<Bitmap> bitmapRef;
    }

    public String currentUrl;
    public Tile[] tiles;
    /**
     * One dispatcher is reused across loads; detaching nulls its target so late geometry callbacks
     * do not reach a detached view.
     */
    public final TileInfoCache.TileInfoDispatcher tileCallback;


    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tileCallback = new TileInfoCache.TileInfoDispatcher();
        tileCallback.target = this;
    }

    /**
     * Stores geometry newest-first and skips a URL already present, since TileInfo equality is by
     * URL only.
     */
    @Override public final void onTileInfo(final TileInfoCache.TileInfo info) {
        if (TileInfoCache.instance == null) {
            synchronized (TileInfoCache.class) {
                if (TileInfoCache.instance == null) {
                    TileInfoCache.instance = new TileInfoCache();
                }
            }
        }
        ArrayList<TileInfoCache.TileInfo> tileInfos = TileInfoCache.instance.tileInfos;
        // XXX: limit to 500
        if (tileInfos != null && info != null && !tileInfos.contains(info)) {
            tileInfos.add(0, info);
            int s = CollectionUtils.sizeOf(tileInfos);
            if (s > 500) {
                ArrayList<TileInfoCache.TileInfo> removeList = new ArrayList<>();
                // The tail is copied into a separate list so removal does not read through a view
                // of the list being changed; with 501 entries only the oldest one goes.
                removeList.addAll(tileInfos.subList(500, s));
                tileInfos.removeAll(removeList);
            }
        }
    }

    public final void loadImage(Context context, String imageUrl) {
        // A different URL discards old tiles and marks the load as changed, which later makes
        // handleBigImage rebuild the tile array.
        boolean needDestroyOldBitmap = !StringUtils.equalsNullSafe(currentUrl, imageUrl);
        if (needDestroyOldBitmap) {
            recycleTiles();
        }

        currentUrl = imageUrl;

        boolean isGif = StringUtils.isGifUrl(imageUrl) || StringUtils.isSuffixOf(imageUrl, ".gif");
        // GIFs are not tiled here, but currentUrl was already updated, so late tile results for
        // the previous image are still ignored.
        if (isGif) {
            return;
        }

        // -2 is WRAP_CONTENT, kept when no cached geometry or measured width exists.
        int height = -2;

        ArrayList<TileInfoCache.TileInfo> infos = new ArrayList<>();
        if (TileInfoCache.instance == null) {
            synchronized (TileInfoCache.class) {
                if (TileInfoCache.instance == null) {
                    TileInfoCache.instance = new TileInfoCache();
                }
            }
        }
        infos.addAll(TileInfoCache.instance.tileInfos);
        TileInfoCache.TileInfo aimInfo = null;
        for (TileInfoCache.TileInfo info : infos) {
            if (StringUtils.equalsNullSafe(info.url, imageUrl)) {
                aimInfo = info;
                break;
            }
        }
        if (aimInfo != null && getMeasuredWidth() > 0) {
            // heightScale is width over height, so dividing the content width by it gives the
            // height: 1000 pixels of content width and a ratio of 0.25 give 4000.
            height = Math.round((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / aimInfo.heightScale);
        }

        // Layout params must already exist, so the view has to be in a layout before loadImage is
        // called.
        getLayoutParams().height = height;


        tileCallback.target = this;
        TileInfoCache.TileLoadListener requestListener = new TileInfoCache.TileLoadListener(this, context, imageUrl, needDestroyOldBitmap) {
            @Override
            public final boolean onLoadError(ImageLoadException e) {
                infoListener = null;
                return false;
            }
        };
        requestListener.url = imageUrl;
        requestListener.infoListener = tileCallback;
        BigImageTarget target = new BigImageTarget(this);

        // Index -1 makes the transformation only compute geometry and return the full bitmap
        // unchanged.
        TileCropTransformation transformation = new TileCropTransformation(imageUrl, -1);
        BitmapTransformation[] tt = new BitmapTransformation[]{transformation};
        ImageLoader.load(context, imageUrl, ImageConfig.placeholderRes, ImageConfig.errorRes,
                0, 0,
                requestListener, target,tt);
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override public final void onDetachedFromWindow() {
        tileCallback.target = null;
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        Tile[] ts = tiles;
        if (ts != null) {
            synchronized (this) {
                int count = canvas.getSaveCount();
                canvas.save();
                for (int i = 0; i < ts.length; i++) {
                    Tile t = ts[i];
                    int canvasW =  getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    // Each tile slot is as tall as a screen-shaped page at the content width, and
                    // tile i starts i slots down: a 1080x2340 screen and a 540 content width give
                    // 1170-pixel slots.
                    int canvasH = canvasW <= 0 ? 0 : Math.round(TileInfoCalculator.screenHeight / (TileInfoCalculator.screenWidth * 1.0f / canvasW));
                    Bitmap b = null;
                    SoftReference<Bitmap> r = t == null ? null : t.bitmapRef;
                    if (r != null) {
                        b = r.get();
                        // Cleared or recycled bitmaps leave a gap instead of failing the draw.
                        if (b != null && !b.isRecycled()) {
                            int w = b.getWidth(), h = b.getHeight();
                            Rect src = new Rect(0, 0, w, h);
                            float scale = canvasW * 1.0f / w;
                            int w1 = canvasW;
                            int h1 = Math.round(h * scale);
                            Rect dst = new Rect(0, i * canvasH, w1, i * canvasH + h1);
                            canvas.drawBitmap(b, src, dst, new Paint());
                        }
                    }
                }
                canvas.restoreToCount(count);
            }

            return;
        }

        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public final void recycleTiles() {
        if (tiles == null) return;
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = null;
        }
        tiles = null;
    }
}
