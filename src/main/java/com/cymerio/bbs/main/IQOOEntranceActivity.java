/*
 * A transparent full-screen pass-through page that takes a deep link from its intent data and
 * records it and its source_channel query value on the shared SensorsTracker. After a
 * double-tap-timeout delay it either routes the link directly or, when the privacy protocol has
 * not been agreed, hands the link to SplashActivity with the startup ad skipped. It finishes
 * itself on both paths. onCreate marks a cold launch when no other activity is on the stack, and
 * onStart reports a page view for the entrance route.
 */
package com.cymerio.bbs.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.IqooEntranceSourceHandler;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.SpManager;

import lifecycle.ActivityUtils;
import app.text.CollectionUtils;
import app.text.IntentExtras;
import app.text.IntentUtils;
import app.text.StringUtils;
import compat.CutoutCompat;
import app.res.AppContext;
import splash.LaunchState;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.uri.UriParamUtils;

import java.util.ArrayList;

/**
 * 路由入口页。
 */
public class IQOOEntranceActivity extends BaseUIActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_with_fragment;
    }

    @Override
    public final int getContainerLayoutId() {
        return 0;
    }

    @Override
    public final void setupWindowBackground() {
        Window window = getWindow();
        // On API 28 and above the cutout mode is applied to a copy of the window attributes, which
        // is then written back. Below that, the title bar is removed and the legacy fullscreen
        // flag is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            CutoutCompat.applyCutoutMode(layoutparams);
            window.setAttributes(layoutparams);
        } else {
            // Window.requestFeature throws once content has been added, so this branch requires
            // that setupWindowBackground runs before the layout is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The two LAYOUT flags let content extend under the status bar with steady insets, while
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar itself.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);
        window.setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_theme_bg_transparent)));
        window.setStatusBarColor(Color.TRANSPARENT);
        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // both are applied together.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void onContainerReady(ViewGroup container) {

    }

    @Override
    public final void onDataUpdate(Integer... flags) {

    }

    @Override
    public final void onIntentReceived(Intent intent) {
        IntentExtras.getStringExtraSafe(intent, "extra_forward_page");
        IntentExtras.getStringExtraSafe(intent, "extra_forward_module");
        Uri bridgeUri = intent.getData();
        String pageUrl = bridgeUri.toString();
        // The link becomes the tracker's page URL only if none was recorded earlier in the
        // process, so whichever entry point sets it first keeps it.
        if (StringUtils.isEmptyString(SensorsTracker.getInstance().pageUrl) && !StringUtils.isEmptyString(pageUrl)) {
            SensorsTracker.getInstance().pageUrl = pageUrl;
        }
        // Unlike pageUrl, a non-empty source_channel always overwrites any channel recorded
        // earlier; a missing or empty parameter leaves the old value in place.
        String sc = UriParamUtils.getQueryParam(bridgeUri, "source_channel", null);
        if (!StringUtils.isEmptyString(sc)) {
            SensorsTracker.getInstance().sourceChannel = sc;
        }
        // Routing is deferred by the platform's double-tap timeout rather than running inside
        // onIntentReceived.
        long delayMillis = ViewConfiguration.getDoubleTapTimeout();

        long timeout = delayMillis;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri finalBridgeUri = intent.getData();
                // The privacy flag is read when the delay fires, not when the intent arrives, so
                // the stored setting at that moment picks the path.
                boolean isPrivacyAgreed = SpManager.getSystemSettings().isAgreedProtocol();
                // The handler derives the source name and module from the link and serves both
                // paths: the router receives it directly, and the splash intent receives its two
                // values.
                IqooEntranceSourceHandler handler = new IqooEntranceSourceHandler(finalBridgeUri);
                if (isPrivacyAgreed) {
                    DeepLinkRouter.routeUri(
                            IQOOEntranceActivity.this, finalBridgeUri, handler);
                } else {
                    Intent splashIntent = SplashActivity.createIntent(
                            IQOOEntranceActivity.this, handler.getSourceName(), handler.getSourceModule());
                    // The skip flag and the bridge URI are the extras
                    // SplashActivity.onIntentReceived reads; the bridge extra is removed there
                    // once it has been read.
                    splashIntent.putExtra("extra_data_skip_advertisement", true);
                    splashIntent.putExtra("extra_data_bridge_uri", finalBridgeUri);
                    IntentUtils.startIntent(IQOOEntranceActivity.this, splashIntent);
                }

                // Runs after either branch has started the next page, so the entrance page never
                // stays behind in the back stack.
                ActivityUtils.finishActivity(IQOOEntranceActivity.this);
            }
        }, timeout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 除本页外没有其他页面时，记录为经入口启动
        ArrayList list = ActivityStackManager.copyActivities();
        // The stack copy may already contain this activity, so it is removed first; an empty list
        // then means no other page is open.
        list.remove(this);
        if (CollectionUtils.isEmpty(list)) {
            // The static flag is only ever set to true here, never cleared, and it is set before
            // super.onCreate so it already holds while the base onCreate runs.
            LaunchState.coldLaunchFromEntrance = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onResumeLoad() {

    }

    @Override
    public final void onStart() {
        super.onStart();

        PageRoute pageRoute = PageRoute.PAGE_IQOO_ENTRANCE;
        // Page properties are registered while holding the PageTracker class lock. A page-view
        // record for the entrance route, tagged with this class, is then sent on every start.
        synchronized (PageTracker.class) {
            PageTracker.registerPageProperties(pageRoute, null, null, getClass());
        }
        TrackRecord event = TrackRecord.create(TrackEvent.Event_GeneralPageView, pageRoute);
        event.pageClass = getClass();
        PageTracker.trackDefaultPageEvent(event);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_transparent;
    }
}
