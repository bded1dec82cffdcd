/*
 * Handles the reply to a card upload for a fragment and opens the next page. Code 0 with card info
 * not marked deleted opens the card-creation page. Code 0 with deleted card info, or code -17001,
 * opens the users page. Any other code shows the server message as a toast and opens nothing.
 */
package com.cymerio.bbs.pages.mine;

import toast.ToastUtils;
import app.api.ResponseUtils;
import app.http.HttpResult;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import app.net.ResponseCallback;

import androidx.fragment.app.Fragment;

public final class UploadCardCallback extends ResponseCallback<ResponsBean<UploadSixthAnnverCardInfo>> {

    /**
     * The navigation target is taken from this fragment's activity only when the response arrives.
     */
    public final Fragment owner;

    public UploadCardCallback(Fragment f) {
        super();
        owner = f;
    }

    @Override
    public final void handleResponse(HttpResult<ResponsBean<UploadSixthAnnverCardInfo>> result) {
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            UploadSixthAnnverCardInfo cardInfo = ResponseUtils.getData(result.value);
            // The result's data is read only when the code is 0.
            if (!cardInfo.isDeleted) {
                PageNavigator.openSixthAnniversCreateCard(owner.getActivity());
                return;
            }
        } else if (code != -17001) {
            // The toast text is the message carried in the response.
            ToastUtils.show(ResponseUtils.getMessage(result.value));
            return;
        }
        // Deleted card info or code -17001: open the users page
        PageNavigator.openSixthAnniversUsers(owner.getActivity());
    }
}
