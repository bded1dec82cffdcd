/*
 * Supplies the share dialog, opened from a lottery task, with its settings and content. Options
 * are selectable and editable but not reportable or favorite, and the lifecycle hooks do nothing.
 * getShareInfo builds the share payload from the LotteryDetails captured when this object was
 * created.
 */
package com.cymerio.bbs.thread.thread_active;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.LotteryDetails;

public final class ShareInfoProvider implements ShareNewUtils.ShareDialogCallback {
    public final LotteryDetails details;

    public ShareInfoProvider(LotteryDetails details) {
        this.details = details;
    }


    @Override
    public final void prepareLinkOption() {

    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final boolean isReportable() {
        return false;
    }

    @Override
    public final boolean isFavorite() {
        return false;
    }

    @Override
    public final void refreshOptions() {

    }

    @Override
    public final void dismiss() {

    }

    @Override
    public final void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean cancelFavorite) {

    }

    @Override
    public final ShareNewUtils.ShareInfo getShareInfo() {
        LotteryDetails data = details;
        int type = data.type;
        ShareNewUtils.ShareInfo info = null;
        // Type 1 builds the auto-lottery payload and type 2 the half-auto one, both from id, name,
        // desc and cover. Any other type returns null.
        switch (type) {
            case 1://自动抽奖
                info = ShareNewUtils.ShareInfo.createFromLotteryAuto(data.id, data.name, data.desc, data.cover);
                break;
            case 2://半自动开奖
                info = ShareNewUtils.ShareInfo.createFromLotteryAutoHalf(data.id, data.name, data.desc, data.cover);
                break;
        }
        return info;
    }
}
