/*
 * Hosts a toolbar, a search icon and a four-tab ViewPager of activity lists, on top of a tabbed
 * base fragment that owns the pager, the tab list and the pager adapter. onTabDataUpdate fills the
 * tab list with four titles. HuoDongPagerAdapter.createView later matches each tab's title against
 * the same string resources to pick the list fragment to build, so the titles and that matching
 * chain must stay in step. Page selection, data updates and tab clicks all pass the pager adapter
 * and ViewPager to PageTracker, which reports switch, browse, leave and click events for the
 * current child page. Child fragments read the forward page name and module through the
 * IndexedStore from initFragmentParentListenerForChild.
 */
package com.cymerio.bbs.pages.huodong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.click.ClickForwarder;
import app.fragment.ForwardingFragmentAdapter;
import app.pager.FragmentAdapter;
import app.pager.PagerItemAdapter;
import app.res.AppContext;
import app.store.IndexedStore;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import adapter.TabItem;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base_app.fragment.BaseFragment;

import tablayout.OnTabClickListener;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;

import java.util.List;

/**
 * 活动页面
 */
public class HuoDongFragment extends BaseTabs_FragmentAdapter_Fragment<String, Fragment, TabInfo,
		HuoDongFragment.HuoDongPagerAdapter>
{
	private ImageView iv_active_search;
	/**
	 * Stores jsonData in the new fragment's arguments under "extra_json_data". dealJsonData
	 * returns the string unchanged.
	 */
	public static final HuoDongFragment createFragment(String jsonData)
	{
		HuoDongFragment result = new HuoDongFragment();
		FragmentArgs.put(result, "extra_json_data", jsonData);
		return result;
	}

	@Override
	public int getFragmentLayoutId()
	{
		return R.layout.fragment_huodong;
	}

	@Override
	public void initView(View rootView)
	{
		super.initView(rootView);
		Toolbar toolbar = (Toolbar)$(R.id.toolbar);
		toolbar.setNavigationOnClickListener(getActionBarClick());

		iv_active_search = (ImageView)$(R.id.iv_active_search);
		iv_active_search.setOnClickListener(clickAgent);

		// The UI data string is parsed as the starting tab index, and anything unparseable opens
		// tab 0. With the tab order from onTabDataUpdate, "2" opens the ended-activities tab.
		String curTabIndex = getUIData();
		// A limit of 3 keeps all four pages attached from any position, so switching tabs does not
		// rebuild the list fragments.
		getTabViewPager().setOffscreenPageLimit(3);
		getTabViewPager().setCurrentItem(StringUtils.parseIntOrDefault(curTabIndex, 0));

		getTabViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// PageTracker is told about the new tab first, so the switch, browse and leave
				// reports that follow refer to the newly selected child.
				PageTracker.onTabPageSelected(getPageAdapter(), getTabViewPager());
				reportPage_Switch_TabChild_Switch();
				reportPage_Browser_TabChild_Browser();
				reportPageLeave_TabChild_onCreate();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// position is the index of the leftmost visible page and this callback fires on
				// every scroll frame. checkLogin can therefore run many times while the last tab
				// (index 3, my activities) is shown or being settled on.
				if (position == 3)
				{
					checkLogin();
				}
			}
		});
	}

	@Override
	public void initData()
	{
	}

	@Override
	public void dealArgments(Bundle bundle)
	{
		super.dealArgments(bundle);
	}

	@Override
	public String dealJsonData(String s)
	{
		return s;
	}

	@Override
	public void onTabDataUpdate(List<TabInfo> tabInfoList)
	{
		// The order of these adds fixes the tab positions 0 to 3 that initView's start index and
		// the position == 3 login check rely on.
		tabInfoList.add(new TabInfo(AppContext.getString(R.string.tab_title_all_huodong), R.color.tab_text_color_state_list_active));
		tabInfoList.add(new TabInfo(AppContext.getString(R.string.tab_title_ongoing_huodong), R.color.tab_text_color_state_list_active));
		tabInfoList.add(new TabInfo(AppContext.getString(R.string.tab_title_end_huodong), R.color.tab_text_color_state_list_active));
		tabInfoList.add(new TabInfo(AppContext.getString(R.string.tab_title_my_huodong), R.color.tab_text_color_state_list_active));
	}

	@Override
	public TabProvider<TabInfo> createImageTabProvider()
	{
		return new ImageTabProvider<TabInfo>(getContext(), getTabInfoList(), 15, 0, 15, 8
				, 8, 0, 20);
	}

	@Override
	public OnTabClickListener initOnTabClickListener()
	{
		return new OnTabClickListener()
		{
			@Override
			public void onTabClick(int index, boolean isSelected)
			{
				// curPageTabName stays null if the clicked index is outside the tab list.
				String curPageTabName = null;
				List<TabInfo> tabInfoList = getTabInfoList();
				int tabInfoListSize = CollectionUtils.sizeOf(tabInfoList);
				if (index < tabInfoListSize)
				{
					TabInfo tabInfo = tabInfoList.get(index);
					curPageTabName = tabInfo.title;
				}

				PagerItemAdapter pagerItemAdapter = getPageAdapter();
				ViewPager viewPager = getTabViewPager();
				TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
				// Every tab click is reported as the same navigation event, with the clicked tab's
				// title as its detail.
				ClickEvent clickEvent = ClickEvent.Click_Active_Navigation;
				// The current child's module and page name are read, and the click is reported,
				// while holding the PageTracker class lock, so the whole step runs under the same
				// lock as any other block synchronized on that class.
				synchronized (PageTracker.class)
				{
					// 取当前子页面的模块名与页面名
					String techPageModule = null;
					String techPageName = null;
					if (viewPager != null)
					{
						int currentItem = viewPager.getCurrentItem();
						// This guards against the pager's current index being beyond the adapter's
						// item count, for example before tab data has been pushed.
						if (pagerItemAdapter != null && pagerItemAdapter.getCount() > currentItem)
						{
							// Each pager item is a FragmentHolder whose content is the child
							// fragment. A child that is not an IQOOBaseFragment leaves the module
							// and name null in the report.
							Fragment current = (Fragment)((FragmentAdapter.FragmentHolder)pagerItemAdapter.getItem(currentItem)).content;
							if (current instanceof IQOOBaseFragment)
							{
								techPageModule = ((IQOOBaseFragment)current).getTechPageModule2();
								techPageName = ((IQOOBaseFragment)current).getTechPageName();
							}
						}
					}
					PageTracker.trackClick(trackRecord
							, techPageModule
							, techPageName
							, clickEvent
							, curPageTabName);
				}
			}
		};
	}

	@Override
	public HuoDongFragment.HuoDongPagerAdapter createPagerAdapter()
	{
		// The child fragment manager makes this fragment the owner of the tab pages. The adapter
		// then receives this fragment's tracking agent, UI callback tag and size callback.
		HuoDongFragment.HuoDongPagerAdapter result = new HuoDongFragment.HuoDongPagerAdapter(getChildFragmentManager());
		result.trackingInfo = getParentFragmentListenerAgent();
		result.tagForUICallback = getTagForUICallback();
		result.sizeCallback = getSizeCallback();

		return result;
	}

	@Override
	public void updatePagerDatasToUI()
	{
		// After the base pushes data to the UI, the previous leave report point is released before
		// the switch, browse and leave reports start for the child now showing.
		super.updatePagerDatasToUI();
		releasePageLeave_TabChild_ReportPoint();
		reportPage_Switch_TabChild_Switch();
		reportPage_Browser_TabChild_Browser();
		reportPageLeave_TabChild_onCreate();
	}

	/**
	 * Only the search icon is wired to this forwarder. A tap reports a "搜索" navigation click and
	 * then opens the activity search screen.
	 */
	ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(
			new ClickForwarder.ThrottledClickListener()
			{
				@Override
				public void onThrottledClick(View view)
				{
					if (view == iv_active_search)
					{
						PageTracker.trackTabNavigationClick(getPageAdapter()
								, getTabViewPager()
								, createTechReportPoint(TrackEvent.Event_GeneralClick)
								, "搜索");
						Context context = getContext();
						// getContext is null once the fragment is detached, and in that case the
						// tap is reported but nothing is opened.
						if (context != null)
						{
							context.startActivity(new Intent(context, SearchHuoDongActivity.class));
						}
					}
				}
			});

	@Override
	public PageRoute getTechReportPage()
	{
		return PageRoute.PAGE_Active;
	}

	@Override
	public void reportPage_Switch_TabChild_Switch()
	{
		PageTracker.reportCurrentPageSwitch(getPageAdapter(), getTabViewPager());
	}

	@Override
	public void reportPage_Browser_TabChild_Browser()
	{
		PageTracker.reportCurrentPageBrowse(getPageAdapter(), getTabViewPager());
	}

	@Override
	public void releasePageLeave_TabChild_ReportPoint()
	{
		PageTracker.stopTabPageLeave(getPageAdapter(), getTabViewPager());
	}

	@Override
	public void reportPageLeave_TabChild_onCreate()
	{
		PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
	}

	@Override
	public void reportPageLeave_TabChild_onReport()
	{
		PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
	}

	@Override
	public IndexedStore initFragmentParentListenerForChild()
	{
		// Writes are ignored. Reads answer only index 5 (forward page name) and index 6 (forward
		// module), and every other index returns null.
		return new IndexedStore()
		{
			@Override
			public void set(int index, Object value)
			{
			}

			@Override
			public Object get(int index)
			{
				switch (index)
				{
				case 5: // 来源页面名
					return getForwardPageName();
				case 6: // 来源页面模块
					return getForwardPageModule();
				}

				return null;
			}
		};
	}

	/**
	 * Builds each tab's list fragment on demand from the TabInfo key of its FragmentHolder.
	 */
	public static final class HuoDongPagerAdapter extends ForwardingFragmentAdapter
	{
		public HuoDongPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final Object createView(ViewGroup container, int po)
		{
			FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder)items.get(po);
			BaseFragment baseFragment;

			TabInfo tabInfo = (TabInfo)holder.key;
			TabItem fragItem;
			// Titles are compared against the string resources as they are at call time. A title
			// that matches none of the four returns an EmptyFragment, which gets no tab title and
			// no forwarded arguments.
			if (StringUtils.equalsNullSafe(AppContext.getString(R.string.tab_title_all_huodong), tabInfo.title))
			{
				AllHuoDongFragment f = new AllHuoDongFragment();
				fragItem = f;
				baseFragment = f;
			} else if (StringUtils.equalsNullSafe(AppContext.getString(R.string.tab_title_ongoing_huodong), tabInfo.title))
			{
				OngoingHuoDongFragment f = new OngoingHuoDongFragment();
				fragItem = f;
				baseFragment = f;
			} else if (StringUtils.equalsNullSafe(AppContext.getString(R.string.tab_title_end_huodong), tabInfo.title))
			{
				EndHuoDongFragment f = new EndHuoDongFragment();
				fragItem = f;
				baseFragment = f;
			} else if (StringUtils.equalsNullSafe(AppContext.getString(R.string.tab_title_my_huodong), tabInfo.title))
			{
				MyHuoDongFragment f = new MyHuoDongFragment();
				fragItem = f;
				baseFragment = f;
			} else
			{
				return EmptyFragment.createFragment();
			}

			// The tab title is handed to the child, which uses it as its tab name in click
			// reports.
			fragItem.setTabTitle(tabInfo);

			// 转发参数
			FragmentArgs.put(baseFragment, "extra_forward_page", getForwardPage());
			FragmentArgs.put(baseFragment, "extra_forward_module", getForwardModule());

			return baseFragment;
		}
	}
}
