/*
 * Handles the response to a machine-type list request. On result code 0 it caches the list as JSON
 * together with its fetch time, passes it to MachineUtil.saveMachineType, and then hands it to the
 * optional listener. A non-zero code or a transport failure calls the listener's onFailure
 * instead, so the listener gets exactly one of the two calls per response.
 */
package com.cymerio.bbs.utils;

import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.Products;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.text.DateUtils;
import app.net.ResponseCallback;
import app.api.JsonUtils;
import app.http.HttpResult;

import java.util.List;

/**
 * 机型列表请求回调：成功时缓存机型列表并通知监听器
 */
public final class MachineTypeRequestCallback extends ResponseCallback<ResponsBean<PageListDataNew<Products>>> {

    /**
     * May be null; every path checks it before calling it.
     */
    public final MachineUtil.MachineTypeCallback listener;

    public MachineTypeRequestCallback(MachineUtil.MachineTypeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<PageListDataNew<Products>>> result) {
        // Code 0 is the only success value; any other code skips all caching and reports failure.
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            PageListDataNew<Products> pageData = ResponseUtils.getData(result.value);
            // pageData is used without a null check, so a success response must carry page data.
            List<Products> list = pageData.list;

            BaseSpAgent agent = SpManager.getIqooAgents();
            long currentTime = DateUtils.currentTimeMillis();
            // The update time is stored under its own key next to the list, recording when this
            // cached copy was fetched.
            agent.putLong(currentTime, "machine_type_update_time");
            agent.putString("machine_type_list", JsonUtils.toJson(list, false));

            MachineUtil.saveMachineType(list);
            if (listener != null) {
                listener.onSuccess(list);
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }

    }

    @Override
    public void onFailure(
        HttpResult<ResponsBean<PageListDataNew<Products>>> result,
        boolean isFromNet, boolean hasLocalCached
    ) {
        // The base class failure handling runs first, then the listener is told.
        super.onFailure(result, isFromNet, hasLocalCached);
        if (listener != null) {
            listener.onFailure();
        }
    }
}
