/*
 * Handles the server reply after the newcomer gift is finished. On code 0 it stores the result on
 * MainRemindManager, marks the gift activity as finished on both the passed guidance and the
 * manager's guidance, and updates or dismisses the gift dialog according to the prize type. Any
 * other code shows the server's message as a toast.
 */
package com.cymerio.bbs.new_2024.main;

import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.NewberGiftFinishedResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.dialog3.UserGuidanceDialog;
import app.http.HttpResult;
import app.remind.DialogUtils;
import toast.ToastUtils;

public final class GiftFinishedCallback extends ResponseCallback<ResponsBean<NewberGiftFinishedResult>> {
    public final MainRemindManager outer;
    public final GuidanceData guidance;
    public final UserGuidanceDialog giftView;

    public GiftFinishedCallback(MainRemindManager outer, GuidanceData guidance, UserGuidanceDialog giftView) {
        this.outer = outer;
        this.guidance = guidance;
        this.giftView = giftView;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<NewberGiftFinishedResult>> r) {
        int code = ResponseUtils.getCode(r.value);
        if (code == 0) {
            NewberGiftFinishedResult data = ResponseUtils.getData(r.value);
            // The prize type and score are read back through outer.newberGiftResult below, so the
            // result has to be stored here first.
            outer.newberGiftResult = data;

            // The passed guidance and the manager's guidance are marked separately. Each is
            // skipped when it or its gift-activity record is null.
            if (guidance != null) {
                GuidanceData.GiftActivityUserDTO giftActivityUser = guidance.giftActivityUser;
                if (giftActivityUser != null) {
                    giftActivityUser.is_finished = true;
                }
            }
            GuidanceData guidanceData = outer.guidanceData;
            if (guidanceData != null) {
                GuidanceData.GiftActivityUserDTO giftActivityUser = guidanceData.giftActivityUser;
                if (giftActivityUser != null) {
                    giftActivityUser.is_finished = true;
                }
            }

            int prize_type = outer.newberGiftResult.prizeType;
            // Prize type 1 refreshes the dialog and shows the score. Types 2 and 3 only refresh
            // it. Any other type closes the dialog through DialogUtils.dismissSafely.
            switch (prize_type) {
                case 1:
                    giftView.updateGuidance(guidance);
                    int score = outer.newberGiftResult.score;
                    // A score of zero or less leaves the dialog's values unchanged.
                    if (score > 0) {
                        Integer[] scores = {score};
                        giftView.dialogContainer.setValues(scores);
                    }
                    break;
                case 2:
                case 3:
                    giftView.updateGuidance(guidance);
                    break;
                default:
                    DialogUtils.dismissSafely(giftView);
                    break;
            }
        } else {
            ToastUtils.showText(ResponseUtils.getMessage(r.value));
        }
    }
}
