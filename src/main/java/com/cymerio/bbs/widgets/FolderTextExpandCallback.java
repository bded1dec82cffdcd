/*
 * Handles a fold or unfold of the container's FolderTextView. The container's own folderCallback
 * gets the first chance, and if it returns true the change counts as handled and nothing else
 * happens. Otherwise the moreText view's visibility is set from folderText.folded and false is
 * returned.
 */
package com.cymerio.bbs.widgets;

import app.ui.ViewUtils;

public final class FolderTextExpandCallback implements FolderTextView.FolderCallback {
    public final MoreTextViewContainer container;

    public FolderTextExpandCallback(MoreTextViewContainer container) {
            this.container = container;
        }

    @Override
    public final boolean onFoldStateChanged(boolean expand) {
            FolderTextView.FolderCallback folderCallback = container.folderCallback;
            if (folderCallback != null) {
                if (folderCallback.onFoldStateChanged(expand)) {
                    return true;
                }
            }

            FolderTextView folderText = container.folderText;
            ViewUtils.setVisibilityState(container.moreText, folderText.folded, false);
            return false;
        }
}
