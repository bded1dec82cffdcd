/*
 * Fetches STS upload credentials with a GET request to the sts/assume-role endpoint and keeps them
 * for getPrepareInfo. On code 0 the data is stored and the manager is told through
 * onPrepareInfoGot. Any other code reports failure to the manager and toasts the server's message.
 * The three empty callbacks at the end belong to this class and do nothing.
 */
package com.cymerio.bbs.utils;

import com.cymerio.bbs.R;
import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;
import video.upload.PrepareInfoCallback;
import video.upload.UploadManager;

public final class VideoUploadPreparer implements PrepareInfoCallback {

    public final Object context;
    public final UploadManager callback;

    /**
     * Stays null until a code-0 response arrives, and each later success replaces it.
     */
    public VideoUploadPrepareInfo prepareInfo;

    public VideoUploadPreparer(Object context, UploadManager callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public VideoUploadPrepareInfo getPrepareInfo() {
        return prepareInfo;
    }

    @Override
    public void requestPrepareInfo() {
        ResponseCallback<ResponsBean<VideoUploadPrepareInfo>> responseCallback = new ResponseCallback<ResponsBean<VideoUploadPrepareInfo>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<VideoUploadPrepareInfo>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    prepareInfo = ResponseUtils.getData(result.value);
                    callback.onPrepareInfoGot();
                    return;
                }

                callback.onPrepareInfoFailed();
                ToastUtils.showText(ResponseUtils.getMessage(result.value));
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<VideoUploadPrepareInfo>> result, boolean success, boolean isCache) {
                super.onFinish(result, success, isCache);
                callback.onPrepareInfoFailed();
            }

            @Override
            public boolean shouldShowToast() {
                return true;
            }

            // A request that did not succeed shows the generic request-failed text.
            @Override
            public void onFinishCallback(boolean success) {
                if (!success) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        };

        // Builds the full URL for the path with no extra parameters. context is passed unchanged
        // to the request call.
        String url = WhiteHostManager.buildUrl("sts/assume-role", null);
        ForumApi.sendGetRequest(context, url, responseCallback);
    }

    @Override
    public void onPrepareInfoFailed() {
    }

    @Override
    public void onPrepareInfoGot() {
    }

    @Override
    public void beforePrepareInfoRequest() {
    }
}
