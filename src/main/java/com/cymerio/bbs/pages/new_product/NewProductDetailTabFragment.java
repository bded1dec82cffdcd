/*
 * Shows one new-product trial campaign: a header with an image pager, title, price, counts and a
 * three-stage timeline bar, and a tab pager whose tabs depend on the loaded detail. requestDetails
 * loads the detail for the productId argument. Each successful load stores it in
 * mNewProductDetail, sends page-view and page-leave tracking, refreshes the header, hands it to
 * the pager adapter and rebuilds the tabs. Most actions read that shared field and stop while it
 * is null. Sign-up runs as a chain: the join button enrolls with no links, and success opens the
 * link-upload dialog. Submitting that dialog enrolls again with links, and the detail is reloaded
 * before the result dialog appears; its buttons lead to thread creation, link upload, code
 * exchange or invite-link copying.
 */
package com.cymerio.bbs.pages.new_product;

import dialog.DialogLifecycleListener;
import convert.BoolUtils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import product.listener.StringActionListener;
import app.fragment.ForwardingFragmentAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.dialog5.LinkUploadDialog;
import app.dialog5.TrialResultDialog;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.pager.FragmentAdapter;
import app.store.IndexedStore;
import app.product.ProductDetailData;
import app.remind.BaseDialog;
import app.remind.ConfirmDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.ThreadCreateUtils;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.NewProductDetail;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.NewProductTrialCodeJoinResult;
import com.leaf.net.response.beans.NewProductTrialImage;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.smarttablayout.SmartBaseTabLayout;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import density.DensityUtils;
import bundle.BundleUtils;
import requests.ProductApi;
import productholder.ImagePagerHolder;
import productholder.ProductTaskViewHolder;
import app.net.ResponseCallback;
import toast.ToastUtils;

public class NewProductDetailTabFragment
		extends BaseCoordinatorTabsFragment<Object, Fragment, TabInfo, NewProductDetailTabFragment.DetailTabPagerAdapter> {
	/**
	 * Stores the id under the "productId" argument key, which dealArgments reads back; a missing
	 * argument reads as 0.
	 */
	public static NewProductDetailTabFragment createFragment(int productId) {
		NewProductDetailTabFragment fragment = new NewProductDetailTabFragment();
		FragmentArgs.putInt(productId, fragment, "productId");
		return fragment;
	}

	@Override
	public void dealArgments(Bundle arguments) {
		super.dealArgments(arguments);
		this.productId = BundleUtils.getInt(arguments, "productId", 0);
	}

	/**
	 * The four tab descriptors are shared statics whose labels are resolved once, when the class
	 * is initialized. onPageSelectedAction compares them by identity, while the adapter's
	 * createView compares their titles.
	 */
	private static final TabInfo mTitleResult = new TabInfo(
			AppContext.getString(R.string.tab_title_new_product_test_result), R.color.tab_text_color_state_list_default_new);
	private static final TabInfo mTitleUserList = new TabInfo(
			AppContext.getString(R.string.tab_title_new_product_test_of_mine), R.color.tab_text_color_state_list_default_new);
	private static final TabInfo mTitleRule = new TabInfo(
			AppContext.getString(R.string.tab_title_new_product_test_rule), R.color.tab_text_color_state_list_default_new);
	private static final TabInfo mTitleDetail = new TabInfo(
			AppContext.getString(R.string.tab_title_new_product_test_detail), R.color.tab_text_color_state_list_default_new);

	/**
	 * Clicks are throttled through ClickForwarder. For the join button, an empty my_enroll_status
	 * is treated as not yet enrolled.
	 */
	private ClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
		@Override
		public void onThrottledClick(View view) {
			if (view == tv_to_join) {
				if (mNewProductDetail == null) {
					return;
				}
				if (!checkLogin())
					return;
				if (StringUtils.isEmptyString(mNewProductDetail.my_enroll_status)) {
					// report the sign-up entry click together with the campaign info
					TrackRecord entryClickPoint = createTechReportPoint(TrackEvent.Event_NewProductTestingSigupEntryClick);
					String techPageName = getTechPageName();
					NewProductDetail detail = mNewProductDetail;
					// Reporting holds the PageTracker class lock and is skipped when the record is
					// missing, already reported, or its event is disabled.
					synchronized (PageTracker.class) {
						if (entryClickPoint != null && !entryClickPoint.reported) {
							TrackEvent event = entryClickPoint.event;
							if (event != null && event.enabled) {
								HashMap trackParams = PageTracker.buildParams(entryClickPoint, null, techPageName);
								trackParams.put("forward_page", entryClickPoint.pageId);
								trackParams.put("forward_module", entryClickPoint.pageName);
								trackParams.put("campaign_id", "" + detail.id);
								trackParams.put("campaign_name", detail.title);
								SensorsTracker.report(entryClickPoint.event.code, SensorsTracker.toJson(trackParams));
							}
						}
					}
					// Enrolls with no links yet; the true flag makes a successful reply open the
					// link-upload dialog, which later leads to the result dialog.
					toJoinNewProdcutTrial(null, 0, null, null, null, null, true, false);
				} else {
					if (mNewProductDetail == null) {
						return;
					}
					Map<String, String> tasks = mNewProductDetail.tasks;
					if (tasks == null) {
						return;
					}
					// When already enrolled, the upload dialog is reopened only while task "1" is
					// not marked true, and no result dialog follows it; once the task is true, a
					// click does nothing.
					if (!BoolUtils.isTrue(tasks.get("1"))) {
						// 填写作品链接
						showUploadProductLinkDialog(null,false);
					}
				}


			} else if (view == v_share) {
				shareNewProduct();
			}
		}
	});
	private View l_head_container;
	private AppBarLayout app_bar_layout;
	private CollapsingToolbarLayout l_collap;
	private ViewGroup l_pager_container;
	private ImagePagerHolder mImagePagerHolder;
	private ImageView iv_cover_head;
	private View v_share;
	private TextView tv_product_title;
	private TextView tv_product_info;
	private TextView tv_join_max_count;
	private TextView tv_join_count;
	private SeekBar seek_bar;
	private SeekBar seek_bar_shadow;
	private View iv_seek_bar_center_tag;
	private TextView tv_start_time;
	private TextView tv_first_result_time;
	private TextView tv_second_result_time;
	private TextView tv_status;
	private View l_to_join;
	private TextView tv_to_join;
	private TimeBackCountView v_timeback;
	private int productId;
	
	private ProductDetailData mNewProductDetail;
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
		l_head_container = $(R.id.l_head_container);
		app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);
		l_collap = (CollapsingToolbarLayout) $(R.id.l_collap);
		// Sets the collapsing layout's minimum height to 43dp, and the same pixel value is
		// subtracted in the offset check below.
		final int minHeight = DensityUtils.dpToPx(43);
		l_collap.setMinimumHeight(minHeight);
		l_pager_container = (ViewGroup) $(R.id.l_pager_container);
		// The pager starts empty here; updateDetailsUI fills in its images on each detail load.
		mImagePagerHolder = new ImagePagerHolder(l_pager_container);
		l_pager_container.addView(mImagePagerHolder.itemView);
		iv_cover_head = (ImageView) $(R.id.iv_cover_head);
		v_share = $(R.id.v_share);
		tv_product_title = (TextView) $(R.id.tv_product_title);
		tv_product_info = (TextView) $(R.id.tv_product_info);
		tv_join_max_count = (TextView) $(R.id.tv_join_max_count);
		tv_join_count = (TextView) $(R.id.tv_join_count);
		seek_bar = (SeekBar) $(R.id.seek_bar);
		seek_bar_shadow = (SeekBar) $(R.id.seek_bar_shadow);
		tv_start_time = (TextView) $(R.id.tv_start_time);
		tv_first_result_time = (TextView) $(R.id.tv_first_result_time);
		tv_second_result_time = (TextView) $(R.id.tv_second_result_time);
		tv_status = (TextView) $(R.id.tv_status);
		iv_seek_bar_center_tag = $(R.id.iv_seek_bar_center_tag);
		ViewUtils.setVisibilityState(iv_seek_bar_center_tag,false,false);
		l_to_join = $(R.id.l_to_join);
		tv_to_join = (TextView) $(R.id.tv_to_join);
		v_timeback = (TimeBackCountView) $(R.id.v_timeback);
		// The join bar starts hidden and is shown only by onPageSelectedAction once details exist.
		ViewUtils.setVisibilityState(l_to_join,false,false);

		ViewUtils.setClickListenerClearTag(v_share,mClickAgent);
		ViewUtils.setClickListenerClearTag(tv_to_join,mClickAgent);

		getTabViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				onPageSelectedAction(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The join bar is hidden while a swipe is in progress and recomputed for the
				// current page when scrolling goes idle.
				if(state != ViewPager.SCROLL_STATE_IDLE) {
					ViewUtils.setVisibilityState(l_to_join,false,false);
				} else {
					onPageSelectedAction(getTabViewPager().getCurrentItem());
				}
			}
		});

		app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int h1 = l_head_container.getMeasuredHeight();
				// offset is how far the header still extends past the 43dp floor; verticalOffset
				// is 0 when fully expanded and negative as it collapses. Example: header 2000px,
				// floor 129px, window 2000px and 200dp of 600px give a limit of 1400. Fully
				// expanded, offset is 1871, so the bar stays hidden until the app bar has scrolled
				// up by at least 471px.
				final int offset = verticalOffset + h1 - minHeight;
				canJoinBtnShow = offset <=  getWindowHeight() - DensityUtils.dpToPxWithContext(200,getActivity());
				onPageSelectedAction(getTabViewPager().getCurrentItem());
			}
		});

		// Both timeline bars swallow touches, so the user cannot drag them; their progress is set
		// in updateDetailsUI.
		seek_bar_shadow.setOnTouchListener(new SeekBarShadowTouchBlocker());
		seek_bar.setOnTouchListener(new SeekBarTouchBlocker());
	}
	/**
	 * Set by the app bar offset listener; while it is false, the join bar stays hidden on every
	 * tab.
	 */
	private boolean canJoinBtnShow = false;

	/**
	 * Decides the join bar's visibility and content for the page at position. The bar shows only
	 * when canJoinBtnShow is true, details are loaded, and the page holds the rule or user-list
	 * descriptor.
	 */
	private void onPageSelectedAction(int position) {
		if(canJoinBtnShow == false) {
			ViewUtils.setVisibilityState(l_to_join,false,false);
		} else {
			DetailTabPagerAdapter pageAdapter = getPageAdapter();
			if(pageAdapter == null || pageAdapter.getCount() <= position) {
				ViewUtils.setVisibilityState(l_to_join,false,false);
			} else {
				FragmentAdapter.FragmentHolder<TabInfo, Fragment> item = (FragmentAdapter.FragmentHolder<TabInfo, Fragment>)pageAdapter.getItem(position);
				if(mNewProductDetail == null) {
					ViewUtils.setVisibilityState(l_to_join,false,false);
				} else {
					Object key = item.key;
					if(key == mTitleRule || key == mTitleUserList) {
						ViewUtils.setVisibilityState(l_to_join,true,false);
					} else {
						ViewUtils.setVisibilityState(l_to_join,false,false);
						return;
					}
					// A status below 3 counts as enrollment still open, matching the status text
					// in updateDetailsUI and the guards in the dialog methods.
					if(BoolUtils.parseInt(mNewProductDetail.status,0) < 3) {
						if (StringUtils.isEmptyString(mNewProductDetail.my_enroll_status)) {
							// Not enrolled: the countdown runs toward second_round_at and the
							// button offers sign-up at full opacity.
							final long secondRoundTime =
									DateUtils.parseDateWithPattern(mNewProductDetail.second_round_at, "yyyy/MM/dd HH:mm");
							v_timeback.startTicking(secondRoundTime);
							ViewUtils.setVisibilityState(v_timeback,true,false);
							ViewUtils.setViewEnabled(tv_to_join,true);
							tv_to_join.setText("立即报名");
							tv_to_join.setAlpha(1.0f);
						} else {
							// If tasks is null, the method returns with the bar visible but its
							// text and countdown left from the previous call.
							if(mNewProductDetail == null) {
								return;
							}
							Map<String, String> tasks = mNewProductDetail.tasks;
							if(tasks == null) {
								return;
							}
							// When task "1" is true, the button is dimmed to 30% opacity but stays
							// enabled; the click handler then does nothing for it.
							if(BoolUtils.isTrue(tasks.get("1"))) {
								v_timeback.cancelTask();
								ViewUtils.setVisibilityState(v_timeback,false,false);
								ViewUtils.setViewEnabled(tv_to_join,true);
								tv_to_join.setAlpha(0.3f);
								tv_to_join.setText("报名成功");
							} else {
								v_timeback.cancelTask();
								ViewUtils.setVisibilityState(v_timeback,false,false);
								ViewUtils.setViewEnabled(tv_to_join,true);
								tv_to_join.setAlpha(1.0f);
								tv_to_join.setText("报名成功，填写作品链接");
							}
						}
					}  else {
						// Status 3 or above: the countdown stops and the button is disabled with
						// the ended text.
						v_timeback.cancelTask();
						ViewUtils.setVisibilityState(v_timeback,false,false);
						ViewUtils.setViewEnabled(tv_to_join,false);
						tv_to_join.setAlpha(1.0f);
						tv_to_join.setText("报名已结束");
					}
				}
			}
		}

	}

	@Override	
	public void initData() {
		requestDetails();
	}

	@Override
	public TabProvider<TabInfo> createImageTabProvider() {
		ImageTabProvider<TabInfo> tabProvider;
		// Only the full four-tab set (result, user list, rule, detail) exceeds 3, and it gets 8
		// instead of 10 for the last two arguments.
		if (CollectionUtils.sizeOf(getTabInfoList()) > 3) {
			tabProvider = new ImageTabProvider<TabInfo>(getContext(), getTabInfoList(), R.layout.view_tab_provider_layout_right_opts, 15, 12, 12,
					0, 0, 8, 8);
		} else {
			tabProvider = new ImageTabProvider<TabInfo>(getContext(), getTabInfoList(), R.layout.view_tab_provider_layout_right_opts, 15, 12, 12,
					0, 0, 10, 10);
		}
		tabProvider.customWidthEnabled = true;
		tabProvider.customWidth = 40;
		return tabProvider;
	}

	@Override
	public void onTabDataUpdate(List<TabInfo> tabInfoList) {
		// Tabs are appended in a fixed order, and with no detail the list stays empty. Rule and
		// detail always appear once loaded; result appears only when show_result is true, and user
		// list when enrolled or when status is at least 2.
		if(mNewProductDetail != null) {
			if(BoolUtils.isTrue(mNewProductDetail.show_result)) {
				tabInfoList.add(mTitleResult);
			}
			if(!StringUtils.isEmptyString(mNewProductDetail.my_enroll_status) ||
					BoolUtils.parseInt(mNewProductDetail.status,0) >= 2) {
				tabInfoList.add(mTitleUserList);
			}
			tabInfoList.add(mTitleRule);
			tabInfoList.add(mTitleDetail);
		}
	}

	@Override
	public DetailTabPagerAdapter createPagerAdapter() {
		// The adapter gets the tracking listener and callbacks here; its detail field is filled in
		// on each successful load.
		DetailTabPagerAdapter adapter = new DetailTabPagerAdapter(getChildFragmentManager());
		adapter.trackingInfo = getParentFragmentListenerAgent();
		adapter.sizeCallback = getSizeCallback();
		adapter.tagForUICallback = getTagForUICallback();
		return adapter;
	}
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_coordinator_tabs_new_product_detail;
	}

	@Override
	public String getIQOOPageName() {
		return mNewProductDetail != null ? mNewProductDetail.title : super.getIQOOPageName();
	}

	@Override
	public void reportPageLeave_onCreate() {
		if(mNewProductDetail == null) {
			return;
		}
		// A new page-leave record and timer are created only when none exists or the last one was
		// already reported, so repeated detail loads do not restart a pending timer.
		if (mTechReportPointSpecial == null || mTechReportPointSpecial.reported) {
			mTechReportPointSpecial = createTechReportPoint(TrackEvent.Event_GeneralPageLeave);
			PageTracker.startPageTimer(mTechReportPointSpecial);
		}
	}

	private TrackRecord mTechReportPointSpecial;

	@Override
	public void reportPageLeave_onReport() {
		super.reportPageLeave_onReport();
		// The root view's vertical position on screen is passed to the page-leave report as
		// epPoint.
		int epPoint = InputUtils.getScreenLocation(getView())[1];
		PageTracker.trackPageLeave(mTechReportPointSpecial, null, getTechPageName(), epPoint);
	}

	/**
	 * These tab-child tracking hooks have empty bodies, so no per-child-tab reporting runs from
	 * them.
	 */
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

	@Override
	public void reportPage_Switch_TabChild_Switch() {

	}

	@Override
	public void reportPage_Browser() {
		// Page views are reported only after details load, because the title comes from them; each
		// successful detail load calls this.
		if(mNewProductDetail == null) {
			return;
		}
		TrackRecord newProductTestingEntryClickPoint = createTechReportPoint(TrackEvent.Event_GeneralPageView);
		newProductTestingEntryClickPoint.pageClass = getClass();
		PageTracker.trackPageEvent(newProductTestingEntryClickPoint,
				null, 
				mNewProductDetail.title);
	}
	
	@Override
	public void updatePagerDatasToUI() {
		List<TabInfo> tabInfoList = getTabInfoList();
		// The tab list is cleared and rebuilt from the current detail, then handed to the adapter.
		// The tab strip then gets a fresh provider, because its layout arguments depend on the new
		// tab count.
		tabInfoList.clear();
		onTabDataUpdate(tabInfoList);
		
		getPageAdapter().setData(getTabViewPager(), tabInfoList,0);
		SafeViewPager viewPager = getTabViewPager();
		SmartBaseTabLayout tabLayout = getmSmartTabLayout();
		if(tabLayout != null && viewPager != null) {
			tabLayout.setCustomTabView(createImageTabProvider());
			getmSmartTabLayout().setViewPager(getTabViewPager());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public PageRoute getTechReportPage() {
		return PageRoute.PAGE_Crowdsourcing_Details;
	}

	private void requestDetails() {
		ProductApi.requestDetail(productId,
				new ResponseCallback<ResponsBean<ProductDetailData>>() {

					@Override
					public void onResponse(HttpResult<ResponsBean<ProductDetailData>> result) {
						if(ResponseUtils.getCode(result.value) == 0) {
							ProductDetailData productDetail = ResponseUtils.getData(result.value);
							// A code of 0 with null data still replaces mNewProductDetail with
							// null; updateDetailsUI then does nothing and the tab list comes back
							// empty.
							mNewProductDetail = productDetail;
							reportPage_Browser();
							reportPageLeave_onCreate();
							updateDetailsUI(productDetail);
							// The adapter must hold the new detail before updatePagerDatasToUI,
							// because createView passes it to each new child fragment.
							getPageAdapter().detail = productDetail;
							updatePagerDatasToUI();
						} else {
							ToastUtils.show(ResponseUtils.getMessage(result.value));
						}
					}
				},
				this);
	}

	/**
	 * Reloads the detail and then shows the result dialog whether the reload succeeded, returned
	 * an error code or failed. On failure, the dialog works from the previous detail.
	 */
	private void requestDetailsToShowResultDialog(final NewProductTrialCodeJoinResult joinResult) {
		ProductApi.requestDetail(productId,
				new ResponseCallback<ResponsBean<ProductDetailData>>() {

					@Override
					public void onResponse(HttpResult<ResponsBean<ProductDetailData>> result) {
						if(ResponseUtils.getCode(result.value) == 0) {
							ProductDetailData productDetail = ResponseUtils.getData(result.value);
							mNewProductDetail = productDetail;
							reportPage_Browser();
							reportPageLeave_onCreate();
							updateDetailsUI(productDetail);
							getPageAdapter().detail = productDetail;
							updatePagerDatasToUI();
						}
						showJoinResultDialog(joinResult);
					}

					@Override
					public void onError(HttpResult<ResponsBean<ProductDetailData>> httpResult, boolean isCanceled, boolean msgAlreadyShowed) {
						super.onError(httpResult, isCanceled, msgAlreadyShowed);
						showJoinResultDialog(joinResult);
					}
				},
				this);
	}

	private void updateDetailsUI(ProductDetailData productDetail) {
		if(productDetail == null) {
			return;
		}
		// The first trial image goes to the cover view, and all images go to the pager. The
		// pager's tab indicator shows only when there is more than one image.
		List<NewProductTrialImage> images = productDetail.trial_image;
		if(CollectionUtils.isEmptyCollection(images) == false) {
			ImageLoadUtils.loadPlain(getActivity(),images.get(0).getImgUrl(),iv_cover_head);
		}

		ArrayList<Image> imageList = new ArrayList<>();
		int imageCount = CollectionUtils.sizeOf(images);
		for (int i = 0; i < imageCount; i++) {
			NewProductTrialImage image = images.get(i);
			imageList.add(Image.create(image.img_url, image.imageId, 0));
		}
		ViewUtils.setVisibilityState(mImagePagerHolder.tabLayout, CollectionUtils.sizeOf(imageList) > 1, true);
		mImagePagerHolder.images = imageList;
		mImagePagerHolder.onPageShow();


		ViewUtils.setVisibilityState(iv_cover_head,false,false);
		tv_product_title.setText("[" + productDetail.product_type + "] "
				+ productDetail.title);
		tv_product_info.setText(productDetail.price);
		tv_status.setText(BoolUtils.parseInt(productDetail.status,0) >= 3 ? "报名已结束" : "报名进行中");
		final long enrollStart = DateUtils.parseDateWithPattern(productDetail.enroll_start_at, "yyyy/MM/dd HH:mm");
		final long firstRound = DateUtils.parseDateWithPattern(productDetail.first_round_at, "yyyy/MM/dd HH:mm");
		final long secondRound = DateUtils.parseDateWithPattern(productDetail.second_round_at, "yyyy/MM/dd HH:mm");
		final long current = BoolUtils.currentTimeMillis();
		// Progress maps the timeline onto 0 to 100. Enrollment start to the first round fills 0 to
		// 50, and the first round to the second round fills 50 to 100. After the second round it
		// is 100, and before enrollment start it stays 0.
		int progress = 0;
		if(current > secondRound) {

			// The center marker appears once the first round has passed, and exactly one time
			// label is selected to mark the current stage.
			ViewUtils.setVisibilityState(iv_seek_bar_center_tag,true,false);
			ViewUtils.setViewSelected(tv_start_time,false);
			ViewUtils.setViewSelected(tv_first_result_time,false);
			ViewUtils.setViewSelected(tv_second_result_time,true);

			progress = 100;
		} else if(current > firstRound) {

			ViewUtils.setVisibilityState(iv_seek_bar_center_tag,true,false);
			ViewUtils.setViewSelected(tv_start_time,false);
			ViewUtils.setViewSelected(tv_first_result_time,true);
			ViewUtils.setViewSelected(tv_second_result_time,false);

			// Example: first round at 10h, second round at 30h, now 20h gives rate = 0.5*10/20 =
			// 0.25, so progress = 25 + 50 = 75.
			final float rate =
					(0.5f * (current - firstRound)) / (float)(secondRound - firstRound);
			progress = Math.round(rate * 100) + 50;

		} else if(current > enrollStart) {

			ViewUtils.setVisibilityState(iv_seek_bar_center_tag,false,false);
			ViewUtils.setViewSelected(tv_start_time,true);
			ViewUtils.setViewSelected(tv_first_result_time,false);
			ViewUtils.setViewSelected(tv_second_result_time,false);

			// Example: enrollment at 0h, first round at 10h, now 4h gives rate = 0.5*4/10 = 0.2,
			// so progress is 20.
			final float rate =
					(0.5f * (current - enrollStart)) / (float)(firstRound - enrollStart);
			progress =	Math.round(rate * 100);
		} else {

			ViewUtils.setVisibilityState(iv_seek_bar_center_tag,false,false);
			ViewUtils.setViewSelected(tv_start_time,true);
			ViewUtils.setViewSelected(tv_first_result_time,false);
			ViewUtils.setViewSelected(tv_second_result_time,false);
		}

		seek_bar.setMax(100);
		seek_bar.setProgress(progress);

		// The shadow bar mirrors the same progress value.
		seek_bar_shadow.setMax(100);
		seek_bar_shadow.setProgress(progress);

		tv_join_max_count.setText("" + productDetail.recruit + "个名额");
		tv_join_count.setText("" + productDetail.enrolls + "人报名");

		tv_start_time.setText("报名时间\n" + getTimeResult(productDetail.enroll_start_at));
		tv_first_result_time.setText("第一轮名单公布\n" + getTimeResult(productDetail.first_round_at));
		tv_second_result_time.setText("第二轮名单公布\n" + getTimeResult(productDetail.second_round_at));
	}

	/**
	 * Reformats a server time from yyyy/MM/dd HH:mm to MM-dd HH:mm, dropping the year. An empty
	 * input, or a parse result not above 0, yields an empty string.
	 */
	private static String getTimeResult(String timeString) {
		if(StringUtils.isEmptyString(timeString)) {
			return "";
		}
		final long time = DateUtils.parseDateWithPattern(timeString, "yyyy/MM/dd HH:mm");
		if(time > 0) {
			return DateUtils.formatTimeWithPattern(time, "MM-dd HH:mm");
		}
		return "";
	}

	/**
	 * Requires login and a loaded detail before the exchange request is sent;
	 * ExchangeTrialCodeCallback shows the outcome.
	 */
	private void exchangeTrialCode() {
		if(!checkLogin())
			return;
		if(mNewProductDetail == null) {
			return;
		}
		ForumApi.exchangeTrialCode(mNewProductDetail.id,
				new ExchangeTrialCodeCallback(),
				this);
	}


	@Override
	public IndexedStore initFragmentParentListenerForChild() {
		// Child fragments talk back through keys. set with 10100 opens the link-upload dialog with
		// no result follow-up, and get with 5 or 6 returns the forward page name or module. Any
		// other key does nothing or returns null.
		return new IndexedStore() {

			@Override
			public void set(int key, Object obj) {
				switch (key) {
				case 10100:
					showUploadProductLinkDialog(null,false);
					break;
				}
			}

			@Override
			public Object get(int key) {
				switch (key) {
				case 5:
					return getForwardPageName();
				case 6:
					return getForwardPageModule();
				}
				return null;
			}
		};
	}

	private void shareNewProduct() {
		if(mNewProductDetail == null) {
			return;
		}
		// ShareInfoProvider keeps the detail object that is current at this call.
		ShareNewUtils.showShareDialog(getActivity(),
				createTechReportPoint(TrackEvent.Event_PostShare),
				null,
				new ShareInfoProvider(mNewProductDetail));
	}

	private void showExchangeDialog() {
		if(!checkLogin()) {
			return;
		}
		// Only the OK button dismisses this dialog and runs exchangeTrialCode.
		ConfirmDialog dialog = ConfirmDialog.create(getActivity(),
				R.string.dialog_remind_msg_exchange_trial,
				R.string.dialog_btn_sure,
				R.string.btn_cancle,
				new DialogListener.SimpleDialogListener<ConfirmDialog,Object>() {
					@Override
					public void onOkClick(BaseDialog dialog) {
						DialogUtils.dismissSafely((ConfirmDialog)dialog);
						exchangeTrialCode();
					}
				});
		DialogUtils.showSafely(dialog);
	}

	/**
	 * Returns without showing anything unless the user is logged in, the detail is loaded and
	 * status is below 3.
	 */
	private void showJoinResultDialog(final NewProductTrialCodeJoinResult result) {
		if(!checkLogin())
			return;

		if(mNewProductDetail == null) {
			return;
		}

		if (BoolUtils.parseInt(mNewProductDetail.status, 0) >= 3) {
			return;
		}

		final FragmentActivity activity = getActivity();
		final DialogListener.SimpleDialogListener<TrialResultDialog,SelectorTopicInfo> listener =
				new DialogListener.SimpleDialogListener<>();
		final TrialResultDialog dialog = new TrialResultDialog(activity);
		if(activity instanceof BaseActionActivity) {
			((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
		}
		dialog.listener = listener;

		// Each action dismisses the result dialog first. onCopy starts thread creation with the
		// given text, and onShare reopens the link-upload dialog with no further result step.
		// onDelete asks to exchange the trial code, and onReport requests an invite link that is
		// copied to the clipboard.
		StringActionListener stringActionListener  = new StringActionListener() {
			@Override
			public void onCopy(String string) {
				DialogUtils.dismissSafely(dialog);
				if(!checkLogin())
					return;
				ThreadCreateUtils.startCreateThread(getActivity(),
						getTechPageName(),
						"create_thread",
						string);
			}

			@Override
			public void onShare(String string) {
				DialogUtils.dismissSafely(dialog);
				showUploadProductLinkDialog(result,false);
			}

			@Override
			public void onDelete(String string) {
				DialogUtils.dismissSafely(dialog);
				showExchangeDialog();
			}

			@Override
			public void onReport(String string) {
				DialogUtils.dismissSafely(dialog);
				if(!checkLogin())
					return;
				if(mNewProductDetail == null) {
					return;
				}
				ForumApi.createInviteLink(mNewProductDetail.id,
						new InviteCodeResponseCallback(),
						NewProductDetailTabFragment.this);
			}

		};

		// resultHelper may be absent; when present, it receives the current detail and these
		// actions.
		ProductTaskViewHolder resultHelper = dialog.resultHelper;
		if(resultHelper != null) {
			resultHelper.bindTasks(mNewProductDetail, stringActionListener);
		}

		// A null join result shows an empty code.
		dialog.resultText.setText(result != null ? result.trialCode : "");

		DialogUtils.showSafely(dialog);
	}

	/**
	 * Opens the work-link form. joinResult and showResult are only carried through so that submit
	 * or cancel can end at the result dialog.
	 */
	private void showUploadProductLinkDialog(final NewProductTrialCodeJoinResult joinResult,final boolean showResult) {
		if(!checkLogin())
			return;
		if(mNewProductDetail == null) {
			return;
		}
		if (BoolUtils.parseInt(mNewProductDetail.status, 0) >= 3) {
			return;
		}

		// extend from the detail decides whether the extra input row is shown, and it also becomes
		// that row's hint.
		String extend = mNewProductDetail.extend;

		final DialogListener.SimpleDialogListener<LinkUploadDialog,SelectorTopicInfo> listener =
				new DialogListener.SimpleDialogListener<LinkUploadDialog,SelectorTopicInfo>() {
					@Override
					public void onOkClick(BaseDialog dialog) {

						LinkUploadDialog linkUploadDialog = (LinkUploadDialog)dialog;
						final String workLink = StringUtils.toStringSafe(linkUploadDialog.linkEdit.getText());

						// offSite is the 1-based position of the chosen platform in platformNames,
						// and 0 when none is chosen. A name missing from the list also gives 0,
						// because indexOf returns -1. Example: the third name gives 3.
						final int offSite;
						if(StringUtils.isEmptyString(linkUploadDialog.selectedPlatform)) {
							offSite = 0;
						} else {
							offSite = LinkUploadDialog.platformNames
								.indexOf(linkUploadDialog.selectedPlatform) + 1;
						}

						final String offSiteNickname = StringUtils.toStringSafe(linkUploadDialog.nicknameEdit.getText());
						final String offSiteWorkLink = StringUtils.toStringSafe(linkUploadDialog.outLinkEdit.getText());

						final String extendInput = StringUtils.toStringSafe(linkUploadDialog.extendEdit.getText());

						// Submission needs at least one of the three link fields, or the extra
						// field when extend is set. Otherwise a toast is shown and the dialog
						// stays open.
						if(StringUtils.isEmptyString(workLink) &&
								StringUtils.isEmptyString(offSiteNickname) &&
								StringUtils.isEmptyString(offSiteWorkLink) &&
								(StringUtils.isEmptyString(extend) || (!StringUtils.isEmptyString(extend) && StringUtils.isEmptyString(extendInput)))) {
							ToastUtils.show("至少上传一个作品链接");
							return ;
						}

						// The dialog is passed along so the enroll callback dismisses it only
						// after a successful reply.
						toJoinNewProdcutTrial(
								workLink,
								offSite,
								offSiteNickname,
								offSiteWorkLink,
								extendInput,
								linkUploadDialog,
								false,
								showResult);
					}

					@Override
					public void onCancelClick(BaseDialog dialog) {
						DialogUtils.dismissSafely((LinkUploadDialog)dialog);
						// Cancelling after a fresh sign-up still ends at the result dialog with
						// that join result.
						if(showResult) {
							showJoinResultDialog(joinResult);
						}
					}
				};
		final FragmentActivity activity = getActivity();
		final LinkUploadDialog dialog = new LinkUploadDialog(activity);
		if(activity instanceof BaseActionActivity) {
			((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
		}
		dialog.listener = listener;

		boolean isExtendVisible = !StringUtils.isEmptyString(extend);
		ViewUtils.setVisibilityState(dialog.extendLayout,isExtendVisible,false);
		dialog.extendEdit.setHint(extend);

		DialogUtils.showSafely(dialog);
	}


	/**
	 * Posts an enroll request for the loaded campaign, and the two flags pick the follow-up.
	 * shouldShowUploadLinkDialog, used for the first link-less sign-up, reports success and opens
	 * the upload dialog with showResult true. Otherwise, shouldShowResultDialog reloads the
	 * details and then shows the result dialog.
	 */
	private void toJoinNewProdcutTrial(
			String workLink,
			int offSite,
			String offSiteNickname,
			String offSiteWorkLink,
			String extend,
			final LinkUploadDialog dialog,
			boolean shouldShowUploadLinkDialog,
			boolean shouldShowResultDialog) {
		if(!checkLogin())
			return;
		if(mNewProductDetail == null) {
			return;
		}

		final int testCampaignId = mNewProductDetail.id;
		
		ResponseCallback responseCallback =
			new ResponseCallback<ResponsBean<NewProductTrialCodeJoinResult>>() {

			@Override
			public void onResponse(HttpResult<ResponsBean<NewProductTrialCodeJoinResult>> result) {
				if(ResponseUtils.getCode(result.value) == 0) {
					final NewProductTrialCodeJoinResult joinResult = ResponseUtils.getData(result.value);
					final NewProductTrialCodeJoinResult resultTemp = joinResult;
					DialogUtils.dismissSafely(dialog);
					// Every success also triggers a plain detail reload so the header and join bar
					// reflect the new enrollment; the result path issues a second reload of its
					// own.
					requestDetails();
					if(shouldShowUploadLinkDialog) {
						// report the successful sign-up together with the campaign info
						TrackRecord submitPoint = createTechReportPoint(TrackEvent.Event_NewProductTestingSubmitSuccess);
						String techPageName = getTechPageName();
						NewProductDetail detail = mNewProductDetail;
						synchronized (PageTracker.class) {
							if (submitPoint != null && !submitPoint.reported) {
								TrackEvent event = submitPoint.event;
								if (event != null && event.enabled) {
									HashMap trackParams = PageTracker.buildParams(submitPoint, null, techPageName);
									trackParams.put("forward_page", submitPoint.pageId);
									trackParams.put("forward_module", submitPoint.pageName);
									trackParams.put("campaign_id", "" + detail.id);
									trackParams.put("campaign_name", detail.title);
									SensorsTracker.report(submitPoint.event.code, SensorsTracker.toJson(trackParams));
								}
							}
						}
						showUploadProductLinkDialog(joinResult,true);
					} else {
						if(shouldShowResultDialog)
							requestDetailsToShowResultDialog(resultTemp);
					}
				} else {
					ToastUtils.show(ResponseUtils.getMessage(result.value));
				}
			}
		};
		String apiUrl = WhiteHostManager.buildApiUrl(3,
				"trial.product.enroll",
				new HashMap<>());
		HashMap<String,Object> params = new HashMap<>();
		params.put("trialId", testCampaignId);
		// Only non-empty fields are sent. offSite is sent only for 1 to 8, so the 0 used for no
		// platform is left out.
		if(!StringUtils.isEmptyString(workLink)) {
			params.put("workLink", workLink);
		}
		if(!StringUtils.isEmptyString(extend)) {
			params.put("extend", extend);
		}
		if(offSite >= 1 && offSite <= 8) {
			params.put("offSite", offSite);
		}
		if(!StringUtils.isEmptyString(offSiteNickname)) {
			params.put("offSiteNickname", offSiteNickname);
		}
		if(!StringUtils.isEmptyString(offSiteWorkLink)) {
			params.put("offSiteWorkLink", offSiteWorkLink);
		}
		ForumApi.sendPostRequest(this,
				apiUrl,
				params,
				false,
				responseCallback);
	}

	/**
	 * Builds each tab's child fragment by matching the tab title against the four static
	 * descriptors. detail must be set before pages are created, because each child receives it
	 * once in createView.
	 */
	public static final class DetailTabPagerAdapter extends ForwardingFragmentAdapter {
		public ProductDetailData detail;

		public DetailTabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public final Object createView(ViewGroup container, int position) {
			TabInfo tabInfo = (TabInfo) ((FragmentAdapter.FragmentHolder) getItem(position)).key;
			BaseFragment fragment;
			if (StringUtils.isEqual(tabInfo.title, NewProductDetailTabFragment.mTitleResult.title)) {
				fragment = NewProductDetailTabSubResultFragment.createFragment();
			} else if (StringUtils.isEqual(tabInfo.title, NewProductDetailTabFragment.mTitleUserList.title)) {
				fragment = NewProductDetailTabSubInfoOfUseListFragment.createFragment();
			} else if (StringUtils.isEqual(tabInfo.title, NewProductDetailTabFragment.mTitleRule.title)) {
				fragment = NewProductDetailTabSubRuleFragment.createFragment();
			} else if (StringUtils.isEqual(tabInfo.title, NewProductDetailTabFragment.mTitleDetail.title)) {
				fragment = NewProductDetailTabSubDetailFragment.createFragment();
			} else {
				// An unmatched title yields an EmptyFragment that gets neither the listener nor
				// the detail.
				return new EmptyFragment();
			}
			fragment.setParentFragmentListener(trackingInfo);
			fragment.updateUIData(detail);
			return fragment;
		}
	}
}
