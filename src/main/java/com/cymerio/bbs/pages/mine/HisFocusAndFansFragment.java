/*
 * Shows focus and fans tabs for another user in a plain FragmentPagerAdapter that holds a fixed
 * pair of pages, HisFocusFragment and then HisFansFragment, both built for the userId from the
 * arguments. The starting tab is parsed from the JSON string. Every page-tracking hook is left
 * empty.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabsFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import app.res.AppContext;
import app.text.FragmentArgs;
import app.text.StringUtils;
import bundle.BundleUtils;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;

public class HisFocusAndFansFragment extends BaseTabsFragment<String, Fragment, TabInfo, FragmentPagerAdapter> {

    public static final HisFocusAndFansFragment createFragment(String userId, String jsonData) {
        HisFocusAndFansFragment f = new HisFocusAndFansFragment();
        FragmentArgs.putStringArg(f, "user_id", userId);
        FragmentArgs.putStringArg(f, "extra_json_data", jsonData);
        return f;
    }

    @Override
    public FragmentPagerAdapter createPagerAdapter() {
        // The adapter keeps the list returned here and reads each page title from it by position.
        List<TabInfo> tabInfos = getTabInfoList();
        updatePagerDatasToUI();
        ArrayList<Fragment> items = new ArrayList<>();
        // items has just been created and is empty, so this branch always runs; position 0 is
        // focus and position 1 is fans, which matches the order in onTabDataUpdate.
        if (items.size() == 0) {
            items.add(HisFocusFragment.createFragment(userId));
            items.add(HisFansFragment.createFragment(userId));
        }

        return new HisFocusAndFansPagerAdapter(getChildFragmentManager(), items, tabInfos);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        String json = (String) getUIData();
        // A value that does not parse as an int opens tab 0; for example, "1" opens the fans tab.
        getTabViewPager().setCurrentItem(StringUtils.parseIntOrDefault(json, 0));
    }

    private String userId;

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        userId = BundleUtils.getString(bundle, "user_id");
    }

    @Override
    public String dealJsonData(String json) {
        return json;
    }


    @Override
    public void onTabDataUpdate(List<TabInfo> tabs) {

        // Colour resource 0 is passed for both tabs, whereas FocusAndFansFragment passes a colour
        // state list.
        tabs.add(new TabInfo(AppContext.getString2(R.string.tab_title_focus),
                0));
        tabs.add(new TabInfo(AppContext.getString2(R.string.tab_title_fans),
                0));
    }

    @Override
    public void initData() {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_focus_fans;
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider<TabInfo> tp = new ImageTabProvider<>(getContext(), getTabInfoList(),
                15, 0, 15, 8, 8, 0,
                18);
        return tp;
    }

    /**
     * This hook and the four below are all left empty, so this screen reports no page events.
     */
    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {

    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {

    }

    @Override
    public void reportPageLeave_TabChild_onReport() {

    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

}
