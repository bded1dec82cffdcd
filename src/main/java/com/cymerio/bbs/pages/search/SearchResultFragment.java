/*
 * Shows search results in two tabs: it reads the query and search source from its arguments, puts
 * the query in a search bar, and builds a thread-results page and a user-results page that get the
 * same query. Submitting a search, clearing the field and picking a sort order do not call the
 * child pages; they post bus events instead. Code 10000 carries the query text, and code 10002
 * carries "3" or "4" for the sort. The sort button is shown on the first tab and hidden on the
 * second, and event 10016 hides the sort row. Page switches and pager data updates run a fixed
 * sequence of tracking reports over the child list and the pager.
 */
package com.cymerio.bbs.pages.search;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.display.SwipeDismissConfig;
import app.panel.FilterPanel;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.dialog.ReplySortOrder;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import androidx.viewpager.widget.PagerAdapter;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import app.popup.PopupUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabsFragment;
import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseTabsFragment<Object, Fragment, TabInfo, PagerAdapter> {

	/**
	 * Builds the tab strip over getTabInfoList(), the same list the pager adapter uses for its
	 * count and titles, and makes it scrollable with a fixed tab width of 40.
	 */
	@Override
	public TabProvider<TabInfo> createImageTabProvider() {
		ImageTabProvider imageTabProvider = new ImageTabProvider(this.getContext(), this.getTabInfoList(), 15, 0x00, 0x00, 8, 0x08, 20, 20);
		imageTabProvider.scrollable = true;
		imageTabProvider.tabWidth = 40;
		return imageTabProvider;
	}

	/**
	 * Stores the query, source and position under the keys that dealArgments reads back; a missing
	 * position is read back as -1.
	 */
	public static SearchResultFragment createFragment(String data, String searchSource, int searchSourcePosition) {
		SearchResultFragment fragment = new SearchResultFragment();
		FragmentArgs.putString(fragment, "data", data);
		FragmentArgs.putString(fragment, "search_source", searchSource);
		FragmentArgs.putInt(searchSourcePosition, fragment, "search_source_position");
		return fragment;
	}

	/**
	 * Current query, replaced on each submitted search. Child pages receive it as an argument only
	 * when they are first created, so later searches reach them only through bus events.
	 */
	private String search_data;
	public String getSearch_data() {
		return search_data;
	}

	private String searchSource;
	private int searchSourcePosition;

	private NewSearchEditHeadActionbarView v_search;
	private TextView tv_sort, tv_sort_hot, tv_sort_new;
	private LinearLayout ll_sort;

	@Override
	public void dealArgments(Bundle bundle) {
		super.dealArgments(bundle);
		search_data = BundleUtils.getString(bundle, "data");
		searchSource = BundleUtils.getString(bundle, "search_source");
		searchSourcePosition = BundleUtils.getInt(bundle, "search_source_position", -1);
	}

	@Override
	public void initData() {
	}

	/**
	 * The query is set before the text watcher is attached, so filling the field at start never
	 * fires ClearTextWatcher. v_search must be assigned here before the click listener can match
	 * the search button or back view.
	 */
	@Override
	public void initView(View view) {
		super.initView(view);
		getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());

		v_search = (NewSearchEditHeadActionbarView) view.findViewById(R.id.v_search);
		v_search.searchEdit.setText(search_data);
		v_search.searchEdit.setOnEditorActionListener(listener);
		v_search.searchEdit.addTextChangedListener(textWatcher);

		tv_sort = (TextView) view.findViewById(R.id.tv_sort);
		tv_sort_hot = (TextView) view.findViewById(R.id.tv_sort_hot);
		tv_sort_new = (TextView) view.findViewById(R.id.tv_sort_new);

		ll_sort = (LinearLayout) view.findViewById(R.id.ll_sort);
		ll_sort.setVisibility(View.GONE);


		v_search.breakView.setOnClickListener(clickListener);
		v_search.searchButton.setOnClickListener(clickListener);
		tv_sort.setOnClickListener(clickListener);
		tv_sort_hot.setOnClickListener(clickListener);
		tv_sort_new.setOnClickListener(clickListener);
	}

	/**
	 * Posts the same event code as a submitted search, so clearing the field posts code 10000 with
	 * an empty string.
	 */
	TextWatcher textWatcher = new ClearTextWatcher();
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			if (v_search != null && v == v_search.searchButton) {
				String showText = StringUtils.toStringSafe(v_search.searchEdit.getText());

				// An empty query records the click and returns early, leaving search_data
				// unchanged and posting nothing.
				if (StringUtils.isEmptyString(showText)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				search_data = showText;
				Event event = new Event(10000);
				event.setData(showText);
				EventBusAgent.getBus().post(event);
			} else if (v_search != null && v == v_search.breakView) {
				finish();
			} else if (v == tv_sort) {
				showPopupWindow(tv_sort);
			} else if (v == tv_sort_hot) {
				ll_sort.setVisibility(View.GONE);
				// This label is state: showPopupWindow compares tv_sort's text to this exact
				// string to choose the preselected order.
				tv_sort.setText("最热");
				Event event = new Event(10002);
				event.setData("3");
				EventBusAgent.getBus().post(event);
			} else if (v == tv_sort_new) {
				ll_sort.setVisibility(View.GONE);
				tv_sort.setText("最新");
				Event event = new Event(10002);
				event.setData("4");
				EventBusAgent.getBus().post(event);
			}
			// Every path except the early return above records the click here, so each click is
			// tracked once.
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// This fires for IME_NULL (hardware Enter) and IME_ACTION_SEARCH, with no KeyEvent
			// (the soft keyboard's action) or on ACTION_DOWN only, so one key press searches once.
			if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
					&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
				// Unlike the search button, there is no emptiness check here, so an empty field
				// posts code 10000 with "". Returning true consumes the action.
				String showText = v.getText().toString();
				search_data = showText;
				Event searchEvent = new Event(10000);
				searchEvent.setData(showText);
				EventBusAgent.getBus().post(searchEvent);
				return true;
			}
			return false;
		}
	};

	@Override
	public IQOOEventReceiver initReceiver() {
		return new IQOOEventReceiver.IQOOEventReceiverIPM() {
			@Override
			public void onEventReceived(Event event) {
				// Only code 10016 is acted on; other codes are ignored.
				switch (event.getCode()) {
					case 10016://隐藏 最热 最新  筛选按钮
						ll_sort.setVisibility(View.GONE);
						break;
				}
			}
		};
	}


	@Override
	public ViewPager.OnPageChangeListener initOnPageChangeListener() {
		return new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 1) {
					tv_sort.setVisibility(View.GONE);
				} else if (position == 0) {
					tv_sort.setVisibility(View.VISIBLE);
				}

				PageTracker.onListPageSelected(fragments, getTabViewPager());

				reportPage_Switch_TabChild_Switch();
				reportPage_Browser_TabChild_Browser();
				reportPageLeave_TabChild_onCreate();

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_search_result;
	}

	/**
	 * Null until the adapter's first getItem call, so tracking calls made before then receive
	 * null.
	 */
	private List<Fragment> fragments;

	@Override
	public PagerAdapter createPagerAdapter() {
		return new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				if (CollectionUtils.isEmpty(fragments)) {
					fragments = new ArrayList<>();
					fragments.add(SearchThreadItemsFragment.createFragment(search_data, searchSource, searchSourcePosition));
					fragments.add(UserListFragment.createFragment(search_data, searchSource, searchSourcePosition));
				}
				// Runs on every getItem call, re-stamping the current forward page and module onto
				// every child, not just the one requested.
				for (int j = 0, size = CollectionUtils.sizeOf(fragments); j < size; j++) {
					Fragment f = fragments.get(j);
					FragmentArgs.putString(f, "extra_forward_page", getForwardPageName());
					FragmentArgs.putString(f, "extra_forward_module", getForwardPageModule());
				}
				return fragments.get(i);
			}

			@Override
			public int getCount() {
				// The count comes from the tab list, so it must stay equal to the two fragments
				// built above or get(i) goes out of range.
				return getTabInfoList().size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getTabInfoList().get(position).title;
			}

		};
	}

	@Override
	public PageRoute getTechReportPage() {
		return PageRoute.PAGE_Search_Result;
	}

	@Override
	public void releasePageLeave_TabChild_ReportPoint() {
		PageTracker.stopListTabLeave(fragments, getTabViewPager());
	}

	@Override
	public void reportPage_Browser() {
		super.reportPage_Browser();
	}

	@Override
	public void reportPage_Browser_TabChild_Browser() {
		PageTracker.reportListPageBrowser(fragments, getTabViewPager());
	}

	@Override
	public void reportPage_Switch_TabChild_Switch() {
		PageTracker.reportListPageSwitch(fragments, getTabViewPager());
	}

	@Override
	public void reportPageLeave_TabChild_onCreate() {
	    PageTracker.reportListPageLeave(fragments, getTabViewPager());
	}

	@Override
	public void reportPageLeave_TabChild_onReport() {
		PageTracker.reportListCurrentLeave(fragments, getTabViewPager());
	}

	/**
	 * Stops the leave tracking for the current child first, then repeats the switch, browse and
	 * leave reports that onPageSelected sends.
	 */
	@Override
	public void updatePagerDatasToUI() {
		super.updatePagerDatasToUI();
		releasePageLeave_TabChild_ReportPoint();
		reportPage_Switch_TabChild_Switch();
		reportPage_Browser_TabChild_Browser();
		reportPageLeave_TabChild_onCreate();
	};

	@Override
	public void onTabDataUpdate(List<TabInfo> tabInfos) {
		// Appends the thread tab and then the user tab; the pager maps these positions to its
		// fragment list by index.
		tabInfos.add(new TabInfo(AppContext.getString2(R.string.tab_title_thread), R.color.color_state_s_dn_black_e8__us_dn_black_trans99_e8_trans66));
		tabInfos.add(new TabInfo(AppContext.getString2(R.string.tab_title_user), R.color.color_state_s_dn_black_e8__us_dn_black_trans99_e8_trans66));
	}

	@Override public void onResume() {
		super.onResume();
	}

	/**
	 * Created once on first show; the listener and anchor are set only then, so later calls'
	 * anchor arguments are ignored.
	 */
	private FilterPanel popupWindow;
	/**
	 * Returns early if the activity is finishing. Otherwise it preselects the order from tv_sort's
	 * label, resets the two items and shows the panel.
	 */
	private void showPopupWindow(View anchor) {
		if (ActivityUtils.isActivityFinishing(getActivity())) {
			return;
		}
		if (popupWindow == null) {
			popupWindow = new FilterPanel((BaseUIActivity) getActivity());
			ItemSelectListener<ListItem<ReplySortOrder>> selectListener = new ItemSelectListener<ListItem<ReplySortOrder>>() {
				@Override
				public void onItemSelected(PopupItemView popupItemView, ListItem<ReplySortOrder> replySortOrderListItem, int position) {
					PopupUtils.dismiss(popupItemView);
					tv_sort.setText(replySortOrderListItem.data.label);
					String data;
					// Any label other than the hot label maps to "4", matching the "3"/"4" codes
					// posted by the inline sort buttons.
					if (replySortOrderListItem.data.label.equals("最热")) {
						data = "3";
					} else {
						data = "4";
					}
					Event event = new Event(10002);
					event.setData(data);
					EventBusAgent.getBus().post(event);

				}
			};
			popupWindow.adapter.itemSelectListener = selectListener;
			popupWindow.anchorView = anchor;
		}
		ReplySortOrder replySortOrder;
		// Any label other than the hot label, including the layout's initial text, preselects
		// TYPE_REVERSE.
		if (tv_sort.getText().toString().equals("最热")) {
			replySortOrder = ReplySortOrder.TYPE_HOT;
		} else {
			replySortOrder = ReplySortOrder.TYPE_REVERSE;
		}
		popupWindow.setSelectedItem(replySortOrder);

		// The item list is rebuilt on every show, always holding the hot order followed by the
		// reverse order.
		List items = new ArrayList<>();
		items.add(ReplySortOrder.TYPE_HOT);
		items.add(ReplySortOrder.TYPE_REVERSE);
		popupWindow.adapter.setData(items);
		PopupUtils.show(popupWindow, SwipeDismissConfig.dpToPx(12), SwipeDismissConfig.dpToPx(5));
	}


}
