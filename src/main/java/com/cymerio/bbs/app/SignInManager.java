/*
 * Singleton that holds the cached sign-in status, the time of the last status request and two
 * flags. requestSignIn either returns the cached data or fetches new data through SignInCallback,
 * which fills the cache. signIn posts the actual sign-in, reports tracking, posts a signed or
 * failed event, and then forces a status refresh. IQOOApp also resets these public fields directly
 * on logout.
 */
package com.cymerio.bbs.app;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;

import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;

import java.util.HashMap;

import app.net.ResponseCallback;

import org.json.JSONObject;

import toast.ToastUtils;

import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.text.DateUtils;
import app.text.StringUtils;

public final class SignInManager {
    /**
     * Created lazily by getInstance. requestSignIn calls getInstance before it reads instance
     * directly, so instance is set by then.
     */
    public static SignInManager instance;
    public SignInData signInData;
    /**
     * This is set when a request is sent, not when it succeeds. The ten-minute window therefore
     * counts from the request.
     */
    public long lastSignInTime;
    /**
     * Starts as true, so the first call in a process always goes to the network.
     */
    public boolean cacheStale = true;
    /**
     * At most one status request is in flight at a time. SignInCallback clears this flag on
     * success and on failure.
     */
    public boolean signInRequesting = false;

    public interface SignInResultListener {
        void onSignInResult(SignInData signInData);
    }

    public static void requestSignIn(boolean force, SignInResultListener listener) {
        // `force` 此参数是可用于外界打断缓存策略
        SignInData oldSignInData = SignInManager.getInstance().signInData;
        long oldLastSignInTime = SignInManager.getInstance().lastSignInTime;
        // The two days are compared as formatted strings. A cache from before midnight is
        // refetched even if it is only a minute old.
        String oldDay = DateUtils.formatDate(oldLastSignInTime);
        long newLastSignInTime = System.currentTimeMillis();
        String newDay = DateUtils.formatDate(newLastSignInTime);
        /**
         * 不强制请求新数据且以下的条件都满足时，不走网络请求签到接口
         * 1.当前缓存数据不为空
         * 2.当前缓存数据为已经签到状态
         * 3.上次请求签到接口时间在十分钟内
         * 4.缓存没有过期
         * 5.当前日期和最后签到日期一致
         */
        if (oldSignInData == null || !oldSignInData.todaySignInStatus
                || force || SignInManager.getInstance().cacheStale
                || Math.abs(newLastSignInTime - oldLastSignInTime) >= 10 * 60 * 1000
                || !StringUtils.equalsNullSafe(oldDay, newDay)) {

            // If a request is already in flight, this call returns without ever calling its
            // listener.
            if (instance.signInRequesting) {
                // 有签到接口正在请求中,返回
                return;
            }
            // 清除过期标识,执行网络请求缓存最新数据
            SignInManager.getInstance().cacheStale = false;
            instance.signInRequesting = true;
            SignInManager.getInstance().lastSignInTime = newLastSignInTime;

            ForumApi.sendGetRequest(SignInManager.class,
                    WhiteHostManager.buildUrl("sign.rule", null),
                    new SignInCallback(listener));
        } else { // 有可用数据，直接返回
            if (listener != null) {
                listener.onSignInResult(oldSignInData);
            }
        }
    }

    public interface SignInRewardListener {
        void onSignInFinished(boolean res);

        void onRewardReceived(JSONObject data);
    }

    /**
     * Posts the sign-in with an empty parameter map under the caller's tag. On success the
     * listener gets onSignInFinished(true) and then the reward data. On a non-zero code it gets
     * false and a toast.
     */
    public static void signIn(final TrackRecord record,
                              final Object tag, final SignInRewardListener listener) {
        ResponseCallback<ResponsBean<JSONObject>> handler = new ResponseCallback<ResponsBean<JSONObject>>() {

            @Override
            public final void onSuccess(HttpResult<ResponsBean<JSONObject>> hrs) {
                int code = ResponseUtils.getCode(hrs.value);
                if (code == 0) {
                    JSONObject data = ResponseUtils.getData(hrs.value);
                    if (listener != null) {
                        listener.onSignInFinished(true);
                    }
                    if (listener != null) {
                        listener.onRewardReceived(data);
                    }

                    // The tracking block runs under the PageTracker class lock. It reports only
                    // for a record that is not yet reported and whose event type is enabled.
                    synchronized (PageTracker.class) {
                        if (record != null && !record.reported) {
                            TrackEvent config = record.type;
                            if (config != null && config.enabled) {
                                HashMap params = PageTracker.buildPageParams(record, null, null);
                                // optInt returns 0 for a missing key, so an incomplete reward
                                // object still reports numbers. Each value is then stored as a
                                // string.
                                int score = data.optInt("score");
                                int scoreCount = data.optInt("scoreCount");
                                // sign_date wraps the day number in fixed text before and after
                                // it.
                                String signDate = "\u7b2c" + data.optInt("signDate") + "\u5929";
                                int serialDays = data.optInt("serialDays");
                                params.put("coin_received", "" + score);
                                params.put("coin_count", "" + scoreCount);
                                params.put("sign_date", "" + signDate);
                                params.put("running_days", "" + serialDays);
                                SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
                            }
                        }
                    }
                    // 签到完毕后刷新签到状态
                    EventBusAgent.getBus().post(new Event<>(ConstantEventCode.EVENT_SIGNED));
                } else {
                    if (listener != null) {
                        listener.onSignInFinished(false);
                    }
                    String msg = ResponseUtils.getMessage(hrs.value);
                    ToastUtils.show(msg);

                    EventBusAgent.getBus().post(new Event<>(ConstantEventCode.EVENT_SIGNED_FAILED));
                }

                // After either response code, the status is fetched again with force=true. A
                // network failure skips this refresh.
                SignInManager.requestSignIn(true, null);
            }

            @Override
            public final void onFailure(HttpResult<ResponsBean<JSONObject>> hrs, boolean cancelled, boolean isOkHttpCancelled) {
                super.onFailure(hrs, cancelled, isOkHttpCancelled);
                // A transport failure only tells the listener false. No event is posted and no
                // status refresh follows.
                if (listener != null) {
                    listener.onSignInFinished(false);
                }
            }
        };

        String host = WhiteHostManager.host;
        HashMap<String, String> param = new HashMap<>();
        ForumApi.sendPostRequest(tag, WhiteHostManager.buildUrl("sign", null), param, false, handler);
    }

    public static SignInManager getInstance() {
        // Double-checked locking creates the single instance once, even if two threads call this
        // at the same time.
        if (instance == null) {
            synchronized (SignInManager.class) {
                if (instance == null) {
                    instance = new SignInManager();
                }
            }
        }
        return instance;
    }

}
