/*
 * Completes a guidance task click after GuidanceItemClickHandler has reported it to the server. It
 * holds the guidance, dialog, task position, action code and label captured at click time. On a
 * success code it tells the listener to update the dialog text, passes the full task list, and
 * then dismisses the dialog. Failures and non-zero codes leave the dialog open.
 */
package com.cymerio.bbs.new_2024.main;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.dialog3.UserGuidanceDialog;
import app.http.HttpResult;
import app.remind.DialogUtils;
import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

public final class TaskClickResponseCallback extends ResponseCallback<ResponsBean<Object>> {

    private final MainRemindManager.RemindCallback listener;
    private final GuidanceData data;
    private final UserGuidanceDialog item;
    private final int position;
    private final int type;
    private final String label;

    @Override
    public void onSuccess(HttpResult<ResponsBean<Object>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            if (this.listener != null) {
                this.listener.onGuidanceTextUpdated(this.data, this.item, this.position, this.type, this.label);
                List<GuidanceData.TaskListDTO> taskList = this.data.taskList;
                this.listener.onLuckyListLoaded(this.position, this.type, taskList);
            }
            // Dismissal runs even when there is no listener.
            DialogUtils.dismissSafely(this.item);
        }

    }

    public TaskClickResponseCallback(MainRemindManager.RemindCallback listener, GuidanceData data,
                              UserGuidanceDialog item, int position, int type, String label) {
        this.listener = listener;
        this.data = data;
        this.item = item;
        this.position = position;
        this.type = type;
        this.label = label;
    }
}
