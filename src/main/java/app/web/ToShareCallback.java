/*
 * Supplies a share dialog with plain web share data, with the favorite and select options on and
 * report and edit off. getShareInfo turns the constructor's six strings into a ShareInfo the first
 * time it is asked and returns that same object from then on.
 */
package app.web;

import com.cymerio.bbs.utils.ShareNewUtils.ShareDialogCallback;
import com.cymerio.bbs.utils.ShareNewUtils.ShareInfo;

public final class ToShareCallback implements ShareDialogCallback {

    public final String desc;
    public final String imageUrl;
    public final String path;
    public final String shareUrl;
    public final String title;
    public final String url;
    public ShareInfo shareInfo;

    public ToShareCallback(String title, String desc, String imageUrl, String shareUrl, String path, String url) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.path = path;
        this.url = url;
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
    public void dismiss() {
    }

    @Override
    public ShareInfo getShareInfo() {
        // Later calls skip creation; updateShareInfo does nothing, so the first object stays in
        // place.
        if (shareInfo == null) {
            shareInfo = ShareInfo.createFromWeb(title, desc, imageUrl, shareUrl, path, url);
        }
        return shareInfo;
    }

    @Override
    public boolean isFavorite() {
        return true;
    }

    @Override
    public void prepareLinkOption() {
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void updateShareInfo(ShareInfo shareInfo, boolean z) {
    }

    @Override
    public void refreshOptions() {
    }
}
