/*
 * Supplies the share dialog with share info built from a cup record, returning null when the
 * record or its user is missing. The other callbacks do nothing, and the dialog is told the item
 * is selectable and editable but not a favorite or reportable.
 */
package com.cymerio.bbs.new_2024.cup;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.IQOOCupOfMine;

public final class CupShareDialogCallback implements ShareNewUtils.ShareDialogCallback {

    public final IQOOCupOfMine cupOfMine;

    public CupShareDialogCallback(IQOOCupOfMine cupOfMine) {
        this.cupOfMine = cupOfMine;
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
    public ShareNewUtils.ShareInfo getShareInfo() {
        ShareNewUtils.ShareInfo info = null;
        if (cupOfMine != null && cupOfMine.user != null) {
            int cupType = cupOfMine.type;
            String cUserId = cupOfMine.user.id;
            info = ShareNewUtils.ShareInfo.createFromIQOOCup(cupType, cUserId);
        }
        return info;
    }

    @Override
    public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean favorite) {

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
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isReportable() {
        return false;
    }
}
