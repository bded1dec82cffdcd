/*
 * Callback for thread-details responses whose success handler ignores the result; the remaining
 * hooks keep ResponseCallback's inherited behaviour.
 */
package app.session;

import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;
import app.net.ResponseCallback;

public class ThreadDetailsRefreshHandler extends ResponseCallback<ResponsBean<ThreadDetailsInfo>> {

    @Override
    public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {

    }

}
