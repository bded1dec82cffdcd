/*
 * Holds the shared list of tile geometries and the listener types that drive tiled loading. A
 * TileLoadListener gets the full decoded image, computes its TileInfo and passes it once to its
 * info listener, normally a TileInfoDispatcher that forwards to the view. If the image is still
 * current and is multi-tile or wide, it then starts one cropped load per missing tile, each with
 * its own TileRequestListener. TileInfo identity is the URL alone.
 */
package com.leaf.glide_loader.glide_agent.big_img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.filter.RejectAllFilter;
import app.text.StringUtils;

import target.ImageTarget;

import image.ImageLoader;

import source.ImageDataSource;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Objects;

public final class TileInfoCache {
    public interface TileInfoListener {
        void onTileInfo(TileInfo info);
    }

    /**
     * This indirection lets a detached view be unhooked by nulling target, without touching
     * requests already in flight.
     */
    public static final class TileInfoDispatcher implements TileInfoListener {

        public TileInfoListener target;

        @Override
        public final void onTileInfo(TileInfo info) {
            // The field is read once, so a clear between the null check and the call cannot cause
            // a null call.
            TileInfoListener target = this.target;
            if (target != null) {
                target.onTileInfo(info);
            }
        }
    }

    public static class TileLoadListener extends RejectAllFilter {

        /**
         * Returns true only when the image no longer matches the view's current URL; non-bitmap
         * resources return false without reporting geometry.
         */
        @Override public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
            boolean isDownsampled = false;
            if (resource instanceof BitmapDrawable) {
                BitmapDrawable btImg = (BitmapDrawable) resource;
                Bitmap rawBitmap = btImg.getBitmap();
                String url = this.url;
                TileInfo info = TileInfoCalculator.createTileInfo(url, rawBitmap);
                if (infoListener != null) {
                    infoListener.onTileInfo(info);
                }

                // Geometry is reported at most once per listener.
                infoListener = null;
                boolean flag = info != null && info.tileCount > 1;
                boolean isWide = info != null && info.isWide;
                isDownsampled = (!StringUtils.equalsNullSafe(this.url, owner.currentUrl));
                // Tiling is skipped for a stale image, or for a single-tile image that is not
                // wide.
                boolean isDownsampledTwo = isDownsampled || (!flag && !isWide);
                if (!isDownsampledTwo) {
                    Context context = this.context;
                    handleBigImage(context, info);
                }
            }
            return isDownsampled;
        }

        private void handleBigImage(Context context, TileInfo m) {
            if (m == null || (m.tileCount <= 1 && !m.isWide)) {
                owner.recycleTiles();
                return;
            }

            // For a changed URL the array is rebuilt so its length matches this image's tile
            // count, because an existing array is never resized.
            if (changed) {
                owner.recycleTiles();
            }

            // An existing array is kept only for an unchanged URL, which preserves tiles that are
            // still loaded.
            if (owner.tiles == null) {
                owner.tiles = new BigImageView.Tile[m.tileCount];
            }

            BigImageView.Tile[] ts = owner.tiles;
            if (ts == null) return;

            for (int i = 0; i < ts.length; i++) {
                if (i >= ts.length) {
                    owner.invalidate();
                    break;
                }

                BigImageView.Tile tile = ts[i];
                SoftReference<Bitmap> r = tile == null ? null : tile.bitmapRef;
                Bitmap b = null;
                // load only the tiles that are missing or whose bitmap was released
                if (r == null || (b = r.get()) == null || b.isRecycled()) {
                    // Each request captures this array and slot, so a result that arrives after
                    // the array is replaced writes only into the old array.
                    TileRequestListener target = new TileRequestListener(owner, tileUrl, ts, i);
                    String url = owner.currentUrl;
                    // Loading from owner.currentUrl matches tileUrl here, because stale images
                    // were filtered out before this method runs.
                    ImageLoader.loadBitmap(context, url, 0, 0, 0, 0, true, target, null, new TileCropTransformation(url, i));
                }
            }
        }

        public String url;
        public TileInfoListener infoListener;
        private final String tileUrl;
        private final Context context;
        private final BigImageView owner;
        private final boolean changed;

        public TileLoadListener(BigImageView owner, Context context, String tileUrl, boolean changed) {
            this.owner = owner;
            this.context = context;
            this.tileUrl = tileUrl;
            this.changed = changed;
        }

    }

    public final ArrayList<TileInfo> tileInfos = new ArrayList<>();

    public static TileInfoCache instance;

    public static final class TileInfo {
        public final String url;
        public float widthScale;
        public float heightScale;
        public int tileHeight;
        public int screenWidth;
        public int tileCount;

        public boolean isWide;

        public int imageWidth;
        public int imageHeight;

        public TileInfo(String url) {
            this.url = url;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o)
                return true;
            if (null == o) {
                return false;
            }
            if (TileInfo.class != ((Object) (o == null ? null : o.getClass())))
                return false;
            TileInfo oo = (TileInfo) o;
            // Equality and hash use only the URL, so the shared list keeps one entry per URL
            // whatever the other fields hold.
            return StringUtils.equalsNullSafe(this.url, oo.url);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(this.url);
        }
    }

}
