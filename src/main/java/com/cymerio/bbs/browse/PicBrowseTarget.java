/*
 * Ties a page item to the browse adapter, adding nothing to OriginalImageTarget's behaviour.
 */
package com.cymerio.bbs.browse;

import com.cymerio.bbs.browse.BrowsePagerAdapter.PageItem;

public final class PicBrowseTarget extends OriginalImageTarget {
    public PicBrowseTarget(PicBrowseFragment.PicBrowseAdapter owner, PageItem container) {
        super(owner, container);
    }
}
