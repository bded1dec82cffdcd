/*
 * Tab fragment whose layout is fragment_coordinator_tabs, exposing the coordinator layout and a
 * head container view for subclasses to fill.
 */
package com.cymerio.bbs.base.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.cymerio.bbs.R;

import title.TitleImage;

public abstract class BaseCoordinatorTabsFragment<D, VOF, ITI extends TitleImage, PA extends PagerAdapter>
        extends BaseTabsFragment<D, VOF, ITI, PA> {

    private CoordinatorLayout mCRDN_iqoo;
    private ViewGroup l_head_container;

    public int getFragmentLayoutId() {
        return R.layout.fragment_coordinator_tabs;
    }

    public ViewGroup getHeadContainer() {
        return l_head_container;
    }

    public CoordinatorLayout getmCRDN_iqoo() {
        return mCRDN_iqoo;
    }

    @Override
    public void initView(View view) {
        // super.initView runs first and uses the tab and pager ids without null checks, so this
        // layout must also contain them.
        super.initView(view);
        mCRDN_iqoo = (CoordinatorLayout) $(R.id.crdn_iqoo);
        l_head_container = (ViewGroup) $(R.id.l_head_container);
    }
}
