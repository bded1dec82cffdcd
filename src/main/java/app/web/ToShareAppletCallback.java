/*
 * Supplies a share dialog with applet share data, allowing the favorite and select options but not
 * report or edit. The six strings are fixed at construction; getShareInfo builds a web ShareInfo
 * on its first call and returns that cached object afterwards.
 */
package app.web;

import com.cymerio.bbs.utils.ShareNewUtils.ShareDialogCallback;
import com.cymerio.bbs.utils.ShareNewUtils.ShareInfo;

public final class ToShareAppletCallback implements ShareDialogCallback {

    public final String desc;
    public final String imageUrl;
    public final String path;
    public final String shareUrl;
    public final String title;
    public final String url;
    public ShareInfo shareInfo;

    public ToShareAppletCallback(String title, String desc, String imageUrl, String shareUrl, String path, String url) {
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
        // Built once and kept, since updateShareInfo is empty; the fields are final, so the cached
        // object always matches them.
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
