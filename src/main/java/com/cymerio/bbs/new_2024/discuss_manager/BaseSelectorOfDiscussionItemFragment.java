/*
 * Shows a paged list of forum threads in which each row can be ticked, and leaves the filters sent
 * with each request to subclasses. Initial load, refresh and load-more all go through
 * requestThreadListData. It fetches one page, merges it with the page data already held in the
 * group holder and hands that holder to the adapter. The adapter turns the holder into a type 10
 * element followed by one selectable row per thread, or a type 0 element when there are none.
 * Selection lives in the parent's data as a map keyed by thread id: rows read it when bound, and
 * ticking a row reports the change back to the parent.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.thread.list4.ThreadListAdapter;
import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;
import viewholder.BaseViewHolder;
import dormedor.ThreadItemListener;
import builder.ElementGroupBuilder;
import thread.item.holder.ThreadSelectableViewHolder;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseSelectorOfDiscussionItemFragment extends BaseThreadNewListItemsFragment<BaseSelectorOfDiscussionItemFragment.ThreadListGroupData, BaseSelectorOfDiscussionItemFragment.ThreadItemAdapter> {

    /**
     * Group holder handed to the adapter. Besides the inherited pageHolder, which
     * requestThreadListData fills, it offers threadPages, which buildItems reads instead when the
     * adapter's useListData is set.
     */
    public static final class ThreadListGroupData extends PageDataHolder {
        public final BaseDataHolder.ValueHolder<PageListData<? extends IListThreadItem>> threadPages = new BaseDataHolder.ValueHolder<>();
    }


    public static final class ThreadItemAdapter extends ThreadListAdapter<BaseSelectorOfDiscussionItemFragment.ThreadListGroupData> {
        /**
         * Copied into each selectable row as its keyword when the row is bound; it stays null
         * until something assigns it.
         */
        public String extraTag;

        /**
         * Chooses the source that buildItems reads: threadPages.value when true, pageHolder.value
         * when false, which is the default.
         */
        public boolean useListData;

        @Override
        public final void bindHolder(RecyclerView.ViewHolder viewHolder0, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) viewHolder0;
            BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);

            // Both callbacks are given to every holder before dispatch, so rows of other types
            // also carry them when they are passed on to the base class.
            viewHolder.sizeCallback = sizeCallback;
            viewHolder.tagForUICallback = tagForUICallback;

            switch (data.itemType) {
                // 21: selectable thread item
                case 21: {
                    ThreadSelectableViewHolder holder = (ThreadSelectableViewHolder) viewHolder;

                    IListThreadItem baseThreadItem = (IListThreadItem) data.itemData;

                    String tagText = extraTag;

                    ThreadItemListener callbackAgent = cardListener;

                    holder.keyword = tagText;

                    // Type 21 rows are bound in full here and the method returns, so the base
                    // bindHolder never sees them; every other type falls through to it.
                    holder.bind(baseThreadItem, position, true, false, callbackAgent);

                    boolean selectState = false;

                    // Without a listener the row is always shown unselected; with one, the
                    // listener's isThreadItemSelected decides.
                    if (callbackAgent != null) {
                        selectState = callbackAgent.isThreadItemSelected(baseThreadItem);
                    }
                    // 设置选择状态
                    holder.setSelectedState(selectState);
                }
                return;
            }

            super.bindHolder(viewHolder, position);
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            switch (viewType) {
                case 21:
                    // The parent is cast to RecyclerView, so this view type can only be created
                    // inside one.
                    return new ThreadSelectableViewHolder((RecyclerView) parent);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public final List buildItems(BaseSelectorOfDiscussionItemFragment.ThreadListGroupData result) {
            ThreadListGroupData resultData = (ThreadListGroupData) result;
            if (useListData) {
                List<BaseItemViewTypeData> items = new ArrayList<>();
                ElementGroupBuilder.add(10, items);

                PageListData perListData = resultData == null ? null : resultData.threadPages.value;
                List<IListThreadItem> listData = perListData == null ? null : perListData.pageData;

                int size = CollectionUtils.sizeOf(listData);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        IListThreadItem data = listData.get(i);
                        // 添加更多的条目
                        BaseItemViewTypeData itemData = new ItemViewTypeData(21);
                        itemData.itemData = data;

                        items.add(itemData);
                    }
                } else {
                    ElementGroupBuilder.add(0, items);
                }

                return items;
            } else {
                List<BaseItemViewTypeData> items = new ArrayList<>();
                ElementGroupBuilder.add(10, items);

                PageData_New pageData = resultData == null ? null : resultData.pageHolder.value;
                List<IListThreadItem> listData = pageData == null ? null : pageData.data;

                int size = CollectionUtils.sizeOf(listData);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        IListThreadItem data = listData.get(i);

                        // 添加更多的条目
                        BaseItemViewTypeData itemData = new ItemViewTypeData(21);
                        itemData.itemData = data;

                        items.add(itemData);
                    }
                } else {
                    ElementGroupBuilder.add(0, items);
                }
                return items;
            }
        }

    }

    @Override
    public ThreadItemAdapter initAdapter() {
        ThreadItemAdapter mAdapter = new ThreadItemAdapter();
        // Gives the adapter the callback agent so that bindHolder can ask it whether each thread
        // is selected.
        mAdapter.cardListener = getThreadItemCallbackAgent();
        return mAdapter;
    }

    @Override
    public ThreadListGroupData createGroupData() {
        return new ThreadListGroupData();
    }

    @Override
    public void initData() {
        requestThreadListData(true);
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem threadItemInfo) {
        // Slot 1 of the parent data must be a Map keyed by thread id. A thread counts as selected
        // when its id is a key; a missing map or a null thread means not selected.
        Map parentData = (Map) getParentData(1);

        if (parentData == null) return false;
        if (threadItemInfo == null) return false;

        return parentData.containsKey(threadItemInfo.getThreadId());
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * 当前是否选中所有
     */
    public abstract boolean isFilterAll();

    /**
     * 当前是否选中精华
     */
    public abstract boolean isFilterEssence();

    /**
     * 当前是否选中的热帖
     */
    public abstract boolean isFilterHot();

    /**
     * The subclass filter flags are read again on every request and passed to getThreads in the
     * order all, hot, site, essence.
     */
    public abstract boolean isFilteSite();

    /**
     * 是我的帖子吗
     */
    public abstract boolean isMine();

    /**
     * 是否是收藏的帖子
     *
     * @return true：是收藏的帖子
     */
    public abstract boolean isFavoriteMine();


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestThreadListData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestThreadListData(false);
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {
        // Reports the change to the parent with code 10050 for a tick and 10051 for an untick.
        updateParentData(item, selected ? 10050 : 10051);
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    /**
     * The praise, favorite and animation callbacks are left empty, so these actions do nothing in
     * this list.
     */
    @Override
    public void onThreadItemPraise(BaseFragmentHolder button, ImageView shiningIcon, ImageView goodIcon, MyThreadItemInfo threadItem) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder button, MyThreadItemInfo threadItem) {

    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder button, ImageView shiningIcon, ImageView goodIcon, MyThreadItemInfo threadItem) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder button, ImageView shiningIcon, ImageView goodIcon, MyThreadItemInfo threadItem) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder button, ImageView shiningIcon, ImageView goodIcon, IListThreadItem threadItem) {

    }


    public void requestThreadListData(boolean isRefresh) {
        // Page choice: a refresh, or any request made before data has loaded, asks for page 1.
        // Otherwise PageMerger works out the page after the ones already held. For example, a
        // load-more before any data has arrived still asks for page 1.
        ThreadListGroupData groupData = getUIData();
        PageData_New mineData = null;
        if (groupData != null) {
            mineData = groupData.pageHolder.value;
        }

        int page;
        if (isRefresh) {
            page = 1;
        } else {
            if (mineData == null) {
                page = 1;
            } else {
                page = PageMerger.nextPageNumberNew(mineData);
            }
        }

        // Snapshot of the data held when the request starts. The response is merged into this
        // snapshot, not into whatever the holder contains when the response arrives.
        final PageData_New perPageListData = mineData;
        ForumApi.getThreads(this, page, null, isFilterAll(), isFilterHot(), isFilteSite(), isFilterEssence(), new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public final void success(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                // The refresh or load-more indicator is stopped first. This way it also ends when
                // the response code is non-zero, in which case the list is left unchanged.
                BaseSelectorOfDiscussionItemFragment.this.stopSmart();

                final int code = ResponseUtils.getCode(result.value);
                if (code != 0)
                    return;

                PageData_New newPageData = ResponseUtils.getData(result.value);
                PageData_New mergedPageData = PageMerger.mergePageData(perPageListData, newPageData, true);

                ThreadListGroupData holder = groupData;
                // The merged page goes into the pageHolder of the group holder taken at request
                // time. The adapter then rebuilds its items from that holder; if the adapter is
                // already gone, the data is still stored.
                PageDataHolder.setPageData(holder.pageHolder, mergedPageData);
                ThreadItemAdapter adapter = BaseSelectorOfDiscussionItemFragment.this.getAdapter();
                if (adapter == null)
                    return;

                adapter.setData(holder, true, null);
            }

            @Override
            public final void failure(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean expired, boolean shouldClearOldData) {
                // The base failure handling runs before the indicator is stopped, and the list
                // itself is not changed.
                super.failure(result, expired, shouldClearOldData);

                BaseSelectorOfDiscussionItemFragment.this.stopSmart();
            }
        });
    }
}
