/*
 * Hosts SelectorOfTopicFragment in a window that draws behind a transparent status bar, with dark
 * status-bar icons and the theme background colour, and keeps the soft keyboard hidden on entry.
 * parseData returns null, so no intent data is used.
 */
package com.cymerio.bbs.selectors.topic;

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

public class SeletorOfTopicActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final BaseFragment createFragment2(Object data) {
        return new SelectorOfTopicFragment();
    }

    @Override
    public final void setupWindowBackground() {
        Window window = getWindow();
        // From Android P the layout flags come from WindowCompat.applyLayoutFlags; earlier
        // versions instead drop the title and go fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            WindowCompat.applyLayoutFlags(attrs);
            window.setAttributes(attrs);
        } else {
            // requestFeature only works before the content view is set (Android throws otherwise),
            // so this setup must run before the content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw behind the status bar, and
        // LIGHT_STATUS_BAR asks for dark icons.
        final int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flag);

        ColorDrawable bgColor = new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_theme_bg));
        window.setBackgroundDrawable(bgColor);

        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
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
