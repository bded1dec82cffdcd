/*
 * Hosts SelectorOfUserTabFragment in a window that draws behind a transparent status bar with dark
 * icons over the theme background colour, and keeps the soft keyboard hidden when it opens.
 * parseData returns null, so the fragment is created without intent data.
 */
package com.cymerio.bbs.selectors.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.res.AppContext;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import compat.WindowCompat;

public class SelectorOfUserActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final BaseFragment createFragment2(Object data) {
        return new SelectorOfUserTabFragment();
    }

    @Override
    public final void setupWindowBackground() {
        Window window = getWindow();
        // Android P and later take their layout flags from WindowCompat.applyLayoutFlags; older
        // versions request no title and fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            WindowCompat.applyLayoutFlags(attrs);
            window.setAttributes(attrs);
        } else {
            // Android accepts requestFeature only before content is added and throws afterwards,
            // so this must run before the content view is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The layout flags let content extend under the status bar while keeping stable insets,
        // and the light flag asks for dark status-bar icons.
        final int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flag);

        ColorDrawable bgColor = new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_theme_bg));
        window.setBackgroundDrawable(bgColor);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, so
        // it is added just before.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public final Object parseData(String intentData) {
        return null;
    }
}
