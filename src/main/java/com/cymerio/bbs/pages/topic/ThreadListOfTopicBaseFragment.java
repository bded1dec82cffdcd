/*
 * Loads and shows a paged list of threads for one topic. The topic id comes from the "id"
 * argument, while subclasses supply the sort value and the search keyword. requestTopicThreadList
 * fetches one page. It merges the page into the held page data, or starts fresh when refreshing.
 * Then it stores the result in the UI data holder, switches load-more on or off, and rebinds the
 * adapter. The first load and pull-to-refresh request with refresh true, and load-more requests
 * with false. The adapter turns each thread into an item of view type 11, or into one no-data item
 * of type 0 when there are none.
 */
package com.cymerio.bbs.pages.topic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.TopicDetailsInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import builder.ElementGroupBuilder;
import data.holder.PageDataHolder;
import app.display.SwipeDismissConfig;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.thread.holder.EmptyItemsHolder;
import placeholder.PlaceholderHolder;
import viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.res.AppContext;
import thread.item.holder.ThreadNormalViewHolder;
import app.ui.ViewUtils;
import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadListOfTopicBaseFragment extends BaseThreadNewListItemsFragment<PageDataHolder, ThreadListOfTopicBaseFragment.ThreadListAdapter> {
    /**
     * Set from the "id" argument, with 0 when it is missing, and sent as a string in every
     * request.
     */
    private int topic_id = 0;

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        topic_id = BundleUtils.getInt(arguments, "id", 0);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The no-data layout is hidden from the start because an empty result is shown by the
        // adapter's type 0 item.
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);
    }

    /**
     * Chosen by each subclass and sent unchanged as the sort argument of every request.
     */
    public abstract int getFilter_sort ();

    public int getTopic_id () {
        return topic_id;
    }

    public void requestTopicThreadList (final boolean isRefresh) {
        final PageDataHolder data = getUIData();
        // On refresh prev is null, so neither the page number nor the merge sees the loaded pages.
        // On load-more both use the page data held when the request starts.
        final PageData_New prev = isRefresh ? null : data.pageHolder.value;
        final int nextPageNumberNew = PageMerger.nextPageNumberNew(prev);
        ForumApi.getTopicThreads(this, getSearchKeyword(), nextPageNumberNew, String.valueOf(getTopic_id()), getFilter_sort(), false, false, false,
                new ResponseCallback<ResponsBean<TopicDetailsInfo>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<TopicDetailsInfo>> result) {
                ThreadListOfTopicBaseFragment fragment = ThreadListOfTopicBaseFragment.this;
                // The refresh and load animation is stopped here and again in onComplete, so
                // ending it does not depend on only one of the two paths.
                fragment.stopSmart();
                int code = ResponseUtils.getCode(result.value);
                // Only code 0 changes the list; any other code leaves the held data and adapter as
                // they were.
                if (code == 0) {
                    TopicDetailsInfo info = ResponseUtils.getData(result.value);
                    fragment.updateParentData(info != null ? info.topic : null, 10040);
                    // Merges the new page with prev, the value captured when the request started,
                    // and does not re-read the holder.
                    final PageData_New next = PageMerger.mergePageData(prev, info, true);
                    data.pageHolder.value = next;
                    fragment.updateUIData(data);
                    // Load-more stays on only while the merged page data reports more pages.
                    fragment.getSmartLayout().setEnableLoadMore(next.page.hasMore);
                    fragment.getAdapter().setData(data, true, null);
                }
            }

            @Override
            public void onComplete(HttpResult<ResponsBean<TopicDetailsInfo>> result, boolean hasError, boolean b) {
                super.onComplete(result, hasError, b);
                // Calls stopSmart after the superclass handling, so the animation is stopped on
                // this path as well.
                stopSmart();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout provider) {
        // A pull-to-refresh reloads from the start and replaces the list.
        requestTopicThreadList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout provider) {
        // Load-more asks for the page after the held data and appends it through the merge.
        requestTopicThreadList(false);
    }

    @Override
    public void initData() {
        // The first request on screen creation is a refresh, so it starts with no earlier page
        // data.
        requestTopicThreadList(true);
    }

    @Override
    public String noDataTextMessage() {
        return "暂无相关话题帖子";
    }

    @Override
    public String noDataText() {
        return "";
    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView first, ImageView second, MyThreadItemInfo info) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView first, ImageView second, MyThreadItemInfo info) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView first, ImageView second, IListThreadItem item) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView first, ImageView second, MyThreadItemInfo info) {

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
    public PageDataHolder createGroupData() {
        return new PageDataHolder();
    }

    @Override
    public ThreadListAdapter initAdapter() {
        // Gives the adapter this fragment's thread item callback agent, so card events are sent
        // back to the fragment.
        final ThreadListAdapter adapter = new ThreadListAdapter();
        adapter.cardListener = getThreadItemCallbackAgent();
        return adapter;
    }

    @Override
    public void onBlogItemTopicClick(IListThreadItem info) {

    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean isChecked) {

    }

    public static final class ThreadListAdapter extends app.thread.list4.ThreadListAdapter<PageDataHolder> {

        @Override
        public final void bindHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            final ItemViewTypeData item = (ItemViewTypeData) getItem(position);
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            switch (item.itemType) {
                case 1:
                case 2:
                    // The cast on the next line expects the superclass to have built a
                    // ThreadNormalViewHolder for these types.
                    super.bindHolder(holder, position);
                    ((ThreadNormalViewHolder) holder).floatBgView.setShowOrHideBg(false);
                    break;
                case 0:
                    ((EmptyItemsHolder) holder).showNoData();
                    break;
                case 10:
                    ((PlaceholderHolder) holder).bind(SwipeDismissConfig.dpToPxForActivity(4f, getActivity()), AppContext.getColor2(R.color.color_dn_gray_f5_gray_12));
                    break;
                default:
                    super.bindHolder(holder, position);
                    break;
            }
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types 0 and 10 are built here; their holder classes must match the casts in
            // bindHolder.
            switch (viewType) {
                case 0: {
                    return new EmptyItemsHolder(parent);
                }
                case 10:
                    return new PlaceholderHolder(parent);
                default:
                    return super.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public final List buildItems(PageDataHolder item) {
            PageData_New pageData = item.pageHolder.value;
            List<IListThreadItem> topDataInfo = pageData != null ? pageData.data : null;
            List<BaseItemViewTypeData> items = new ArrayList<>();
            int topCount = CollectionUtils.sizeOf(topDataInfo);
            for (int i = 0; i < topCount; i++) {
                final IListThreadItem topicItemInfo = topDataInfo.get(i);
                ItemViewTypeData viewTypeData = new ItemViewTypeData(11);
                viewTypeData.itemData = topicItemInfo;
                items.add(viewTypeData);
            }
            // an empty list shows the no-data item instead
            if (topCount == 0) {
                ElementGroupBuilder.addItemType(0, items);
            }
            return items;
        }
    }
}
