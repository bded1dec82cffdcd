/*
 * Hosts one SixthAnniversKVFragment in the shared fragment-container activity, with no init data
 * and empty container hooks. It sets the same gray status bar and the same sixth-anniversary
 * window image as the create-card screen. Unlike the other container activities shown, it does not
 * override getContainerLayoutId, so the base class value applies.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

/**
 * 6周年 ~ Key Visual
 */
public class SixthAnniversKVActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_FORM_ID = 0;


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
        // The fragment is built without arguments, and the data parameter is ignored.
        return SixthAnniversKVFragment.createFragment();
    }

    @Override
    public final void onContainerReady(ViewGroup mContainer) {

    }

    @Override
    public final void onResumeLoad() {

    }

    @Override
    public final void setupWindowBackground() {
        // The status bar takes the gray color, while the window itself takes the anniversary
        // image.
        StatusBarUtils.setStatusBarColors(this, R.color.color_gray_12, R.color.color_gray_12, true);
        Window window = getWindow();
        // The window image is applied only when getWindow returns a non-null window.
        if (window != null) {
            window.setBackgroundDrawableResource(R.mipmap.ic_sixth_ann_bg);
        }
    }
}
