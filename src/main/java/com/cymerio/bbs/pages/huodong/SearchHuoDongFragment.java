/*
 * Search screen for activities. The user types a title and presses the keyboard's search action,
 * which calls getData(true). getData asks ForumApi for a page filtered by that title, merges the
 * page into the fragment's UI data, and hands the page to SearchHuoDongAdapter. Pull-to-refresh
 * and load-more start disabled, and load-more is switched on by the first successful response that
 * has results. The fragment is also the HuoDongItemCallback, reached through an agent that the
 * adapter holds, so row clicks and praise taps come back here until onDestroy unlinks it.
 */
package com.cymerio.bbs.pages.huodong;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.TextWatcherForwarder;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.InputUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import dormedor.HuoDongItemCallback;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

public class SearchHuoDongFragment
		extends
			BaseRefreshRecyclerFragment<PageListData<HuoDongDataList>, HuoDongDataList, SearchHuoDongAdapter>
		implements OnRefreshLoadMoreListener, HuoDongItemCallback {

	private ImageView iv_clear, iv_back;
	private EditText et_search;
	/**
	 * Holds the last submitted search text. getData sends it with each request and copies it into
	 * the adapter's keyword.
	 */
	private String title;

	/**
	 * The adapter gets this agent instead of the fragment itself. initView points the agent at the
	 * fragment and onDestroy clears that link, so holders that still hold the agent stop reaching
	 * a destroyed fragment.
	 */
	private HuoDongItemCallback.HuoDongItemCallbackAgent huoDongItemCallbackAgent = new HuoDongItemCallback.HuoDongItemCallbackAgent();

	public HuoDongItemCallback.HuoDongItemCallbackAgent getHuoDongItemCallbackAgent() {
		return huoDongItemCallbackAgent;
	}

	TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Both SEARCH and UNSPECIFIED are accepted, with no KeyEvent (the soft keyboard's
			// action) or on a key-down event only, so one key press searches once.
			if ((actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
					&& (event == null
					|| event.getAction() == KeyEvent.ACTION_DOWN)) {
				String searchContent = v.getText().toString();
				// The text is stored even when it is empty, but an empty query starts no request.
				// The action is still consumed because true is returned.
				title = searchContent;
				if (!TextUtils.isEmpty(title)) {
					FragmentActivity activity = getActivity();
					InputUtils.hideKeyboard(et_search, activity);
					getData(true);
					// Jumps to the first row so that new results are not shown from the old scroll
					// offset.
					getRecycler().scrollToPosition(0);
				}
				return true;
			}
			return false;
		}
	};

	TextWatcherForwarder watcherAgent = new TextWatcherForwarder(
			new TextWatcherForwarder.NoOpTextWatcher() {
				public void onTextChanged(CharSequence sequence, int start,
						int before, int count) {
					// The clear button is visible only while the field has text.
					if (TextUtils.isEmpty(sequence)) {
						iv_clear.setVisibility(View.GONE);
					} else {
						iv_clear.setVisibility(View.VISIBLE);
					}
				}
			});

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == iv_clear) {
				// Clearing the text fires the watcher, which hides the clear button. The keyboard
				// is then reopened so the user can type a new query.
				et_search.setText("");
				InputUtils.showKeyboard(et_search);
			} else if (v == iv_back) {
				finish();
			}
		}
	};

	@Override
	public int noDataImageResource() {
		return R.mipmap.img_no_active;
	}

	@Override
	public String noDataText() {
		return "没有活动哦~";
	}

	@Override
	public String noDataTextMessage() {
		return "";
	}

	@Override
	public boolean needSpecialState() {
		return false;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Nothing can be paged until a search succeeds. onResponse turns load-more on, while
		// refresh stays off.
		getSmartLayout().setEnableLoadMore(false);
		getSmartLayout().setEnableRefresh(false);
		et_search = (EditText) this.$(R.id.et_search);
		iv_clear = (ImageView) this.$(R.id.iv_clear);
		iv_back = (ImageView) this.$(R.id.iv_back);
		et_search.setHint("搜索活动");
		iv_back.setOnClickListener(clickListener);
		iv_clear.setOnClickListener(clickListener);
		et_search.setOnEditorActionListener(listener);
		et_search.addTextChangedListener(watcherAgent);
		getHuoDongItemCallbackAgent().callback = this;
		// Posted on the field's own queue, so the keyboard opens on the UI thread 500 ms after
		// setup instead of at once.
		et_search.postDelayed(new Runnable() {
			public void run() {
				InputUtils.showKeyboard(et_search);

			}
		}, 500);
	}

	/**
	 * The params string is ignored. Every fragment starts without a query.
	 */
	public static final SearchHuoDongFragment createFragment(String params) {
		SearchHuoDongFragment f = new SearchHuoDongFragment();
		return f;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getHuoDongItemCallbackAgent().callback = null;
		listener = null;
		watcherAgent = null;
	}

	@Override
	public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
		return this;
	}

	@Override
	public void initData() {

	}

	@Override
	public SearchHuoDongAdapter initAdapter() {
		SearchHuoDongAdapter mAdapter = new SearchHuoDongAdapter();
		mAdapter.setTagForUICallback(getTagForUICallback());
		mAdapter.sourceTag = "search_active";
		mAdapter.callback = getHuoDongItemCallbackAgent();
		return mAdapter;
	}

	/**
	 * Results arrive through getData's callback and never through this parser.
	 */
	@Override
	public PageListData<HuoDongDataList> dealJsonData(String response) {

		return null;
	}

	@Override
	public PageRoute getTechReportPage() {
		return PageRoute.PAGE_Active_Search;
	}

	private void getData(final boolean isRefresh) {

		// A refresh passes null, so PageMerger works out the page number with no earlier data.
		// Load-more passes the data already on screen.
		PageListData<HuoDongDataList> previous = isRefresh
				? null
				: getUIData();
		int page = PageMerger.nextPageNumber(previous);
		final PageListData<HuoDongDataList> cachedData = previous;
		// This local copy of the title is read when the request is sent, and it is passed as the
		// query argument.
		String title = SearchHuoDongFragment.this.title;
		final int pageNumber = page;
		ForumApi.getActivityList(pageNumber, 1,
				new ResponseCallback<ResponsBean<PageListData<HuoDongDataList>>>() {
					@Override
					public void onResponse(
							HttpResult<ResponsBean<PageListData<HuoDongDataList>>> result) {
						// Non-zero codes leave the list and empty view untouched and only stop the
						// refresh or load-more indicator.
						if (ResponseUtils.getCode(result.value) == 0) {
							getSmartLayout().setEnableLoadMore(true);
							stopSmart();
							PageListData<HuoDongDataList> pageListData = ResponseUtils
									.getData(result.value);

							// Example: a null page, or an empty list on page 1, shows the no-data
							// view and turns load-more off. An empty list on page 2 keeps the
							// results on screen and leaves load-more on.
							if (pageListData == null
									|| (CollectionUtils.isEmpty(pageListData
											.getPageData()) && pageNumber == 1)) {
								getNoDataLayout().setVisibility(View.VISIBLE);
								getSmartLayout().setEnableLoadMore(false);
							} else {
								getNoDataLayout().setVisibility(View.GONE);
								getSmartLayout().setEnableLoadMore(true);
							}
							// The merged data is kept as the fragment's UI data, which load-more
							// and click tracking read. The adapter receives only the new page
							// together with isRefresh.
							PageListData<HuoDongDataList> uiData = PageMerger.mergePageList(
									cachedData, pageListData, false, false);
							updateUIData(uiData);

							if (getAdapter() != null) {
								// The keyword is set before setData, so rows bound for this page
								// get the current title.
								getAdapter().keyword = SearchHuoDongFragment.this.title;
								getAdapter().setData(pageListData,
										isRefresh, null);
							}
						} else {
							stopSmart();
						}
					}

					@Override
					public void onFinish(
							HttpResult<ResponsBean<PageListData<HuoDongDataList>>> result,
							boolean timeout, boolean connectError) {
						super.onFinish(result, timeout, connectError);
						// A failed request stops the indicator too.
						stopSmart();
					}
				}, SearchHuoDongFragment.this, title);
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_huodong_search;
	}

	public void onHuoDongItemShareSuccessed(BaseFragmentHolder holder,
			MyThreadItemInfo item) {

	}

	public void onHuoDongItemShare(BaseFragmentHolder holder,
			MyThreadItemInfo item) {

	}
	
	@Override
	public void onHuoDongItemPraise(final BaseFragmentHolder holder, final ImageView iv_praise, final ImageView new_iv_praise,
			MyThreadItemInfo item) {
		
	}


	@Override
	public void onHuoDongItemPraise(final BaseFragmentHolder holder, final ImageView iv_praise, final ImageView new_iv_praise,
			final HuoDongDataList item) {
		// liked is the target state, the opposite of the current one. The item and the row change
		// only when the server answers with code 0.
		final boolean liked = !item.isLiked;
		ForumApi.likeActivity(item.id, new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
			@Override
			public void onResponse(HttpResult<ResponsBean<PostsUpdateResult>> result) {
				if (ResponseUtils.getCode(result.value) == 0) {
					if (liked) {
						// Only a new like is tracked. Removing a like sends no tracking event.
						PageTracker.trackActivityPost(createTechReportPoint(TrackEvent.Event_PostLike), item);
					}
					item.updateLikeState(liked);
					// Re-runs the holder's page-show hook after the item's like state has changed.
					holder.onPageShow();
				}
			}

		}, this, liked);
	}

	
	public void onHuoDongItemReplyClick(HuoDongDataList info) {
		
	}

	
	@Override
	public void onHuoDongItemClick(HuoDongDataList huoDongItem) {
		// A null item is ignored, with no tracking and no navigation.
		if (huoDongItem == null)
			return;
		PageListData<HuoDongDataList> listData = getUIData();
		List<HuoDongDataList> listDatas = listData != null
				? listData.getPageData()
				: null;
		// The position is -1 when there is no list. indexOf also gives -1 when the item is not in
		// the list.
		int positon = CollectionUtils.isEmpty(listDatas)
				? -1
				: listDatas.indexOf(huoDongItem);
		PageTracker.trackActivityTabClick(createTechReportPoint(TrackEvent.Event_CampaignListClick), "搜索", positon, huoDongItem);
		// Opens the detail page by the item's id, with this page's tech name as the source.
		PageNavigator.openThreadDetailsByIdAlt(getActivity(), huoDongItem.id, getTechPageName(),
				"");
	}

	@Override
	public void onLoadMore(RefreshLayout layout) {
		getData(false);
	}

	@Override
	public void onRefresh(RefreshLayout layout) {
		getData(true);
	}

	@Override
	public void initDataAfterTokenChecked() {
		super.initDataAfterTokenChecked();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen is paused, so it does not stay open over the next
		// screen.
		InputUtils.hideSoftInput(null, et_search);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public int specialMode() {
		return 0;
	}

	@Override
	public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView iv_praise,
			ImageView new_iv_praise, HuoDongDataList item) {
		// The praise animation plays only for a logged-in user. Otherwise the method returns
		// without any change.
		if (!checkLogin()) {
			return;
		}
		// Example: an item that is not liked gives beLiked true, so the icon swaps from the
		// unselected praise icon to the selected one. A liked item swaps the other way.
		boolean beLiked = !item.isLiked;
		AnimatorUtil.playSwapAnimation(iv_praise,
				new_iv_praise, beLiked ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s, beLiked ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
	}

	@Override
	public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView iv_praise,
			ImageView new_iv_praise, MyThreadItemInfo info) {
		
	}


	@Override
	public void onHuoDongItemFavorite(BaseFragmentHolder holder,
			HuoDongDataList item) {
		
	}

	@Override
	public void onHuoDongItemFavorite(BaseFragmentHolder holder,
			MyThreadItemInfo item) {
		
	}

	@Override
	public void toStartFavoriteAnimator(BaseFragmentHolder holder,
			ImageView iv_favorit, ImageView new_iv_favorit, HuoDongDataList item) {
		
	}

	@Override
	public void toStartFavoriteAnimator(BaseFragmentHolder holder,
			ImageView iv_favorit, ImageView new_iv_favorit, MyThreadItemInfo info) {
		
	}

}
