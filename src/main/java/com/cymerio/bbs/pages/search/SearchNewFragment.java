/*
 * Builds the search landing screen: a search bar, a header with the stored search history and
 * server-supplied keyword chips, and a horizontal list of ranked section cards for recommended
 * threads and hot topics. initView wires the views and listeners, and initData starts two network
 * requests and a forced history load. Each response stores its part on a field of SearchAdapter
 * and rebuilds it, so the sections appear whichever response arrives first. Submitting a search
 * adds the keyword to the history list stored under "search_history", flags the history for reload
 * and opens SearchResultActivity; onResume then refreshes the history chips.
 */
package com.cymerio.bbs.pages.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.SearchRecommendInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ForumApi;
import app.api.ResponseUtils;
import builder.ElementGroupBuilder;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import placeholder.PlaceholderHolder;
import adapter.SimpleAdapter;
import app.res.AppContext;
import okhttp3.Response;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import app.tracking.PageRoute;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchNewFragment extends IQOOBaseFragment<Void> {
    /**
     * Rank badge images for the first three rows; both child adapters index it only when position
     * < 3, so positions 3 and up never read past its three entries.
     */
    public static final int[] ResIds = {R.mipmap.ic_rank_1, R.mipmap.ic_rank_2, R.mipmap.ic_rank_3};
    private SearchNewFragment.SearchAdapter adapter;
    private ViewGroup fl_container;
    private FlowLayout fl_history;
    FlowLayout flowLayout;
    private ImageView iv_delete;
    private NewSearchEditHeadActionbarView v_search;
    private RecyclerView rv_search;
    private View headView;
    private View ll_recommend;
    private RelativeLayout rl_search_history;
    private PublicMenus mPublicMenus;
    /**
     * Stores the keyword in the fragment arguments; dealArgments reads it back under the same key,
     * and it later becomes the edit field hint and the fallback search term.
     */
    public static final SearchNewFragment createFragment(String keyword) {
        SearchNewFragment fragment = new SearchNewFragment();
        FragmentArgs.putString(fragment, "keyword", keyword);
        return fragment;
    }

    /**
     * Page number sent with the recommend request; nothing in this class changes it.
     */
    private int page = 1;
    private int perPage = 10;
    private List<String> search_history = new ArrayList<>();
    private String keyword = "";
    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        this.keyword = BundleUtils.getString(bundle, "keyword");
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Search;
    }

    @Override
    public Void dealJsonData(String str) {
        // The fragment parses no page JSON of its own; its data arrives through the request
        // callbacks below.
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_search_new;
    }

    @Override
    public void initData() {
        // The history load is forced here, so it runs regardless of needUpdateHistoryUI.
        getRecommend();
        getPublicMenus();
        getHistory(true);
    }

    @Override
    public void initView(View view) {
        this.rv_search = (RecyclerView) $(R.id.rv_search);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the section cards scroll sideways
        // while each card's own list runs vertically (see ModeViewHolder).
        this.rv_search.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.adapter = new SearchNewFragment.SearchAdapter();
        this.rv_search.setAdapter(this.adapter);
        // SearchAdapter hands these callbacks on to each section's child adapter and to every view
        // holder it binds.
        this.adapter.setTagForUICallback(getTagForUICallback());
        this.adapter.setSizeCallback(getSizeCallback());
        this.fl_container = (ViewGroup) $(R.id.fl_head_container);
        // Must come after fl_container is found, since the header is inflated into it; it also
        // finds iv_delete, fl_history, flowLayout and the other views that getHistory and
        // getPublicMenus use.
        addHeadView();
        this.v_search = (NewSearchEditHeadActionbarView) $(R.id.v_search);
        this.v_search.breakView.setOnClickListener(this.clickListener);
        this.v_search.searchButton.setOnClickListener(this.clickListener);
        this.v_search.searchEdit.setOnEditorActionListener(this.listener);
        // The passed keyword only shows as a hint and leaves the field empty; gotoSearchResultPage
        // searches with it when the user submits an empty field.
        if (!StringUtils.isEmptyString(this.keyword)) {
            this.v_search.searchEdit.setHint(this.keyword);
        }

        // Keyboard display is deferred by 500 ms on the edit field's queue instead of happening
        // during initView.
        this.v_search.searchEdit.postDelayed(new Runnable() {
            @Override
            public final void run() {
                InputUtils.showKeyboard(SearchNewFragment.this.v_search.searchEdit);
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not forced: this reloads only when a search since the last load has set
        // needUpdateHistoryUI, for example on returning from the result page.
        getHistory(false);
    }

    /**
     * Shared by the delete icon and the two search bar views; the branch is picked by comparing
     * the clicked view with the stored fields, and the click is reported to the analytics helper
     * after whichever branch ran.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            if (view == SearchNewFragment.this.iv_delete) {
                // Overwrites the stored history, then forces a reload so the history chips follow
                // the stored value at once.
                SpManager.getInstance().putString("search_history", "");
                SearchNewFragment.this.getHistory(true);
            } else if (SearchNewFragment.this.v_search != null && view == SearchNewFragment.this.v_search.searchButton) {
                SearchNewFragment.this.gotoSearchResultPage(SearchNewFragment.this.v_search.searchEdit);
            } else if (SearchNewFragment.this.v_search != null && view == SearchNewFragment.this.v_search.breakView) {
                // The break view hands the click to the base fragment's toolbar handling.
                SearchNewFragment.this.onToolBarClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // A search or unspecified action with no key event (the soft keyboard's) or with a key-down
            // event starts a search, so the key-up of the same press does not search again.
            // Anything else returns false, so the system handles the action instead.
            if ((actionId != EditorInfo.IME_ACTION_UNSPECIFIED && actionId != EditorInfo.IME_ACTION_SEARCH) || (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
                return false;
            }
            // Returning true marks the action as consumed after the search has been started.
            SearchNewFragment.this.gotoSearchResultPage(textView);
            return true;
        }
    };
    /**
     * The null check makes repeated calls add the header only once; it is inflated without
     * attaching and then added to fl_container explicitly.
     */
    private void addHeadView() {
        if (this.headView == null) {
            this.headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_head_view, this.fl_container, false);
            this.fl_container.addView(this.headView);
            this.ll_recommend = this.headView.findViewById(R.id.ll_recommend);
            this.fl_history = this.headView.findViewById(R.id.fl_history);
            this.flowLayout = this.headView.findViewById(R.id.flow_layout);
            this.iv_delete = this.headView.findViewById(R.id.iv_delete);
            this.rl_search_history = this.headView.findViewById(R.id.rl_search_history);
            this.iv_delete.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Starts true and is set again after each search; getHistory clears it whenever it reloads.
     */
    boolean needUpdateHistoryUI = true;
    /**
     * Reloads the history chips only when forced or when needUpdateHistoryUI is set; a missing or
     * empty list hides both history views and returns early.
     */
    private void getHistory(boolean force) {
        if (force || this.needUpdateHistoryUI) {
            // The flag is cleared before reading, so a later non-forced call is skipped even if
            // the list turns out empty.
            this.needUpdateHistoryUI = false;
            List list = SpManager.getInstance().getStringList("search_history");
            if (list == null || list.size() <= 0) {
                this.fl_history.setVisibility(View.GONE);
                this.rl_search_history.setVisibility(View.GONE);
                return;
            }
            this.rl_search_history.setVisibility(View.VISIBLE);
            this.fl_history.setVisibility(View.VISIBLE);
            this.fl_history.setAlignByCenter(1);
            this.fl_history.setItems(list, new FlowLayout.ItemRenderer<String>() {
                @Override
                public final void render(final String str, FlowLayout.ItemHolder flowLayoutItem) {
                    flowLayoutItem.setText(str);
                    // Each chip gets its own listener bound to that chip's text.
                    flowLayoutItem.getView().setOnClickListener(new SearchHistoryClickListener(SearchNewFragment.this, str));
                }
            });
        }
    }

    /**
     * Requests menu data and uses two parts of it: hot_topic feeds the adapter's hot-topic section
     * and search_keyword fills the keyword chips.
     */
    private void getPublicMenus() {
        ForumApi.getMenus(getActivity(), 0, 0, 0, 0, 0, 14, 0, 1, 10, 0, 1, 1, 10, new ResponseCallback<ResponsBean<PublicMenus>>() {
            @Override
            public final void onSuccess(HttpResult httpResult) {
                // Only a response code of 0 is used; any other code leaves the adapter and the
                // keyword chips as they were.
                if (ResponseUtils.getCode((SimpleResponse) httpResult.value) == 0) {
                    SearchNewFragment.this.mPublicMenus = (PublicMenus) ResponseUtils.getData((ResponsBean) httpResult.value);
                    SearchNewFragment.this.adapter.hotTopics = SearchNewFragment.this.mPublicMenus.hot_topic;
                    // SearchAdapter.buildItems ignores the data argument and builds sections from
                    // its own fields, so passing null rebuilds from the hotTopics just set plus
                    // any recommendData already received.
                    SearchNewFragment.this.adapter.setData(null, true, null);
                    List<PublicMenus.SearchKeywordItemData> list = SearchNewFragment.this.mPublicMenus.search_keyword;
                    // Chips are filled only when the keyword list has entries; otherwise
                    // flowLayout keeps whatever it already held.
                    if (!CollectionUtils.isEmptyCollection(list)) {
                        SearchNewFragment.this.flowLayout.setAlignByCenter(1);
                        SearchNewFragment.this.flowLayout.setItems(list, new FlowLayout.ItemRenderer<PublicMenus.SearchKeywordItemData>() {
                            @Override
                            public final void render(final PublicMenus.SearchKeywordItemData searchKeywordItem, FlowLayout.ItemHolder flowLayoutItem) {
                                flowLayoutItem.setText(searchKeywordItem.keyword);
                                // Each keyword chip gets a listener bound to its own keyword item.
                                flowLayoutItem.getView().setOnClickListener(new SearchKeywordClickListener(SearchNewFragment.this, searchKeywordItem));
                            }
                        });
                    }
                }
            }

            @Override
            public final Object parseJson(Response jsonInput) throws JSONException {
                // Delegates to the default parsing and casts the result to ResponsBean.
                return (ResponsBean) super.parseJson(jsonInput);
            }
        });
    }

    private void getRecommend() {
        // Fetches recommended threads for the current page; on code 0 the page goes onto the
        // adapter and the sections are rebuilt from its fields, as in getPublicMenus.
        ForumApi.getRecommendIndexThreads(this, this.page, new ResponseCallback<ResponsBean<PageListData<SearchRecommendInfo>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageListData<SearchRecommendInfo>>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    PageListData<SearchRecommendInfo> data = ResponseUtils.getData(httpResult.value);
                    SearchNewFragment.this.adapter.recommendData = data;
                    SearchNewFragment.this.adapter.setData(null, true, null);
                }
            }
        });
    }

    /**
     * Chooses the search term, records it and opens the result page, and clears the field in every
     * case. Example: with hint keyword "news" and an empty field, "news" is searched; with "abc"
     * typed, "abc" is searched; with both empty, nothing opens and nothing is stored.
     */
    private void gotoSearchResultPage(TextView textView) {
        String searchKeyword;
        if (StringUtils.isEmptyString(textView.getText().toString())) {
            searchKeyword = this.keyword;
        } else {
            searchKeyword = textView.getText().toString();
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            // The keyboard is hidden before the result page opens.
            InputUtils.hideKeyboard(this.v_search.searchEdit, getActivity());
            SpManager.getInstance().addToStringList("search_history", searchKeyword);
            // Lets the non-forced getHistory in onResume pick up the new entry when the user comes
            // back.
            this.needUpdateHistoryUI = true;
            // The source label passed here is non-empty, so SearchResultActivity.onIntentReceived
            // reads the position back, and it gets -1.
            startActivity(SearchResultActivity.createIntent(-1, getActivity(), searchKeyword, "自然搜索"));
        }
        textView.setText("");
    }

    /**
     * Section card with an icon, a title, a "more" view and a nested list; orientation 1 is
     * LinearLayoutManager.VERTICAL, so rows inside a section stack vertically.
     */
    public static final class ModeViewHolder extends BaseFragmentHolder {
        public final View moreView = findView(R.id.ll_more);
        public final RecyclerView subRecycler = ((RecyclerView) findView(R.id.sub_recycler));
        public final TextView modeTitle = ((TextView) findView(R.id.tv_mode_title));
        public final ImageView modeIcon = ((ImageView) findView(R.id.iv_mode_icon));

        public ModeViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_item_mode_recycler_vertical);
            this.subRecycler.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        }
    }
    /**
     * Child adapter for the hot-topic section; it wraps each HotTopicInfo in a type-0 item and
     * binds every item with a RankViewHolder.
     */
    public static final class HotTopicAdapter extends SimpleAdapter {
        public HotTopicAdapter() {
        }

        @Override
        public final List buildItems(Object data) {
            List<PublicMenus.HotTopicInfo> list = (List) data;
            ArrayList arrayList = new ArrayList();
            int sizeOf = CollectionUtils.sizeOf(list);
            for (int i = 0; i < sizeOf; i++) {
                BaseItemViewTypeData baseItemViewTypeData = new ItemViewTypeData<>(0);
                baseItemViewTypeData.itemData = list.get(i);
                arrayList.add(baseItemViewTypeData);
            }
            return arrayList;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int i) {
            return new RankViewHolder(recyclerView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // Positions 0 to 2 show the badge image from ResIds and hide the number; later
            // positions hide the image and show position + 1, so position 4 reads "5". A null
            // topic still binds, with the title "#" and empty info text.
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            baseViewHolder.tagForUICallback = this.tagForUICallback;
            baseViewHolder.sizeCallback = this.sizeCallback;
            final RankViewHolder rankViewHolder = (RankViewHolder) viewHolder;
            final PublicMenus.HotTopicInfo hotTopicInfo = (PublicMenus.HotTopicInfo) ((ItemViewTypeData) getItem(i)).itemData;
            boolean topThree = i < 3;
            rankViewHolder.rankText.setText("" + (i + 1));
            int rankIconRes = topThree ? ResIds[i] : 0;
            rankViewHolder.rankIcon.setImageResource(rankIconRes);
            ViewUtils.setVisibilityState(rankViewHolder.rankIcon, topThree, false);
            ViewUtils.setVisibilityState(rankViewHolder.rankText, !topThree, false);
            String title = StringConcat.concat("#", hotTopicInfo != null ? hotTopicInfo.content : "");
            rankViewHolder.titleText.setText(title);
            String str = hotTopicInfo != null ? hotTopicInfo.humanViewCount : "";
            rankViewHolder.infoText.setText(str);
            rankViewHolder.updateRankColor(i);
            // The click listener receives this adapter, the holder, the position and the topic,
            // which may be null.
            rankViewHolder.itemView.setOnClickListener(new HotTopicItemClickListener(this, rankViewHolder, i, hotTopicInfo));
        }
    }

    /**
     * Row view shared by both ranked lists; every constructor call loads the rank number's font
     * from the app assets.
     */
    public static final class RankViewHolder extends BaseFragmentHolder {
        public final ImageView rankIcon = ((ImageView) findView(R.id.iv_rank));
        public final TextView rankText = ((TextView) findView(R.id.tv_rank));
        public final TextView titleText = ((TextView) findView(R.id.tv_title));
        public final TextView infoText = ((TextView) findView(R.id.tv_infos));

        public RankViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_item_search_mode_sub_item);
            this.rankText.setTypeface(Typeface.createFromAsset(recyclerView.getContext().getAssets(), "fonts/iQOOtype.ttf"));
        }

        // Rows from the fifth position on use the secondary text color
        public final void updateRankColor(int position) {
            // Worked through: position 2 passes the first check; position 3 fails it but passes
            // position < 4 and keeps the primary color; position 4 fails both and gets the
            // secondary color.
            boolean highlighted = false;
            if (position < 3) {
                highlighted = true;
            }
            if (!highlighted) {
                highlighted = position < 4;
            }
            int colorRes = R.color.color_dn_gray_26_d1d3d4;
            if (!highlighted) {
                colorRes = R.color.color_dn_gray_6d6e71_a7a9ac;
            }
            this.titleText.setTextColor(AppContext.getColor2(colorRes));
            this.rankText.setTextColor(AppContext.getColor2(colorRes));
        }
    }
    /**
     * Child adapter for the recommend section, built from the page's items; the null guard on
     * pageListData turns a missing page into an empty list.
     */
    public static final class RecommendAdapter extends SimpleAdapter {
        public RecommendAdapter() {
        }

        @Override
        public final List buildItems(Object data) {
            PageListData<SearchRecommendInfo> pageListData = (PageListData) data;
            ArrayList arrayList = new ArrayList();
            List pageData = pageListData != null ? pageListData.getPageData() : null;
            int sizeOf = CollectionUtils.sizeOf(pageData);
            for (int i = 0; i < sizeOf; i++) {
                BaseItemViewTypeData baseItemViewTypeData = new ItemViewTypeData<>(0);
                baseItemViewTypeData.itemData = (SearchRecommendInfo) pageData.get(i);
                arrayList.add(baseItemViewTypeData);
            }
            return arrayList;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int i) {
            return new RankViewHolder(recyclerView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Same rank display as HotTopicAdapter, except that the info line is always hidden and
            // clicks go to SelectedCollectionClickListener with the position and item.
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            boolean topThree = position < 3;
            baseViewHolder.tagForUICallback = this.tagForUICallback;
            baseViewHolder.sizeCallback = this.sizeCallback;
            RankViewHolder rankViewHolder = (RankViewHolder) viewHolder;
            rankViewHolder.rankText.setText("" + (position + 1));
            int backgroundRes = 0;
            int rankIconRes = topThree ? ResIds[position] : 0;
            rankViewHolder.rankIcon.setImageResource(rankIconRes);
            ViewUtils.setVisibilityState(rankViewHolder.rankIcon, topThree, false);
            ViewUtils.setVisibilityState(rankViewHolder.rankText, !topThree, false);
            if (topThree) {
                backgroundRes = ResIds[position];
            }
            // Setting 0 for rows from position 3 on clears a badge background left from a recycled
            // top-three row.
            rankViewHolder.rankText.setBackgroundResource(backgroundRes);
            final SearchRecommendInfo searchRecommendInfo = (SearchRecommendInfo) ((ItemViewTypeData) getItem(position)).itemData;
            String str = searchRecommendInfo != null ? searchRecommendInfo.title : "";
            rankViewHolder.titleText.setText(str);
            ViewUtils.setVisibilityState(rankViewHolder.infoText, false, false);
            rankViewHolder.itemView.setOnClickListener(new SelectedCollectionClickListener(this, position, searchRecommendInfo));
            rankViewHolder.updateRankColor(position);
        }
    }

    /**
     * Outer adapter with at most two section cards; its content comes from the public fields set
     * by the fragment's request callbacks, not from the argument passed to setData.
     */
    public static final class SearchAdapter extends SimpleAdapter {
        public List<PublicMenus.HotTopicInfo> hotTopics;
        public PageListData<SearchRecommendInfo> recommendData;

        public SearchAdapter() {
        }

        @Override
        public final List buildItems(Object data) {
            ArrayList arrayList = new ArrayList();
            PageListData<SearchRecommendInfo> pageListData = this.recommendData;
            if (pageListData != null && !CollectionUtils.isEmptyCollection(pageListData.getPageData())) {
                ElementGroupBuilder.add(1, arrayList);
            }
            if (!CollectionUtils.isEmptyCollection(this.hotTopics)) {
                ElementGroupBuilder.add(2, arrayList);
            }
            return arrayList;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
            // Types 1 and 2 share the card layout; any other type gets a placeholder.
            if (viewType == 2 || viewType == 1) {
                return new ModeViewHolder(recyclerView);
            }
            return new PlaceholderHolder(recyclerView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            baseViewHolder.sizeCallback = this.sizeCallback;
            baseViewHolder.tagForUICallback = this.tagForUICallback;
            ItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            int itemType = itemViewTypeData.itemType;
            // Each bind creates a fresh child adapter and hands it this adapter's callbacks and
            // current data, so rebuilding the outer list also refreshes the nested lists.
            if (itemType != 1) {
                if (itemType == 2) {
                    ModeViewHolder hotTopicHolder = (ModeViewHolder) viewHolder;
                    hotTopicHolder.modeIcon.setImageResource(R.mipmap.icon_topic_hot_2024);
                    hotTopicHolder.modeTitle.setText("\u70ed\u95e8\u8bdd\u9898");
                    // The "more" view's listener gets this adapter and the holder.
                    hotTopicHolder.moreView.setOnClickListener(new HotTopicMoreClickListener(this, hotTopicHolder));
                    HotTopicAdapter hotTopicAdapter = new HotTopicAdapter();
                    hotTopicHolder.subRecycler.setAdapter(hotTopicAdapter);
                    hotTopicAdapter.setTagForUICallback(this.tagForUICallback);
                    hotTopicAdapter.setSizeCallback(this.sizeCallback);
                    hotTopicAdapter.setData(this.hotTopics, true, null);
                }
            } else {
                ModeViewHolder recommendHolder = (ModeViewHolder) viewHolder;
                recommendHolder.modeIcon.setImageResource(R.mipmap.ic_mode_ess);
                recommendHolder.modeTitle.setText("\u793e\u533a\u7cbe\u9009");
                recommendHolder.moreView.setOnClickListener(new MoreSpecialClickListener(this, recommendHolder));
                RecommendAdapter recommendAdapter = new RecommendAdapter();
                recommendHolder.subRecycler.setAdapter(recommendAdapter);
                recommendAdapter.setTagForUICallback(this.tagForUICallback);
                recommendAdapter.setSizeCallback(this.sizeCallback);
                recommendAdapter.setData(this.recommendData, true, null);
            }
        }
    }
}
