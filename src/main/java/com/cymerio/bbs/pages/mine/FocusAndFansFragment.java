/*
 * Shows two tabs, focus and fans, in a ViewPager whose pages come from FocusAndFansPagerAdapter;
 * each page is built for the userId read from the arguments. onTabDataUpdate supplies the two tab
 * titles. createPagerAdapter connects the adapter to callbacks and to a parent store that answers
 * forward-page queries. initView chooses the starting tab from the JSON string. The page-tracking
 * hooks delegate to PageTracker and run as a group both when pager data reaches the UI and on each
 * page selection.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.leaf.base_app.fragment.BaseFragment;

import java.util.List;

import app.fragment.ForwardingFragmentAdapter;
import app.pager.PageHolder;
import app.pager.FragmentAdapter;
import app.res.AppContext;
import app.store.IndexedStore;
import app.text.FragmentArgs;
import app.tracking.PageTracker;
import convert.BoolUtils;
import bundle.BundleUtils;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import title.TitleImage;

public class FocusAndFansFragment extends BaseTabs_FragmentAdapter_Fragment<String, Fragment, TabInfo, FocusAndFansFragment.FocusAndFansPagerAdapter> {

    /**
     * Stores both values as string arguments; dealArgments later reads "user_id" back into userId.
     */
    public static final FocusAndFansFragment createFragment(String userId, String jsonData) {
        FocusAndFansFragment f = new FocusAndFansFragment();
        FragmentArgs.putStringArg(f, "user_id", userId);
        FragmentArgs.putStringArg(f, "extra_json_data", jsonData);
        return f;
    }

    /**
     * Builds pages by position: 0 is the focus list, 1 is the fans list, and any other position
     * gets an empty placeholder.
     */
    public static final class FocusAndFansPagerAdapter extends ForwardingFragmentAdapter {
        public final String userId;
        public app.activity.ActivityProvider.CommentCallback tag;
        public activity.ActivityHelper.DialogSizeCallback sizeCallback;

        public FocusAndFansPagerAdapter(FragmentManager fm, String userId) {
            super(fm);
            this.userId = userId;
        }

        @Override
        public final Object createView(final ViewGroup container, int position) {
            // The holder's key is cast to TitleImage and passed to the child as its tab title.
            final PageHolder holder = (FragmentAdapter.FragmentHolder) items.get(position);
            final BaseFragment fragment;
            if (position == 0) {
                MyFocusFragment f = MyFocusFragment.createFragment(userId);
                f.setTabTitle((TitleImage) holder.key);
                fragment = f;
            } else if (position == 1) {
                MyFansFragment f = MyFansFragment.createFragment(userId);
                f.setTabTitle((TitleImage) holder.key);
                fragment = f;
            } else {
                return EmptyFragment.createFragment();
            }
            // Copies the adapter's forward page and module into the arguments of each real child
            // page.
            FragmentArgs.putStringArg(fragment, "extra_forward_page", getForwardPage());
            FragmentArgs.putStringArg(fragment, "extra_forward_module", getForwardModule());
            return fragment;
        }

    }

    private String userId;

    @Override
    public FocusAndFansPagerAdapter createPagerAdapter() {
        // The adapter keeps its own final copy of userId, so every page it builds gets the value
        // userId has at this moment.
        FocusAndFansPagerAdapter adapter = new FocusAndFansPagerAdapter(getChildFragmentManager(), userId);
        adapter.tag = getTagForUICallback();
        adapter.sizeCallback = getSizeCallback();
        // trackingInfo is inherited from ForwardingFragmentAdapter and is given the parent
        // listener agent.
        adapter.trackingInfo = getParentFragmentListenerAgent();
        return adapter;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());

        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        // The UI data is the JSON string, parsed with a default of 0. For example, "1" opens the
        // fans tab. An index that is not below the adapter's page count is reset to 0, so "5" also
        // opens tab 0.
        String json = (String) getUIData();
        int selPosition = 0;
        int pos = BoolUtils.getIntOrDefault(json, selPosition);
        if (pos >= getPageAdapter().getCount()) {
            pos = 0;
        }
        getTabViewPager().setCurrentItem(pos);
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // userId is read here and then copied by createPagerAdapter into the adapter.
        userId = BundleUtils.getString(bundle, "user_id");
    }

    @Override
    public String dealJsonData(String json) {
        return json;
    }


    @Override
    public void onTabDataUpdate(List<TabInfo> tabs) {

        // Both tabs share one colour state list; this order must match createView, where position
        // 0 is focus and position 1 is fans.
        tabs.add(new TabInfo(AppContext.getString2(R.string.tab_title_focus),
                R.color.tab_text_color_state_list_active));
        tabs.add(new TabInfo(AppContext.getString2(R.string.tab_title_fans),
                R.color.tab_text_color_state_list_active));
    }

    @Override
    public void initData() {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_focus_fans;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        // The numeric arguments are layout values for ImageTabProvider; HisFocusAndFansFragment
        // passes the same set.
        ImageTabProvider<TabInfo> tp = new ImageTabProvider<>(getContext(), getTabInfoList(),
                15, 0, 15, 8, 8, 0,
                18);
        return tp;
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
        PageTracker.reportCurrentPageSwitch(getPageAdapter(), getTabViewPager());
    }


    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        PageTracker.stopTabPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {

            // On each selection this reports the tab leave first, then the switch, the browse and
            // the leave-start for the tab that is now current, in that order.
            @Override
            public final void onPageSelected(int position) {
                PageTracker.reportTabPageLeave(getPageAdapter(), getTabViewPager());
                reportPage_Switch_TabChild_Switch();
                reportPage_Browser_TabChild_Browser();
                reportPageLeave_TabChild_onCreate();
            }
        };
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
        PageTracker.reportCurrentPageBrowser(getPageAdapter(), getTabViewPager());
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Children query this store by integer key. Only keys 5 and 6 return a value, every other
        // key returns null, and set ignores writes.
        return new IndexedStore() {
            @Override
            public final Object get(int key) {
                // 5: forward page name, 6: forward page module
                switch (key) {
                    case 5:
                        return getForwardPageName();
                    case 6:
                        return getForwardPageModule();
                }
                return null;
            }

            @Override
            public final void set(int key, Object obj) {

            }
        };
    }

    /**
     * After the base class pushes pager data to the UI, the pending leave point is released before
     * the same switch, browse and leave-start reports run for the current tab.
     */
    @Override
    public void updatePagerDatasToUI() {
        super.updatePagerDatasToUI();
        releasePageLeave_TabChild_ReportPoint();
        reportPage_Switch_TabChild_Switch();
        reportPage_Browser_TabChild_Browser();
        reportPageLeave_TabChild_onCreate();
    }

}
