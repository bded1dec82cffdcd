/*
 * Passes WebView download requests to the owning fragment. onDownloadStart packs the url, content
 * disposition and MIME type into a TwoStrings, stores it in the owner's mDownloadInfo, then starts
 * the storage permission check with promote set to true.
 */
package com.cymerio.bbs.pages.web;

import android.webkit.DownloadListener;

/**
 * Records the requested download on the fragment and starts it
 * after the storage permission check.
 */
public abstract class DownloadStartListener implements DownloadListener {
    final BaseWebViewFragment owner;

    protected DownloadStartListener(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
                                      String contentDisposition, String mimetype, long contentLength) {

        BaseWebViewFragment fragment = owner;
        DownloadTracker.TwoStrings info = new DownloadTracker.TwoStrings(url, contentDisposition, mimetype);
        fragment.mDownloadInfo = info;
        fragment.toDownloadFileByCheckPermission(true);
    }
}
