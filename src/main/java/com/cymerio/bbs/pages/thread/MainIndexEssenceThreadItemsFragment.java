/*
 * Shows a paged list of threads fetched with ForumApi.getEssenceThreads, with a row of recommended
 * users placed after the second thread of the first page. The initial load, a pull refresh and a
 * non-forced toRefresh each issue a page request and a recommended-users request one after the
 * other, and their callbacks are handled independently. Load-more asks only for the next page,
 * counted from the merged data the fragment keeps through getUIData and updateUIData. Each thread
 * response goes to two places: the fragment's merged UI data, and EssenceThreadAdapter, which
 * keeps its own merged pageData and turns it into typed rows. The users response is stored on the
 * adapter, which is then rebuilt from its current pageData so the user row can pick the users up.
 */
package com.cymerio.bbs.pages.thread;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.RecommendUsers;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import thread.item.holder.BlogThreadViewHolder;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.thread.list.RecommendUsersHolder;
import app.thread.list.ThreadItemAdapter;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;
import app.item.model.ItemViewTypeData;

import java.util.ArrayList;
import java.util.List;

public class MainIndexEssenceThreadItemsFragment extends BaseThreadItemsFragment<PageListData<ThreadItemInfo>, ThreadItemInfo, ThreadItemAdapter<ThreadItemInfo>> {
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_refresh_recycler_withe_footer_bg;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * Pull-to-refresh is enabled only while loading is shown, and showLoading(false) turns it off
     * again, so the user can pull only while a load is in progress.
     */
    @Override
    public void showLoading(boolean showLoading) {
        IqooSmartRefreshLayout smartRefreshLayout = getSmartLayout();
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.setEnableRefresh(showLoading);
        if (showLoading) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public ThreadItemAdapter initAdapter() {
        ThreadItemAdapter<ThreadItemInfo> adapter = new EssenceThreadAdapter();
        adapter.displayConfig = getThreadItemCallbackAgent();
        return adapter;
    }

    /**
     * Refresh starts disabled here; only showLoading(true) or a forced toRefresh enables it.
     */
    @Override
    public void initRefresher(IqooSmartRefreshLayout refresher) {
        super.initRefresher(refresher);
        refresher.setEnableRefresh(false);
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case 65284:
                        // access token checked
                        initDataAfterTokenChecked();
                        break;
                    // Any ShareEvent clears the pending holder and thread, whether or not its id
                    // matched, so a later event can never update an item that is no longer
                    // pending. The share count is copied and the holder re-shown only when the ids
                    // match and the event asks for the count to be read.
                    case 60001:
                        if (event instanceof ShareNewUtils.ShareEvent) {
                            ShareNewUtils.ShareInfo shareInfo = ((ShareNewUtils.ShareEvent) event).getData();
                            if (mIqooBaseHolder != null && shareInfo != null && mThreadItemInfo != null && shareInfo.id == mThreadItemInfo.getThreadId()) {
                                if (shareInfo.needReadShareCount()) {
                                    mThreadItemInfo.setShareCount(shareInfo.getShareCount());
                                    mIqooBaseHolder.onPageShow();
                                }
                            }
                            mIqooBaseHolder = null;
                            mThreadItemInfo = null;
                        }
                        break;
                }
            }
        };
    }

    @Override
    public String getSearchKeyword() {
        return null;
    }

    /**
     * Threads and recommended users are requested together on the first load and again on every
     * refresh.
     */
    @Override
    public void initData() {
        requestData(true);
        getRecommendUser();
    }

    @Override
    public void onRefresh(RefreshLayout providers) {
        requestData(true);
        getRecommendUser();
    }

    /**
     * Load-more fetches only the next page of threads; the users from the last refresh stay as
     * they are.
     */
    @Override
    public void onLoadMore(RefreshLayout providers) {
        requestData(false);
    }

    /**
     * Null items are dropped before tracking, so neither the click event nor the base handling
     * runs for them.
     */
    @Override
    public void onBlogItemClick(IListThreadItem item) {
        if (item == null) {
            return;
        }
        PageTracker.trackThreadItemClick(createTechReportPoint(TrackEvent.Event_PostClick), getTechPageModule2(), getTechPageName(), item);
        super.onBlogItemClick(item);
    }

    /**
     * Follow, unfollow and message actions do nothing in this list.
     */
    @Override
    public void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem item) {

    }

    @Override
    public void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem item) {

    }

    @Override
    public void onBlogItemToMsgUser(IListThreadItem item) {

    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return super.needRequestDataAfterTokenChecked();
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return true;
    }

    /**
     * Items are never selected here, and selection changes are ignored.
     */
    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {

    }

    /**
     * Favorite and praise callbacks, and their animations, do nothing in this list.
     */
    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteImg, ImageView favoriteCount, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView favoriteImg, ImageView favoriteCount, IListThreadItem item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView praiseImg, ImageView preaseCount, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praiseImg, ImageView praiseCount, MyThreadItemInfo item) {

    }

    /**
     * A forced refresh gives up if there is no layout, if a refresh or load is already running, or
     * if autoRefresh returns false. A non-forced call requests the first page and the users
     * directly, without clearing the list or showing the header.
     */
    @Override
    public void toRefresh(boolean forceRefresh) {
        if (forceRefresh) {
            IqooSmartRefreshLayout smartRefreshLayout = getSmartLayout();
            if (smartRefreshLayout == null) {
                return;
            }
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            if (smartRefreshLayout.isLoading()) {
                return;
            }
            smartRefreshLayout.setEnableRefresh(true);
            if (!smartRefreshLayout.autoRefresh()) {
                return;
            }
            // The list is cleared only after the layout has accepted the auto refresh, so a
            // refresh it rejects leaves the current rows on screen.
            getAdapter().clearData();
            showLoading(true);
        } else {
            requestData(true);
            getRecommendUser();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A refresh passes null, so the page number is worked out with no prior data. Load-more passes
     * the merged UI data, so the number follows on from the pages already loaded.
     */
    private void requestData(final boolean withRefresh) {
        final PageListData<ThreadItemInfo> oldData = withRefresh ? null : getUIData();
        final int requestPage = PageMerger.nextPageNumber(oldData);
        ForumApi.getEssenceThreads(this, requestPage, 5, 4, 1, new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result) {
                // These two calls also run in onError, so the parent data and the refresh or load
                // indicator are reset on either outcome.
                updateParentData(null, 0);
                stopSmart();
                PageListData<ThreadItemInfo> newData = ResponseUtils.getData(result.value);
                // The fragment's copy is the merged list, but the adapter gets only the new page;
                // the adapter merges it into its own pageData or replaces pageData, depending on
                // withRefresh.
                PageListData<ThreadItemInfo> mergedData = PageMerger.mergePageList(oldData, newData, false, true);
                updateUIData(mergedData);
                getAdapter().setData(newData, withRefresh, null);
            }

            @Override
            public void onError(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result, boolean errorLayoutVisibility, boolean isHttpError) {
                super.onError(result, errorLayoutVisibility, isHttpError);
                updateParentData(null, 0);
                stopSmart();
            }
        });
    }

    /**
     * Only responses with code 0 change anything. There is no onError override, so failures are
     * left to ResponseCallback's default handling.
     */
    private void getRecommendUser() {
        ForumApi.getRecommendUsers(this, new ResponseCallback<ResponsBean<PageListData<RecommendUsers>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<RecommendUsers>>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<RecommendUsers> data = ResponseUtils.getData(result.value);
                    EssenceThreadAdapter adapter = (EssenceThreadAdapter) getAdapter();
                    List<RecommendUsers> pageData = data.getPageData();
                    // Passes 1 against the total count. For example, a total of 3 gives 1 < 3 and
                    // the "more" footer is shown, while a total of 0 or 1 hides it.
                    boolean showMoreRecommend = isShowMoreRecommend(1, data.getTotalCount());
                    adapter.recommendUsers = pageData;
                    adapter.showMoreRecommend = showMoreRecommend;
                    // Passing the adapter's own pageData with refresh=true makes onDataSet replace
                    // pageData with itself. The threads stay the same while the rows are rebuilt,
                    // so the user row binds with the new users.
                    adapter.setData(adapter.pageData, true, null);
                }
            }
        });
    }

    public boolean isShowMoreRecommend(int currentPage, int totalPage) {
        return currentPage < totalPage;
    }

    /**
     * Keeps all loaded thread pages and the recommended users, and turns them into rows whose view
     * types depend on each thread's type, cover and image count.
     */
    public static final class EssenceThreadAdapter extends ThreadItemAdapter<ThreadItemInfo> {
        /**
         * Pages merged by onDataSet; getRecommendUser reads it back to rebuild without changing
         * threads.
         */
        public PageListData<ThreadItemInfo> pageData;
        /**
         * Both are set by the fragment before it calls setData, and bindItem reads them for the
         * type 21 row.
         */
        public List<RecommendUsers> recommendUsers;
        public boolean showMoreRecommend;

        /**
         * Expects data to be a PageListData of threads, since it is cast without a check. On
         * refresh, pageData is replaced; otherwise the new page is merged onto the previous pages.
         */
        @Override
        public void onDataSet(Object data, boolean refresh) {
            PageListData<ThreadItemInfo> newData = (PageListData<ThreadItemInfo>) data;
            if (refresh) {
                pageData = newData;
            } else {
                PageListData<ThreadItemInfo> oldData = pageData;
                pageData = PageMerger.mergePageList(oldData, newData, false, false);
            }
        }

        /**
         * Threads of type 2 that have both a video and a cover keep type 4. Type 7 threads are
         * typed by image count: 0 gives 5, 1 gives 6, exactly 4 gives 7, 2 or 3 gives 8, 5 or 6
         * gives 9, and 7 or more gives 10. Because 4 is tested before the range checks, 4 images
         * gives 7, not 9. Every other thread gives 2 if it has a cover, 3 for three or more
         * images, 1 for none, and otherwise 2. For example, a type 2 thread with no cover and 3
         * images gives 3.
         */
        @Override
        public List<ItemViewTypeData<ThreadItemInfo>> buildItems(PageListData<ThreadItemInfo> data) {
            ItemViewTypeData<ThreadItemInfo> itemData;
            final List<ThreadItemInfo> threadItemList = data != null ? data.getPageData() : null;
            List<ItemViewTypeData<ThreadItemInfo>> items = new ArrayList<>();
            final int sizeOfThreadItem = CollectionUtils.sizeOf(threadItemList);
            for (int i = 0; i < sizeOfThreadItem; i++) {
                ThreadItemInfo itemInfo = threadItemList.get(i);
                final int imageSize = CollectionUtils.sizeOf(itemInfo.getImages());
                // 4: video item
                int itemType = 4;
                boolean isVideo = itemInfo.getType() == 2 && itemInfo.getVideo() != null && itemInfo.getCover() != null;
                boolean isLong = itemInfo.getType() == 7;
                if (!isVideo) {
                    if (isLong) {
                        if (imageSize == 0) {
                            itemType = 5;
                        } else if (imageSize == 1) {
                            itemType = 6;
                        } else if (imageSize == 4) {
                            itemType = 7;
                        } else if (imageSize <= 3) {
                            itemType = 8;
                        } else if (imageSize <= 6) {
                            itemType = 9;
                        } else {
                            itemType = 10;
                        }
                    } else {
                        if (itemInfo.getCover() != null) {
                            itemType = 2;
                        } else if (imageSize >= 3) {
                            itemType = 3;
                        } else if (imageSize < 1) {
                            itemType = 1;
                        } else {
                            itemType = 2;
                        }
                    }
                }
                itemData = new ItemViewTypeData<>(itemType);
                itemData.itemData = itemInfo;
                items.add(itemData);
                // the recommended users row follows the second item of the first page
                if (data.getCurrentPage() == 1 && i == 1) {
                    // The user row carries the second thread only as its item; bindItem takes the
                    // users from the adapter. A first page with fewer than two threads gets no
                    // user row.
                    ItemViewTypeData<ThreadItemInfo> itemInfoItemViewTypeData = new ItemViewTypeData<>(21);
                    itemInfoItemViewTypeData.itemData = threadItemList.get(i);
                    items.add(itemInfoItemViewTypeData);
                }
            }
            return items;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            final ItemViewTypeData<ThreadItemInfo> vtData = (ItemViewTypeData<ThreadItemInfo>) getItem(position);
            // Callbacks are copied before the switch, so both the user row and the default rows
            // receive them.
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            switch (vtData.itemType) {
                // 21: recommended users row
                case 21:
                    RecommendUsersHolder userHolder = (RecommendUsersHolder) holder;
                    List<RecommendUsers> recommendUsers = EssenceThreadAdapter.this.recommendUsers;
                    boolean showMoreRecommend = EssenceThreadAdapter.this.showMoreRecommend;
                    List<RecommendUsers> oldUsers = userHolder.users;
                    userHolder.users = recommendUsers;
                    // The inner list is hidden when there are no recommended users; the row itself
                    // stays in the list.
                    boolean isVisibility = !CollectionUtils.isEmptyCollection(recommendUsers);
                    ViewUtils.setVisibilityState(userHolder.recyclerView, isVisibility, false);
                    // The inner adapter is created once per holder and reused on later binds.
                    if (userHolder.adapter == null) {
                        userHolder.adapter = new RecommendUsersHolder.RecommendUsersAdapter();
                        userHolder.adapter.setSizeCallback(userHolder.sizeCallback);
                        userHolder.adapter.setTagForUICallback(userHolder.tagForUICallback);
                        userHolder.recyclerView.setAdapter(userHolder.adapter);
                    }
                    // This is a reference comparison. Rebinding with the same list object skips
                    // reloading and leaves the footer flag as it was; the inner data is reset only
                    // when getRecommendUser has stored a new list.
                    if (oldUsers != recommendUsers) {
                        userHolder.adapter.addFooter = showMoreRecommend;
                        userHolder.adapter.setData(recommendUsers, true, null);
                    }
                    break;
                default:
                    super.bindItem(holder, position);
                    break;
            }
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int itemType) {
            switch (itemType) {
                case 21:
                    return new RecommendUsersHolder((RecyclerView) parent);
                default:
                    return super.createItemHolder(parent, itemType);
            }
        }
    }
}
