package com.cymerio.bbs.browse;

public final class PicBrowseTarget extends OriginalImageTarget {
    /**
     * Adds nothing to OriginalImageTarget; it only fixes the adapter and container types.
     */
    public PicBrowseTarget(PicBrowseFragment.PicBrowseAdapter owner, PageItem container) {
        super(owner, container);
    }
}
