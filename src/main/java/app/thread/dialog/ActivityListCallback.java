/*
 * Handles the response of a paged activity request on behalf of a PublishResultDialog, whose list
 * field and adapter it updates directly.
 */
package app.thread.dialog;

import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;

/**
 * Puts the first page of activities loaded for the publish-result dialog into its list.
 */
public final class ActivityListCallback extends ResponseCallback<ResponsBean<PageListData<HuoDongDataList>>> {
    public final PublishResultDialog dialog;

    public ActivityListCallback(PublishResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> response) {
        // A code other than 0 changes nothing in the dialog.
        if (ResponseUtils.getCode(response.value) == 0) {
            PageListData<HuoDongDataList> page = ResponseUtils.getData(response.value);
            // The page is stored on the dialog before the adapter receives it, so the field and
            // the shown list hold the same page object.
            dialog.activities = page;
            dialog.adapter.setData(page, true, null);
        }
    }
}
