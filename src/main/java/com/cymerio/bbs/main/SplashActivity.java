/*
 * A startup screen whose path initViews chooses from the stored privacy-agreement flag. Agreed
 * users see the default view while a SplashSkipTimer runs on the activity's Timer every 500 ms, an
 * optional startup-animation request is sent, and activation and white-host requests go out. Other
 * users see the agreement panel with clickable bold yellow protocol names, agree and disagree
 * buttons, and a notification permission request. finishSplash is the shared exit: it finishes the
 * activity and cancels the ad countdown, the startup task and the timer. Lifecycle hooks drive the
 * optional video player in playerHolder and report page view and page leave events.
 */
package com.cymerio.bbs.main;

import app.splash.AgreeClickListener;
import app.splash.DisagreeClickListener;
import app.splash.SplashAdCallback;
import app.splash.SplashCountdownTask;
import app.splash.SplashOptionOneListener;
import app.splash.SplashOptionTwoListener;
import app.splash.SplashSkipTimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import app.res.AppContext;
import app.session.UserActivationReporter;
import app.span.style.ClickableTextSpan;
import app.span.style.StyleSpan;
import app.text.IntentExtras;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.video.player.VideoPlayerManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.AdvertisementBean;

import span.SpanUtils;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import lifecycle.ActivityUtils;
import statusbar.StatusBarUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 *
 */
public class SplashActivity extends BaseUIActivity {

    /**
     * The click forwarder is built in the constructor so the final field exists before any view
     * can deliver clicks. Only btn_next_step and tv_open_adv are handled. Any other id returns
     * early and leaves the splash open.
     */
    public SplashActivity() {
        clickHandler = new ThrottledClickForwarder(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_next_step) {
                    PageNavigator.openMainPage(
                            SplashActivity.this,
                            defaultValue, -1,
                            "启动页",
                            "app 启动");
                } else if (id == R.id.tv_open_adv) {
                    // With no advertisement, or one with an empty url, tapping the ad behaves
                    // exactly like the next-step button.
                    if (advertisement == null || StringUtils.isEmptyString(advertisement.url)) {
                        PageNavigator.openMainPage(
                                SplashActivity.this,
                                defaultValue, -1,
                                "启动页",
                                "app 启动");
                    } else {
                        String pageUrl = advertisement.url;
                        // The main page is started before the ad link is routed, so the ad's page
                        // is launched after it.
                        PageNavigator.openMainPage(
                                SplashActivity.this,
                                defaultValue, -1,
                                "启动页",
                                "app 启动");
                        DeepLinkRouter.routeUri(SplashActivity.this, Uri.parse(pageUrl),
                                new DeepLinkRouter.RouteHandler() {

                            // Opening the ad link with IntentUtils.openUri swallows any exception,
                            // and the method returns true in every case. tryCustomPage returns
                            // false, so no custom page is offered for the ad link.
                            @Override
                            public boolean tryRouteLocal(Activity activity, Uri uri) {
                                try {
                                    IntentUtils.openUri(activity, uri, false);
                                } catch (Exception ignore) {
                                }
                                return true;
                            }

                            @Override
                            public boolean tryCustomPage(Activity activity, String uri) {
                                return false;
                            }

                            @Override
                            public String getSourceName() {
                                return "启动页";
                            }

                            @Override
                            public String getSourceModule() {
                                return "app 启动";
                            }

                            @Override
                            public void onUnsupported() {
                            }

                            @Override
                            public void onFallback() {
                            }
                        });
                    }
                } else {
                    return;
                }
                // Reached only for the two handled button ids; each of them opens the main page
                // and then closes the splash.
                finishSplash();
            }
        });
    }

    /**
     * Passed to openMainPage, together with -1, on every click path.
     */
    public static final int defaultValue = 0;

    /**
     * Set from the extra_data_skip_advertisement extra. initViews reads it, and when it is true
     * the startup-animation request is not sent.
     */
    public boolean mSkipAdvertisement;

    /**
     * One Timer per activity. After finishSplash cancels it, no task can be scheduled on it again.
     */
    public final Timer timer = new Timer();

    public ViewGroup container = null;
    public View agreeView = null;
    public View adView = null;
    public View defaultView;

    public AdvertisementBean advertisement;

    /**
     * May be null. Every lifecycle hook that uses it checks both the holder and its player before
     * calling into the player.
     */
    public SplashPlayerHolder playerHolder;

    public SplashSkipTimer startupTask;
    public SplashCountdownTask advertisementTask;

    public Uri mBridgeUri;
    /**
     * Created in onStart and reported in onStop, using the decor view's on-screen y position.
     */
    public TrackRecord mPageLeaveEvent;
    public final ThrottledClickForwarder clickHandler;

    /**
     * Only the page and module extras are set here. IQOOEntranceActivity adds the skip-ad flag and
     * the bridge URI itself.
     */
    public static Intent createIntent(Context context, String pageKey, String moduleId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("extra_forward_page", pageKey);
        intent.putExtra("extra_forward_module", moduleId);
        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final int getContainerLayoutId() {
        return 0;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this,
                R.color.color_iqoo_theme_bg,
                R.color.color_iqoo_theme_bg,
                false);
    }

    @Override
    public final void initViews() {
        agreeView = findCachedView(R.id.l_agreeView);
        adView = findCachedView(R.id.rl_ad);
        container = (ViewGroup) findCachedView(R.id.l_container);
        defaultView = findCachedView(R.id.rl_default);

        if (SpManager.getSystemSettings().isAgreedProtocol()) {
            ViewUtils.setVisibilityState(agreeView, false, false);
            ViewUtils.setVisibilityState(adView, false, false);
            ViewUtils.setVisibilityState(defaultView, true, false);

            startupTask = new SplashSkipTimer(this);
            // The startup task runs immediately and then every 500 ms on the Timer's own
            // background thread, not on the UI thread.
            timer.schedule(startupTask, 0L, 500L);


            if (!mSkipAdvertisement) {
                requestLoadingPageImg();
            }

            // Activation and white-host requests are sent only on the agreed path. On the other
            // path they wait until the user agrees.
            UserActivationReporter.reportUserActive();
            WhiteHostManager.requestWhiteHosts();
        } else {

            // Notification permission is requested before the agreement panel is shown. The
            // request code 0 is never read.
            not_agree_permissions();

            ViewUtils.setVisibilityState(agreeView, true, false);
            ViewUtils.setVisibilityState(defaultView, true, false);
            ViewUtils.setVisibilityState(adView, false, false);

            View cancleButton = findCachedView(R.id.btn_cancle);
            View agreeButton = findCachedView(R.id.btn_agree);
            TextView tvProtal = (TextView) findCachedView(R.id.tv_protocal_remind);

            // Both protocol names are inserted into the format string, and each span is placed by
            // searching allText for the name's text.
            String userProtocol = AppContext.getString2(R.string.protocal_remind_info_user);
            String privateProtocol = AppContext.getString2(R.string.protocal_remind_info_private);
            String allText = AppContext.getFormattedString(R.string.msg_protocal_remind_info, userProtocol, privateProtocol);
            tvProtal.setText(allText);
            SpannableString spannableString = new SpannableString(allText);
            ClickableTextSpan clickableTextSpan = new ClickableTextSpan();
            // Tapping the user protocol name goes to SplashOptionTwoListener, and tapping the
            // private protocol name goes to SplashOptionOneListener; neither link is underlined.
            clickableTextSpan.underlined = false;
            clickableTextSpan.listener = new SplashOptionTwoListener(this);
            SpanUtils.applySpan(spannableString, allText, 0, userProtocol, clickableTextSpan);
            int ssColor = AppContext.getColor2(R.color.color_theme_yellow);
            StyleSpan ssBoldYellow = new StyleSpan(ssColor, false, true);
            // The index returned by styling the user protocol name becomes the search start for
            // the private protocol name.
            int nextStart = SpanUtils.applySpan(spannableString, allText, 0, userProtocol, ssBoldYellow);

            // A new span object is needed for each range, because setSpan with an already attached
            // object only moves its range.
            clickableTextSpan = new ClickableTextSpan();
            clickableTextSpan.underlined = false;
            clickableTextSpan.listener = new SplashOptionOneListener(this);
            SpanUtils.applySpan(spannableString, allText, nextStart, privateProtocol, clickableTextSpan);

            ssBoldYellow = new StyleSpan(ssColor, false, true);
            SpanUtils.applySpan(spannableString, allText, nextStart, privateProtocol, ssBoldYellow);

            tvProtal.setText(spannableString);
            // A TextView only passes taps to ClickableSpans when link movement is enabled.
            InputUtils.enableLinkMovement(tvProtal);
            agreeButton.setOnClickListener(new AgreeClickListener(this));
            cancleButton.setOnClickListener(new DisagreeClickListener(this));
        }
    }

    private void not_agree_permissions() {
        String[] permissions = {
                "android.permission.POST_NOTIFICATIONS"
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No result is handled, so the request code is not read.
            requestPermissions(permissions, 0);
        }
    }

    /**
     * finish splash
     */
    public final void finishSplash() {
        // Each task field is set to null after it is cancelled, so calling this again finds
        // nothing left to cancel.
        ActivityUtils.finishActivity(this);
        if (null != advertisementTask) {
            advertisementTask.cancel();
            advertisementTask = null;
        }
        cleanStartupTask();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The class name becomes the tracker's page URL only when no page URL has been recorded
        // yet. It is set before super.onCreate runs.
        String pageUrl = SplashActivity.class.getName();
        if (StringUtils.isEmptyString(SensorsTracker.getInstance().pageUrl) && !StringUtils.isEmptyString(pageUrl)) {
            SensorsTracker.getInstance().pageUrl = pageUrl;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        clickHandler.delegate = null;

        // This also cancels the ad countdown when the activity is destroyed without going through
        // finishSplash.
        if (advertisementTask != null) {
            if (advertisementTask != null) {
                advertisementTask.cancel();
                advertisementTask = null;
            }
        }

        // Release here matches the pause in onPause and the resume in onResume, which follow the
        // activity's own lifecycle.
        if (playerHolder != null) {
            VideoPlayerManager videoPlayerManager = playerHolder.player;
            if (videoPlayerManager != null) {
                videoPlayerManager.release();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (playerHolder != null) {
            VideoPlayerManager videoPlayerManager = playerHolder.player;
            if (videoPlayerManager != null) {
                videoPlayerManager.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (playerHolder != null) {
            VideoPlayerManager videoPlayerManager = playerHolder.player;
            if (videoPlayerManager != null) {
                videoPlayerManager.resume();
            }
        }
    }

    @Override
    public final void onContainerReady(ViewGroup container) {

    }

    @Override
    public final void onDataUpdate(Integer... flags) {

    }

    @Override
    public final void onResumeLoad() {
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Index 1 of the screen location is the decor view's y coordinate, which is reported with
        // the leave event.
        PageTracker.trackDefaultPageLeave(mPageLeaveEvent, InputUtils.getScreenLocation(getWindow().getDecorView())[1]);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A new leave event and page timer start only when there is none or the previous one has
        // already been reported. A page view is reported on every start.
        if (null == mPageLeaveEvent || mPageLeaveEvent.reported) {
            mPageLeaveEvent = TrackRecord.create(TrackEvent.Event_GeneralPageLeave, PageRoute.PAGE_SPLASH);
            mPageLeaveEvent.pageClass = getClass();
            mPageLeaveEvent.pageName = null;
            mPageLeaveEvent.pageId = null;
            PageTracker.startPageTimer(mPageLeaveEvent);
        }

        PageRoute pageRoute = PageRoute.PAGE_SPLASH;
        synchronized (PageTracker.class) {
            PageTracker.registerPageProperties(pageRoute, null, null, getClass());
        }
        TrackRecord event = TrackRecord.create(TrackEvent.Event_GeneralPageView, pageRoute);
        event.pageClass = getClass();
        PageTracker.trackDefaultPageEvent(event);
    }


    @Override
    public final void onIntentReceived(Intent intent) {
        IntentExtras.getStringExtraSafe(intent, "extra_forward_page");
        IntentExtras.getStringExtraSafe(intent, "extra_forward_module");
        // A null intent gives a false skip flag.
        mSkipAdvertisement = intent != null && intent.getBooleanExtra("extra_data_skip_advertisement", false);
        mBridgeUri = (Uri) IntentExtras.getDataBridgeUri(intent);
        if (intent != null) {
            // The bridge extra is removed after it is read, so the intent no longer carries it
            // from this point on.
            intent.removeExtra("extra_data_bridge_uri");
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key runs finishSplash and consumes the event, so the default back
        // handling never runs for it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishSplash();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    public final void cleanStartupTask() {
        if (null == startupTask) {
            return;
        }
        startupTask.cancel();
        startupTask = null;
    }

    /**
     * 请求启动动画
     */
    private void requestLoadingPageImg() {
        // WhiteHostManager.initParams runs before the URL is built, and SplashAdCallback receives
        // the response of the GET request.
        SplashAdCallback callback = new SplashAdCallback(this);
        WhiteHostManager.initParams();
        String url = WhiteHostManager.buildApiUrl(4, "app/startup-animation", null);
        ForumApi.sendGetRequest(this, url, callback);
    }

    /**
     * The container and the activity are fixed when the holder is built. The player is assigned
     * later and may stay null.
     */
    public static final class SplashPlayerHolder {
        public final ViewGroup container;
        public final Activity activity;
        public VideoPlayerManager player;

        public SplashPlayerHolder(ViewGroup root, SplashActivity activity) {
            this.container = root;
            this.activity = activity;
        }
    }
}
