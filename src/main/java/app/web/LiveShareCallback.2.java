package app.web;

import app.text.StringUtils;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.ShareNewUtils.ShareInfo;

/**
 * Share settings for a live web page: favourite and select options on, report and edit off, and
 * update calls ignored.
 */
public final class LiveShareCallback implements ShareNewUtils.ShareDialogCallback {

    public final String path;
    public final String imageUrl;
    public final String title;
    public final String desc;
    public final String url;
    public final String pageUrl;
    public ShareInfo shareInfo;

    public LiveShareCallback(String path, String title, String desc, String imageUrl,
                             String url, String pageUrl) {
        this.path = path;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.url = url;
        this.pageUrl = pageUrl;
    }

    @Override
    public final ShareInfo getShareInfo() {
        // Built once and cached, so later changes to the fields do not reach the share info.
        if (shareInfo == null) {
            String path = this.path;
            if (StringUtils.isEmptyString(path)) {
                // An empty or null path falls back to the live page module path.
                path = "modules/pages/iqoo-live/index";
            }
            shareInfo = ShareInfo.createFromWebLive(title, desc, imageUrl, url, path, pageUrl);
        }
        return shareInfo;
    }

    @Override
    public final boolean isFavorite() {
        return true;
    }

    @Override
    public final boolean isReportable() {
        return false;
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
    public final void updateShareInfo(ShareInfo info, boolean requestReport) {
    }

    @Override
    public final void dismiss() {
    }

    @Override
    public final void prepareLinkOption() {
    }

    @Override
    public final void refreshOptions() {
    }
}
