/*
 * Pages a fixed list of fragments, titled from a parallel list of tab infos. Both lists are
 * indexed by the same position, so they must be kept in the same order.
 */
package com.cymerio.bbs.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tabs.TabInfo;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList pFragments, List pTabInfos) {
        super(fragmentManager);
        fragments = pFragments;
        tabInfos = pTabInfos;
    }

    public final List fragments;
    public final List tabInfos;

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the tab list alone, so the fragment list must hold at least as many
        // entries.
        return tabInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabInfo) tabInfos.get(position)).title;
    }
}
