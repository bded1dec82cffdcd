/*
 * Hosts one MessageBoxFragment inside the shared fragment-container activity and passes it a form
 * id taken from the launching intent. parseData returns null, so the container's data argument
 * carries nothing and the fragment relies only on formId. The container hooks are left empty. The
 * page background and both status bar colors use the same gray resource.
 */
package com.cymerio.bbs.new_2024.msgbox;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class MessageBoxActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_FORM_ID = 0;
    /**
     * Holds the form id for the hosted fragment, starting at DEFAULT_FORM_ID (0) until an intent
     * supplies one.
     */
    public int formId = DEFAULT_FORM_ID;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // When "form_id" is absent, the current formId is passed as the default and so stays
        // unchanged, for example 0 on a first launch without the extra.
        formId = intent.getIntExtra("form_id", formId);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_gray_12;
    }

    @Override
    public final Object parseData(String initData) {
        return null;
    }


    @Override
    public final BaseFragment createContentFragment(@Nullable Object data) {
        // Ignores data and builds the fragment from whatever formId holds at the moment the
        // container calls this method.
        return MessageBoxFragment.createFragment(formId);
    }

    @Override
    public final void onContainerReady(ViewGroup mContainer) {

    }

    @Override
    public final int getContainerLayoutId() {
        return 0;
    }

    @Override
    public final void onResumeLoad() {

    }

    @Override
    public final void setupWindowBackground() {
        // Uses the same gray for both status bar color arguments as for the page background, so
        // the bar blends into the page.
        StatusBarUtils.setStatusBarColors(this, R.color.color_gray_12, R.color.color_gray_12, true);
    }
}
