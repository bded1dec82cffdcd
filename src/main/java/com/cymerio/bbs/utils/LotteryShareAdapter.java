/*
 * Supplies a lottery's share data and option flags to the share dialog: selecting and editing are
 * allowed, reporting and favoriting are not, and the dismiss, link, refresh and update callbacks
 * do nothing.
 */
package com.cymerio.bbs.utils;

import com.leaf.net.response.beans.LotteryDetails;

/**
 * 奖品抽奖分享适配器
 */
public final class LotteryShareAdapter implements ShareNewUtils.ShareDialogCallback {

    public final LotteryDetails lottery;

    public LotteryShareAdapter(LotteryDetails lottery) {
        this.lottery = lottery;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void prepareLinkOption() {

    }

    @Override
    public void refreshOptions() {

    }

    @Override
    public ShareNewUtils.ShareInfo getShareInfo() {
        // Types 1 and 2 use different share-info factories, each given the same id, name,
        // description and cover; any other type yields null, so callers must handle a missing
        // share info.
        if (lottery.type == 1){
            return ShareNewUtils.ShareInfo.createFromLotteryAuto(lottery.id,lottery.name,lottery.desc,lottery.cover);
        }else if (lottery.type == 2){
            return ShareNewUtils.ShareInfo.createFromLotteryAutoHalf(lottery.id,lottery.name,lottery.desc,lottery.cover);
        }
        return null;
    }

    @Override
    public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean z) {

    }
}
