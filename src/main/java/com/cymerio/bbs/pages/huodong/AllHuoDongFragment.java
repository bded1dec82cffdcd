/*
 * Shows a pull-to-refresh, paged list of activity items requested with scene 1, and handles item
 * taps, like toggles and the like and favourite icon swaps. Row events go from the adapter into
 * the shared callback agent, which initView points at this fragment and onDestroy clears. getData
 * serves both refresh and load-more: it picks a page number from the current UI data, requests
 * that page, merges the result into the UI data and hands only the new page to the adapter. Click
 * tracking looks up item positions in that merged UI data, so the two must be updated together.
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
import app.http.HttpResult;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.text.CollectionUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

public class AllHuoDongFragment extends BaseHuodongFragment {

    /**
     * Sent as the scene argument with every list request in getData; EndHuoDongFragment sends 3
     * through the same call.
     */
    private int scene = 1;

    @Override
    public PageListData<HuoDongDataList> dealJsonData(String response) {
        // Returns null; this fragment's list data arrives already typed through the ForumApi
        // callback in getData.
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_huodong_item_fragment;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Active_All;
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
        // The first load counts as a refresh, so it starts from no loaded data.
        getData(true);
    }

    @Override
    public HuoDongListAdapter initAdapter() {
        HuoDongListAdapter adapter = new HuoDongListAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        // The adapter holds the agent, not the fragment; the agent passes row events on to
        // whatever callback initView installs.
        adapter.callback = getHuoDongItemCallbackAgent();
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Points the shared agent at this fragment so taps, likes and icon swaps from rows reach
        // the overrides below.
        getHuoDongItemCallbackAgent().callback = this;
    }

    @Override
    public void onDestroy() {
        // Clears the agent's target before the base teardown, so rows can no longer call into this
        // fragment once destruction begins.
        getHuoDongItemCallbackAgent().callback = null;
        super.onDestroy();
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // The fragment answers both gestures itself, through onRefresh and onLoadMore.
        return this;
    }

    @Override
    public void onHuoDongItemClick(HuoDongDataList item) {
        if (item == null) {
            return;
        }
        List<HuoDongDataList> data = null;
        // The position comes from the merged list that getData stores as UI data, not from the
        // adapter.
        PageListData<HuoDongDataList> pageList = (PageListData<HuoDongDataList>) getUIData();
        if (pageList != null) {
            data = pageList.getPageData();
        }
        // The index is -1 when nothing is loaded or the item is not in the list (indexOf also
        // gives -1). For example, tapping the third item of a list holding two pages of 10 gives
        // 2.
        int index = CollectionUtils.isEmptyCollection(data) ? -1 : data.indexOf(item);
        // Sends a campaign-list click with the tab name and position, then a general click, before
        // opening the thread details page for item.id.
        PageTracker.trackActivityTabClick(createTechReportPoint(TrackEvent.Event_CampaignListClick), getTabName(), index, item);
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Actives_List_Item, null);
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
        // When the user is not logged in, neither the icons nor the item change.
        if (!checkLogin()) {
            return;
        }
        // Only the icons are swapped here, and item.isFavorite is left as is. For example,
        // isFavorite false gives fav true, which animates from the unselected icon to the selected
        // one.
        boolean fav = !item.isFavorite;
        int res1 = fav ? R.mipmap.icon_new_favorite_small_us : R.mipmap.icon_new_favorite_small_s;
        int res2 = fav ? R.mipmap.icon_new_favorite_small_s : R.mipmap.icon_new_favorite_small_us;
        AnimatorUtil.playSwapAnimation(image1, image2, res1, res2);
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
        // The target state is fixed before the request, so the callback applies exactly the toggle
        // that was sent, even if the item's flag changes while the request is in flight.
        final boolean like = !item.isLiked;

        ForumApi.likeActivity(item.id, new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> response) {
                // Only a zero result code commits the change: a like (not an unlike) is tracked,
                // the item's state is updated and the row redrawn through onPageShow. Any other
                // code leaves the item untouched.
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
        if (!checkLogin()) {
            return;
        }
        // This is the same swap as the favourite animator: isLiked false animates from the
        // unselected praise icon to the selected one. The like state itself changes only in
        // onHuoDongItemPraise.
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
        // A refresh ignores the loaded list, so the page number is computed from null and the
        // merge below starts from nothing. Load-more continues from the current UI data.
        PageListData<HuoDongDataList> pageListData = refresh ? null : (PageListData<HuoDongDataList>) getUIData();
        int pageNumber = PageMerger.nextPageNumber(pageListData);
        ForumApi.getActivityList(pageNumber, scene, new ResponseCallback<ResponsBean<PageListData<HuoDongDataList>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    stopSmart();
                    PageListData<HuoDongDataList> newData = ResponseUtils.getData(response.value);
                    // The empty state shows only when no page came back or the first page is
                    // empty. For example, an empty page 1 shows the no-data view and turns
                    // load-more off, while an empty page 3 keeps the list and leaves load-more on.
                    if (newData != null && (!CollectionUtils.isEmptyCollection(newData.getPageData()) || pageNumber != 1)) {
                        getNoDataLayout().setVisibility(View.GONE);
                        getSmartLayout().setEnableLoadMore(true);
                    } else {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                        getSmartLayout().setEnableLoadMore(false);
                    }

                    // The UI data receives the merged list, while the adapter receives only the
                    // new page plus the refresh flag.
                    PageListData<HuoDongDataList> showPageList = (PageListData<HuoDongDataList>) PageMerger.mergePageList(pageListData, newData, false, false);
                    updateUIData(showPageList);
                    if (getAdapter() != null) {
                        getAdapter().setData(newData, refresh, null);
                    }
                } else {
                    // A non-zero code leaves both the list and the UI data unchanged.
                    stopSmart();
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<HuoDongDataList>>> result, boolean cached, boolean refreshing) {
                super.onFinish(result, cached, refreshing);
                // Stops the indicator here as well, so it also stops after requests that never
                // reached onSuccess.
                stopSmart();
            }
        }, this, "");
    }
}
