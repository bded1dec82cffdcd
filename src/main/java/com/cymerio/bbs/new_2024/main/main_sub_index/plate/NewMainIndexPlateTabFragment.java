/*
 * Hosts a tab strip built from a list of child navigations, with a single child thread-list
 * fragment swapped into a container below it. dealArgments reads the arguments, and initView then
 * sets the sort label and places the first child. A tab click replaces the child. A sort change
 * refreshes the child or replaces it. In each case mFragment is kept pointing at the child that is
 * shown. sortType is shared state: the label shows it, the sort panel reads and writes it, and the
 * store handed to children returns it. Page-view and page-leave tracking is also passed on to
 * mFragment.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index.plate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.display.SwipeDismissConfig;
import app.fragment.adapter.ThreadTabsAdapter;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.panel.ThreadSortPanel;
import app.pager.FragmentAdapter;
import app.pager.PagerItemAdapter;
import app.store.IndexedStore;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.dialog.ReplySortOrder;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.cymerio.bbs.new_2024.main.IQOONewMainFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubIndexFragment;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.QuickNavigationData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tablayout.OnTabClickListener;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import title.TitleImage;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import app.popup.PopupUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import adapter.TabItem;

public class NewMainIndexPlateTabFragment extends
		BaseTabs_FragmentAdapter_Fragment<List<QuickNavigationData.ChildNavigation>, EmptyFragment, TabInfo, ThreadTabsAdapter> implements
		TabItem {

	/**
	 * Walks from the main activity down to the page shown in the sub-index pager and reports
	 * whether that page is an instance of this class. Any broken link yields false: a different
	 * activity, a different current fragment, a null pager or adapter, or a current index at or
	 * past the count.
	 */
	public static boolean isNewMainPlateThreadItemFragment(Activity activity) {
		if (activity instanceof IQOONewMainActivity) {
			Fragment currentFragment = ((IQOONewMainFragment) ((IQOONewMainActivity) activity).fragment).mCurrentFragment;
			if (currentFragment instanceof IQOONewMainSubIndexFragment) {
				IQOONewMainSubIndexFragment subIndex = (IQOONewMainSubIndexFragment) currentFragment;
				PagerItemAdapter pageAdapter = (IQOONewMainSubIndexFragment.PageAdapter) subIndex.getPageAdapter();
				ViewPager viewPager = subIndex.getTabViewPager();
				if (viewPager != null && pageAdapter != null) {
					int currentItem = viewPager.getCurrentItem();
					if (currentItem < pageAdapter.getCount()) {
						Fragment pageFragment = (Fragment) ((FragmentAdapter.FragmentHolder) pageAdapter.getItem(currentItem)).content;
						return pageFragment instanceof NewMainIndexPlateTabFragment;
					}
				}
			}
		}
		return false;
	}

	private List<QuickNavigationData.ChildNavigation> childNavigations;
	private TitleImage iTitleImage;
	private String search = "";
	private String scope = "";
	/**
	 * Starts empty. dealArgments sets it to the first child's ids, and each tab click sets it to
	 * the clicked child's ids.
	 */
	private List<Integer> searchIds = new ArrayList<>();
	private int category_id = 0;
	private ViewGroup l_sub_replace_container;
	private TextView tv_sort;
	private ThreadSortPanel popupWindow;
	private TrackRecord mTechReportPointSpecial;
	private int category = 3;

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public final void onClick(View view) {
			// Only the sort label opens the panel, but the tracking call below runs for any
			// clicked view.
			if (view == tv_sort) {
				showPopupWindow(tv_sort);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	};
	/**
	 * Default order. updateSortType, the sort panel and the child store all read this one field,
	 * so they stay in agreement.
	 */
	private ReplySortOrder sortType = ReplySortOrder.TYPE_THREAD_LIST_NEW_REPLY;
	/**
	 * This eager instance is never placed in the container; initView overwrites it with the child
	 * that replaceFragment commits.
	 */
	private NewMainIndexPlateThreadItemsFragment mFragment = new NewMainIndexPlateThreadItemsFragment();

	/**
	 * Builds a fresh child from the full navigation list and category_id, not from the clicked
	 * position or the sort order. It swaps the child into the container through the child fragment
	 * manager and returns it so callers can store it in mFragment. commit() schedules the swap
	 * rather than running it at once.
	 */
	private NewMainIndexPlateThreadItemsFragment replaceFragment() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) childNavigations);
		bundle.putSerializable("category_id", category_id);
		NewMainIndexPlateThreadItemsFragment thread = NewMainIndexPlateThreadItemsFragment.createFragment(bundle);
		thread.setParentFragmentListener(getParentFragmentListenerAgent());
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.l_sub_replace_container, thread);
		fragmentTransaction.commit();
		return thread;
	}

	private void showPopupWindow(View s) {
		// Returns early on a destroyed activity, so no panel is ever built against it.
		if (ActivityUtils.isActivityDestroyed(getActivity())) {
			return;
		}
		// The panel, its selection listener and its anchor are set up only once, so later calls
		// keep the first anchor view passed in.
		if (popupWindow == null) {
			popupWindow = new ThreadSortPanel((BaseUIActivity) getActivity());
			popupWindow.adapter.itemSelectListener = new ItemSelectListener<ListItem<ReplySortOrder>>() {
				@Override
				public void onItemSelected(PopupItemView popup, ListItem<ReplySortOrder> item, int position) {
					PopupUtils.dismiss(popup);
					ReplySortOrder newOrder = item.data;
					sortType = newOrder;
					updateSortType();
					// A child that has a refresh layout is reloaded in place; otherwise a new
					// child is committed and stored.
					if (mFragment != null && mFragment.getSmartLayout() != null) {
						mFragment.getSmartLayout().autoRefresh();
					} else {
						mFragment = replaceFragment();
					}
				}
			};
			popupWindow.anchorView = s;
		}
		ReplySortOrder sortOrder;
		// The panel's starting order is read back from the label text: only "最热" maps to hot, and
		// every other label, including the default new-reply one, opens the panel on the current
		// sortType.
		String sortLabel = StringUtils.toStringSafe(tv_sort.getText());
		if (StringUtils.equalsNullSafe(sortLabel, "最热")) {
			sortOrder = ReplySortOrder.TYPE_HOT;
		} else {
			sortOrder = sortType;
		}
		// Writing the value back means a hot label makes sortType TYPE_HOT, even if the panel is
		// then dismissed without a choice.
		sortType = sortOrder;
		popupWindow.setSelectedItem(sortOrder);
		popupWindow.fillSortOptions();
		PopupUtils.show(popupWindow,
				SwipeDismissConfig.dpToPx(0),
				SwipeDismissConfig.dpToPx(5));
	}

	@Override
	public TabProvider<TabInfo> createImageTabProvider() {
		ImageTabProvider provider = new TabItemProvider(getContext(), getTabInfoList());
		provider.gravity = 80;
		return provider;
	}

	@Override
	public void dealArgments(Bundle bundle) {
		super.dealArgments(bundle);
		// The list comes from the bundle's serializable entry. searchIds changes only when the
		// list has at least one element; otherwise the empty default stays.
		childNavigations = (List<QuickNavigationData.ChildNavigation>) BundleUtils.getSerializable(bundle);
		category_id = BundleUtils.getInt(bundle, "category_id", 0);
		if (!CollectionUtils.isEmptyCollection(childNavigations)) {
			QuickNavigationData.ChildNavigation childNavigation = childNavigations.get(0);
			searchIds = childNavigation.searchIds;
		}
	}

	/**
	 * Returns the title of the tab whose page is current, taken from the holder's key. Returns
	 * null when the pager or adapter is missing or the position is past the item count.
	 */
	public String getSubTabName() {
		final ViewPager viewPager = getTabViewPager();
		if (viewPager != null) {
			int mCurPosition = viewPager.getCurrentItem();
			ThreadTabsAdapter pagerAdapter = getPageAdapter();
			if (pagerAdapter != null) {
				if (mCurPosition < pagerAdapter.getCount()) {
					FragmentAdapter.FragmentHolder fragmentHolder = (FragmentAdapter.FragmentHolder) pagerAdapter.items.get(mCurPosition);
					TabInfo tabInfo = (TabInfo) fragmentHolder.key;
					return tabInfo.title;
				}
			}
		}
		return null;
	}

	@Override
	public void onTabDataUpdate(List<TabInfo> tabs) {
		// Appends one tab per child navigation, in list order, titled with its name. This keeps
		// tab position i equal to the childNavigations index i that the tab click listener uses.
		int size = CollectionUtils.sizeOf(childNavigations);
		for (int i = 0; i < size; i++) {
			QuickNavigationData.ChildNavigation threadItem = childNavigations.get(i);
			TabInfo subTab = new TabInfo(threadItem.name, 0);
			tabs.add(subTab);
		}
	}

	@Override
	public void reportPage_Browser() {
		// Sends a page-view record tagged with this class, the tab name and the current sub-tab
		// title, then forwards the page view to the child that is shown.
		TrackRecord report = this.createTechReportPoint(TrackEvent.Event_GeneralPageView);
		report.pageClass = getClass();
		PageTracker.trackPageEvent(report, this.getTabName(), getSubTabName());
		reportPage_Browser_TabChild_Browser();
	}

	public final static NewMainIndexPlateTabFragment createFragment(Bundle args) {
		NewMainIndexPlateTabFragment fragment = new NewMainIndexPlateTabFragment();
		FragmentArgs.putArguments(fragment, args);
		return fragment;
	}

	private void updateSortType() {
		// showPopupWindow reads this text back, so the label and sortType must stay in step.
		tv_sort.setText(sortType.label);
	}

	@Override
	public ThreadTabsAdapter createPagerAdapter() {
		return new ThreadTabsAdapter(getChildFragmentManager());
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_main_index_plates_tab_pager;
	}

	@Override
	public String getIQOOPageName() {
		return getTabName();
	}

	@Override
	public String getTabName() {
		if (iTitleImage != null) {
			return iTitleImage.getTitle();
		}
		return "";
	}

	@Override
	public PageRoute getTechReportPage() {
		return PageRoute.PAGE_Index_Plate_Tab;
	}

	@Override
	public void initData() {

	}

	@Override
	public IndexedStore initFragmentParentListenerForChild() {
		// Writes are dropped and any key other than 10 returns null. sortType is read at call
		// time, so a later sort change is seen by the next get.
		return new IndexedStore() {
			@Override
			public void set(int key, Object value) {

			}

			@Override
			public Object get(int key) {
				// key 10 asks for the current sort order
				switch (key) {
					case 10: {
						return sortType;
					}
				}
				return null;
			}
		};
	}

	@Override
	public OnTabClickListener initOnTabClickListener() {
		return new OnTabClickListener() {
			@Override
			public void onTabClick(int position, boolean selected) {
				// The clicked position indexes childNavigations directly, which relies on
				// onTabDataUpdate building one tab per child. The new child is then committed, and
				// the page view is reported through it.
				NewMainIndexPlateTabFragment.this.searchIds = childNavigations.get(position).searchIds;
				mFragment = replaceFragment();
				reportPage_Browser();
			}
		};
	}

	@Override
	public void initView(View base) {
		super.initView(base);
		l_sub_replace_container = (ViewGroup) $(R.id.l_sub_replace_container);
		tv_sort = (TextView) $(R.id.tv_sort);
		// The label is set from sortType before the panel can open, so the panel's read-back of
		// the label starts from the default order.
		updateSortType();
		tv_sort.setOnClickListener(clickListener);// 排序
		// The first child is placed here and stored, so mFragment is the shown instance until a
		// tab click or sort change replaces it.
		mFragment = replaceFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSureSelected(boolean selected, boolean selectedOnce) {

	}

	@Override
	public void releasePageLeave_TabChild_ReportPoint() {
		mFragment.reportPageLeave_onReport();
		mFragment.reportPageLeave_onCreate();
	}

	@Override
	public void reportPageLeave_TabChild_onCreate() {
		if (mFragment != null) {
			mFragment.reportPageLeave_onCreate();
		}
	}

	@Override
	public void reportPageLeave_TabChild_onReport() {
		if (mFragment != null) {
			mFragment.reportPageLeave_onReport();
		}
	}

	@Override
	public void reportPageLeave_onCreate() {
		super.reportPageLeave_onCreate();
		// A pending record is kept until it is reported, so repeated calls do not restart its
		// timer. Only a missing or already reported record is replaced by a new, timed one.
		TrackRecord report = this.mTechReportPointSpecial;
		if (report == null || report.reported) {
			this.mTechReportPointSpecial = report = this.createTechReportPoint(TrackEvent.Event_GeneralPageLeave_Home_Plate);
			PageTracker.startPageTimer(report);
		}
	}

	@Override
	public void reportPageLeave_onReport() {
		super.reportPageLeave_onReport();
		// Sends the special leave record along with index 1 of this view's screen location array.
		PageTracker.trackPageLeaveWithPosition(this.mTechReportPointSpecial, InputUtils.getScreenLocation(getView())[1]);
	}

	@Override
	public void reportPage_Browser_TabChild_Browser() {
		if (mFragment != null) {
			mFragment.reportPage_Browser();
		}
	}

	@Override
	public void reportPage_Switch_TabChild_Switch() {

	}

	public void setSelectTab(int position) {
		SimpleSmartTab tab = getmSmartTabLayout();
		if (tab != null) {
			// Posting defers the click until queued view work has run. The simulated click then
			// goes through the strip's normal click handling.
			tab.post(new TabSelectRunnable(tab, position));
		}
	}

	@Override
	public void setTabTitle(TitleImage iImage) {
		this.iTitleImage = iImage;
	}
}
