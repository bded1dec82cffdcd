/*
 * Adapts one medal to the share dialog's callback interface. getShareInfo builds the share payload
 * from the medal, the capability flags are fixed constants, and the four update hooks do nothing.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.AllMedalData;

import convert.BoolUtils;

public final class MedalShareCallback implements ShareNewUtils.ShareDialogCallback {
    public final AllMedalData.AllMedal medal;
    public MedalShareCallback(AllMedalData.AllMedal medal) {
        this.medal = medal;
    }


    @Override
    public ShareNewUtils.ShareInfo getShareInfo() {
        AllMedalData.AllMedal medal = this.medal;
        // A missing or non-numeric id falls back to 0. The medal note fills both text slots of the
        // share info, and light_pic supplies the image.
        final int id = BoolUtils.parseIntSafe(medal.id, 0);
        final String note = medal.medal_note;
        return ShareNewUtils.ShareInfo.createFromMedal(id, note, note, medal.light_pic);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean isImageSelected) {

    }

    @Override
    public void refreshOptions() {

    }

    @Override
    public void prepareLinkOption() {

    }

    @Override
    public void dismiss() {

    }
}
