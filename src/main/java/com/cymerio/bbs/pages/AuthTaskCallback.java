/*
 * Handles the reply to the task request started by UserAuthModel: a zero code stores the task data
 * on the shared model, then lets the model try its first render and its task refresh. Any other
 * code, or a finish with a flag still set, toasts and clears firstLoad or taskDirty.
 */
package com.cymerio.bbs.pages;

import com.leaf.net.response.beans.AuthTaskData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import toast.ToastUtils;

public final class AuthTaskCallback extends ResponseCallback<ResponsBean<AuthTaskData>> {

    public final UserAuthModel owner;

    @Override
    public final void onSuccess(HttpResult<ResponsBean<AuthTaskData>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            owner.authTaskData = ResponseUtils.getData(result.value);
            // Counted only during a task refresh; refreshTaskView waits until loadedCount is 2.
            if (owner.taskDirty) {
                owner.loadedCount++;
            }
            // Both are always called; each checks its own flags and data and does nothing
            // otherwise.
            UserAuthModel.applyAuthTasks(owner);
            UserAuthModel.refreshTaskView(owner);
        } else {
            String msg = ResponseUtils.getMessage(result.value);
            if (owner.firstLoad) {
                ToastUtils.showToast(msg);
                owner.firstLoad = false;
            }
            // The two flags are tested separately, so one failure can toast twice.
            if (owner.taskDirty) {
                ToastUtils.showToast(msg);
                owner.taskDirty = false;
            }
        }
    }

    @Override
    public final void onFinish(HttpResult<ResponsBean<AuthTaskData>> result, boolean success, boolean allFinish) {
        super.onFinish(result, success, allFinish);
        // A flag still set here gets the fixed error toast and is cleared, so it cannot toast
        // again.
        if (owner.firstLoad) {
            ToastUtils.showToast("系统异常");
            owner.firstLoad = false;
        }
        if (owner.taskDirty) {
            ToastUtils.showToast("系统异常");
            owner.taskDirty = false;
        }
    }

    public AuthTaskCallback(UserAuthModel owner) {
        this.owner = owner;
    }
}
