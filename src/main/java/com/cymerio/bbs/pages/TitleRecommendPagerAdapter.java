/*
 * Pager adapter that creates one TitleRecommendItemFragment per page. It passes each fragment the
 * id of the title at that page position under "extra_key_title_id".
 */
package com.cymerio.bbs.pages;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.text.CollectionUtils;
import app.text.FragmentArgs;
import ui.pager.ListFragmentPagerAdapter;
import app.pager.FragmentAdapter;
import app.pager.PageHolder;

import com.leaf.net.response.beans.TitleListData;

import activity.ActivityHelper;
import app.activity.ActivityProvider;

public final class TitleRecommendPagerAdapter extends ListFragmentPagerAdapter {
    /**
     * Read on every createView, so it must be set before pages are created to get real ids.
     */
    public TitleListData titleListData;
    public ActivityHelper sizeCallback;
    public ActivityProvider tagForUICallback;

    public TitleRecommendPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, PageHolder rawObject) {
        FragmentAdapter.FragmentHolder fragment = (FragmentAdapter.FragmentHolder) rawObject;
    }

    @Override
    public final Object createView(ViewGroup container, int position) {
        TitleRecommendItemFragment fragment = new TitleRecommendItemFragment();
        TitleListData.TitleData titleData =
                titleListData != null && position < CollectionUtils.sizeOf(titleListData.list) ?
                        titleListData.list.get(position) : null;
        FragmentArgs.putArgument(titleData == null ? 0 : titleData.id, fragment, "extra_key_title_id");
        return fragment;
    }

    @Override
    public final void onFragmentRemoved() {
    }
}
