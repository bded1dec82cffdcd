/*
 * Lists the logged-in user's activities in a pull-to-refresh, load-more recycler, requesting 20
 * per page from "users/activities.list" with the user id held by SpManager. Refresh and load-more
 * both go through getData. getData derives the page number from the stored UI data, merges the
 * response into that data and passes the new page alone to HuoDongCardAdapter. The adapter reports
 * item events through a callback agent that points back at this fragment from initView until
 * onDestroy. Item clicks open the activity detail, and the like callbacks animate and send a like
 * request; the other item callbacks do nothing.
 */
package com.cymerio.bbs.pages.huodong;

import android.view.View;
import android.widget.ImageView;

import app.account.login.LoginTokenManager;
import api.ApiUrls;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;

import adapter.TabItem;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.base.ResponsBean;

import title.TitleImage;

import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import dormedor.HuoDongItemCallback;

import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.net.ResponseCallback;

public class MyHuoDongFragment extends BaseRefreshRecyclerFragment<PageListData<HuoDongDataList>, HuoDongDataList, HuoDongCardAdapter>
		implements OnRefreshLoadMoreListener,
		TabItem, HuoDongItemCallback
{
	/**
	 * Set by the pager adapter through setTabTitle. Until then it is null and getTabName returns
	 * "".
	 */
	private TitleImage iTitleImage;
	public MyHuoDongFragment()
	{
	}

	/**
	 * Given to the adapter in initAdapter. Its callback field points at this fragment only between
	 * initView and onDestroy.
	 */
	private HuoDongItemCallback.HuoDongItemCallbackAgent huoDongItemCallbackAgent = new HuoDongItemCallback.HuoDongItemCallbackAgent();

	@Override
	public void initView(View rootView)
	{
		super.initView(rootView);
		getHuoDongItemCallbackAgent().callback = this;
	}

	@Override
	public void initData()
	{

		// Without a valid token no request is sent and the list stays empty.
		if (!LoginTokenManager.hasValidToken()) {
			return;
		}
		getData(true);
	}

	@Override
	public void initDataAfterTokenChecked()
	{
		super.initDataAfterTokenChecked();
	}

	private void getData(boolean isRefresh)
	{
		// A refresh passes null as the previous data. Load-more passes the accumulated list, from
		// which PageMerger derives the page to request.
		PageListData<HuoDongDataList> lastData = isRefresh ? null : (PageListData<HuoDongDataList>) getUIData();
		int page = PageMerger.nextPageNumber(lastData);
		ResponseCallback<ResponsBean<PageListData<HuoDongDataList>>> listCallback = new ResponseCallback<ResponsBean<PageListData<HuoDongDataList>>>()
		{
			@Override
			public final void onSuccess(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> result)
			{
				// Only code 0 updates the list. Any other code just stops the refresh indicator.
				if (ResponseUtils.getCode(result.body) == 0)
				{
					// 更新数据
					stopSmart();
					PageListData<HuoDongDataList> responseData = ResponseUtils.getData(result.body);

					// A null body shows the no-data view on any page. An empty list shows it only
					// on page 1, so an empty later page hides the view and leaves load-more
					// enabled.
					if (responseData == null || (CollectionUtils.isEmptyCollection(responseData.getPageData()) && page == 1))
					{
						// 如果没有数据就显示页面
						getNoDataLayout().setVisibility(View.VISIBLE);
						getSmartLayout().setEnableLoadMore(false);

					} else
					{
						// 如果有数据就隐藏
						getNoDataLayout().setVisibility(View.GONE);
						getSmartLayout().setEnableLoadMore(true);
					}

					// The merged list becomes the UI data that the next load-more and the click
					// index lookup read. The adapter receives only the new page plus the isRefresh
					// flag.
					PageListData<HuoDongDataList> pageListData = PageMerger.mergePageList(
							lastData, responseData
							, false, false);
					updateUIData(pageListData);

					// 给列表更新数据
					HuoDongCardAdapter adapter = getAdapter();
					if (adapter != null)
					{
						adapter.setData(responseData, isRefresh, null);
					}
				} else
				{
					stopSmart();
				}
			}

			@Override
			public void onFinish(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> result, boolean timeout, boolean connectError)
			{
				super.onFinish(result, timeout, connectError);
				// A failed request stops the indicator too.
				stopSmart();
			}
		};

		// The page number, a fixed page size of 20 and the stored user id are added to the path as
		// request parameters.
		HashMap<String, Object> params = new HashMap<>();
		params.put("page", page);
		params.put("perPage", 20);
		params.put("userId", SpManager.getInstance().getUserId());
		ForumApi.get(this, ApiUrls.withParams("users/activities.list", params), listCallback);
	}

	@Override
	public HuoDongCardAdapter initAdapter()
	{
		HuoDongCardAdapter result = new HuoDongCardAdapter();
		result.setTagForUICallback(getTagForUICallback());
		result.callback = getHuoDongItemCallbackAgent();
		return result;
	}

	@Override
	public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener()
	{
		return this;
	}
	@Override
	public int specialMode()
	{
		return 0;
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout)
	{
		getData(true);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout)
	{
		getData(false);
	}

	@Override
	public String getIQOOPageName()
	{
		return getTabName();
	}

	@Override
	public String getTabName()
	{
		return iTitleImage != null ? iTitleImage.getTitle() : "";
	}

	@Override
	public void setTabTitle(TitleImage iTitleImage)
	{
		this.iTitleImage = iTitleImage;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHuoDongItemClick(HuoDongDataList item)
	{
		if(item == null) {
			return;
		}

		PageListData<HuoDongDataList> pageListData = (PageListData<HuoDongDataList>) getUIData();
		List<HuoDongDataList> dataArrayList = pageListData != null ? pageListData.getPageData() : null;
		// The position reported is the item's index in the merged list. It is -1 when the list is
		// empty or the item is not in it.
		int index = CollectionUtils.isEmptyCollection(dataArrayList) ? -1 : dataArrayList.indexOf(item);
		PageTracker.trackActivityTabClick(
				createTechReportPoint(TrackEvent.Event_CampaignListClick)
				, getTabName()
				, index // 点击位置
				, item); // 点击对像

		PageNavigator.openThreadDetailsByIdAlt(getActivity(), item.id, getTechPageName(), "");
	}

	public void onHuoDongItemReplyClick(HuoDongDataList item)
	{

	}

	public HuoDongItemCallback.HuoDongItemCallbackAgent getHuoDongItemCallbackAgent()
	{
		return huoDongItemCallbackAgent;
	}

	@Override
	public int noDataImageResource()
	{
		return R.mipmap.img_no_active;
	}

	@Override
	public String noDataText()
	{
		return "您还未参加活动~";
	}

	@Override
	public String noDataTextMessage()
	{
		return "";
	}

	@Override
	public boolean needSpecialState()
	{
		return false;
	}

	@Override
	public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView ivLike, ImageView ivLikeOverlap, HuoDongDataList item)
	{
		// Without a login the animation is skipped. Otherwise the icons swap toward the toggled
		// state: an unliked item animates from the unselected icon to the selected one.
		if(!checkLogin())
		{
			return;
		}
		boolean resultLikeState = !item.isLiked;
		AnimatorUtil.playSwapAnimation(ivLike, ivLikeOverlap
				, resultLikeState ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s
				, resultLikeState ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);

	}

	@Override
	public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView ivLike, ImageView ivLikeOverlap, HuoDongDataList item)
	{
		// The toggled state is sent to the server. The item is changed only on code 0: a new like
		// is tracked, the item's like state is updated and the holder re-renders.
		boolean resultLikeState = !item.isLiked;
		ForumApi.likeActivity(item.id, new ResponseCallback<ResponsBean<PostsUpdateResult>>()
		{
			@Override
			public final void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> result)
			{
				if (ResponseUtils.getCode(result.body) == 0)
				{
					if (resultLikeState)
					{
						TrackEvent eventType = TrackEvent.Event_PostLike;
						// 统计：被赞
						PageTracker.trackActivityPost(
								createTechReportPoint(eventType)
								, item);
					}
					item.updateLikeState(resultLikeState);
					holder.onPageShow();
				}
			}
		}, this, resultLikeState);
	}

	@Override
	public void onSureSelected(boolean b, boolean isFromCheckChange)
	{

	}

	@Override
	public void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item)
	{

	}

	@Override
	public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView ivFavorite, ImageView ivFavoriteOverlap, HuoDongDataList item)
	{

	}

	public void onHuoDongItemShare(BaseFragmentHolder holder, MyThreadItemInfo item)
	{

	}

	public void onHuoDongItemShareSuccessed(BaseFragmentHolder holder, MyThreadItemInfo item)
	{

	}

	@Override
	public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView ivLike, ImageView ivLikeOverlap, MyThreadItemInfo item)
	{

	}

	@Override
	public void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item)
	{

	}

	@Override
	public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView ivLike, ImageView ivLikeOverlap, MyThreadItemInfo item)
	{

	}

	@Override
	public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView ivFavorite, ImageView ivFavoriteOverlap, MyThreadItemInfo item)
	{

	}

	@Override
	public PageRoute getTechReportPage()
	{
		return PageRoute.PAGE_Active_Mine;
	}

	@Override
	public int getFragmentLayoutId()
	{
		return R.layout.fragment_huodong_item_fragment;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The agent stops referring to this fragment once it is destroyed.
		getHuoDongItemCallbackAgent().callback = null;
	}

	@Override
	public PageListData<HuoDongDataList> dealJsonData(String data)
	{
		// No list is built from JSON, so the content comes only from the network request.
		return null;
	}
}
