/*
 * Shows titles as tabs and opens on the tab of one chosen title. createFragment stores the title
 * id as an argument and dealArgments reads it back into mTitleId. initData requests the title
 * list, and on code 0 stores it as UI data and calls updatePagerDatasToUI, which hands the data to
 * the adapter, rebuilds the tab list with one tab per title through onTabDataUpdate, binds the
 * pager to the tab layout and selects the tab whose id matches mTitleId.
 */
package com.cymerio.bbs.pages;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabsFragment;
import com.leaf.net.response.beans.TitleListData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.smarttablayout.SmartBaseTabLayout;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.text.FragmentArgs;
import app.http.HttpResult;
import tabs.TabInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleRecommendFragment extends BaseTabsFragment<TitleListData, Fragment, TabInfo, TitleRecommendPagerAdapter> {

    private int mTitleId;

    @Override
    public TitleRecommendPagerAdapter createPagerAdapter() {
        // The adapter gets the fragment's size and tag callbacks so its child pages report through
        // them.
        TitleRecommendPagerAdapter mAdapter = new TitleRecommendPagerAdapter(getChildFragmentManager());
        mAdapter.sizeCallback = getSizeCallback();
        mAdapter.tagForUICallback = getTagForUICallback();
        return mAdapter;
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        ResponseCallback<ResponsBean<TitleListData>> responseCallback = new ResponseCallback<ResponsBean<TitleListData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<TitleListData>> result) {
                // Any non-zero code leaves the tabs as they were.
                if (ResponseUtils.getCode(result.value) == 0) {
                    TitleListData resultData = ResponseUtils.getData(result.value);
                    updateUIData(resultData);
                    updatePagerDatasToUI();
                }
            }
        };
        String url = "";
        url = WhiteHostManager.forumHost;
        final Map<String, Object> params = new HashMap<>();
        {
            params.put("type", 1);
        }
        url = WhiteHostManager.buildUrl("titles.list", params);
        ForumApi.sendGetRequest(activity, url, responseCallback);
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> mTabs) {
        TitleListData uiData = getUIData();
        if (uiData != null) {
            List<TitleListData.TitleData> packageData = uiData.list;
            for (TitleListData.TitleData packageInfo : packageData) {
                TabInfo packageTabInfo = new TabInfo(packageInfo.title_name, 0);
                mTabs.add(packageTabInfo);
            }
        }
    }

    @Override
    public void updatePagerDatasToUI() {
        TitleRecommendPagerAdapter mAdapter = getPageAdapter();
        if (mAdapter != null) {
            mAdapter.titleListData = getUIData();
        }
        List<TabInfo> mTabs = getTabInfoList();
        // Cleared first because onTabDataUpdate only appends; a second response would otherwise
        // double the tabs.
        mTabs.clear();
        onTabDataUpdate(mTabs);

        ViewPager pager = getTabViewPager();
        SmartBaseTabLayout mViewPagerTab = getmSmartTabLayout();
        if (mAdapter != null && pager != null && mViewPagerTab != null) {
            mAdapter.setData(pager, mTabs, 0);
            mViewPagerTab.setViewPager(pager);
        }

        // Falls back to the first tab when no id matches, e.g. ids [5, 9, 12] with mTitleId 9 give
        // index 1, and mTitleId 0 with no id 0 gives index 0.
        int selectedIndex = 0;
        if (getUIData() != null && getUIData().list.size() > 0) {
            for (int i = 0; i < getUIData().list.size(); i++) {
                if (getUIData().list.get(i).id == mTitleId) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        pager.setCurrentItem(selectedIndex);
    }

    /**
     * Public and empty so the Android framework can recreate the fragment; createFragment sets
     * the argument.
     */
    public TitleRecommendFragment() {

    }

    public static TitleRecommendFragment createFragment(int titleId) {
        TitleRecommendFragment fragment = new TitleRecommendFragment();
        // Same key as dealArgments reads, so the id survives the framework recreating the fragment
        // from its arguments.
        FragmentArgs.putIntArgument(titleId, fragment, "extra_key_title_id");
        return fragment;
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // Defaults to 0 when the argument is missing.
        mTitleId = BundleUtils.getInt(arguments, "extra_key_title_id", 0);

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_title_recommend;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        Toolbar mToolsBar = (Toolbar) $(R.id.toolbar);
        mToolsBar.setNavigationOnClickListener(getActionBarClick());
    }

    /**
     * The tab-child page-leave, browse and switch report hooks are left empty, so this page
     * reports none of these events.
     */
    @Override
    public void reportPageLeave_TabChild_onCreate() {

    }

    @Override
    public void reportPageLeave_TabChild_onReport() {

    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {

    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }

}
