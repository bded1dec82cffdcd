/*
 * Reports progress for one page's original image. Finishing sets the page state to FINISH
 * directly, an error goes through setState to ERROR, and isCancelled reports true whenever the
 * page is not in the loading state.
 */
package com.cymerio.bbs.browse;

import image.net.ProgressListener;

public final class PageLoadListener implements ProgressListener {

    public final BrowsePagerAdapter owner;
    public final BrowsePagerAdapter.PageItem item;

    public PageLoadListener(BrowsePagerAdapter owner, BrowsePagerAdapter.PageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onProgress(boolean finish) {
        if (item != null) {
            if (finish) {
                // Written directly rather than through setState, so FINISH replaces even a FAIL
                // state.
                item.state = BrowsePagerAdapter.DOWNLOAD_STATE_FINISH;
            }
            BrowsePagerAdapter.BrowseStateListener listener = owner.stateListener;
            if (listener != null) {
                final BrowsePagerAdapter.PageItem pageItem = listener.getCurrentPageItem();
            }
        }
    }

    @Override
    public final void onError() {
        if (item != null) {
            item.setState(BrowsePagerAdapter.DOWNLOAD_STATE_ERROR);
            BrowsePagerAdapter.BrowseStateListener listener = owner.stateListener;
            if (listener != null) {
                final BrowsePagerAdapter.PageItem pageItem = listener.getCurrentPageItem();
            }
        }
    }

    @Override
    public final boolean isCancelled() {
        // A page that reached FINISH or ERROR, or never entered loading, counts as cancelled.
        return !(item.state == BrowsePagerAdapter.DOWNLOAD_STATE_LOADING_ANIM);
    }
}
