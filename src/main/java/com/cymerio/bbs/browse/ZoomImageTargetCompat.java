package com.cymerio.bbs.browse;

import com.cymerio.bbs.browse.BrowsePagerAdapter.PageItem;

/**
 * @see ZoomImageTarget2
 * */
public final class ZoomImageTargetCompat extends ZoomImageTarget2 {
    /**
     * Takes a raw PageItem, passes it on unchanged, and adds no behavior.
     */
    public ZoomImageTargetCompat(PageItem holder) {
        super(holder);
    }
}
