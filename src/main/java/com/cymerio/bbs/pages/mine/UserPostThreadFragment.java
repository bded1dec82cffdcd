/*
 * Shows the threads posted by one user, named by the "userId" argument, as a paged list with
 * pull-to-refresh and load-more. createFragment stores the id, dealArgments reads it back, and
 * initAdapter compares it with the signed-in user to set the adapter's isSelf flag. initData,
 * onRefresh and onLoadMore all call requestData, which merges each returned page into the cached
 * PageDataHolder and passes that holder to PostThreadAdapter. buildItems turns the holder into
 * rows, and bindHolder styles the empty row, the placeholder row and the thread rows. A bus
 * receiver can restart the refresh, set a thread's hidden flag, or copy a share count onto the
 * thread held in mThreadItemInfo.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import builder.ElementGroupBuilder;
import app.api.ForumApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.display.DisplayUtils;
import app.display.SwipeDismissConfig;
import app.thread.holder.EmptyButtonClickListener;
import app.thread.holder.EmptyItemsHolder;
import app.http.HttpResult;
import lifecycle.ActivityUtils;
import data.holder.PageDataHolder;
import placeholder.PlaceholderHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.res.AppContext;
import adapter.TabItem;
import ui.holder.BaseFragmentHolder;
import thread.item.holder.ThreadNormalViewHolder;
import app.thread.list4.ThreadListAdapter;
import title.TitleImage;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import viewholder.BaseViewHolder;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List state lives in a PageDataHolder created by createGroupData and read back through getUIData;
 * rows are built and bound by the nested PostThreadAdapter.
 */
public class UserPostThreadFragment extends BaseThreadNewListItemsFragment<PageDataHolder, UserPostThreadFragment.PostThreadAdapter> implements TabItem {

    /**
     * Owner of the listed threads; it stays 0 when the bundle has no "userId" entry.
     */
    private int userId;
    private int complex = 5;

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        userId = BundleUtils.getInt(bundle, "userId", 0);
    }

    @Override
    public PostThreadAdapter initAdapter() {
        PostThreadAdapter adapter = new PostThreadAdapter();
        adapter.cardListener = getThreadItemCallbackAgent();
        adapter.isSelf = SpManager.getUserSettings().getUserId() == userId;
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);
        ViewUtils.setVisibilityState(getRecycler(), true, false);
    }

    @Override
    public void reportPage_Browser() {
        if (SpManager.getUserSettings().getUserId() == userId) {
            TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_GeneralPageView);
            trackRecord.pageClass = getClass();
            PageTracker.trackDefaultPageEvent(trackRecord);
        }
    }

    /**
     * Puts targetUserId into the fragment arguments under "userId", the key that dealArgments
     * reads.
     */
    public static final UserPostThreadFragment createFragment(int targetUserId) {
        UserPostThreadFragment fragment = new UserPostThreadFragment();
        FragmentArgs.putInt(targetUserId, fragment, "userId");
        return fragment;
    }


    /**
     * A refresh passes null as the previous page, so the page number is computed without prior
     * data and the merge starts from the new response. Load-more passes the cached page, so the
     * request continues after it and the new rows are merged onto it.
     */
    private void requestData(boolean isRefresh) {
        PageDataHolder cacheData = getUIData();
        PageData_New preData = isRefresh ? null : cacheData.pageHolder.value;
        int page = PageMerger.nextPageNumberNew(preData);
        // Only the page and userId are filled in; every remaining filter argument is passed as
        // null or -1.
        ForumApi.getUserThreads(this, page, userId, null, -1, -1,
                -1, -1, -1, -1, -1,
                new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                        // Stops the refresh or load-more indicator as soon as a response arrives;
                        // onFinish stops it again so that it also ends after a timeout or
                        // connection error.
                        stopSmart();
                        // A non-zero code leaves the cached page, the load-more setting and the
                        // adapter unchanged.
                        if (ResponseUtils.getCode(result.value) == 0) {
                            PageData_New curData = ResponseUtils.getData(result.value);
                            PageData_New pageData = PageMerger.mergePageData(preData, curData, true);
                            cacheData.pageHolder.value = pageData;
                            updateUIData(cacheData);
                            // Load-more stays enabled only while the merged page reports hasMore.
                            getSmartLayout().setEnableLoadMore(pageData.page.hasMore);
                            PostThreadAdapter adapter = getAdapter();
                            adapter.setData(cacheData, true, null);
                        }
                    }

                    @Override
                    public void onFinish(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                        super.onFinish(result, timeout, connectError);
                        stopSmart();
                    }
                });
    }

    @Override
    public PageDataHolder createGroupData() {
        return new PageDataHolder();
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Interact_Thread_Post;
    }
    
    @Override
    public void initData() {
        requestData(true);
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem iListThreadItem) {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }



    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public void onLoadMore(RefreshLayout layoutProvider) {
        requestData(false);
    }

    @Override
    public void onRefresh(RefreshLayout layoutProvider) {
        requestData(true);
    }

    @Override
    public void onSureSelected(boolean selected, boolean confirmed) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder iqooBaseHolder, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder iqooBaseHolder, ImageView imageView, ImageView imageView2, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public void onThreadItemSelected(IListThreadItem iListThreadItem, boolean selected) {
    }

    @Override
    public void setTabTitle(TitleImage subjectTab) {
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView favoriteImg, IListThreadItem threadItemInfo) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView favoriteImg, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder iqooBaseHolder, ImageView firstImg, ImageView praiseImg, MyThreadItemInfo threadItemInfo) {
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case 10011:
                        // Refresh is enabled before autoRefresh, so the refresh can run even if it
                        // had been turned off.
                        getSmartLayout().setEnableRefresh(true);
                        getSmartLayout().autoRefresh();
                        break;
                    case 20011:
                        // The event data is cast to Integer and unboxed into the thread id, so a
                        // null payload would fail here.
                        updateItemHiddenState((Integer) event.getData(), false);
                        break;
                    case 20010:
                        updateItemHiddenState((Integer) event.getData(), true);
                        break;
                    case 60001:
                        // The share event is skipped when the fragment is no longer usable or the
                        // event is not a ShareEvent.
                        if (!ActivityUtils.isInvalid(UserPostThreadFragment.this)
                                && event instanceof ShareNewUtils.ShareEvent) {
                            ShareNewUtils.ShareInfo shareInfo = ((ShareNewUtils.ShareEvent) event).getData();
                            // The count is copied only when the shared id equals the remembered
                            // thread's id and needReadShareCount is true; onPageShow is then
                            // called on the remembered holder.
                            if (mIqooBaseHolder != null && shareInfo != null
                                    && mThreadItemInfo != null
                                    && shareInfo.id == mThreadItemInfo.getThreadId()
                                    && shareInfo.needReadShareCount()) {
                                mThreadItemInfo.setShareCount(
                                        shareInfo.getShareCount());
                                mIqooBaseHolder.onPageShow();
                            }
                            // Both remembered references are cleared after any ShareEvent handled
                            // here, matched or not, so one pair is updated at most once.
                            mIqooBaseHolder = null;
                            mThreadItemInfo = null;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Sets the hidden flag on the first row whose thread id matches, then redraws the whole list.
     * It returns early when no page is loaded; when no row matches, only the redraw happens.
     * Example: for ids [5, 9, 9] and threadId 9, only index 1 changes.
     */
    private void updateItemHiddenState(int threadId, boolean hidden) {
        PageData_New pageDataNew = getUIData().pageHolder.value;
        if (pageDataNew == null) {
            return;
        }
        List listResult;
        listResult = pageDataNew.data;
        int size = CollectionUtils.sizeOf(listResult);
        for (int i = 0; i < size; i++) {
            // Every row in the page data must implement IListThreadItem, or this cast fails.
            IListThreadItem threadItem = (IListThreadItem) listResult.get(i);
            if (threadItem.getThreadId() == threadId) {
                threadItem.setHidden(hidden);
                break;
            }
        }
        PostThreadAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row builder and binder for this list; isSelf chooses between the two empty-state variants in
     * bindHolder.
     */
    public static final class PostThreadAdapter extends ThreadListAdapter<PageDataHolder> {
        /**
         * Set by initAdapter when the signed-in user id equals the fragment's userId.
         */
        public boolean isSelf;

        @Override
        public final List buildItems(PageDataHolder pageDataHolder) {
            int dataCount = getDataSize();
            List arrayList = new ArrayList();
            boolean isEmpty = dataCount == 0;
            if (isEmpty) {
                ElementGroupBuilder.addItem(10, arrayList);
            }
            PageData_New pageData = pageDataHolder.pageHolder.value;
            // A page that has not loaded yet is passed to the inherited builder as a null list.
            List items = buildItems(pageData != null ? pageData.data : null);
            if (isEmpty && CollectionUtils.isEmptyCollection(items)) {
                ElementGroupBuilder.addItem(0, arrayList);
            } else {
                arrayList.addAll(items);
            }
            return arrayList;
        }

        @Override
        public final void bindHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder itemHolder = (BaseViewHolder) viewHolder;
            itemHolder.tagForUICallback = tagForUICallback;
            itemHolder.sizeCallback = this.sizeCallback;

            switch (itemHolder.getItemViewType()) {
                case 0: {
                    // Empty state: own profile invites posting, others show a plain hint
                    EmptyItemsHolder emptyItemsHolder =
                            (EmptyItemsHolder) itemHolder;
                    TextView noDataView = emptyItemsHolder.noDataView;
                    ImageView iconView = emptyItemsHolder.iconView;
                    if (this.isSelf) {
                        // For the owner, 151dp of padding goes above and below the message, and
                        // the option button is shown with its click routed to
                        // EmptyButtonClickListener.
                        int paddingSize = SwipeDismissConfig.dpToPxForActivity(151.0F, emptyItemsHolder.getActivity());
                        emptyItemsHolder.itemView.setPadding(0, paddingSize,
                                0, paddingSize);
                        iconView.setImageResource(R.mipmap.ic_empty_default);
                        noDataView.setText("暂未发帖，去发布你的第一条帖子吧~");
                        noDataView.setTextColor(AppContext.getColor2(R.color.color_dn_black_p60_gray_e8));
                        View reloadData = emptyItemsHolder.optButton;
                        ViewUtils.setVisibilityState(reloadData, true, false);
                        reloadData.setOnClickListener(new EmptyButtonClickListener(emptyItemsHolder));
                    } else {
                        // For other users, only the icon, the hint text and a grey colour are set;
                        // the button is not touched here.
                        iconView.setImageResource(R.mipmap.ic_empty_default);
                        noDataView.setText("当前酷客还没有发布帖子哦");
                        noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                    }
                    break;
                }
                case 10: {
                    super.bindHolder(itemHolder, position);
                    PlaceholderHolder mPlaceholderHolder = (PlaceholderHolder) itemHolder;
                    // The placeholder row is bound with a 4dp size and a transparent colour.
                    mPlaceholderHolder.bind(DisplayUtils.dpToPx(4.0F), AppContext.getColor2(R.color.color_transparent));
                    break;
                }
                case 11: {
                    super.bindHolder(itemHolder, position);
                    ThreadNormalViewHolder threadNormalViewHolder =
                            (ThreadNormalViewHolder) itemHolder;
                    // Thread rows have their floating background turned off after the default
                    // binding.
                    threadNormalViewHolder.floatBgView.setShowOrHideBg(false);
                    break;
                }
                default: {
                    super.bindHolder(itemHolder, position);
                    break;
                }
            }
        }
    }
}
