/*
 * Serves a fixed list of fragments to a view pager. The page count is the list size, each page is
 * the element at that position cast to Fragment, and every page title is an empty string.
 */
package com.cymerio.bbs.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class LevelPagerAdapter extends FragmentPagerAdapter {
    public final List fragments;

    public LevelPagerAdapter(FragmentManager fm, ArrayList list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }
}
