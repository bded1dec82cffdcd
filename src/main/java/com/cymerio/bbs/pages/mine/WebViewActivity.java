/*
 * Hosts a web page fragment in an activity whose window draws behind a transparent, light status
 * bar. setupWindow changes the window after the base setup and then calls onWindowConfigured.
 * toPayload passes the data string through unchanged, and createFragment casts it back and stores
 * it in a new WebViewFragment's arguments.
 */
package com.cymerio.bbs.pages.mine;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cymerio.bbs.pages.web.pages.WebViewFragment;

import com.leaf.base_app.fragment.BaseFragment;

import activities.BaseWebViewActivity;

import app.text.FragmentArgs;

public class WebViewActivity extends BaseWebViewActivity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        Window window = getWindow();
        // API 28 and up lets content extend into the display cutout on short edges, while older
        // devices fall back to a titleless fullscreen window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attrs);
        } else {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        onWindowConfigured();
    }

    @Override
    public final BaseFragment createFragment(Object payload) {
        // Throws ClassCastException for any non-String payload; payloads built by toPayload are
        // always Strings.
        String data = (String) payload;
        WebViewFragment fragment = new WebViewFragment();
        // Hand the JSON payload to the fragment through its arguments
        FragmentArgs.putString(fragment, "extra_json_data", data);
        return fragment;
    }

    @Override
    public final Object toPayload(String data) {
        return data;
    }
}
