/*
 * Base for single-fragment activities that uses the activity_fragment_simple layout and an empty
 * ensureContainer. attachFragment therefore attaches only if that layout already provides
 * fl_fragment_container. It also sets the status-bar colours from the background colour.
 */
package com.leaf.base_app.activity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

//单Fragment模式的Activity
public abstract class BaseFragmentContainerActivity<F extends BaseFragment, D> extends BaseFragmentActivity<F, D> {

    @Override
    public final void ensureContainer(){

    }

    @Override
    public boolean shouldConsumeExtra() {
        // Only IQOONewMainActivity and its subclasses drop the JSON extra after it is read.
        return this instanceof IQOONewMainActivity;
    }

    @Override
    public void setupWindowBackground(){
        int color = getBackgroundColorRes();
        // The same background colour is passed as both the first and the third colour argument.
        StatusBarUtils.setStatusBarColor(this, color, R.color.color_dn_transparent, color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_simple;
    }

}
