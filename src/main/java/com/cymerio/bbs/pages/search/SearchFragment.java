/*
 * Search landing screen that shows hot keywords, recommended threads and saved search history, and
 * starts a result screen when the user submits a query. initView locates the views and inflates
 * the header. initData then fires the hot-keyword and recommendation requests, whose callbacks
 * fill those views, and draws history at once. A submitted query is appended to the stored
 * "search_history" list and raises needUpdateHistoryUI. onResume then redraws the history chips
 * only when that flag is set, for example after returning from a search. The data callbacks and
 * getHistory use views found in initView, so initView has to have run first.
 */
package com.cymerio.bbs.pages.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.HotSearchListData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SearchRecommendInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends IQOOBaseFragment<Void> {
    /**
     * Request paging for the hot-keyword call (page 1, 10 per page); page is also sent with the
     * recommendation request and is not changed anywhere here.
     */
    private int page = 1;
    private int perPage = 10;
    private String filter_id, filter_keyword, sort;
    FlowLayout flowLayout;
    private EditText et_search;
    private ViewGroup fl_container;
    private ImageView iv_back, iv_delete; //返回按钮
    private HotSearchListData hotSearchListData;
    private FlowLayout fl_history;
    private View headView;
    private SearchRecommendAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout rl_search_history;
    private List<String> search_history = new ArrayList<>();
    /**
     * Starts as "" and is replaced by the "keyword" argument. It is shown as the input hint and is
     * searched when the user submits an empty box.
     */
    private String keyword = "";

    /**
     * Rebuilds the history chips from stored data. A non-forced call does nothing unless
     * needUpdateHistoryUI is set, and any call that gets past the check clears that flag.
     */
    private void getHistory(boolean forceupdate) {
        if(!forceupdate) {
            if (!needUpdateHistoryUI)
                return;
        }
        needUpdateHistoryUI = false;

        List<String> list = SpManager.getInstance().getStringList("search_history");
        // A null or empty stored list hides both the chip row and its surrounding header, so the
        // delete icon disappears along with the chips.
        if(list == null || list.size() <= 0) {
            fl_history.setVisibility(View.GONE);
            rl_search_history.setVisibility(View.GONE);
            return;
        }
        rl_search_history.setVisibility(View.VISIBLE);
        fl_history.setVisibility(View.VISIBLE);
        fl_history.setAlignByCenter(1);
        fl_history.setItems(list, new FlowLayout.ItemRenderer<String>() {
            @Override
            public void render(String s, FlowLayout.ItemHolder helper) {
                helper.setText(s);
                // Each chip gets its own listener that carries its text, so tapping it searches
                // that exact string.
                helper.getView().setOnClickListener(new HistoryTagClickListener(SearchFragment.this, s));
            }
        });
    }

    /**
     * Inflates the header into fl_container at most once, guarded by headView. It is inflated
     * without attaching and then added by hand. It provides fl_history, flowLayout and
     * rl_search_history, which getHistory and getHotSearch need before they run.
     */
    private void addHeadView() {
        if(headView != null)
            return;
        headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_head_view, fl_container, false);
        fl_container.addView(headView);

        fl_history = headView.findViewById(R.id.fl_history);
        flowLayout = headView.findViewById(R.id.flow_layout);
        iv_delete = headView.findViewById(R.id.iv_delete);
        rl_search_history = headView.findViewById(R.id.rl_search_history);
        iv_delete.setOnClickListener(clickListener);
    }

    //创建fragment
    public static final SearchFragment createFragment(String keyword) {
        SearchFragment fragment = new SearchFragment();
        FragmentArgs.putString(fragment, "keyword", keyword);
        return fragment;
    }

    private void getHotSearch() {
        // On response, replaces the hot-keyword chips with the returned list, and each chip keeps
        // its own item for its click listener.
        ForumApi.getSearchKeywords(page, perPage, new ResponseCallback<ResponsBean<HotSearchListData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<HotSearchListData>> result) {
                hotSearchListData = ResponseUtils.getData(result.value);
                flowLayout.setAlignByCenter(1);
                flowLayout.setItems(hotSearchListData.list, new FlowLayout.ItemRenderer<HotSearchListData.HotSearchInfo>() {
                    @Override
                    public void render(HotSearchListData.HotSearchInfo item, FlowLayout.ItemHolder helper) {
                        helper.setText(item.keyword);
                        helper.getView().setOnClickListener(new HotSearchClickListener(SearchFragment.this, item));
                    }
                });
            }
        }, this, filter_id, filter_keyword, sort);
    }

    private void getRecommend() {
        ForumApi.getRecommendIndexThreads(this,  page, new ResponseCallback<ResponsBean<PageListData<SearchRecommendInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<SearchRecommendInfo>>> result) {
                // Each response creates a fresh layout manager and adapter and then hands the page
                // of threads to the new adapter.
                PageListData<SearchRecommendInfo> data = ResponseUtils.getData(result.value);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new SearchRecommendAdapter();
                adapter.setTagForUICallback(getTagForUICallback());
                recyclerView.setAdapter(adapter);
                adapter.setData(data, false, null);
            }
        });
    }

    //处理Bundle数据
    @Override
    public void dealArgments(Bundle managedBundle) {
        super.dealArgments(managedBundle);
        keyword = BundleUtils.getString(managedBundle, "keyword");
    }

    //处理网络数据
    @Override
    public Void dealJsonData(String data) {
        // Nothing is parsed here; all content arrives through the ForumApi callbacks.
        return null;
    }

    //绑定fragment的layout
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_search;
    }

    //fragment初始化数据
    @Override
    public void initData() {
        getHotSearch();
        getRecommend();
        // Forced so the history is drawn on first load whatever the flag holds.
        getHistory(true);
    }

    //fragment初始化view
    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) $(R.id.rv_search);
        fl_container = (ViewGroup) $(R.id.fl_head_container);
        iv_back = (ImageView) $(R.id.iv_back);
        // Must run before initData, because the hot-keyword and history code writes into the
        // header views created here.
        addHeadView();
        et_search = (EditText) $(R.id.et_search);
        ViewUtils.setClickListenerClearTag(iv_back, clickListener);
        et_search.setOnEditorActionListener(listener);
        if(!StringUtils.isEmptyString(keyword))
            et_search.setHint(keyword);
    }

    /**
     * One listener serves both back and delete and tells them apart by view identity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == iv_back) {
                onToolBarClick(v);
            } else if(v == iv_delete) {
                // History is cleared by overwriting the stored value with an empty string. The
                // redraw is then forced because the flag may be false.
                SpManager.getInstance().putString("search_history", "");
                getHistory(true);
            }
        }
    };

    /**
     * Set to true after a search is stored and cleared by getHistory. Starting at true means the
     * first non-forced call draws the list.
     */
    boolean needUpdateHistoryUI = true;

    TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL covers the Enter key, while IME_ACTION_SEARCH covers the soft keyboard
            // search button.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Of key events only ACTION_DOWN is handled, so the key-up of the same press does
                // not trigger a second search; the soft keyboard action passes no event.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    //输入为空时使用提示中的关键词
                    String key;
                    if(StringUtils.isEmptyString(v.getText().toString())){
                        // For example, with the box empty and keyword "abc", "abc" is searched. If
                        // keyword is also empty, no search starts, but the box is still cleared
                        // and the action consumed.
                        key = keyword;
                    }else{
                        key = v.getText().toString();
                    }
                    if(!TextUtils.isEmpty(key)) {
                        FragmentActivity activity = getActivity();
                        InputUtils.hideKeyboard(et_search,activity);
                        // Saved before the result screen opens, with the flag raised, so the
                        // history is refreshed in onResume on return.
                        SpManager.getInstance().addToStringList("search_history", key);
                        needUpdateHistoryUI = true;
                        startActivity(SearchResultActivity.createIntent(-1, getActivity(), key, "自然搜索"));
                    }
                    // Cleared whether or not a search started. Returning true consumes the action,
                    // so the editor does not apply its default handling.
                    v.setText("");
                    return true;
                }
            }
            // Other actions, and the key-up half of an Enter press, are not handled here.
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Non-forced, so the history is redrawn only when a search was saved since the last draw.
        getHistory(false);
    }
}
