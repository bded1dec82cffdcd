/*
 * Receives the link-whitelist response started by WhiteHostManager.requestWhiteHosts and keeps
 * WhiteHostManager's cached host lists in step with storage. A response with code 0 becomes the
 * new cache and is saved as JSON together with the time it was saved. Other outcomes reload the
 * cache from what was saved before. onRequestEnd clears the fetching flag so that another fetch
 * can start.
 */
package app.api;

import com.leaf.net.response.beans.WhiteHostData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.net.ResponseCallback;
import app.http.HttpResult;
import app.api.JsonUtils;
import app.text.DateUtils;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import okhttp3.Response;

import org.json.JSONException;

public final class WhiteHostCallback extends ResponseCallback<ResponsBean<WhiteHostData>> {

    /**
     * Replaces the cache with whatever storage holds, or with null when nothing was ever saved.
     */
    @Override
    public final void onFinish(HttpResult httpResult, boolean timeout, boolean connectError) {
        super.onFinish(httpResult, timeout, connectError);
        WhiteHostManager.cachedWhiteHostData = WhiteHostManager.loadWhiteHostData();
    }

    @Override
    public final void onRequestEnd() {
        // Until this runs, requestWhiteHosts returns without sending anything.
        WhiteHostManager.fetching = false;
    }

    @Override
    public final void onSuccess(HttpResult httpResult) {
        // Only code 0 counts as success. The JSON is written under the same key that
        // loadWhiteHostData reads.
        if (ResponseUtils.getCode((SimpleResponse) httpResult.value) == 0) {
            WhiteHostData whiteHostData = (WhiteHostData) ResponseUtils.getData((ResponsBean) httpResult.value);
            WhiteHostManager.cachedWhiteHostData = whiteHostData;
            BaseSpAgent spAgent = SpManager.getIqooAgents();
            String json = JsonUtils.toJson(whiteHostData, false);
            // putLong here takes the value first and the key second.
            spAgent.putLong(DateUtils.currentTimeMillis(), "white_scheme_host_update_time");
            spAgent.putString("white_scheme_host_groups", json);
        } else {
            WhiteHostManager.cachedWhiteHostData = WhiteHostManager.loadWhiteHostData();
        }
    }

    @Override
    public final Object parseResponse(Response responseBody) throws JSONException {
        return super.parseResponse(responseBody);
    }
}
