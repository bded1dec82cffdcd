/*
 * Shared base for the activity-list tab fragments. It owns the row callback agent, which
 * subclasses hand to their adapter and point at themselves, and it keeps the tab title used for
 * the tab and page names. The share, reply and MyThreadItemInfo-typed callbacks do nothing by
 * default. Refresh, load-more, item click and the HuoDongDataList praise callbacks are re-declared
 * abstract, so each tab must supply them.
 */
package com.cymerio.bbs.pages.huodong;

import android.widget.ImageView;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;

import title.TitleImage;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import dormedor.HuoDongItemCallback;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import adapter.TabItem;

abstract class BaseHuodongFragment extends BaseRefreshRecyclerFragment<PageListData<HuoDongDataList>, HuoDongDataList, HuoDongListAdapter> implements TabItem, OnRefreshLoadMoreListener, HuoDongItemCallback {

    /**
     * Created with the fragment and never replaced, so an adapter can hold it before its callback
     * target is set.
     */
    private final HuoDongItemCallback.HuoDongItemCallbackAgent huoDongItemCallbackAgent = new HuoDongItemCallback.HuoDongItemCallbackAgent();
    /**
     * Set through setTabTitle and null until then.
     */
    private TitleImage iTitleImage;

    public BaseHuodongFragment() {
    }

    public HuoDongItemCallback.HuoDongItemCallbackAgent getHuoDongItemCallbackAgent() {
        return huoDongItemCallbackAgent;
    }

    @Override
    public String getIQOOPageName() {
        // The page name is the tab title, so it is empty until a title is set.
        return getTabName();
    }

    @Override
    public String getTabName() {
        // Returns an empty string instead of null when no title has been set.
        return iTitleImage != null ? iTitleImage.getTitle() : "";
    }

    @Override
    public void setTabTitle(TitleImage title) {
        this.iTitleImage = title;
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
    public void onSureSelected(boolean isFirstPage, boolean manual) {

    }

    /**
     * Re-declared abstract so that each tab supplies its own paging.
     */
    @Override
    public abstract void onRefresh(RefreshLayout provider);

    @Override
    public abstract void onLoadMore(RefreshLayout provider);

    @Override
    public abstract void onHuoDongItemClick(HuoDongDataList item);

    public void onHuoDongItemShare(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    public void onHuoDongItemShareSuccessed(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    public void onHuoDongItemReplyClick(HuoDongDataList item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, HuoDongDataList item) {

    }

    @Override
    public void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item) {

    }

    /**
     * Each tab must implement the like request for list items itself; the MyThreadItemInfo variant
     * below stays a no-op.
     */
    @Override
    public abstract void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView image1, ImageView image2, HuoDongDataList item);

    @Override
    public abstract void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, HuoDongDataList item);

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, MyThreadItemInfo item) {

    }

    @Override
    public void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView image1, ImageView image2, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView image1, ImageView image2, MyThreadItemInfo item) {

    }
}
