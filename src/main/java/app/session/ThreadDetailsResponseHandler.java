/*
 * Thread-details response callback with an empty success handler, so a result is received but
 * never read; other hooks are inherited from ResponseCallback.
 */
package app.session;

import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;
import app.net.ResponseCallback;

/**
 * 帖子详情接口回调
 */
public class ThreadDetailsResponseHandler extends ResponseCallback<ResponsBean<ThreadDetailsInfo>> {

    @Override
    public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {

    }

}
