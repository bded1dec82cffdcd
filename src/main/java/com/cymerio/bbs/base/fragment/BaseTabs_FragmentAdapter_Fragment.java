/*
 * Tab base whose adapter holds fragment holders. Forward-page and module keys are pushed to every
 * child that is an IQOOBaseFragment. Page name and module lookups fall back from this page's route
 * label to the current child's value and then to the superclass whenever a value equals "xxxxxx".
 * New tab data reaches the adapter through setData instead of a new adapter.
 */
package com.cymerio.bbs.base.fragment;

import androidx.fragment.app.Fragment;

import com.leaf.widgets.pager.SafeViewPager;

import app.pager.FragmentAdapter;
import app.pager.FragmentPagerAdapter;
import app.pager.PageHolder;

import app.text.CollectionUtils;
import app.text.StringUtils;

import app.tracking.PageRoute;

import title.TitleImage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabs_FragmentAdapter_Fragment<D, VOF extends Fragment, ITI extends TitleImage, PA extends FragmentPagerAdapter<List<ITI>, ITI, VOF>>
        extends BaseTabsFragment<D, VOF, ITI, PA> {

    @Override
    public void updateForwardPage(String pageKey) {
        super.updateForwardPage(pageKey);

        // getPageAdapter must be non-null here, and every item is cast to FragmentHolder. Null
        // holders, null contents and non-IQOOBaseFragment contents are skipped.
        ArrayList holders = getPageAdapter().items;

        int size = CollectionUtils.sizeOf(holders);
        for (int index = 0; index < size; index++) {
            PageHolder holder = (FragmentAdapter.FragmentHolder) holders.get(index);
            if (holder != null) {
                Object object = holder.content;
                if (object != null && object instanceof IQOOBaseFragment) {
                    IQOOBaseFragment albumBaseFragment = (IQOOBaseFragment) object;
                    albumBaseFragment.updateForwardPage(pageKey);
                }
            }
        }
    }

    @Override
    public void updateForwardPageModule(String moduleKey) {
        super.updateForwardPageModule(moduleKey);

        // Same traversal as updateForwardPage, forwarding the module key to each child.
        ArrayList holders = getPageAdapter().items;

        int size = CollectionUtils.sizeOf(holders);
        for (int index = 0; index < size; index++) {
            PageHolder holder = (FragmentAdapter.FragmentHolder) holders.get(index);
            if (holder != null) {
                Object object = holder.content;
                if (object != null && object instanceof IQOOBaseFragment) {
                    IQOOBaseFragment albumBaseFragment = (IQOOBaseFragment) object;
                    albumBaseFragment.updateForwardPageModule(moduleKey);
                }
            }
        }
    }

    public void updatePagerDatasToUI() {
        List<ITI> infos = getTabInfoList();
        infos.clear();
        onTabDataUpdate(infos);
        setTabPagerAdapter();
        // After the adapter gets the new data, the tab strip is bound to the pager again so the
        // tabs match the refilled list.
        SafeViewPager pager = getTabViewPager();
        if (getmSmartTabLayout() != null && pager != null) {
            getmSmartTabLayout().setViewPager(getTabViewPager());
        }
    }

    @Override
    public String getIQOOPageName() {
        // getTechReportPage must not return null, because its label is read directly.
        PageRoute techReportPage = getTechReportPage();
        String name = techReportPage.label;
        if (!StringUtils.equalsNullSafe("xxxxxx", name)) {
            return name;
        }

        // Example: the label is "xxxxxx", the current item is 1 and the child at 1 returns "feed",
        // so the result is "feed". If the child also returns "xxxxxx", the superclass value is
        // used.
        PA instantiateAdapter = (PA) getPageAdapter();
        SafeViewPager viewPager = getTabViewPager();
        if (instantiateAdapter != null && viewPager != null) {
            int index = viewPager.getCurrentItem();
            // Only the upper bound is checked before the item is cast to FragmentHolder.
            if (index < instantiateAdapter.getCount()) {
                Object content = ((FragmentAdapter.FragmentHolder) instantiateAdapter.getItem(index)).content;
                if (content != null && content instanceof IQOOBaseFragment) {
                    IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) content;
                    name = iqooBaseFragment.getIQOOPageName();
                    if (!StringUtils.equalsNullSafe("xxxxxx", name)) {
                        return name;
                    }
                }
            }
        }
        return super.getIQOOPageName();
    }

    @Override
    public String getIQOOPageModule2() {
        PageRoute techReportPage = getTechReportPage();
        // Resolves the second module the same way as getIQOOPageName: route label, then the
        // current child's value, then the superclass.
        String module1 = techReportPage.label;
        if (!StringUtils.equalsNullSafe("xxxxxx", module1)) {
            return module1;
        }
        PA instantiateAdapter = (PA) getPageAdapter();
        SafeViewPager viewPager = getTabViewPager();
        if (instantiateAdapter != null && viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (index < instantiateAdapter.getCount()) {
                Object content = ((FragmentAdapter.FragmentHolder) instantiateAdapter.getItem(index)).content;
                if (content != null && content instanceof IQOOBaseFragment) {
                    IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) content;
                    String module2 = iqooBaseFragment.getIQOOPageModule2();
                    if (!StringUtils.equalsNullSafe("xxxxxx", module2)) {
                        return module2;
                    }
                }
            }
        }
        return super.getIQOOPageModule2();
    }

    public void setTabPagerAdapter() {
        List<ITI> infoList = getTabInfoList();
        PA fragmentAdapter = getPageAdapter();
        SafeViewPager pager = getTabViewPager();

        // The adapter takes the pager and the refilled list through setData. The indices are reset
        // even when the adapter or pager is missing.
        if (fragmentAdapter != null && pager != null) {
            fragmentAdapter.setData(getTabViewPager(), infoList, 0);
        }

        initPageIndex();
    }
}
