/*
 * Hosts the video web page fragment in an activity that keeps the screen on and has a transparent
 * background and status bar. The container's data string is passed through parseData unchanged and
 * handed to VideoWebViewFragment.createFragment. Back-key handling goes to the fragment only when
 * it is a BaseThreadDetailsFragment. An event with code 65284 asks the container to attach its
 * fragment if allowed.
 */
package com.cymerio.bbs.pages.web.pages.video;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.thread.details.BaseThreadDetailsFragment;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class VideoWebViewActivity extends IQOOBaseFragmentContainerActivity {

    public static final int INITIAL_ARG = 0;

    @Override
    public boolean isMessageActivity() {
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this call before any WebView is created, so it must come before
        // super.onCreate, which may build the fragment and its WebView.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, for example while a video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public BaseFragment createFragment2(Object data) {
        // The data is the raw string from parseData, which the fragment treats as its starting
        // URL.
        return VideoWebViewFragment.createFragment((String)data);
    }

    @Override
    public boolean consumeBackKeyUp() {
        // Returns false, letting the back key take its default path, when there is no fragment or
        // the fragment is of another type.
        BaseFragment fragment = this.fragment;
        if (fragment != null && fragment instanceof BaseThreadDetailsFragment) {
            BaseThreadDetailsFragment detailsFragment = (BaseThreadDetailsFragment) fragment;
            return detailsFragment.dealCustomKeyBackUp();
        }
        return false;
    }

    @Override
    public Object parseData(String jsonData) {
        return jsonData;
    }

    @Override
    public IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.color_dn_transparent;
    }

    @Override
    public void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_transparent, R.color.color_dn_transparent, true);
    }

}
