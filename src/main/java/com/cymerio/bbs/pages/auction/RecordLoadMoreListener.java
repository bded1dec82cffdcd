/*
 * Bridges the refresh layout's load-more gesture to the dialog's listener, reporting result code 2
 * with a null record so it differs from row clicks, which use code 0.
 */
package com.cymerio.bbs.pages.auction;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class RecordLoadMoreListener implements OnLoadMoreListener {
    public final AuctionRecordDialog dialog;

    public RecordLoadMoreListener(AuctionRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        dialog.listener.onResult(dialog, null, 2);
    }
}
