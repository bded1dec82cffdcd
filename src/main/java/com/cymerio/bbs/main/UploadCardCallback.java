/*
 * Handles the response to a card upload for the mine fragment. Code 0 with a card that is not
 * deleted opens the card-creation page. Code 0 with a deleted card, or code -17001, opens the
 * users page. Any other code shows the server's message as a toast and navigates nowhere.
 */
package com.cymerio.bbs.main;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import toast.ToastUtils;
import app.net.ResponseCallback;

public final class UploadCardCallback extends ResponseCallback<ResponsBean<UploadSixthAnnverCardInfo>> {
    public final IQOOMainMineFragment callback;

    public UploadCardCallback(IQOOMainMineFragment callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onResult(HttpResult<ResponsBean<UploadSixthAnnverCardInfo>> result) {
        // The code, data and message are all read from result.value through ResponseUtils.
        // Navigation uses the fragment's activity at the moment the response arrives.
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            // A deleted card does not return here; it falls through to the users page below.
            if (!ResponseUtils.getData(result.value).isDeleted) {
                PageNavigator.
                        openSixthAnniversCreateCard(callback.getActivity());
                return;
            }
        } else if (code != -17001) {
            ToastUtils.show(ResponseUtils.getMessage(result.value));
            return;
        }
        // 已删除和 -17001 都进入用户页
        PageNavigator.
                openSixthAnniversUsers(callback.getActivity());
    }
}
