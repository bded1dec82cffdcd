/*
 * Handles the reply to the user request: a zero code stores UserOfMine on the shared model, then
 * lets the model try its first render and its task refresh. Any other code, or a finish with a
 * flag still set, toasts and clears firstLoad or taskDirty.
 */
package com.cymerio.bbs.pages;

import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import toast.ToastUtils;

public final class UserInfoCallback extends ResponseCallback<ResponsBean<UserOfMine>> {
    
    public final UserAuthModel owner;

    @Override
    public final void onSuccess(HttpResult<ResponsBean<UserOfMine>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            owner.userOfMine = ResponseUtils.getData(result.value);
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
    public final void onFinish(HttpResult<ResponsBean<UserOfMine>> result, boolean success, boolean allFinish) {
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

    public UserInfoCallback(UserAuthModel owner) {
        this.owner = owner;
    }
}
