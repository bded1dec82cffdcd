/*
 * Response callback for feedback data whose success handler does nothing with the result, while
 * the other hooks keep ResponseCallback's inherited behaviour.
 */
package app.session;

import com.cymerio.bbs.thread.FeedbackData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;
import app.net.ResponseCallback;

/**
 * 意见反馈数据回调
 */
public class FeedbackDataResponseHandler extends ResponseCallback<ResponsBean<FeedbackData>> {

    @Override
    public void onSuccess(HttpResult<ResponsBean<FeedbackData>> result) {

    }

}
