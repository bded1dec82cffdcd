/*
 * Supplies a share dialog with web page share data and turns off the report, edit, favorite and
 * select options. The six strings are fixed at construction; getShareInfo turns them into a
 * ShareInfo on its first call and hands back that same object afterwards.
 */
package app.web;

import com.cymerio.bbs.utils.ShareNewUtils.ShareDialogCallback;
import com.cymerio.bbs.utils.ShareNewUtils.ShareInfo;

public final class DoShareCallback implements ShareDialogCallback {

    public final String desc;
    public final String imageUrl;
    public final String path;
    public final String shareUrl;
    public final String title;
    public final String url;
    public ShareInfo shareInfo;

    public DoShareCallback(String title, String desc, String imageUrl, String shareUrl, String path, String url) {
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
        // Built on first request and cached, so every later call returns the same object;
        // updateShareInfo below is empty and never replaces it.
        if (shareInfo == null) {
            shareInfo = ShareInfo.createFromWeb(title, desc, imageUrl, shareUrl, path, url);
        }
        return shareInfo;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void prepareLinkOption() {
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void updateShareInfo(ShareInfo shareInfo, boolean z) {
    }

    @Override
    public void refreshOptions() {
    }
}
