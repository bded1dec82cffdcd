/*
 * Shows the results tab of a new-product page. The parsed result HTML nodes come first. When the
 * product has recommended threads, a divider, a title row, the thread rows (five at most until
 * expanded) and an optional expand row follow, and a bottom spacer always ends the list. The
 * fragment owns the expanded state and exposes it through a ResultCallbackAgent. The adapter
 * consults the agent while building and binding rows, and the agent forwards thread clicks and
 * expand taps back to the fragment. Toggling the state resubmits the same data so the list is
 * built again.
 */
package com.cymerio.bbs.pages.new_product;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseViewHolderAdapter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.listener.RecommendThreadListener;
import app.product.ProductDetailData;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.thread.holder.RecommendThreadHolder;
import app.thread.html.ElementGroupItem;
import app.thread.html.HtmlElementAdapter;
import app.ui.ViewUtils;
import app.bbs.viewholder.TagHolder;
import builder.ElementGroupBuilder;
import density.DensityUtils;
import delegate.AdapterDelegate;
import placeholder.PlaceholderHolder;
import productholder.DividerHolder;
import productholder.ShowAllHolder;
import product.listener.ListController;
import viewholder.BaseViewHolder;
import com.cymerio.bbs.R;
import com.cymerio.bbs.html.BaseHtmlTagParsedResultRecyclerFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.NewProductCollection;
import com.leaf.net.response.beans.NewProductDetail;
import com.leaf.net.response.beans.RecommendThreadCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品内容详情页-结果
 */

public class NewProductDetailTabSubResultFragment extends BaseHtmlTagParsedResultRecyclerFragment<ProductDetailData> {

    /**
     * False means the recommended threads are capped at five, and loadMore flips it. It is read
     * through the agent's hasMore, so hasMore here means that every thread is shown.
     */
    private boolean allShowed;
    /**
     * Built once in the constructor and shared with the adapter in initAdapter.
     */
    private final ResultCallbackAgent mAgent;

    public NewProductDetailTabSubResultFragment() {
        super();
        ResultCallbackAgent tempAgent = new ResultCallbackAgent();
        tempAgent.expandListener = new ListController() {
            @Override
            public final boolean isEnabled() {
                // The data is cast to NewProductDetail to reach its collection. Expanding is
                // offered only with more than five threads: 6 enables it and 5 does not.
                NewProductDetail tempData = (NewProductDetail) getUIData();
                if (tempData == null) {
                    return false;
                }
                return CollectionUtils.sizeOf(tempData.collection) > 5;
            }

            @Override
            public final boolean hasMore() {
                // Reports whether every thread is shown; the adapter treats false as collapsed.
                return allShowed;
            }

            @Override
            public final void refresh() {

            }

            // Switches between collapsed and expanded, then hands the same UI data back to the
            // adapter so the item list is built again with the new cap.
            @Override
            public final void loadMore() {
                allShowed = !allShowed;
                ProductDetailData tempData = getUIData();
                ((HtmlElementAdapter) getAdapter()).setData(tempData, true, null);
            }
        };
        tempAgent.threadListener = new RecommendThreadListener() {
            @Override
            public final void onRecommendThreadClick(RecommendThreadCollection recommendThreadCollection) {
                if (recommendThreadCollection == null) {
                    return;
                }
                // The type selects the destination: 1 opens the thread by tag, 2 opens it from a
                // reference using the id, and 3 opens it by id. Other types are ignored.
                int tempType = recommendThreadCollection.type;
                int tempId = recommendThreadCollection.id;
                if (tempType == 1) {
                    PageNavigator.openThreadDetailsByTag(getActivity(), recommendThreadCollection.id,
                                                         getTechPageName(), "");
                } else if (tempType == 2) {
                    PageNavigator.openThreadDetailsFromReference(getActivity(), tempId,
                                                                 getTechPageName(), "");
                } else if (tempType == 3) {
                    PageNavigator.openThreadDetailsByIdAlt(getActivity(), recommendThreadCollection.id,
                                                           getTechPageName(), "");
                }
            }

            // Praise taps are accepted but do nothing.
            @Override
            public final void onRecommendThreadPraiseClick(RecommendThreadHolder recommendThreadHolder, RecommendThreadCollection recommendThreadCollection) {

            }
        };
        mAgent = tempAgent;
    }

    /**
     * The adapter gets the shared agent, which lets buildItems and bindHolder read the expanded
     * state and route clicks.
     */
    @Override
    public HtmlElementAdapter<ProductDetailData> initAdapter() {
        ResultListAdapter adapter = new ResultListAdapter();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        adapter.agent = mAgent;
        return adapter;
    }

    @Override
    public void initData() {
        ProductDetailData tempData = getUIData();
        ((HtmlElementAdapter) getAdapter()).setData(tempData, true, null);
    }

    public static NewProductDetailTabSubResultFragment createFragment() {
        return new NewProductDetailTabSubResultFragment();
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
    }

    //=== adapter

    public static final class ResultListAdapter extends HtmlElementAdapter<ProductDetailData> {
        /**
         * Null is allowed; buildItems then caps the threads at five and adds no expand row.
         */
        public ResultCallbackAgent agent = null;

        @Override
        public final List buildItems(ProductDetailData param) {
            List<BaseItemViewTypeData> tempItems = new ArrayList<>();
            ProductDetailData tempData = (ProductDetailData) param;
            // Result HTML nodes come first, with false passed to createItems where the detail and
            // rule tabs pass true.
            List<BaseItemViewTypeData> itemList = createItems(tempData.resultNodes, false);
            if (!CollectionUtils.isEmptyCollection(itemList)) {
                tempItems.addAll(itemList);
            }
            // The divider (101), title (102), thread rows and expand row appear only when the
            // collection has entries.
            if (!CollectionUtils.isEmptyCollection(tempData.collection)) {
                tempItems.add(new ItemViewTypeData<>(101));
                tempItems.add(new ItemViewTypeData<>(102));
                List<NewProductCollection> tempCollection = tempData.collection;
                int totalCount = CollectionUtils.sizeOf(tempCollection);
                // Starts uncapped. With an agent, hasMore true keeps every thread, and an agent
                // without expandListener reports true, so it shows them all.
                int requestSize = totalCount;
                // 未展开全部时最多显示 5 条
                if (agent != null ? !agent.hasMore() : true) {
                    // Collapsed with 8 threads gives min(5, 8) = 5 rows, and with 3 threads gives
                    // 3 rows.
                    requestSize = Math.min(5, totalCount);
                }
                for (int i = 0; i < requestSize; i++) {
                    final ItemViewTypeData<NewProductCollection> threadItem
                            = new ItemViewTypeData<NewProductCollection>(103);
                    // Each thread row carries its NewProductCollection in itemExtra, which
                    // bindHolder reads for type 103.
                    threadItem.itemExtra = tempCollection.get(i);
                    tempItems.add(threadItem);
                }
                // The expand row (104) is added only when the agent reports expanding enabled,
                // meaning more than five threads with the fragment's listener set.
                if (agent == null || !agent.isEnabled()) {
                } else {
                    ElementGroupBuilder.addItemType(104, tempItems);
                }
            }
            // The spacer (105) ends the list in every case, even with no results or threads.
            ElementGroupBuilder.addItemType(105, tempItems);
            return tempItems;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder0, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;
            holder.tagForUICallback = tagForUICallback;
            holder.sizeCallback = sizeCallback;
            BaseItemViewTypeData tempItem = (ItemViewTypeData) getItem(position);
            // Types 101 to 105 are this adapter's own rows; any other type is an HTML element item
            // bound by the base adapter.
            switch (tempItem.itemType) {
                case 101:
                    // do nothing
                    break;
                case 102:
                    TagHolder tempTitleHolder = (TagHolder) holder;
                    tempTitleHolder.bindText(AppContext.getColor2(R.color.color_transparent), "优秀众测帖");
                    break;
                case 103:
                    RecommendThreadHolder tagHolder = (RecommendThreadHolder) holder;
                    // The agent is passed so the holder's clicks reach the fragment's thread
                    // listener.
                    tagHolder.bind((NewProductCollection) tempItem.itemExtra, agent);
                    break;
                case 104:
                    ShowAllHolder tempExpand = (ShowAllHolder) holder;
                    // The row's listener is the agent, whose loadMore toggles the fragment's
                    // state.
                    tempExpand.listener = agent;
                    boolean tempEnabled = agent != null && agent.isEnabled();
                    boolean tempHasMore = agent != null && agent.hasMore();
                    // When enabled, one of the two controls is visible: expand while collapsed,
                    // collapse while expanded. Both are hidden when disabled.
                    ViewUtils.setVisibilityState(tempExpand.openMoreView, tempEnabled && !tempHasMore, false);
                    ViewUtils.setVisibilityState(tempExpand.closeView, tempEnabled && tempHasMore, false);
                    break;
                case 105:
                    PlaceholderHolder tempAreaHolder = (PlaceholderHolder) holder;
                    // 16 dp is converted to pixels for this context and shown on a transparent
                    // background.
                    tempAreaHolder.bind(DensityUtils.dpToPx(16.0F, tempAreaHolder.getContext())
                            , AppContext.getColor2(R.color.color_transparent));
                    break;
                default:
                    super.bindHolder(holder, position);
                    break;
            }
        }

        @Override
        public final BaseViewHolder createViewHolder(RecyclerView parent, int viewType) {
            BaseViewHolder holder;
            // Each of this adapter's types maps to one holder class, and unknown types go to the
            // base adapter, matching the split in bindHolder.
            switch (viewType) {
                case 101:
                    holder = new DividerHolder(parent);
                    break;
                case 102:
                    holder = new TagHolder(parent);
                    break;
                case 103:
                    holder = new RecommendThreadHolder(parent);
                    break;
                case 104:
                    holder = new ShowAllHolder(parent);
                    break;
                case 105:
                    holder = new PlaceholderHolder(parent);
                    break;
                default:
                    holder = super.createViewHolder(parent, viewType);
                    break;
            }
            return holder;
        }

        public final BaseViewHolderAdapter<ProductDetailData, ElementGroupItem, ItemViewTypeData<ElementGroupItem>> asDelegate() {
            return this;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }
    }

    /**
     * Forwards each call to the fragment's listeners when they are set. Without expandListener it
     * reports not enabled but hasMore true, so the adapter shows every thread with no expand row.
     * In that case refresh and loadMore do nothing, and without threadListener the thread
     * callbacks do nothing.
     */
    public static final class ResultCallbackAgent implements RecommendThreadListener, ListController {
        public RecommendThreadListener threadListener;
        public ListController expandListener;

        @Override
        public final boolean isEnabled() {
            if (expandListener == null) {
                return false;
            }
            return expandListener.isEnabled();
        }

        @Override
        public final boolean hasMore() {
            // 默认是 有更多的状态
            if (expandListener == null) {
                return true;
            }
            return expandListener.hasMore();
        }

        @Override
        public final void refresh() {
            if (expandListener == null) {
                return;
            }
            expandListener.refresh();
        }

        @Override
        public final void loadMore() {
            if (expandListener == null) {
                return;
            }
            expandListener.loadMore();
        }

        @Override
        public final void onRecommendThreadClick(RecommendThreadCollection recommendThreadCollection) {
            if (threadListener == null) {
                return;
            }
            threadListener.onRecommendThreadClick(recommendThreadCollection);
        }

        @Override
        public final void onRecommendThreadPraiseClick(RecommendThreadHolder recommendThreadHolder
                , RecommendThreadCollection recommendThreadCollection) {
            if (threadListener == null) {
                return;
            }
            threadListener.onRecommendThreadPraiseClick(recommendThreadHolder, recommendThreadCollection);
        }
    }
}
