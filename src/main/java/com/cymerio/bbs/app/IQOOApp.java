/*
 * Application subclass that sets up app-wide services at start-up and reacts to login state
 * changes. onCreate registers the activity stack tracker, seeds the signing key store and builds
 * two OkHttp clients into CallCanceller. Only when the user has agreed to the protocol does it
 * also start the SDKs and check the login state. It then registers eventReceiverAgent on the event
 * bus. Login, token-check and logout events update StateStore, KeepAliveManager and SignInManager,
 * and call resumePendingPublish. That method resends drafts stored under the keys "normal", "mini"
 * and "feedback" once a valid token exists. The other overrides give BaseApplication access to
 * cookies, the top activity, the token, the crash handler, keep-alive control and data dispatch.
 */
package com.cymerio.bbs.app;

import android.app.Activity;
import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import app.api.CallCanceller;
import app.api.ForumApi;
import app.api.UserManager;
import app.api.WhiteHostManager;

import app.res.BaseApplication;

import app.res.AppContext;

import crash.SdkInitializer;

import com.cymerio.bbs.thread.publish.PublishData;
import com.cymerio.bbs.utils.BooleanValueCallback;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmptyProductsCallback;
import com.cymerio.bbs.utils.MachineUtil;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base.utils.eventbus.IQOOEventReceiverAgent;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SystemSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.ThreadDraftsSpAgent;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Products;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.OkHttpClient;

import app.api.JsonUtils;

import logging.AppLogger;

import app.account.login.LoginTokenManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.session.FeedbackDataResponseHandler;
import app.session.KeepAliveManager;
import app.session.ThreadDetailsRefreshHandler;
import app.session.ThreadDetailsResponseHandler;
import app.session.UserActivationReporter;

import startup.AppStartup;

import state.StateStore;

import app.tracking.SensorsTracker;

import app.text.StringUtils;

public class IQOOApp extends BaseApplication {
    /**
     * Each of the three blocks reads the draft for one key through getAndRemoveDraft and parses it
     * into PublishData. It then creates a new item, or updates the existing one when isEdit is
     * set. The results go to that block's own response handler. An empty draft, or one that parses
     * to null, is skipped.
     */
    public static void resumePendingPublish(IQOOApp uiInterface) {
        // Every block checks the token again. Without a valid token, no draft is read, so this
        // method leaves the stored drafts untouched.
        if (LoginTokenManager.hasValidToken()) {
            ThreadDraftsSpAgent threadPublishDraftsSaveAgent = SpManager.getThreadDraftsAgent();
            SpManager.getThreadDraftsAgent();
            String draft = threadPublishDraftsSaveAgent.getAndRemoveDraft("normal");
            if (!StringUtils.isEmptyString(draft)) {
                PublishData publishData = JsonUtils.fromJson(draft, PublishData.class);
                if (publishData != null) {
                    boolean isAigc = publishData.isAigc;
                    String title = publishData.title;
                    // If no plate or topic was chosen, 0 is sent as its id.
                    int plateId = publishData.plateItem != null ? publishData.plateItem.categoryId : 0;
                    int topityId = publishData.topicInfo != null ? publishData.topicInfo.topicId : 0;
                    StringBuffer body = new StringBuffer();
                    body.append(publishData.draftContent);
                    boolean isEdit = publishData.isEdit;
                    ThreadDetailsResponseHandler callback = new ThreadDetailsResponseHandler();
                    int videoId = publishData.getVideoId();
                    // A draft with an attached video (id greater than 0) is always sent as type 2.
                    // Otherwise the saved thread type's value is used.
                    int threadType = videoId > 0 ? 2 : publishData.threadType.value;

                    // isEdit picks the call: createThreadWithTitle for a new thread, or
                    // updateThreadDetail for the thread with publishData.id.
                    if (!isEdit) {
                        ForumApi.createThreadWithTitle(uiInterface, title, isAigc, plateId, topityId, videoId, threadType, body.toString(), 1, callback);
                    } else {
                        ForumApi.updateThreadDetail(publishData.id, plateId, topityId, videoId, threadType, 1, callback, uiInterface, title, body.toString(), isAigc);
                    }
                }
            }
        }

        if (LoginTokenManager.hasValidToken()) {
            ThreadDraftsSpAgent threadPublishDraftsSaveAgent = SpManager.getThreadDraftsAgent();
            SpManager.getThreadDraftsAgent();
            String draft = threadPublishDraftsSaveAgent.getAndRemoveDraft("mini");
            if (!StringUtils.isEmptyString(draft)) {
                PublishData publishData = JsonUtils.fromJson(draft, PublishData.class);
                if (publishData != null) {
                    // Mini posts carry image attachments and a special category id instead of a
                    // title.
                    List<Image> atts = publishData.attachments;
                    int specialCategoryId = publishData.specialCategoryId;
                    boolean isAigc = publishData.isAigc;
                    int plateId = publishData.plateItem != null ? publishData.plateItem.categoryId : 0;
                    int topityId = publishData.topicInfo != null ? publishData.topicInfo.topicId : 0;
                    StringBuffer body = new StringBuffer();
                    body.append(publishData.draftContent);
                    boolean isEdit = publishData.isEdit;
                    ThreadDetailsRefreshHandler callback = new ThreadDetailsRefreshHandler();
                    // The same video rule gives type 2 here, but this path sends no video id, only
                    // the attachment list.
                    int threadType = publishData.getVideoId() > 0 ? 2 : publishData.threadType.value;

                    if (!isEdit) {
                        ForumApi.createThread(uiInterface, isAigc, specialCategoryId, plateId, topityId, threadType, body.toString(), atts, 1, callback);
                    } else {
                        ForumApi.updateThread(uiInterface, publishData.id, isAigc, plateId, topityId, threadType, body.toString(), atts, 1, callback);
                    }
                }
            }
        }

        if (LoginTokenManager.hasValidToken()) {
            ThreadDraftsSpAgent threadPublishDraftsSaveAgent = SpManager.getThreadDraftsAgent();
            SpManager.getThreadDraftsAgent();
            String draft = threadPublishDraftsSaveAgent.getAndRemoveDraft("feedback");
            if (!StringUtils.isEmptyString(draft)) {
                PublishData publishData = JsonUtils.fromJson(draft, PublishData.class);
                if (publishData != null) {
                    Problems problems = publishData.getFeedbackProblem();
                    Products products = publishData.getFeedbackProduct();

                    int plateId = publishData.getFeedbackCategoryid();
                    // A missing problem or product selection is sent as id 0.
                    int problemId = problems == null ? 0 : problems.id;

                    int productId = products == null ? 0 : products.id;
                    String phone = publishData.getFeedbackPhone();
                    String logExtract = publishData.getFeedbackLogExtraction();
                    String sysVersion = publishData.getFeedbackSysVersion();
                    String iMEI = publishData.getFeedbackImei();
                    String desc = publishData.draftContent;
                    boolean isEdit = publishData.isEdit;
                    FeedbackDataResponseHandler callback = new FeedbackDataResponseHandler();
                    int videoId = publishData.getVideoId();
                    // The attachments come from feedbackData and are null when the draft has no
                    // feedback data.
                    List atts = publishData.feedbackData != null ? publishData.feedbackData.attachments : null;

                    if (!isEdit) {
                        ForumApi.createFeedback(uiInterface, plateId, problemId, productId, desc, atts, videoId, phone,
                                logExtract, sysVersion, iMEI, 1, callback);
                    } else {
                        // An edited feedback is updated by its feedback id, not by publishData.id
                        // as threads are.
                        ForumApi.updateFeedback(uiInterface, publishData.getFeedbackId(), plateId, problemId, productId, desc, atts, videoId, phone,
                                logExtract, sysVersion, iMEI, 1, callback);
                    }
                }
            }
        }
    }

    /**
     * Event receiver that is registered on the bus in onCreate. It handles three event codes and
     * ignores all others.
     */
    public final IQOOEventReceiverAgent eventReceiverAgent = new IQOOEventReceiverAgent(new IQOOEventReceiver.IQOOEventReceiverIPM() {
        @Override
        public final void onEventReceived(Event event) {
            AppLogger.info("bindPushRegId");
            // Start-up token check finished. logined is set to true whatever the result, while
            // tokenValid holds the actual check. Unread counts are fetched only if the token is
            // valid.
            if (event.getCode() == ConstantEventCode.EVENT_START_APP_TOKEN_CHECKED) {
                StateStore.logined = true;
                StateStore.tokenValid = LoginTokenManager.hasValidToken();
                StateStore.refresh((Application) AppContext.appContext);
                KeepAliveManager.getInstance().scheduleKeepAlive(true, false, false);

                resumePendingPublish(IQOOApp.this);
                SensorsTracker.loginSensorsUser();

                if (LoginTokenManager.hasValidToken()) {
                    UserManager.fetchUnreadCount(this);
                }
            } else if (event.getCode() == ConstantEventCode.EVENT_LOGIN) {
                StateStore.logined = true;
                StateStore.tokenValid = LoginTokenManager.hasValidToken();
                StateStore.refresh((Application) AppContext.appContext);
                KeepAliveManager.getInstance().scheduleKeepAlive(true, false, false);

                resumePendingPublish(IQOOApp.this);
                SignInManager.requestSignIn(true, null);

                SensorsTracker.loginSensorsUser();
                SpManager.getReport().putBoolean("tech_user_reported", true);

                if (LoginTokenManager.hasValidToken()) {
                    UserManager.fetchUnreadCount(this);
                }
            } else if (event.getCode() == ConstantEventCode.EVENT_LOGOUT) {
                // Logout cancels every pending keep-alive message and runnable on the main handler
                // and clears the scheduled flag, just as stopKeepAlive does.
                KeepAliveManager keepAliveManager = KeepAliveManager.getInstance();
                KeepAliveManager.getInstance().handlerHolder.mainHandler.removeCallbacksAndMessages(null);
                keepAliveManager.scheduled = false;

                // SignInManager's cached state is reset. A null signInData makes the next
                // requestSignIn go to the network. Clearing signInRequesting keeps that next
                // request from being blocked by an earlier one.
                SignInManager.getInstance().signInData = null;
                SignInManager.getInstance().lastSignInTime = 0L;
                SignInManager.getInstance().cacheStale = false;
                SignInManager.getInstance().signInRequesting = false;
                ForumApi.setHttpClients(SignInManager.class);
                // Listeners of the sign-in state are told to refresh after the reset.
                EventBusAgent.getBus().post(new Event<>(ConstantEventCode.EVENT_SIGN_STATE_INFO_UPDATED));

                SensorsTracker.loginSensorsUser();
                UserManager.resetUnreadCounts();
            }

        }
    });

    @Override
    public final void onCreate() {
        super.onCreate();
        // The lifecycle callbacks are registered first, so the activity stack tracks every
        // activity. getTopActivity, onDispatch and the crash handler all read that stack.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance().callbackHolder);
        SpManager spManager = SpManager.getInstance();
        // The sign-key store is created lazily, so an agent that is already set is kept.
        if (spManager.signKeyAgent == null) {
            spManager.signKeyAgent = new SystemSpAgent();
        }
        BaseSpAgent signKeyAgent = spManager.signKeyAgent;
        // The product signing key is written only when the stored value is missing or empty. An
        // existing value is never overwritten.
        if (StringUtils.isEmptyString(signKeyAgent.getString("api_sign_key_product", null))) {
            signKeyAgent.putString("api_sign_key_product",
                    "hmVaBb0QVCofXH9sUNHSVKJtHoQrP4xOW8oAyES+itw1pH4EE8ztvw2gK1tOTAbzJPDfNb6ciR6GgC59dKuFMobAJnXo5PzjHvLBkdzSnUWA7+UabB0yidAj9z+PmMozhiQYy+X5juYopjxxcyJeTqqpqlVaKT4Fe+JoojDdols=");
        }
        SpManager.getIqooAgents().getIqooId();

        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Normal client: 10 s to connect and to write, 20 s to read.
        OkHttpClient.Builder mHttpConfigParams = new OkHttpClient.Builder();
        mHttpConfigParams.connectTimeout(10000L, unit);
        mHttpConfigParams.readTimeout(20000L, unit);
        mHttpConfigParams.writeTimeout(10000L, unit);

        // Sync client: the same as the normal client, except the write timeout is 20 s instead
        // of 10 s.
        OkHttpClient.Builder mHttpSyncConfigParams = new OkHttpClient.Builder();
        mHttpSyncConfigParams.connectTimeout(10000L, unit);
        mHttpSyncConfigParams.readTimeout(20000L, unit);
        mHttpSyncConfigParams.writeTimeout(20000L, unit);

        CallCanceller callCanceller = CallCanceller.getInstance();
        callCanceller.context = this;
        // Requests that go through CallCanceller use the normal client, and the sync client gets
        // the longer write timeout.
        callCanceller.httpClient = mHttpConfigParams.build();
        callCanceller.syncHttpClient = mHttpSyncConfigParams.build();
        // The request defaults start as: cache mode 2, which skips the cache, cache time -1, meaning
        // entries never expire, and a retry count of 0.
        callCanceller.cacheMode = 2;
        callCanceller.cacheTime = -1L;
        callCanceller.retryCount = 0;

        // All SDK, network and login start-up work is gated on the user's protocol agreement.
        // Without it, none of these calls run in onCreate.
        if (SpManager.getSystemSettings().isAgreedProtocol()) {
            AppStartup.init(this);
            LoginTokenManager.checkLoginState();
            EmojiDatasUtil.loadEmojiGroups(false, null);
            WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance();
            (weChatShareHelper.api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true)).registerApp("WECHAT_APP_ID");

            StateStore.init((Application) AppContext.appContext, true);
            WhiteHostManager.requestWhiteHosts();
            UserActivationReporter.reportUserActive();

            SensorsTracker.initSensors(this);

            // 加载机型列表
            MachineUtil.loadMachineTypes(new EmptyProductsCallback());
        }

        // The receiver is put on the bus only when its inner receiver exists. Otherwise no login
        // or logout event reaches this class.
        if (this.eventReceiverAgent.realReceiver != null) {
            EventBusAgent.getBus().register(this.eventReceiverAgent);
        }
    }

    @Override
    public final void clearWebCookies() {
        // Cookies are enabled, then all cookies, session cookies and web storage data are removed.
        // Both removals report to the same callback.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            BooleanValueCallback callback = new BooleanValueCallback();
            cookieManager.removeAllCookies(callback);
            cookieManager.removeSessionCookies(callback);
            WebStorage.getInstance().deleteAllData();
            System.currentTimeMillis();
            try {
                // flush writes the cookie changes to disk. It has its own try so a flush failure
                // is logged apart from failures in the earlier steps. Any exception here is
                // logged, not rethrown.
                cookieManager.flush();
            } catch (Exception e) {
                AppLogger.error(e);
            } finally {
                System.currentTimeMillis();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    @Override
    public final Activity getTopActivity() {
        return ActivityStackManager.getTopActivity();
    }

    @Override
    public final String getToken() {
        return LoginTokenManager.getLocalToken();
    }

    @Override
    public final void initSdk() {
        // Installs DraftSavingExceptionHandler, so a crash on a publish screen first saves that
        // screen's draft.
        SdkInitializer.setUncaughtHandler(new DraftSavingExceptionHandler());
    }

    @Override
    public final void stopKeepAlive() {
        KeepAliveManager keepAliveManager = KeepAliveManager.getInstance();
        // removeCallbacksAndMessages(null) removes every pending message and runnable on that
        // handler, not only keep-alive ones.
        KeepAliveManager.getInstance().handlerHolder.mainHandler.removeCallbacksAndMessages(null);
        keepAliveManager.scheduled = false;
    }

    @Override
    public final void startKeepAlive() {
        // Starts keep-alive with different flags from the login path, which passes (true, false,
        // false).
        KeepAliveManager.getInstance().scheduleKeepAlive(false, true, false);
    }

    @Override
    public final void clearShareCache() {
        ShareNewUtils.currentShareInfo = null;
    }

    @Override
    public final void onDispatch(Integer... ints) {
        // Data updates go only to the top activity, and only if it is a BaseUIActivity. Otherwise
        // they are dropped.
        Activity activity = ActivityStackManager.getTopActivity();
        if (activity != null && activity instanceof BaseUIActivity) {
            ((BaseUIActivity) activity).onDataUpdate(ints);
        }
    }
}
