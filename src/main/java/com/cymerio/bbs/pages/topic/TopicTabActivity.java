/*
 * Hosts the topic ranking screen: the activity sets background and status bar colours and creates
 * a TopicTabFragment. TopicTabFragment builds two tabs, a toolbar with a throttled navigation
 * click, and a search button that opens SearchTopicActivity. Its TopicPagerAdapter creates a hot
 * or a new list fragment for each position. It gives each one a title and an IndexedStore from
 * which the child reads this fragment's forward page name and module. Page selection and pager
 * data updates drive PageTracker calls in a fixed order: leave, switch, browse, and then
 * restarting the leave timer.
 */
package com.cymerio.bbs.pages.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.fragment.ForwardingFragmentAdapter;
import tablayout.OnTabClickListener;
import app.pager.FragmentAdapter;
import app.pager.PageHolder;
import app.res.AppContext;
import statusbar.StatusBarUtils;
import app.store.IndexedStore;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import title.TitleImage;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import lifecycle.ActivityUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.leaf.base_app.fragment.BaseFragment;

import java.util.List;

public class TopicTabActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public int getBackgroundColorRes() {
        return R.color.color_iqoo_mode_bg;
    }

    @Override
    public void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this,
                R.color.color_iqoo_mode_bg, R.color.color_iqoo_mode_bg);
    }

    @Override
    public BaseFragment createFragment(Object data) {
        return TopicTabFragment.createFragment();
    }

    @Override
    public Object parseData(String jsonData) {
        return null;
    }

    @Override
    public PageRoute getReportPage() {
        //话题排行榜页面
        return PageRoute.PAGE_Rank_Topic;
    }


    public static final int TYPE_DEFAULT = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }



    /**
     * 排行榜-热门话题
     */
    public static class TopicTabFragment
            extends BaseTabs_FragmentAdapter_Fragment<Void, Fragment, TabInfo,
            TopicTabFragment.TopicPagerAdapter> {


        public static TopicTabFragment createFragment() {
            TopicTabFragment fragment = new TopicTabFragment();
            return fragment;
        }


        private View v_search;

        @Override
        public int getFragmentLayoutId() {
            return R.layout.fragment_topic_coordinator_tabs;
        }

        @Override
        public PageRoute getTechReportPage() {
            return PageRoute.PAGE_Rank_Topic;
        }

        @Override
        public void initView(View rootView) {
            super.initView(rootView);
            Toolbar toolbar = (Toolbar) $(R.id.toolbar);
            v_search = $(R.id.v_search);
            // Applies the status bar inset to the toolbar for this activity's window.
            WindowUtils.applyStatusBarInset(toolbar, getActivity());
            //初始化 监听回调
            ViewPager tabViewPager = getTabViewPager();
            tabViewPager.addOnPageChangeListener(getOnPageChangeListenerAgent());
            //topBar图标 监听
            toolbar.setNavigationOnClickListener(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    onToolBarClick(v);
                }
            });
            //搜索按钮 跳转话题搜索页
            ViewUtils.setClickListenerClearTag(v_search,
                    new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            final TopicTabFragment fragment = TopicTabFragment.this;
                            final Activity activity = fragment.getActivity();
                            String forwardPage = fragment.getTechPageName();
                            String forwardModule = fragment.getPageModule();
                            // The search page is started only while the activity is not finishing.
                            // It receives an empty JSON payload plus this page's name and module
                            // as its forward page and forward module extras.
                            if (!ActivityUtils.isActivityFinishing(activity)) {
                                Intent intent = new Intent(activity, SearchTopicActivity.class);
                                intent.putExtra("extra_json_data", "");
                                intent.putExtra("extra_forward_page", forwardPage);
                                intent.putExtra("extra_forward_module", forwardModule);
                                activity.startActivity(intent);
                            }
                        }
                    }));
        }

        @Override
        public ViewPager.OnPageChangeListener initOnPageChangeListener() {
            // On each selection the tab leave is reported first, then the switch and browse of the
            // current tab, and last the leave timer is started again, the same order that
            // updatePagerDatasToUI keeps.
            return new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    final TopicTabFragment fragment = TopicTabFragment.this;
                    PageTracker.reportTabPageLeave(fragment.getPageAdapter(), fragment.getTabViewPager());
                    fragment.reportPage_Switch_TabChild_Switch();
                    fragment.reportPage_Browser_TabChild_Browser();
                    fragment.reportPageLeave_TabChild_onCreate();
                }
            };
        }

        @Override
        public void initData() {
        }

        @Override
        public void updatePagerDatasToUI() {
            super.updatePagerDatasToUI();
            /*
             * 先释放上个页面的离开时间，再上报切换，
             * 延迟上报浏览，最后重置离开时间
             * */
            releasePageLeave_TabChild_ReportPoint();
            reportPage_Switch_TabChild_Switch();

            // MainPostDelayed only schedules the Runnable, so reportPageLeave_TabChild_onCreate
            // below runs first and the browse report fires about 300 ms later.
            MainPostDelayed(new Runnable() {
                @Override
                public void run() {
                    reportPage_Browser_TabChild_Browser();
                }
            }, 300);
            //执行完成上报后，再更新离开的时间
            reportPageLeave_TabChild_onCreate();
        }

        @Override
        public void onTabDataUpdate(List<TabInfo> tabInfos) {
            // Tab order matters: hot is added at index 0 and new at index 1, matching
            // TopicPagerAdapter.createView, which builds the hot fragment for position 0.
            tabInfos.add(new TabInfo(AppContext.getString2(R.string.tab_topic_hot),
                    R.color.tab_text_color_state_list_for_yellow_dn_bg));
            tabInfos.add(new TabInfo(AppContext.getString2(R.string.tab_topic_new),
                    R.color.tab_text_color_state_list_for_yellow_dn_bg));
        }

        @Override
        public TabProvider<TabInfo> createImageTabProvider() {
            // The numeric layout arguments go straight to ImageTabProvider; tabs then use a fixed
            // width with a minimum of 40.
            ImageTabProvider<TabInfo> tabProvider = new ImageTabProvider<>(
                    getContext(),
                    getTabInfoList(),
                    R.layout.view_tab_provider_layout_right_opts,
                    15, 2, 12,
                    0, 0, 10, 10);
            tabProvider.fixedWidth = true;
            tabProvider.minTabWidth = 40;
            return tabProvider;
        }

        //0：热门话题 | 1：新话题
        @Override
        public TopicPagerAdapter createPagerAdapter() {
            // The store from getParentFragmentListenerAgent is kept by the adapter and handed to
            // every child fragment it creates.
            return new TopicPagerAdapter(getChildFragmentManager(),getParentFragmentListenerAgent());
        }


        public static final class TopicPagerAdapter extends ForwardingFragmentAdapter {

            public TopicPagerAdapter(FragmentManager fm,IndexedStore trackingInfo) {
                super(fm);
                this.trackingInfo = trackingInfo;
            }

            @Override
            public Object createView(ViewGroup container, int position) {
                // Each holder key is cast to TitleImage and becomes the child's tab title, so a
                // key of any other type throws ClassCastException.
                PageHolder holder = (FragmentAdapter.FragmentHolder) items.get(position);
                TopicListBaseSubItemFragment fragment;
                // Any position other than 0 yields the new list, so an extra tab would also show
                // the new list.
                if (position == 0) {
                    //热门
                    fragment = TopicListSubSubItemHotFragment.createFragment();
                } else {
                    //最新
                    fragment = TopicListSubSubItemNewFragment.createFragment();
                }

                fragment.setParentFragmentListener(trackingInfo);
                fragment.setTabTitle((TitleImage) holder.key);
                return fragment;
            }
        }

        @Override
        public IndexedStore initFragmentParentListenerForChild() {
            //传递给子fragment 数据桩
            return new IndexedStore() {
                // Writes are dropped; children can only read through this store.
                @Override
                public void set(int key, Object value) {
                }

                @Override
                public Object get(int key) {
                    BaseFragment fragment = TopicTabFragment.this;
                    // Key 5 returns this fragment's forward page name and key 6 its forward page
                    // module; every other key returns null.
                    switch (key) {
                        case 5:
                            return fragment.getForwardPageName();

                        case 6:
                            return fragment.getForwardPageModule();

                        default:
                            break;
                    }
                    return null;
                }
            };
        }

        @Override
        public OnTabClickListener initOnTabClickListener() {
            return new OnTabClickListener() {
                @Override
                public void onTabClick(int position, boolean sameTabItem) {
                    TopicTabFragment fragment = TopicTabFragment.this;
                    List<TabInfo> tabInfos = fragment.getTabInfoList();
                    // A position at or past the end of the tab list gives a null tab text instead
                    // of an IndexOutOfBoundsException.
                    String tabText =
                            position < CollectionUtils.sizeOf(tabInfos) ? tabInfos.get(position).title : null;
                    // 话题排行榜-顶部tab模块切换
                    PageTracker.reportTabNavigationClick(fragment.getPageAdapter(),
                            fragment.getTabViewPager(),
                            fragment.createTechReportPoint(TrackEvent.Event_GeneralClick), tabText);
                }
            };
        }

        //pager 页面统计部分

        @Override
        public void reportPageLeave_TabChild_onCreate() {
            //1，页面离开
            PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
        }

        @Override
        public void reportPageLeave_TabChild_onReport() {
            //1，页面离开
            PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
        }

        @Override
        public void reportPage_Browser() {
            super.reportPage_Browser();
        }

        @Override
        public void reportPage_Browser_TabChild_Browser() {
            //2，页面浏览
            PageTracker.reportCurrentPageBrowser(getPageAdapter(), getTabViewPager());
        }

        @Override
        public void reportPage_Switch_TabChild_Switch() {
            //3，页面切换
            PageTracker.reportCurrentPageSwitch(getPageAdapter(), getTabViewPager());
        }

        /**
         * 释放Pager page的离开时间
         */
        @Override
        public void releasePageLeave_TabChild_ReportPoint() {
            PageTracker.stopTabPageLeave(getPageAdapter(), getTabViewPager());
        }
    }
}
