/*
 * Same coordinator-layout shell as BaseCoordinatorTabsFragment, but on top of the fragment-adapter
 * tab base class. Subclasses get the coordinator layout and the head container through the
 * getters.
 */
package com.cymerio.bbs.base.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.pager.FragmentPagerAdapter;

import com.cymerio.bbs.R;

import title.TitleImage;

import java.util.List;

public abstract class BaseCoordinatorTabs_FragmentAdapter_Fragment<D, VOF extends Fragment, ITI extends TitleImage, PA extends FragmentPagerAdapter<List<ITI>, ITI, VOF>>
        extends BaseTabs_FragmentAdapter_Fragment<D, VOF, ITI, PA> {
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
        // The tab strip and pager are set up before the coordinator lookups, so the layout must
        // supply their ids as well.
        super.initView(view);
        mCRDN_iqoo = (CoordinatorLayout) $(R.id.crdn_iqoo);
        l_head_container = (ViewGroup) $(R.id.l_head_container);
    }
}
