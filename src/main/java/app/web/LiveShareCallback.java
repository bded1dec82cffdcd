/*
 * Supplies a share dialog with live page share data, allowing the favorite and select options but
 * not report or edit. getShareInfo builds the ShareInfo once through the live variant and returns
 * the cached object on every later call; updateShareInfo leaves it untouched.
 */
package app.web;

import com.cymerio.bbs.utils.ShareNewUtils.ShareDialogCallback;
import com.cymerio.bbs.utils.ShareNewUtils.ShareInfo;

import app.text.StringUtils;

public final class LiveShareCallback implements ShareDialogCallback {

    public final String path;
    public final String title;
    public final String desc;
    public final String imageUrl;
    public final String shareUrl;
    public final String url;
    public ShareInfo shareInfo;

    public LiveShareCallback(String path, String title, String desc, String imageUrl, String shareUrl, String url) {
        this.path = path;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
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
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void prepareLinkOption() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void refreshOptions() {
    }

    @Override
    public ShareInfo getShareInfo() {
        if (shareInfo == null) {
            String shareLiveAppletPath = path;
            // An empty path from the page falls back to the fixed live applet path, so the built
            // ShareInfo always carries one; the path field itself keeps the page's value.
            if (StringUtils.isEmptyString(shareLiveAppletPath)) {
                shareLiveAppletPath = "modules/pages/iqoo-live/index";
            }
            shareInfo = ShareInfo.createFromWebLive(title, desc, imageUrl, shareUrl, shareLiveAppletPath, url);
        }
        return shareInfo;
    }

    @Override
    public boolean isFavorite() {
        return true;
    }

    @Override
    public void updateShareInfo(ShareInfo shareInfo, boolean isLive) {
    }
}
