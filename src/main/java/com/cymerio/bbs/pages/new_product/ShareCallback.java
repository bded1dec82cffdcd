/*
 * Supplies the share dialog for the trial list page. Reporting and editing are off, selection and
 * favourite are on, and the dismiss, refresh, link and share-info update callbacks do nothing.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.utils.ShareNewUtils;

public final class ShareCallback implements ShareNewUtils.ShareDialogCallback {

    public ShareCallback() {
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public ShareNewUtils.ShareInfo getShareInfo() {
        // The same fixed string is passed for both arguments of the share info.
        String title = "新品众测";
        return ShareNewUtils.ShareInfo.createNewProductTrialListPage(title, title);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isFavorite() {
        return true;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void refreshOptions() {
    }

    @Override
    public void prepareLinkOption() {
    }

    @Override
    public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean asyncLoadImage) {
    }

}
