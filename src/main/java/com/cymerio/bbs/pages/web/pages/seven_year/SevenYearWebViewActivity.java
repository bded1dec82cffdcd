/*
 * Hosts SevenYearWebViewFragment in a landscape, full-screen window with a transparent background
 * and a hidden action bar. The launch data is kept as a raw string and given to the fragment
 * factory as the page URL. Back-key handling goes to the fragment only when it is a
 * BaseThreadDetailsFragment. An event-bus receiver reattaches the fragment when a matching event
 * arrives.
 */
package com.cymerio.bbs.pages.web.pages.seven_year;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.thread.details.BaseThreadDetailsFragment;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import activity.ActivityHelper;

import app.res.AppContext;

import compat.WindowCompat;

import statusbar.StatusBarUtils;

public class SevenYearWebViewActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final Object parseData(String data) {
        // Returns the string unchanged, which is what lets createFragment cast the data back to
        // String.
        return data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android requires this call before any WebView is created in the process, so it runs
        // before super.onCreate, which may create the fragment and its WebView.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
        // Landscape is also requested in setupWindowBackground, so the activity stays landscape
        // whichever of the two runs first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public final void setupWindowBackground() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // No window changes are made to an activity that is already finishing.
        if (!ActivityHelper.isFinishing(this)) {
            Window window = getWindow();
            if (window != null) {
                int apiLevel = Build.VERSION.SDK_INT;
                // From API 28 the cutout mode is written into a copy of the attributes, and it
                // takes effect only once that copy is passed back to setAttributes.
                if (apiLevel >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    WindowCompat.applyCutoutMode(attributes);
                    window.setAttributes(attributes);
                } else {
                    // Older versions fall back to removing the title and setting the fullscreen
                    // flag; requestFeature works only before the content view is set.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                StatusBarUtils.isDarkMode();
                // The status bar is hidden and content is laid out behind it.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // A transparent background, the same colour that getBackgroundColorRes reports.
                window.setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(R.color.color_dn_transparent)));
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
        }
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_transparent;
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        // The cast holds because parseData returns the launch data as a String.
        String cosmeticsInfoJson = (String) data;//活动URL
        return SevenYearWebViewFragment.createFragment(cosmeticsInfoJson);
    }

    @Override
    public final boolean consumeBackKeyUp() {
        // Reads the field into a local once, so the type check and the cast act on the same
        // object.
        final BaseFragment fragment = this.fragment;

        // Any other fragment type returns false, which reports the back key as not consumed.
        if (fragment instanceof BaseThreadDetailsFragment) {
            return ((BaseThreadDetailsFragment) fragment).dealCustomKeyBackUp();
        }
        return false;
    }

    /**
     * 创建事件处理器
     */
    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only code 65284 is acted on; every other event code is ignored.
                switch (event.getCode()) {
                    case 65284:
                        attachFragmentIfAllowed();
                        break;
                }
            }
        };
    }

}
