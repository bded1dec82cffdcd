package com.leaf.glide_loader.glide_agent.big_img;

import android.graphics.Bitmap;

import app.res.AppContext;

public final class TileInfoCalculator {
    public final static int screenWidth = AppContext.getResources().getDisplayMetrics().widthPixels;
    public final static int screenHeight = AppContext.getResources().getDisplayMetrics().heightPixels;
    /**
     * Tile height limit is one screen height.
     */
    public final static int tileMaxHeight = screenHeight * 1;


    public static TileInfoCache.TileInfo createTileInfo(String url, Bitmap bitmap) {
        if (bitmap == null) return null;

        final int origWidth = bitmap.getWidth();
        final int origHeight = bitmap.getHeight();

        // scale that fits the image width to the screen width
        float widthRatio = screenWidth * 1.0f / origWidth;
        // aspect ratio of the image (width / height)
        float heightRatio = origWidth * 1.0f / origHeight;
        float xx = screenWidth / heightRatio;

        Math.round(xx);
        // height of one tile in image pixels
        int tileHeight = Math.round(screenHeight / widthRatio);
        // images taller than this are split into tiles
        int pageHeight = Math.round(tileMaxHeight * 1.0f / screenHeight * (origWidth / (screenWidth * 1.0f / screenHeight)));
        Math.round(xx);

        TileInfoCache.TileInfo tileInfo;
        boolean isWide = false;
        if (origHeight > pageHeight) {
            // page count, rounded up
            int pageCount = (origHeight + tileHeight - 1) / tileHeight;

            tileInfo = new TileInfoCache.TileInfo(url);
            tileInfo.tileCount = pageCount;
        } else {
            // wide enough
            isWide = origWidth > screenWidth * 1.5f;
            // single one
            tileInfo = new TileInfoCache.TileInfo(url);
            tileInfo.tileCount = 1;
        }

        tileInfo.isWide = isWide;
        tileInfo.imageWidth = origWidth;
        tileInfo.imageHeight = origHeight;

        tileInfo.widthScale = widthRatio;
        tileInfo.heightScale = heightRatio;

        tileInfo.tileHeight = tileHeight;
        tileInfo.screenWidth = screenWidth;
        return tileInfo;
    }

}
