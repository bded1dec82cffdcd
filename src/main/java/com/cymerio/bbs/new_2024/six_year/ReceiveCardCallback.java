/*
 * Handles the reply to the receive-card request sent by the result stage's confirm button. On code
 * 0 it hides that button and shows the share button and share-count text; otherwise it shows the
 * server message as a toast when there is one.
 */
package com.cymerio.bbs.new_2024.six_year;

import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class ReceiveCardCallback extends ResponseCallback<ResponsBean> {

    public final ResultClickListener owner;

    public ReceiveCardCallback(ResultClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean> httpResult) {

        // owner.owner is the CreatedResultPart that the ResultClickListener was built for.
        int code = ResponseUtils.getCode(httpResult.value);
        if (code == 0) {
            ViewUtils.setVisibilityState(owner.owner.makeSureButton, false, false);
            SixthAnniversCreateCardFragment.CreatedResultPart part = owner.owner;
            ViewUtils.setVisibilityState(part.shareButton, true, false);
            ViewUtils.setVisibilityState(part.createdInfos, true, false);
        } else {
            String msg = ResponseUtils.getMessage(httpResult.value);
            if (!StringUtils.isEmptyString(msg)) {
                owner.owner.getFragment().showToast(msg);
            }
        }

    }
}
