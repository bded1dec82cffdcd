/*
 * Serves the profile tabs from two lists built by the caller: page i is fragments.get(i) and its
 * title is the title of tabs.get(i). Both lists are kept as passed, without copying, so their
 * order must match.
 */
package com.cymerio.bbs.pages.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tabs.TabInfo;

/**
 * HisCenterFragment 中使用的 ViewPager 适配器
 */
public final class HisCenterPagerAdapter extends FragmentPagerAdapter {
    /**
     * Untyped lists; getItem and getPageTitle cast entries to Fragment and TabInfo.
     */
    public final List fragments;
    public final List tabs;


    public HisCenterPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List tabDatas) {
        super(fm);
        this.fragments = fragments;

        tabs = tabDatas;
    }

    @Override
    public final int getCount() {
        // Page count follows the tabs, so a tab without a fragment makes getItem() throw.
        return tabs.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return ((TabInfo) tabs.get(position)).title;
    }

    @Override
    public final Fragment getItem(int position) {
        return ((Fragment) fragments.get(position));
    }
}
