/*
 * Shows the ongoing-activities tab, using the same refresh and load-more flow as the user's own
 * list. It fetches through ForumApi.getActivityList with a fixed scene value and displays the
 * results with a HuoDongListAdapter. The callback agent and tab name come from
 * BaseHuodongFragment. The agent's callback points at this fragment from initView until onDestroy,
 * and only item clicks and the like callbacks do any work.
 */
package com.cymerio.bbs.pages.huodong;

import android.view.View;
import android.widget.ImageView;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.net.ResponseCallback;

public class OngoingHuoDongFragment extends BaseHuodongFragment
{
	/**
	 * Never reassigned. It is sent as the scene argument of every list request.
	 */
	private int  scene=2;
	public OngoingHuoDongFragment()
	{

	}

	@Override
	public void initData()
	{
		// Without a valid token no request is sent and the tab stays empty.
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
				if (ResponseUtils.getCode(result.body) == 0)
				{
					// 更新数据
					stopSmart();
					PageListData<HuoDongDataList> responseData = ResponseUtils.getData(result.body);

					// A null body shows the no-data view on any page. An empty list shows it only
					// on page 1, so an empty later page still leaves load-more enabled.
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

					PageListData<HuoDongDataList> pageListData = PageMerger.mergePageList(
							lastData, responseData
							, false, false);
					// The merged list is what the next load-more and the click index lookup read.
					// The adapter gets only the newly fetched page.
					updateUIData(pageListData);

					// 给列表更新数据
					if (getAdapter() != null)
					{
						((HuoDongListAdapter) getAdapter()).setData(responseData, isRefresh, null);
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

		// The page number, the scene and this fragment are passed along with an empty last
		// argument.
		ForumApi.getActivityList(page, scene, listCallback,this,"");
	}

	@Override
	public HuoDongListAdapter initAdapter()
	{
		HuoDongListAdapter result = new HuoDongListAdapter();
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
		// The reported position is -1 when the merged list is empty or does not contain the item.
		int index = CollectionUtils.isEmptyCollection(dataArrayList) ? -1 : dataArrayList.indexOf(item);
		PageTracker.trackActivityTabClick(
				createTechReportPoint(TrackEvent.Event_CampaignListClick)
				, getTabName()
				, index // 点击位置
				, item); // 点击对像

		PageNavigator.openThreadDetailsByIdAlt(getActivity(), item.id, getTechPageName(), "");
	}

	@Override
	public void onHuoDongItemReplyClick(HuoDongDataList item)
	{

	}

	@Override
	public int noDataImageResource()
	{
		return R.mipmap.img_no_active;
	}

	@Override
	public String noDataText()
	{
		return "还没有活动哦~";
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
		// Without a login nothing animates. Otherwise the icons swap from the current like state
		// toward the toggled one.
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
		// The toggled state is sent to the server, and the item changes only after a code 0 reply.
		// Only a new like, not an unlike, is tracked.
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

	@Override
	public void onHuoDongItemShare(BaseFragmentHolder holder, MyThreadItemInfo item)
	{

	}

	@Override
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
		return PageRoute.PAGE_Active_OnGoing;
	}

	@Override
	public int getFragmentLayoutId()
	{
		return R.layout.fragment_huodong_item_fragment;
	}

	@Override
	public void initView(View rootView)
	{
		super.initView(rootView);
		// The callback is set here rather than in the constructor, so adapter events reach this
		// fragment only once its view exists.
		getHuoDongItemCallbackAgent().callback = this;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the callback keeps the agent from referring to this fragment after it is
		// destroyed.
		getHuoDongItemCallbackAgent().callback = null;
	}

	@Override
	public PageListData<HuoDongDataList> dealJsonData(String data)
	{
		// Returning null means no list is built from JSON, so the content comes only from getData.
		return null;
	}
}
