/*
 * Shows the paged list of activity items requested with scene 3. It handles refresh, load-more,
 * taps and likes the same way as the scene-1 list, except that the first load waits for a valid
 * login token and a tap sends only the campaign-list click event. Rows report through the shared
 * agent, which initView aims at this fragment and onDestroy clears after the base teardown.
 * getData computes the page number, fetches the page, merges it into the UI data used for click
 * positions and passes only the new page to the adapter. The favourite callbacks do nothing here.
 */
package com.cymerio.bbs.pages.huodong;

import android.view.View;
import android.widget.ImageView;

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

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.account.login.LoginTokenManager;
import app.http.HttpResult;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.text.CollectionUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

public class EndHuoDongFragment extends BaseHuodongFragment {

    /**
     * The scene value passed with every list request in getData.
     */
    private int scene = 3;

    @Override
    public PageListData<HuoDongDataList> dealJsonData(String response) {
        // Returns null; list pages come typed from the ForumApi callback instead.
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_huodong_item_fragment;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Active_Ended;
    }

    @Override
    public int noDataImageResource() {
        return R.mipmap.img_no_active;
    }

    @Override
    public String noDataText() {
        return "还没有活动哦~";
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public void onSureSelected(boolean isFirstPage, boolean manual) {

    }

    @Override
    public void initData() {
        // Without a valid token the initial load is skipped, but a later pull-to-refresh still
        // calls getData directly.
        if (LoginTokenManager.hasValidToken()) {
            getData(true);
        }
    }

    @Override
    public void initDataAfterTokenChecked() {
        super.initDataAfterTokenChecked();
    }

    @Override
    public HuoDongListAdapter initAdapter() {
        HuoDongListAdapter adapter = new HuoDongListAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        // The adapter keeps the agent, which forwards row events to the fragment once initView
        // sets its target.
        adapter.callback = getHuoDongItemCallbackAgent();
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Routes row taps, likes and icon swaps from the adapter to this fragment's overrides.
        getHuoDongItemCallbackAgent().callback = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The target is cleared only after the base teardown has run, so rows can still reach this
        // fragment during that teardown.
        getHuoDongItemCallbackAgent().callback = null;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void onHuoDongItemClick(HuoDongDataList item) {
        if (item == null) {
            return;
        }
        List<HuoDongDataList> data = null;
        // Positions are taken from the merged UI data that getData maintains.
        PageListData<HuoDongDataList> pageList = (PageListData<HuoDongDataList>) getUIData();
        if (pageList != null) {
            data = pageList.getPageData();
        }
        // The index is -1 when the list is empty or missing, or when indexOf cannot find the item.
        // For example, the first item of the second page of 10 gives 10.
        int index = CollectionUtils.isEmptyCollection(data) ? -1 : data.indexOf(item);
        PageTracker.trackActivityTabClick(createTechReportPoint(TrackEvent.Event_CampaignListClick), getTabName(), index, item);

        // Unlike the scene-1 list, no general click event is sent before the details page for
        // item.id opens.
        PageNavigator.openThreadDetailsByIdAlt(getActivity(), item.id, getTechPageName(), "");
    }

    @Override
    public void onHuoDongItemShare(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void onHuoDongItemShareSuccessed(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void onHuoDongItemReplyClick(HuoDongDataList item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, HuoDongDataList item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, MyThreadItemInfo item) {

    }

    @Override
    public void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item) {
    }

    @Override
    public void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView image1, ImageView image2, HuoDongDataList item) {
        // The toggle target is captured before the request so that the callback applies the same
        // state that was sent.
        final boolean like = !item.isLiked;

        ForumApi.likeActivity(item.id, new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> response) {
                // Only on a zero code is a new like tracked, the item's like state updated and the
                // row refreshed through onPageShow. Failures leave everything as it was.
                if (ResponseUtils.getCode(response.value) == 0) {
                    if (like) {
                        PageTracker.trackActivityPost(createTechReportPoint(TrackEvent.Event_PostLike), item);
                    }
                    item.updateLikeState(like);
                    holder.onPageShow();
                }

            }
        }, this, like);
    }

    @Override
    public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView image1, ImageView image2, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, HuoDongDataList item) {
        // A user who is not logged in gets no icon swap.
        if (!checkLogin()) {
            return;
        }

        // Only the icons move, and item.isLiked is unchanged. For example, an item that is not yet
        // liked animates from the unselected praise icon to the selected one.
        boolean like = !item.isLiked;
        int res1 = like ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s;
        int res2 = like ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns;
        AnimatorUtil.playSwapAnimation(image1, image2, res1, res2);
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, MyThreadItemInfo item) {

    }

    @Override
    public void onLoadMore(RefreshLayout provider) {
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout provider) {
        getData(true);
    }

    private void getData(boolean refresh) {
        // Refresh computes the page number from null and merges from scratch, while load-more
        // builds on the list already shown.
        PageListData<HuoDongDataList> pageListData = refresh ? null : (PageListData<HuoDongDataList>) getUIData();
        int pageNumber = PageMerger.nextPageNumber(pageListData);
        ForumApi.getActivityList(pageNumber, scene, new ResponseCallback<ResponsBean<PageListData<HuoDongDataList>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    stopSmart();
                    PageListData<HuoDongDataList> newData = ResponseUtils.getData(response.value);
                    // The no-data view appears when the response has no page, or when page 1 is
                    // empty. For example, an empty page 1 shows it and disables load-more, while
                    // an empty later page keeps the list visible and load-more enabled.
                    if (newData != null && (!CollectionUtils.isEmptyCollection(newData.getPageData()) || pageNumber != 1)) {
                        getNoDataLayout().setVisibility(View.GONE);
                        getSmartLayout().setEnableLoadMore(true);
                    } else {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                        getSmartLayout().setEnableLoadMore(false);
                    }

                    // The merged list becomes the UI data, and the adapter gets only newData with
                    // the refresh flag.
                    PageListData<HuoDongDataList> showPageList = (PageListData<HuoDongDataList>) PageMerger.mergePageList(pageListData, newData, false, false);
                    updateUIData(showPageList);
                    if (getAdapter() != null) {
                        getAdapter().setData(newData, refresh, null);
                    }
                } else {
                    // A non-zero code only stops the indicator, and the existing list stays.
                    stopSmart();
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> result, boolean timeout, boolean connectError) {
                super.onFinish(result, timeout, connectError);
                // A failed request stops the indicator too.
                stopSmart();
            }
        }, this, "");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
