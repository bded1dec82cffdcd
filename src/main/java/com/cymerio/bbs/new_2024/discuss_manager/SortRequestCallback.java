/*
 * Response handler for the discussion sort request; it parses the reply through the base class as
 * a ResponsBean and then ignores the result, since the fragment has already reordered its list
 * locally before sending.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import com.leaf.net.response.beans.base.ResponsBean;

import app.net.ResponseCallback;

import okhttp3.Response;

import app.http.HttpResult;

import org.json.JSONException;

public final class SortRequestCallback extends ResponseCallback {
    @Override
    public final Object parse(Response input) throws JSONException {
        return (ResponsBean) super.parse(input);
    }

    // 排序结果无需处理
    @Override
    public final void onResult(HttpResult result) {

    }
}
