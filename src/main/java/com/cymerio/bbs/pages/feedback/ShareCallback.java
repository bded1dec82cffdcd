/*
 * Supplies share data for one feedback post to the share dialog. getShareInfo builds it from the
 * post id, the title used as both title and text, and the first image URL when images exist. When
 * updateShareInfo reports a favourite, it asks the forum API to record the share, and every other
 * hook returns a fixed value or does nothing.
 */
package com.cymerio.bbs.pages.feedback;

import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.FeedbackData;

import app.api.ForumApi;
import ui.holder.BaseFragmentHolder;

public final class ShareCallback implements ShareNewUtils.ShareDialogCallback {

    public ShareCallback(FeedbackData data, BaseFragmentHolder holder) {
        this.data = data;
        this.holder = holder;
    }

    public final FeedbackData data;
    public final BaseFragmentHolder holder;

    @Override
    public final void refreshOptions() {
        // 不需要操作
    }

    @Override
    public final void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean isFavorite) {
        if (isFavorite) {
            // The id comes from a newly built ShareInfo, which always carries data.id, and the
            // passed shareInfo goes to the result callback.
            ForumApi.shareFeedback(getShareInfo().id, new FeedBackShareCallback(ShareCallback.this, shareInfo), ShareCallback.this);
        }
    }

    @Override
    public final ShareNewUtils.ShareInfo getShareInfo() {
        String url = null;
        if (data.images != null && data.images.size() > 0) {
            url = data.images.get(0).url;
        }
        return ShareNewUtils.ShareInfo.createFromFeedback(data.id, data.title, data.title, url,
                ThreadAllTypeSimpleInfo.create(data));
    }

    @Override
    public final boolean isFavorite() {
        return true;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isReportable() {
        return false;
    }

    @Override
    public final void prepareLinkOption() {
        // 不需要操作
    }

    @Override
    public final void dismiss() {
    }
}
