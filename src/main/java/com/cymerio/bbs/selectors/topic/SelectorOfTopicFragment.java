/*
 * Shows a pageable list of forum topics under a search header, filters the loaded topics by
 * keyword without a new request, and hands a tapped topic back to the caller. Pull-to-refresh and
 * load-more both go through requestData, which fetches ten topics per page. It merges each page
 * into the base UI data for paging and passes only the new page to SelectorTopicAdapter, which
 * keeps its own merged copy in pageData. Typing in the header sets the adapter's keyword and
 * rebuilds its rows from pageData. A row tap travels from SelectorTopicViewHolder through the
 * shared listenerAgent to onSelect, which puts the topic, as JSON, into an Intent passed to finish
 * with 11021.
 */
package com.cymerio.bbs.selectors.topic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.ClickForwarder;
import app.click.TextWatcherForwarder;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.SearchEditorHeadView;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import lifecycle.ActivityUtils;

import delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;

import viewholder.BaseViewHolder;

import app.api.JsonUtils;

import ui.holder.BaseFragmentHolder;

import ui.selector.SelectListener;

import app.net.ResponseCallback;

/**
 * Two copies of the loaded pages live side by side: the base UI data, used to work out the next
 * page number, and the adapter's pageData, which the search filter reads. On refresh both are
 * replaced; on load-more both grow through PageMerger.mergePageList.
 */
public class SelectorOfTopicFragment extends BaseRefreshRecyclerFragment<PageListData<SelectorTopicInfo>, SelectorTopicInfo, SelectorOfTopicFragment.SelectorTopicAdapter> {
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_selector_of_topic;
    }

    /**
     * Refresh starts again from an empty base; load-more continues from the pages already held in
     * the UI data.
     */
    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(false);
            }
        };
    }

    @Override
    public void initData() {
        requestData(true);
    }

    private SearchEditorHeadView searchHeadView;

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        //搜索头部
        searchHeadView = (SearchEditorHeadView) $(R.id.search_head);
        // The cast needs the parent layout to give the header margin-aware params, or it throws
        // here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchHeadView.getLayoutParams();
        layoutParams.topMargin = SwipeDismissConfig.dpToPx(28.0F);
        // textWatcherAgent is a field set during construction, so it already exists when initView
        // attaches it.
        searchHeadView.searchEdit.addTextChangedListener(textWatcherAgent);
        // This only hides the soft keyboard; the typed keyword and the filtered rows stay as they
        // are.
        searchHeadView.breakView.setOnClickListener(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                ActivityUtils.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * Runs on every keystroke: each change replaces the adapter's keyword and re-sets the same
     * pageData, so rows are rebuilt from topics already loaded and nothing is fetched.
     */
    private TextWatcherForwarder textWatcherAgent = new TextWatcherForwarder(new TextWatcherForwarder.NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence c, int start, int before, int count) {
            String key = StringUtils.toStringSafe(c);
            SelectorTopicAdapter adapter = getAdapter();
            adapter.keyword = key;
            // When onDataSet below gets this same pageData with isRefresh true, it keeps it
            // unchanged; with false it would merge the list onto itself.
            adapter.setData(adapter.pageData, true, null);
        }
    });

    /**
     * The callback captures isRefresh, so the later adapter update uses the same mode as the
     * request that was sent.
     */
    private void requestData(final boolean isRefresh) {
        // On refresh the base is null, so the next page is computed from no prior data and the
        // merge in onSuccess starts from the new page alone.
        final PageListData<SelectorTopicInfo> oldData = isRefresh ? null : getUIData();
        int page = PageMerger.nextPageNumber(oldData);
        ForumApi.getTopicList(0, page, 10, new ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result) {
                // Called before the code check, so stopSmart is reached whatever code the server
                // returns.
                stopSmart();
                // Only code 0 changes anything; any other code leaves the UI data and the rows as
                // they were.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<SelectorTopicInfo> topicInfoListData = ResponseUtils.getData(result.value);
                    // oldData is the snapshot taken when the request was made, so the new page is
                    // merged onto what was held then.
                    PageListData<SelectorTopicInfo> realData = PageMerger.mergePageList(oldData, topicInfoListData, false, false);
                    updateUIData(realData);

                    SelectorTopicAdapter adapter = getAdapter();
                    // Only the new page goes to the adapter, not realData, because onDataSet
                    // merges pages itself when isRefresh is false.
                    adapter.setData(topicInfoListData, isRefresh, null);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result, boolean preRequest, boolean cache) {
                super.onFailure(result, preRequest, cache);
                // stopSmart is called here as in onSuccess, so failed requests reach it too.
                stopSmart();
            }
        }, this, null);
    }

    /**
     * This single listener is created in the constructor and given to the adapter by initAdapter;
     * bindHolder then passes it to every row.
     */
    private SelectListener.SelectListenerHolder<SelectorTopicInfo> listenerAgent;

    public SelectorOfTopicFragment() {
        listenerAgent = new SelectListener.SelectListenerHolder<>();
        listenerAgent.listener = new SelectListener<SelectorTopicInfo>() {
            @Override
            public void onSelect(SelectorTopicInfo selectorTopicInfo, boolean isSelect) {
                if (ActivityUtils.isActivityValid(getActivity())) {
                    return;
                }
                // The chosen topic leaves as a JSON string under the extra_result_topic key,
                // paired with 11021 in the finish call.
                String topic = JsonUtils.toJson(selectorTopicInfo, false);
                Intent result = new Intent();
                result.putExtra("extra_result_topic",topic);
                finish(11021,result);
            }
        };
    }

    @Override
    public SelectorTopicAdapter initAdapter() {
        SelectorTopicAdapter adapter = new SelectorTopicAdapter();
        adapter.listener = listenerAgent;

        return adapter;
    }


    /**
     * Turns a PageListData of topics into one view-type-0 row per topic, narrowed by keyword;
     * createViewHolder ignores the type and always builds a SelectorTopicViewHolder.
     */
    public static final class SelectorTopicAdapter extends SimpleAdapter {
        public SelectListener<SelectorTopicInfo> listener;

        /**
         * All pages loaded so far, as merged by onDataSet; search rebuilds from this and not from
         * the last page received.
         */
        public PageListData<SelectorTopicInfo> pageData;
        public String keyword;

        /**
         * Example: for topics whose content is "Android tips", "Camera" and "android news",
         * keyword "And" keeps only "Android tips", because contains is case-sensitive. Topics with
         * empty content are dropped whenever a keyword is set.
         */
        @Override
        public List buildItems(Object data) {
            PageListData<SelectorTopicInfo> pageData = (PageListData<SelectorTopicInfo>) data;
            List<SelectorTopicInfo> topicInfoList = null;
            if (pageData != null) {
                topicInfoList = pageData.getPageData();
            }

            List<ItemViewTypeData> listData = new ArrayList<>();
            for (int i = 0, iSize = CollectionUtils.sizeOf(topicInfoList); i < iSize; i++) {
                SelectorTopicInfo topicInfo = topicInfoList.get(i);

                // With no keyword every topic becomes a row, including ones with empty content.
                if (StringUtils.isEmptyString(keyword)) {
                    ItemViewTypeData<SelectorTopicInfo> topicInfoItem = new ItemViewTypeData<>(0);
                    topicInfoItem.itemData = topicInfo;
                    listData.add(topicInfoItem);
                } else {
                    // The filter matches content, the same text the row shows after "# ".
                    String topicTitle = topicInfo.content;
                    if (StringUtils.isEmptyString(topicTitle)) {
                        continue;
                    }

                    if (topicTitle.contains(keyword)) {
                        ItemViewTypeData<SelectorTopicInfo> topicInfoItem = new ItemViewTypeData<>(0);
                        topicInfoItem.itemData = topicInfo;
                        listData.add(topicInfoItem);
                    }
                }
            }

            return listData;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new SelectorTopicViewHolder(parent);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            ItemViewTypeData<SelectorTopicInfo> itemViewTypeData = (ItemViewTypeData<SelectorTopicInfo>) getItem(position);
            SelectorTopicInfo selectorTopicInfo = itemViewTypeData.itemData;

            SelectorTopicViewHolder selectorTopicViewHolder = (SelectorTopicViewHolder) baseViewHolder;
            // The listener is set before the null check, so even a row without data carries the
            // current listener.
            selectorTopicViewHolder.listener = listener;
            if (selectorTopicInfo == null) {
                return;
            }
            selectorTopicViewHolder.topicInfo = selectorTopicInfo;
            // The selected state is set on every bind from isC_selected, so a reused view does not
            // keep the previous topic's state.
            selectorTopicViewHolder.contentView.setSelected(selectorTopicInfo.isC_selected());

            // For content "Travel" the name line reads "# Travel".
            String topicName = "# " + selectorTopicInfo.content;
            String topicInfoName = AppContext.getFormattedString(R.string.msg_topic_item_info, selectorTopicInfo.threadCount,
                    selectorTopicInfo.viewCount);
            selectorTopicViewHolder.topicNameView.setText(topicName);
            selectorTopicViewHolder.topicInfoView.setText(topicInfoName);
        }

        @Override
        public void onDataSet(Object data, boolean isRefresh) {
            PageListData<SelectorTopicInfo> pageData = (PageListData<SelectorTopicInfo>) data;
            // Refresh replaces pageData with the incoming page; load-more merges it onto what is
            // held, so pageData builds up across pages.
            this.pageData = isRefresh ? pageData : PageMerger.mergePageList(this.pageData, pageData, false, false);
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }
    }

    /**
     * Row holder whose click forwards its current topicInfo; bindHolder rewrites topicInfo and
     * listener each time the view is reused.
     */
    public static final class SelectorTopicViewHolder extends BaseFragmentHolder {
        public SelectorTopicInfo topicInfo;
        public SelectListener<SelectorTopicInfo> listener;
        public final View contentView;
        public final TextView topicInfoView;
        public final TextView topicNameView;

        public SelectorTopicViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_topic_selector);

            ClickForwarder.ThrottledClickListener throttledClickListener = new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // Clicks that arrive before any topic is bound are ignored.
                    if (topicInfo == null) {
                        return;
                    }
                    // The row always reports true here and has no path that reports a deselection.
                    listener.onSelect(topicInfo, true);
                }
            };

            contentView = itemView;
            topicInfoView = (TextView) findView(R.id.tv_topic_info);
            topicNameView = (TextView) findView(R.id.tv_topic_name);

            ViewUtils.setClickListenerClearTag(contentView, throttledClickListener);
        }
    }


}
