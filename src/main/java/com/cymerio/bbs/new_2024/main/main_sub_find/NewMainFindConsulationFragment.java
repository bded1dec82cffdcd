package com.cymerio.bbs.new_2024.main.main_sub_find;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import child.ChildRefreshable;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import ui.refresh.LayoutProvider;
import app.util.TimeConstants;
import title.TitleImage;
import app.tracking.PageRoute;
import ui.holder.BaseFragmentHolder;
import thread.item.holder.BlogThreadViewHolder;

import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.ConsultantGroup;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.ResponsBean;

/**
 * 酷客顾问 tab of the find page: the counsellor plan's latest threads in a block on top, then the
 * paged threads of the plan's topics. It reloads on pull and when shown again after an hour.
 */
public class NewMainFindConsulationFragment extends BaseThreadNewListItemsFragment<ConsultantListAdapter.ConsultantData, ConsultantListAdapter> implements ChildRefreshable, TabItem, ParentSelectionListener {

    private TitleImage iTitleImage;

    /**
     * Time of the last load, set when the request is sent.
     */
    private long refreshDataRecordTime = System.currentTimeMillis();

    public static NewMainFindConsulationFragment createFragment() {
        return new NewMainFindConsulationFragment();
    }

    @Override
    public void onRefresh(LayoutProvider smartRefreshLayout) {
        initData();
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout smartRefreshLayout) {
        super.initRefresher(smartRefreshLayout);
    }

    @Override
    public void onLoadMore(LayoutProvider smartRefreshLayout) {
        requestThreads(false);
    }

    @Override
    public ConsultantListAdapter initAdapter() {
        ConsultantListAdapter adapter = new ConsultantListAdapter();
        adapter.cardListener = getThreadItemCallbackAgent();
        return adapter;
    }

    @Override
    public ConsultantListAdapter.ConsultantData createGroupData() {
        return new ConsultantListAdapter.ConsultantData();
    }

    /**
     * The plan comes first: its topic ids choose the threads of the list.
     */
    @Override
    public void initData() {
        refreshDataRecordTime = System.currentTimeMillis();
        ForumApi.getCounsellorPlan(0, new ResponseCallback<ResponsBean<ConsultantGroup>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<ConsultantGroup>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    getUIData().consultantGroup.value = ResponseUtils.getData(result.value);
                    requestThreads(true);
                } else {
                    stopSmart();
                }
            }

            @Override
            public void onError(HttpResult<ResponsBean<ConsultantGroup>> result, boolean timeout, boolean connectError) {
                super.onError(result, timeout, connectError);
                stopSmart();
            }
        }, getActivity());
    }

    /**
     * A refresh starts again from page 1; load-more merges the next page onto the list as it stood
     * when the request was sent.
     */
    private void requestThreads(boolean isRefresh) {
        final ConsultantListAdapter.ConsultantData uiData = getUIData();
        ConsultantGroup group = uiData.consultantGroup.value;
        final PageListData oldData = isRefresh ? null : uiData.pageListData.value;
        int page = PageMerger.nextPageNumber(oldData);
        ForumApi.getThreadList(page, 0, new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result) {
                stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<ThreadItemInfo> data = ResponseUtils.getData(result.value);
                    uiData.pageListData.value = PageMerger.mergePageList(oldData, data, false, false);
                    ConsultantListAdapter adapter = getAdapter();
                    // The view may be gone when the answer arrives; the data is kept either way.
                    if (adapter != null) {
                        adapter.setData(uiData, true, null);
                    }
                }
            }

            @Override
            public void onError(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                super.onError(result, timeout, connectError);
                stopSmart();
            }
        }, this, group == null ? null : group.counsellorPlanTopicIds);
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, MyThreadItemInfo item) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, MyThreadItemInfo item) {
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, IListThreadItem item) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder fragment, MyThreadItemInfo item) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, MyThreadItemInfo item) {
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_Consulation;
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public String getTabName() {
        return iTitleImage != null ? iTitleImage.getTitle() : "";
    }

    @Override
    public void setTabTitle(TitleImage nav) {
        iTitleImage = nav;
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        updateDataAfterHour();
    }

    @Override
    public void onChildRefresh() {
        onRefresh(null);
    }

    @Override
    public void onChildRefreshByHour() {
        updateDataAfterHour();
    }

    @Override
    public void onParentSelectedStateChange(boolean isSelected) {
        if (isParentAndSelfAllSelected()) {
            updateDataAfterHour();
        }
    }

    @Override
    public void onSureSelected(boolean isOk, boolean par) {
    }

    /**
     * True when the parent reports itself selected (key 10) and its key 102 points at this
     * fragment.
     */
    public boolean isParentAndSelfAllSelected() {
        Object isParSelected = getParentData(10);
        boolean parentSelected = isParSelected != null ? (boolean) isParSelected : false;
        return parentSelected && getParentData(102) == this;
    }

    private void updateDataAfterHour() {
        boolean isSafeRefresh = Math.abs(refreshDataRecordTime - System.currentTimeMillis()) > TimeConstants.ONE_HOUR_MILLIS;
        if (isSafeRefresh && isParentAndSelfAllSelected()) {
            initData();
        }
    }

    /**
     * The share actions of a thread row of this page.
     */
    public static final class ThreadItemCallback {

        /**
         * Shares one thread; after the share count is posted ShareCountCallback counts it on the
         * item and redraws the row's share view.
         */
        public static final class ShareCallback implements ShareNewUtils.ShareDialogCallback {
            public final IListThreadItem item;
            public final BlogThreadViewHolder holder;
            public ShareNewUtils.ShareInfo shareInfo;

            public ShareCallback(IListThreadItem item, BlogThreadViewHolder holder, ShareNewUtils.ShareInfo shareInfo) {
                this.item = item;
                this.holder = holder;
                this.shareInfo = shareInfo;
            }

            @Override
            public void dismiss() {
            }

            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {
                return shareInfo;
            }

            @Override
            public boolean isEditable() {
                return false;
            }

            @Override
            public boolean isFavorite() {
                return false;
            }

            @Override
            public boolean isReportable() {
                return false;
            }

            @Override
            public boolean isSelectable() {
                return false;
            }

            @Override
            public void prepareLinkOption() {
            }

            @Override
            public void refreshOptions() {
            }

            /**
             * A share that went out is posted to the server, whose answer updates the count.
             */
            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean z) {
                ForumApi.shareThread(item.getThreadId(), new ShareCountCallback(this, shareInfo), null);
            }
        }
    }

    /**
     * A consultant's row: a tap opens the discussion manager of consultantId.
     */
    public static class ConsultantHolder extends BaseFragmentHolder {
        public int consultantId;

        public ConsultantHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            itemView.setOnClickListener(new ConsultantOpenListener(this));
        }
    }
}
