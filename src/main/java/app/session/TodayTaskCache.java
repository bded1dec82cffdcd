/*
 * Caches today's task progress in a singleton. fetchTodayProgress returns the cached value
 * synchronously when forceFetch is false, the value is under ten minutes old and its formatted
 * date matches now's. Otherwise it sends a GET to users/tasks/today-progress and answers through
 * the callback. A zero code stores the data, posts an event with id 50003 on the event bus and
 * passes the data on. An error code shows the server message as a toast; both that and a failed
 * request clear the cache and pass null.
 */
package app.session;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.TodayTaskProgressData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;

import org.json.JSONException;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import okhttp3.Response;
import app.net.ResponseCallback;
import app.text.DateUtils;
import app.text.StringUtils;
import toast.ToastUtils;

public final class TodayTaskCache {
    /**
     * Send time of the last request whose response reached onSuccess, whatever its code; 0 before
     * any.
     */
    public long lastFetchTime;
    /**
     * Last successfully fetched progress, or null when none is held.
     */
    public TodayTaskProgressData progress;

    public static TodayTaskCache instance;

    public static TodayTaskCache getInstance() {
        if (instance == null) {
            synchronized (TodayTaskCache.class) {
                if (instance == null) {
                    instance = new TodayTaskCache();
                }
            }
        }
        return instance;
    }

    public static void fetchTodayProgress(Object tag, final boolean forceFetch, final TodayProgressCallback callback) {
        TodayTaskProgressData cache = getInstance().progress;
        long time = getInstance().lastFetchTime;
        // The fetch time and now are compared as formatted date strings, so a cache whose string
        // differs from today's is refetched even within ten minutes.
        String date1 = DateUtils.formatDate(time);
        // Final so the callback records when the request was started, not when the answer came.
        final long now = System.currentTimeMillis();
        String date2 = DateUtils.formatDate(now);
        // the cached progress is used for ten minutes within the same day
        if (cache != null && !forceFetch && Math.abs(now - time) < 600000L
                && StringUtils.equalsNullSafe(date1, date2)) {
            // Example: data fetched at 10:00 is reused at 10:09 on the same date, while a call at
            // 10:11 or with forceFetch sends a new request.
            if (callback != null) {
                callback.onResult(cache);
            }
            return;
        }
        final ResponseCallback<ResponsBean<TodayTaskProgressData>> rc = new ResponseCallback<ResponsBean<TodayTaskProgressData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<TodayTaskProgressData>> result) {
                // Set for any code, so an error response also updates the fetch time.
                getInstance().lastFetchTime = now;
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    TodayTaskProgressData data = ResponseUtils.getData(result.value);
                    getInstance().progress = data;
                    // The event is posted before the callback runs.
                    EventBusAgent.getBus().post(new Event<TodayTaskProgressData>(50003).setData(data));
                    if (callback != null) {
                        callback.onResult(data);
                    }
                } else {
                    String message = ResponseUtils.getMessage(result.value);
                    ToastUtils.show(message);
                    // With the cache cleared, the next call fetches again regardless of age.
                    getInstance().progress = null;
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public ResponsBean<TodayTaskProgressData> parseResponse(Response input) throws JSONException {
                // Only delegates to the inherited parsing.
                return super.parseResponse(input);
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<TodayTaskProgressData>> result, boolean isCanceled, boolean connectError) {
                // Runs the inherited failure handling before clearing the cache.
                super.onFailure(result, isCanceled, connectError);
                getInstance().progress = null;
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        String url = WhiteHostManager.buildApiUrl(5, "users/tasks/today-progress", params);
        ForumApi.sendGetRequest(tag, url, rc);
    }

    /**
     * Receives the progress, or null after an error code or a failed request.
     */
    public interface TodayProgressCallback {
        void onResult(TodayTaskProgressData data);
    }
}
