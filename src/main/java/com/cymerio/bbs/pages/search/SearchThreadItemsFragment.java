/*
 * Shows thread search results for a keyword and falls back to recommended threads when the search
 * finds nothing. createFragment stores the keyword, source and source position as arguments, and
 * dealArgments reads them back into fields. A refresh calls requestData(true), which fetches the
 * first page and merges it into SearchUiData.searchResults. If the merged list is empty,
 * hasSearchResult is cleared and requestRecommendThreads fills recommendResults instead.
 * onLoadMore uses that same flag to decide which list to extend, and SearchResultAdapter builds
 * its rows from whichever list is active, highlighting the keyword in result titles.
 */
package com.cymerio.bbs.pages.search;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import data.holder.BaseDataHolder.ValueHolder;
import data.holder.PageDataHolder;
import app.display.SwipeDismissConfig;
import placeholder.PlaceholderHolder;
import app.thread.holder.EmptyItemsHolder;
import ui.holder.BaseFragmentHolder;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.res.AppContext;
import app.span.style.StyleSpan;
import app.bbs.viewholder.TagHolder;
import thread.item.holder.ThreadNormalViewHolder;
import app.thread.list4.ThreadListAdapter;
import title.TitleImage;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.PageRoute;
import app.tracking.TrackRecord;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import viewholder.BaseViewHolder;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.live_photo.v1.ThreadTextUtils;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchThreadItemsFragment extends BaseThreadNewListItemsFragment<SearchThreadItemsFragment.SearchUiData, SearchThreadItemsFragment.SearchResultAdapter> implements adapter.TabItem {

    /**
     * Holds both lists the page can show. hasSearchResult chooses which one the adapter renders
     * and which one load-more extends; it starts true, so the first request always goes to the
     * search endpoint.
     */
    public static final class SearchUiData extends PageDataHolder {
        public final ValueHolder<PageListData<? extends IListThreadItem>> searchResults
                = new ValueHolder<PageListData<? extends IListThreadItem>>();
        public final ValueHolder<PageData_New<? extends IListThreadItem>> recommendResults
                = new ValueHolder<PageData_New<? extends IListThreadItem>>();
        public boolean hasSearchResult = true;
    }

    /**
     * Current keyword. It starts from the "data" argument and is replaced by event 10000; it is
     * sent as the search filter and used as the highlight text.
     */
    private String filter_search = "";
    private String searchSource = "";
    /**
     * Stays -1 until dealArgments runs; after that it is the argument's value, or 0 when the
     * argument is absent.
     */
    private int searchSourcePosition = -1;

    /**
     * Sort filter sent with every search request, replaced by event 10002. Click tracking reports
     * "最新" when it equals "4" and "最热" for any other value.
     */
    private String filter_sort = "4";

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem itemInfo) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem itemInfo, boolean checked) {
    }

    @Override
    public void onSureSelected(boolean whetherProcess, boolean isSelectProcess) {
    }

    @Override
    public void onRefresh(RefreshLayout smartLayout) {
        // A pull-to-refresh always restarts the search list from its first page, even if
        // recommendations are currently showing.
        requestData(true);
    }

    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public void setTabTitle(TitleImage titleImage) {
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // These keys must match the ones createFragment writes.
        filter_search = BundleUtils.getString(bundle, "data");
        searchSource = BundleUtils.getString(bundle, "search_source");
        searchSourcePosition = BundleUtils.getInt(bundle, "search_source_position", 0);
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return super.needRequestDataAfterTokenChecked();
    }

    @Override
    public void initData() {
        if (getSmartLayout() != null) {
            // Stops here so a refresh is not started on a destroyed activity.
            if (ActivityUtils.isDestroyed(getActivity())) {
                return;
            }
            if (getSmartLayout() != null)
                getSmartLayout().autoRefresh();
        } else {
            // Without a refresh layout there is no automatic refresh, so the first page is
            // requested directly.
            requestData(true);
        }
    }

    @Override
    public IQOOEventReceiver initReceiver() {

        return new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {

                    case 10000: {
                        // The new keyword replaces the old one before any check, so an empty value
                        // is stored even when the page then closes.
                        filter_search = (String) event.getData();
                        // An empty keyword finishes the activity. If no activity is attached,
                        // execution falls through and a refresh runs with the empty keyword, which
                        // requestData then sends without a search filter.
                        if (StringUtils.isEmptyString(filter_search)) {
                            if(getActivity() != null){
                                getActivity().finish();
                                return;
                            }
                        }
                        getSmartLayout().autoRefresh();
                        break;
                    }

                    case 10002: {
                        // The payload is converted with toString, so any non-null object works as
                        // the sort value; the refresh then reloads page one with the new sort.
                        filter_sort = event.getData().toString();
                        getSmartLayout().autoRefresh();
                        break;
                    }

                    case 60001:
                        // Only share events are handled. The share count is copied only when the
                        // event's id matches the pending thread and the event asks for the count
                        // to be read; the pending holder and thread are cleared afterwards either
                        // way, so each share updates a holder at most once.
                        if (event instanceof ShareNewUtils.ShareEvent) {
                            ShareNewUtils.ShareInfo sharewithID = ((ShareNewUtils.ShareEvent) event).getData();
                            if (mIqooBaseHolder != null && sharewithID != null) {
                                if (mThreadItemInfo != null && sharewithID.id == mThreadItemInfo.getThreadId() && sharewithID.needReadShareCount()) {
                                    mThreadItemInfo.setShareCount(sharewithID.getShareCount());
                                    mIqooBaseHolder.onPageShow();
                                }
                            }
                            mIqooBaseHolder = null;
                            mThreadItemInfo = null;
                        }
                        break;

                    case 65284:
                        // Re-runs the base class's post-token-check loading for this code.
                        initDataAfterTokenChecked();
                        break;

                    default:
                        break;
                }

            }
        };
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Search_Result_Thread;
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The base no-data layout is hidden because an empty search shows recommendation rows
        // inside the list instead.
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);

    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        super.initRecycler(recyclerView);
    }

    @Override
    public String noDataText() {
        return "没有找到相关数据";
    }


    @Override
    public String noDataTextMessage() {
        return "换一个关键词试试吧~";
    }

    @Override
    public SearchResultAdapter initAdapter() {
        SearchResultAdapter resultAdapter = new SearchResultAdapter();
        // The card listener is the fragment's thread-item callback agent, so card clicks in the
        // adapter reach onBlogItemClick and the other callbacks here.
        resultAdapter.cardListener = getThreadItemCallbackAgent();
        return resultAdapter;
    }

    @Override
    public void toStartFavoriteAnimator(
            BaseFragmentHolder iqooBaseHolder,
            ImageView animatorImageView,
            ImageView countTextView,
            MyThreadItemInfo itemInfo) {
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder iqooBaseHolder, MyThreadItemInfo iFavorite) {
    }

    @Override
    public void onBlogItemClick(IListThreadItem listThreadItem) {

        super.onBlogItemClick(listThreadItem);
        // Clicks are tracked only while real search results are shown; clicks on recommended
        // threads are not reported as search clicks.
        if (!getUIData().hasSearchResult) {
            return;
        }

        final PageListData records = getUIData().searchResults.value;
        if (records == null) return;
        List currentRecords = records.getPageData();
        // clickIndex is -1 when the list is empty or the item is not in it, because indexOf
        // returns -1 when nothing matches. For example, clicking the third of 20 loaded results
        // gives index 2 and size 20.
        int currentSize = CollectionUtils.sizeOf(currentRecords), clickIndex = currentSize > 0
                ? currentRecords.indexOf(listThreadItem) : -1;

        TrackRecord record = createTechReportPoint(TrackEvent.Event_SearchResultClick);
        String keyword = this.filter_search,
                searchMethod = searchSource,
                resultType = "帖子",
                rankMethod = StringUtils.equalsNullSafe("4", filter_sort)
                        ? "最新" : "最热";
        // Tracking calls are serialized on the PageTracker class.
        synchronized (PageTracker.class) {
            PageTracker.trackSearchResultClick(record, keyword, searchMethod, resultType, rankMethod,
                    clickIndex, currentSize, listThreadItem, null);
        }
    }

    private void requestData(boolean whetherRefresh) {
        final SearchUiData groupData = getUIData();
        // A refresh starts from null records, so PageMerger picks the first page and the merge
        // discards earlier data. Load-more keeps the stored records so the next page number
        // follows from them and the new page is appended.
        final PageListData records = (whetherRefresh && groupData != null) ? null : groupData.searchResults.value;
        final int cuurnetPage = PageMerger.nextPageNumber(records);
        // The keyword and sort are captured now, so a response is handled with the values that
        // were requested even if an event changes them while the call is in flight.
        final String keyWord = this.filter_search;
        final String sort = this.filter_sort;
        ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>> callback = new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result) {
                stopSmart();
                int code = ResponseUtils.getCode(result.value);
                SimpleResponse.MetaData meta = ResponseUtils.getMeta(result.value);
                if (code == 0) {
                    PageListData<ThreadItemInfo> pageItem = ResponseUtils.getData(result.value);
                    // An empty first page disables load-more. An empty later page leaves it
                    // enabled, and a non-empty page always enables it.
                    if (pageItem == null || CollectionUtils.isEmptyCollection(pageItem.getPageData())) {
                        if (cuurnetPage == 1) {
                            getSmartLayout().setEnableLoadMore(false);
                        } else {
                            getSmartLayout().setEnableLoadMore(true);
                        }
                    } else {
                        getSmartLayout().setEnableLoadMore(true);
                    }

                    SearchUiData uiData = getUIData();
                    PageListData<ThreadItemInfo> mergedRecords =
                            PageMerger.mergePageList(records, pageItem, false, true);
                    // Stored before updateUIData. hasSearchResult is set only afterwards, so it
                    // still holds its previous value during that update.
                    uiData.searchResults.value = mergedRecords;

                    updateUIData(uiData);
                    if (mergedRecords == null
                            || mergedRecords.getPageData() == null
                            || CollectionUtils.isEmptyCollection(mergedRecords.getPageData())) {
                        // When even the merged list is empty, the page switches to recommendation
                        // mode and requests recommendations from their first page.
                        uiData.hasSearchResult = false;
                        //只获取搜索推荐
                        requestRecommendThreads(true);
                    } else {
                        uiData.hasSearchResult = true;
                        // The highlight keyword is set before setData so bindHolder marks the
                        // current keyword when rows are built.
                        getAdapter().highlightKeyword
                                = filter_search;
                        getAdapter().setData(uiData, true, null);
                    }

                    TrackRecord record = createTechReportPoint(TrackEvent.Event_SearchResultReturn);
                    String keyword = filter_search,
                            searchMethod = searchSource;
                    // Reports 0 when nothing merged, otherwise the total from the merged page
                    // data; the recommend flag is always false on this path.
                    int totalCount = mergedRecords == null ? 0 : mergedRecords.totalCount;
                    boolean isSearchRecommend = false;
                    PageTracker.trackSearchResult(record, isSearchRecommend, keyword, searchMethod,
                            searchSourcePosition, totalCount, meta);

                } else {
                    // A non-zero code shows the server message in a toast and leaves the stored
                    // lists and load-more state unchanged.
                    String message = ResponseUtils.getMessage(result.value);
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> result, boolean succ, boolean islast) {
                super.onFinish(result, succ, islast);
                // stopSmart runs here as well as in onResponse, so the refresh or load-more
                // indicator also stops when onResponse is not reached.
                stopSmart();
            }
        };

        final String url = WhiteHostManager.privacyProtocolUrl;
        HashMap prams = new HashMap();
        // Fixed query: 20 items per page and scope 2. The page number comes from the merge state
        // above.
        prams.put("page", cuurnetPage);
        prams.put("perPage", 20);
        prams.put("scope",2);
        WhiteHostManager.putFilter(prams, "sort", sort);
        if (!StringUtils.isEmptyString(keyWord)) {
            // The keyword is URI-encoded before it goes into the filter. An empty keyword adds no
            // search filter, so only the sort filter is sent.
            WhiteHostManager.putFilter(prams, "search", Uri.encode(keyWord));
        }
        String finalApi = WhiteHostManager.buildUrl("thread.list", prams);
        ForumApi.sendGetRequest(this, finalApi, callback);
    }

    private void requestRecommendThreads(boolean whetherRefresh) {
        final SearchUiData groupData = getUIData();
        // Same paging rule as the search list: a refresh starts from null so the first page is
        // fetched, and load-more continues from the stored recommendResults.
        final PageData_New records = (whetherRefresh) ? null : groupData.recommendResults.value;
        int currentPage = PageMerger.nextPageNumberNew(records);
        ForumApi.getRecommendThreads(this, currentPage, new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                stopSmart();
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    // Load-more is always enabled after a successful recommendation response,
                    // whether or not the page had items.
                    getSmartLayout().setEnableLoadMore(true);
                    PageData_New<PlateThreadItemInfo> pageItem = ResponseUtils.getData(result.value);
                    SearchUiData uiData = getUIData();
                    PageData_New<PlateThreadItemInfo> mergedRecords = PageMerger.mergePageData(records, pageItem, true);
                    // The merged page is stored before the adapter check, so the data is kept even
                    // when there is no adapter to render it yet.
                    PageDataHolder.setPageData(uiData.recommendResults, mergedRecords);
                    SearchResultAdapter boundAdapter = getAdapter();
                    if (boundAdapter == null)
                        return;
                    boundAdapter.setData(uiData, true, null);
                }


            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean cache, boolean isFinalData) {
                super.onFinish(result, cache, isFinalData);
                stopSmart();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout smartLayout) {
        final SearchUiData groupData = getUIData();
        // With no search results, load-more pages through recommendations. Otherwise, including
        // when the UI data is null, it requests the next search page.
        if (groupData != null && !groupData.hasSearchResult) {
            //只获取搜索推荐
            requestRecommendThreads(false);
        } else {
            requestData(false);
        }
    }


    @Override
    public void onThreadItemPraise(
            BaseFragmentHolder iqooBaseHolder,
            ImageView animatorImageView,
            ImageView favoriteTextView,
            MyThreadItemInfo praiseItemInfo) {
        //不需要
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder iqooBaseHolder, ImageView animatorImageView, ImageView favoriteTextView, IListThreadItem threadItemInfo) {
    }

    @Override
    public void toStartPraiseAnimator(
            BaseFragmentHolder iqooBaseHolder,
            ImageView animatorImageView,
            ImageView praiseTextView,
            MyThreadItemInfo praiseItemInfo) {
    }

    /**
     * Turns SearchUiData into typed rows. The mode flags are set while building and passed to each
     * thread card in bindHolder, so they always match the list that was built last.
     */
    public static final class SearchResultAdapter extends ThreadListAdapter<SearchUiData> {
        public String highlightKeyword;
        public boolean isSearchResultMode, isRecommendMode;

        // View types: 11 thread item, 21 empty hint, 22 recommend title
        @Override
        public final List buildItems(SearchUiData groupData) {
            // Search mode yields one type-11 row per result. For example, 3 results give 3 rows.
            // Recommendation mode always adds the empty hint (21) and the title (22) first, so 5
            // recommendations give 7 rows and none give 2.
            ArrayList items = new ArrayList();
            if (groupData.hasSearchResult) {
                isSearchResultMode = true;
                isRecommendMode = false;
                PageListData data = groupData.searchResults.value;
                List dataList = data != null ? data.getPageData() : null;
                int count = CollectionUtils.sizeOf(dataList);
                for (int i = 0; i < count; i++) {
                    IListThreadItem threadItem = (IListThreadItem) dataList.get(i);
                    BaseItemViewTypeData itemTypes = new ItemViewTypeData<>(11);
                    itemTypes.itemData = threadItem;
                    items.add(itemTypes);
                }
            } else {
                isSearchResultMode = false;
                isRecommendMode = true;
                PageData_New recommendData = groupData.recommendResults.value;
                // Recommendations are read from the data field of PageData_New, while search
                // results use getPageData.
                List dataList = recommendData != null ? recommendData.data : null;
                items.add(new ItemViewTypeData(21));
                items.add(new ItemViewTypeData(22));
                int count = CollectionUtils.sizeOf(dataList);
                for (int i = 0; i < count; i++) {
                    IListThreadItem threadItem = (IListThreadItem) dataList.get(i);
                    BaseItemViewTypeData itemTypes = new ItemViewTypeData<>(11);
                    itemTypes.itemData = threadItem;
                    items.add(itemTypes);
                }
            }
            return items;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder0, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;

            BaseItemViewTypeData itemMode = (ItemViewTypeData) getItem(position);
            holder.tagForUICallback = tagForUICallback;
            holder.sizeCallback = sizeCallback;
            switch (itemMode.itemType) {
                case 11: {
                    ThreadNormalViewHolder threadHolder = (ThreadNormalViewHolder) holder;
                    threadHolder.bind((IListThreadItem) itemMode.itemData, position, isSearchResultMode, isRecommendMode, cardListener);
                    //设置搜索高亮
                    boolean isformatTxtBlogItem = itemMode.itemData != null && ((IListThreadItem) itemMode.itemData).getType() == 7;
                    final String mostdata = StringUtils.toStringSafe(itemMode.itemData != null ? ((IListThreadItem) itemMode.itemData).getTitle() : null),
                            desc = StringUtils.toStringSafe(itemMode.itemData != null ? ((IListThreadItem) itemMode.itemData).getDesc() : null),
                            transedString = isformatTxtBlogItem ? mostdata : ThreadTextUtils.joinTitleAndDesc(mostdata, desc);
                    final SpannableString returnSpan_ = new SpannableString(transedString);

                    // setSpanAt receives the keyword and an orange StyleSpan to mark it in the
                    // combined text. In recommendation mode the keyword is the one left from the
                    // last successful search.
                    UiUtils.setSpanAt(returnSpan_, transedString, 0, highlightKeyword, new StyleSpan(Color.parseColor("#FFFE7752")));

                    // The highlighted span replaces the card's folded text after bind, so it
                    // overrides whatever bind put there.
                    threadHolder.moreTextContainer.setFoldedContent(3, returnSpan_);
                }
                break;

                case 22: {
                    TagHolder textHolder = (TagHolder) holder;
                    // The title tag uses a transparent color with fixed text, resized to 13dp.
                    int normalColor = AppContext.getColor2(R.color.color_transparent);
                    textHolder.bindText(normalColor, "值得阅读的精华内容");
                    textHolder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
                break;

                case 21: {
                    EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                    emptyHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                    // Adds 34dp of bottom padding, converted using the holder's activity, below
                    // the empty hint so the recommendation title sits lower.
                    int mainRewardMargin = SwipeDismissConfig.dpToPxForActivity(34.0F, emptyHolder.getActivity());
                    emptyHolder.itemView.setPadding(0, 0, 0, mainRewardMargin);
                    emptyHolder.noDataView.setText("没有找到相关内容，为你推荐以下内容 ");
                    emptyHolder.noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                }
                break;

                case 10: {
                    PlaceholderHolder placeholderHolder = (PlaceholderHolder) holder;
                    // Type 10 rows get an 8dp placeholder in the 2024 divider color.
                    int space8 = SwipeDismissConfig.dpToPxForActivity(8f, getActivity());
                    placeholderHolder.bind(space8, AppContext.getColor2(R.color.color_iqoo_theme_divider_2024));
                }
                break;

                default:
                    // Other view types are bound by ThreadListAdapter.
                    super.bindHolder(holder, position);
                    break;
            }
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types 10, 21 and 22 are created here; type 11 and any others come from
            // ThreadListAdapter, which must return a ThreadNormalViewHolder for type 11 because
            // bindHolder casts to it.
            switch (viewType) {

                case 10:
                    return new PlaceholderHolder(parent);

                case 21:
                    return new EmptyItemsHolder(parent);

                case 22:
                    return new TagHolder((RecyclerView) parent);

                default:
                    return super.onCreateViewHolder(parent, viewType);
            }
        }
    }


    @Override
    public SearchUiData createGroupData() {
        return new SearchUiData();
    }

    public final static SearchThreadItemsFragment createFragment(String filter, String source, int sourcePosition) {
        SearchThreadItemsFragment createArgs = new SearchThreadItemsFragment();
        FragmentArgs.putString(createArgs, "data", filter);
        FragmentArgs.putString(createArgs, "search_source", source);
        // The position is stored under the key that dealArgments reads with a default of 0.
        FragmentArgs.putInt(sourcePosition, createArgs, "search_source_position");
        return createArgs;
    }
}
