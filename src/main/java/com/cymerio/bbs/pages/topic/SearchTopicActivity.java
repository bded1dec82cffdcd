/*
 * Hosts a topic search screen. The activity passes its raw data text through unchanged as the
 * keyword and builds SearchTopicFragment with it. The fragment shows saved search history as
 * tappable tags. It takes the typed text, or the initial keyword when the box is empty, appends it
 * to the history and requests the matching topic list, which it then shows in a RecyclerView
 * through TopicSearchAdapter. Topic taps go through a delegating callback built in the constructor
 * that opens the topic's thread page. History is kept in SpManager under "search_history_of_topic"
 * and stays hidden once a result has arrived.
 */
package com.cymerio.bbs.pages.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import bundle.BundleUtils;

import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_FLAG = 0;


    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        super.setupWindowBackground();
        // ADJUST_PAN pans the window rather than resizing it when the keyboard opens, and
        // STATE_ALWAYS_VISIBLE asks for the keyboard when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public final Object parseData(String dataText) {
        // The text is handed on unchanged; createFragment2 casts it back to String, so the two
        // must stay in step.
        return dataText;
    }

    @Override
    public final BaseFragment createFragment2(Object data) {
        return SearchTopicFragment.createFragment((String) data);
    }

    public static class SearchTopicFragment extends IQOOBaseFragment<Void> {

        private RecyclerView rv_search;
        private ViewGroup fl_container;
        private int page = 1;
        private int perPage = 10;
        private View headView;
        FlowLayout flowLayout;
        private View ll_recommend;
        private ImageView iv_delete;
        private RelativeLayout rl_search_history;
        private FlowLayout fl_history;
        private List<String> search_history = new ArrayList<>();

        /**
         * Holds the last successful result; while it is null, getHistory may show saved history,
         * and after that the history stays hidden.
         */
        private PageListData<SelectorTopicInfo> mTopicData;
        /**
         * The keyword from the arguments. It is shown as the edit hint and is searched for when
         * the box is left empty.
         */
        String searchKeyword = "";

        /**
         * The adapter's click listener; the constructor sets the anonymous callback below as its
         * delegate.
         */
        private TopicSearchCallback.DelegatingTopicSearchCallback callbackAgent;

        NewSearchEditHeadActionbarView v_search;

        public SearchTopicFragment() {
            super();
            // Built in the constructor so it already exists when initView hands it to the adapter.
            TopicSearchCallback.DelegatingTopicSearchCallback delegatingCallback = new TopicSearchCallback.DelegatingTopicSearchCallback();
            TopicSearchCallback topicSearchCallback = new TopicSearchCallback() {
                @Override
                public void onTopicClicked(int position, SelectorTopicInfo item) {
                    // Opens the thread list of the tapped topic, passing this page's tracking name
                    // along.
                    PageNavigator.openTopicThread(getActivity(), item.getTopicId(), getTechPageName(),"");
                }

                @Override
                public String getSearchKeyword() {
                    // Reads the field at call time, so the adapter sees the keyword set in
                    // dealArgments rather than the empty value present during construction.
                    return searchKeyword;
                }

                @Override
                public boolean shouldShowSearchTip() {
                    return true;
                }

                @Override
                public boolean isRankingEnabled() {
                    return false;
                }
            };
            delegatingCallback.delegate = topicSearchCallback;
            callbackAgent = delegatingCallback;
        }

        @Override
        public Void dealJsonData(String dataText) {
            return null;
        }

        public static final SearchTopicFragment createFragment(String keyword) {
            SearchTopicFragment fragment = new SearchTopicFragment();
            // Stored under "keyword", the same key dealArgments reads back.
            FragmentArgs.putString(fragment, "keyword", keyword);
            return fragment;
        }

        @Override
        public int getFragmentLayoutId() {
            return R.layout.fragment_search_topic;
        }

        @Override
        public void dealArgments(Bundle bundle) {
            super.dealArgments(bundle);
            searchKeyword = BundleUtils.getString(bundle, "keyword");
        }

        @Override
        public void initData() {
            // getHistory changes fl_history and rl_search_history, which addHeadView creates in
            // initView.
            getHistory();
        }
        /**
         * initView replaces this with a fresh adapter; the initializer only keeps the field
         * non-null before then.
         */
        private TopicSearchAdapter mAdapter = new TopicSearchAdapter();

        @Override
        public void initView(View mainView) {
            rv_search = (RecyclerView) $(R.id.rv_search);
            rv_search.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new TopicSearchAdapter();
            // Topic taps in the list reach onTopicClicked through this delegating listener.
            mAdapter.listener = callbackAgent;
            mAdapter.setTagForUICallback(getTagForUICallback());
            mAdapter.setSizeCallback(getSizeCallback());
            rv_search.setAdapter(mAdapter);

            fl_container = (ViewGroup) $(R.id.fl_head_container);
            // Inflates the history and recommendation header into fl_head_container.
            addHeadView();

            v_search = (NewSearchEditHeadActionbarView) $(R.id.v_search);
            v_search.breakView.setOnClickListener(clickListener);
            v_search.searchButton.setOnClickListener(clickListener);
            v_search.searchEdit.setOnEditorActionListener(listener);
            // The keyword appears as a hint rather than as text, so an untouched box still
            // searches for it through the fallback in gotoSearchResultPage.
            if (!StringUtils.isEmptyString(searchKeyword)) {
                v_search.searchEdit.setHint(searchKeyword);
            }
            // The keyboard is shown 500 ms after setup, from a task posted to the edit view.
            v_search.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputUtils.showKeyboard(v_search.searchEdit);
                }
            }, 500);
        }

        private void addHeadView() {
            // This guard makes repeat calls harmless: the header is inflated, and its views looked
            // up, only once.
            if (headView == null) {
                headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_head_view, fl_container, false);
                fl_container.addView(headView);
                fl_history = headView.findViewById(R.id.fl_history);
                flowLayout = headView.findViewById(R.id.flow_layout);
                iv_delete = headView.findViewById(R.id.iv_delete);
                ll_recommend = headView.findViewById(R.id.ll_recommend);
                rl_search_history = headView.findViewById(R.id.rl_search_history);
                ViewUtils.setClickListenerClearTag(iv_delete, clickListener);
                // All three sections start hidden; getHistory shows the history parts only when
                // saved entries exist.
                ViewUtils.setVisibilityState(ll_recommend, false, false);
                ViewUtils.setVisibilityState(fl_history, false, false);
                ViewUtils.setVisibilityState(rl_search_history, false, false);
            }
        }

        private void getHistory() {
            if (mTopicData == null) {
                // Saved history; a null or empty list falls through to the hide calls at the end.
                List<String> historyList = (List<String>) SpManager.getInstance().getStringList("search_history_of_topic");
                if (historyList != null && historyList.size() > 0) {
                    ViewUtils.setVisibilityState(fl_history, true, false);
                    ViewUtils.setVisibilityState(rl_search_history, true, false);
                    fl_history.setAlignByCenter(1);
                    fl_history.setItems(historyList, new FlowLayout.ItemRenderer<String>() {

                        @Override
                        public void render(String topic, FlowLayout.ItemHolder itemholder) {
                            itemholder.setText(topic);
                            // The fragment, not the renderer, is handed to the listener.
                            itemholder.getView().setOnClickListener(new SearchHistoryTagClickListener(SearchTopicFragment.this, topic));
                        }
                    });
                    // Returns early so that the hide calls below don't undo the visibility just
                    // set.
                    return;
                }
            }
            // Reached when results already exist, or when no history is saved.
            ViewUtils.setVisibilityState(fl_history, false, false);
            ViewUtils.setVisibilityState(rl_search_history, false, false);
        }

        private void gotoSearchResultPage(TextView searchEdit) {
            String keyword;
            // An empty box falls back to the initial keyword: with the hint "phone" and nothing
            // typed, the search is for "phone".
            if (StringUtils.isEmptyString(searchEdit.getText().toString())) {
                keyword = searchKeyword;
            } else
                keyword = searchEdit.getText().toString();
            // A blank keyword neither closes the keyboard nor enters the history, and
            // requestSearchResult then returns without a request.
            if (!TextUtils.isEmpty(keyword)) {
                InputUtils.hideKeyboard(v_search.searchEdit, getActivity());
                SpManager.getInstance().appendToList("search_history_of_topic", keyword);
            }
            requestSearchResult(keyword);
        }

        final void requestSearchResult(String keyword) {
            // An empty keyword sends no request, so the screen stays as it is.
            if (StringUtils.isEmptyString(keyword))
                return;
            // Every search sends the same fixed numbers 0, 1 and 300; only the keyword changes
            // between calls.
            ForumApi.getTopicList(0, 1, 300, new ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>>() {
                @Override
                public boolean isSilent() {
                    return true;
                }

                @Override
                public void onResponse(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> httpResult) {
                    // Non-zero codes leave the previous results and the history section as they
                    // were.
                    if (ResponseUtils.getCode(httpResult.value) == 0) {
                        PageListData<SelectorTopicInfo> listData = ResponseUtils.getData(httpResult.value);
                        // Set before getHistory so that the call hides the history tags in favor
                        // of the results.
                        mTopicData = listData;
                        getHistory();
                        ViewUtils.setVisibilityState(rv_search, true, false);

                        // Assumes a zero code always comes with a data payload, since listData is
                        // read here without a check.
                        mAdapter.setData(listData.pageData, true, null);
                    }
                }

                @Override
                public void onComplete(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> httpResult, boolean isFromCache, boolean result) {
                    super.onComplete(httpResult, isFromCache, result);
                }
            }, this, keyword);
        }

        /**
         * One listener serves the delete icon, the search button and the back view, and tells them
         * apart by identity.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (view == iv_delete) {
                    // Overwrites the saved history with an empty string, then redraws the history
                    // section from it.
                    SpManager.getInstance().putString("search_history_of_topic", "");
                    getHistory();
                } else if (v_search != null && view == v_search.searchButton) {
                    gotoSearchResultPage(v_search.searchEdit);
                } else if (v_search != null && view == v_search.breakView) {
                    onToolBarClick(view);
                }
                // Every click is reported to the Sensors Data tracker after it is handled,
                // whichever view it came from.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An unspecified action comes, for example, from a hardware Enter key. A null
                // event, as sent by soft-keyboard actions, searches
                // at once.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按键后进行的操作
                    if (event == null || KeyEvent.ACTION_DOWN == event.getAction()) {
                        gotoSearchResultPage(v);
                        // Returning true consumes the action. An Enter key sends a down event and
                        // then an up event, and only the down event searches, so one press
                        // searches once; the up event and other actions return false.
                        return true;
                    }
                }
                return false;
            }
        };
    }

}
