/*
 * Hosts a single WebViewFragment in the fragment container activity and passes the raw extra
 * string through unchanged as its "extra_json_data" argument. WebView whole-document drawing is
 * switched on before the base onCreate runs. Back-key releases are handed to the hosted fragment
 * when it is a BaseWebViewFragment.
 */
package com.cymerio.bbs.pages.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.pages.web.pages.WebViewFragment;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

import app.text.FragmentArgs;

public class WebViewActivity extends IQOOBaseFragmentContainerActivity {
    public static final int WEB_VIEW_DEFAULT_FLAG = 0;

    @Override
    public final Object parseData(String extra) {
        return extra;
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        WebViewFragment fragment = new WebViewFragment();
        FragmentArgs.putString(fragment, "extra_json_data", (String) data);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This must be called before any WebView exists, so it comes before super.onCreate, which
        // can create the fragment and its WebView.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(bundle);
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_theme_bg, R.color.color_dn_white_gray_20, R.color.color_iqoo_theme_bg);
    }

    @Override
    public final boolean consumeBackKeyUp() {
        BaseFragment fragment = this.fragment;
        // When no web fragment is shown, the method returns false, so the back key is not consumed
        // here.
        if (fragment == null || !(fragment instanceof BaseWebViewFragment)) {
            return false;
        }

        return ((BaseWebViewFragment) fragment).dealCustomKeyBackUp();
    }
}
