/*
 * Forwards every upload event unchanged to the wrapped listener, letting a VideoUploadListener be
 * used where an UploadListener is expected. The delegate is stored as an UploadListener. If it is
 * null, each forwarded call throws a NullPointerException.
 */
package com.cymerio.bbs.utils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.publish.feedback.VideoUploadListener;
import video.upload.UploadListener;

public final class UploadTaskDelegate implements UploadListener {
    public final UploadListener delegate;

    public UploadTaskDelegate(VideoUploadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTaskCreated(OSSAsyncTask task) {
        delegate.onTaskCreated(task);
    }

    @Override
    public void onUploadStarted() {
        delegate.onUploadStarted();
    }

    @Override
    public void onUploadSucceeded(PutObjectResult result) {
        delegate.onUploadSucceeded(result);
    }

    @Override
    public void onUploadEnded() {
        delegate.onUploadEnded();
    }

    @Override
    public void onUploadFailed(int errorCode) {
        delegate.onUploadFailed(errorCode);
    }
}
