/*
 * Hands a page item straight to ThumbZoomImageTarget, adding no behaviour.
 */
package com.cymerio.bbs.browse;

import com.cymerio.bbs.browse.BrowsePagerAdapter.PageItem;

/**
 * @see ThumbZoomImageTarget
 * */
public final class ZoomImageTargetCompat extends ThumbZoomImageTarget {
    public ZoomImageTargetCompat(PageItem holder) {
        super(holder);
    }
}
