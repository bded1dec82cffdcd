/*
 * Reports the progress and outcome of one APK download to an update dialog and an ApkLoadCallback.
 * The request layer calls onStart, onProgress, then one of onSuccess, onError or onCancel, and
 * onFinish. Each step either moves the dialog's progress bar or takes it out of progress mode, and
 * the listener hears of progress and gets the result with success and cancel flags.
 */
package com.cymerio.bbs.version;

import app.http2.BaseHttpRequest;
import app.dialog4.VersionUpdateDialog;
import app.http.DownloadProgress;
import app.http.HttpResult;

import java.io.File;

public final class DownloadTask extends app.net.DownloadTask {
    public final VersionUpdateDialog dialog;
    public final IQOOVersionUtil.ApkLoadCallback listener;

    public DownloadTask(String fileName, VersionUpdateDialog dialog, IQOOVersionUtil.ApkLoadCallback listener) {
        super(fileName);
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onStart(BaseHttpRequest<File, ? extends BaseHttpRequest> request) {
        // No size is known yet, so 1 of Integer.MAX_VALUE keeps the bar at almost zero.
        dialog.setProgress(1, Integer.MAX_VALUE);
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        if (dialog != null) {
            dialog.setProgress((int)progress.currentSize, (int)progress.totalSize);
        }
        if (listener != null) {
            listener.onProgress();
        }
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        if (dialog != null) {
            dialog.setProgress(100, 100);
        }
        if (listener != null) {
            // Success is the only path that passes a file; cancel and error report null.
            listener.onComplete(result.value, true, false);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onComplete(null, false, true);
        }
        dialog.setProgressMode(false);
    }

    @Override
    public void onFinish() {
        dialog.setProgressMode(false);
    }

    @Override
    public void onError(HttpResult<File> result, boolean isFromNet, boolean isCancel) {
        super.onError(result, isFromNet, isCancel);
        if (listener != null) {
            // The flags tell a timeout and a connect error; a cancel comes to onCancel, so an
            // error is never reported as one.
            listener.onComplete(null, false, false);
        }
    }
}
