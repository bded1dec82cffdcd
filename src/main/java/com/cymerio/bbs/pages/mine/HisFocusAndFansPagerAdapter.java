/*
 * Serves pages and titles from two lists given at construction. getItem and getCount read the
 * fragment list, and getPageTitle reads the title of the TabInfo at the same position. Both lists
 * therefore need the same order, with at least as many tab entries as fragments.
 */
package com.cymerio.bbs.pages.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tabs.TabInfo;

public final class HisFocusAndFansPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final List<TabInfo> tabInfos;

    public HisFocusAndFansPagerAdapter(FragmentManager fm,
                                          ArrayList<Fragment> fragments,
                                          List<TabInfo> tabInfos) {
        super(fm);
        this.fragments = fragments;
        this.tabInfos = tabInfos;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        TabInfo ti = tabInfos.get(position);
        return ti.title;
    }
}
