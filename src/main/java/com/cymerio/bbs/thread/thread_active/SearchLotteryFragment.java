/*
 * Search screen for the user's lottery entries. Text changes, the search button and the keyboard's
 * search action all set the current title and either clear the list or request the first page.
 * getData requests one page, and its callback drops any response whose title no longer matches the
 * field, so only the latest query reaches the adapter. Refresh and load-more reuse the stored
 * title. Confirming an address and the matching event both reload the first page.
 */
package com.cymerio.bbs.thread.thread_active;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.LotteryPrize;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.TextWatcherForwarder;
import app.http.HttpResult;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

public class SearchLotteryFragment extends BaseLotteryOfMineFragment {

    private NewSearchEditHeadActionbarView v_search;
    private String title;
    private int mPage = 1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_lottery_search;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        v_search = (NewSearchEditHeadActionbarView) $(R.id.v_search);
        v_search.searchEdit.setHint("搜索抽奖活动");
        // The same editor-action listener object handles the keyboard's search key; onDestroy
        // drops the field reference to it.
        v_search.searchEdit.setOnEditorActionListener(listener);
        // This fragment becomes the target of the shared item callback agent, so item events from
        // the list reach it.
        getLotteryItemCallbackAgent().target = this;
        ViewUtils.setClickListenerClearTag(v_search.searchButton, clickListener);

        ViewUtils.setClickListenerClearTag(v_search.breakView, clickListener);
        v_search.searchEdit.addTextChangedListener(watcherAgent);


        // The keyboard is shown after a 500 ms delay, once the view has had time to attach and
        // take focus.
        v_search.searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.showKeyboard(v_search.searchEdit);

            }
        }, 500);
    }

    /**
     * No data loads on start; results appear only after the user enters a query.
     */
    @Override
    public void initData() {

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(title, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(title, true);
    }

    @Override
    public void setUserVisibleHint(boolean used) {
        super.setUserVisibleHint(used);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (v_search != null) {
            // The soft keyboard is hidden on pause so it does not stay open over the next screen.
            InputUtils.hideSoftInput(null, v_search.searchEdit);
        }
    }


    /**
     * The title argument is not stored, so every new fragment starts with an empty query.
     */
    public static final SearchLotteryFragment createFragment(String title) {
        SearchLotteryFragment fragment = new SearchLotteryFragment();
        return fragment;
    }

    /**
     * The title parameter is the query at request time, and the callback compares it with the
     * field to detect newer searches.
     */
    private void getData(String title, final boolean isRefresh) {
        PageData_New pageData = getUIData();
        boolean dataAble = pageData != null;

        boolean canLoadMore = dataAble && pageData.page != null && pageData.page.hasMore;
        // Load-more without a known next page just stops the spinner. For example, a page whose
        // hasMore is false makes no request.
        if (!isRefresh && !canLoadMore) {
            stopSmart();
            return;
        }


        // A refresh always asks for page 1; load-more asks PageMerger for the page after the
        // current data.
        final int toQueryPage = isRefresh ? 1 : PageMerger.nextPageNumberNew(pageData);

        ForumApi.getLotteryList(0, toQueryPage, new ResponseCallback<ResponsBean<PageData_New<LotteryPrize>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<LotteryPrize>>> rs) {
                //重置加载状态
                stopSmart();
                // The loading state is reset before this check, so even a stale response stops the
                // spinner. For example, typing "ab" then "abc" sends two requests, and the "ab"
                // reply is dropped once the title is "abc".
                if (!TextUtils.equals(title, SearchLotteryFragment.this.title)) {
                    return;
                }
                int code = ResponseUtils.getCode(rs.value);
                // Only code 0 updates the stored page and the adapter; any other code leaves the
                // list as it was.
                if (code == 0) {
                    PageData_New<LotteryPrize> serverPageData = ResponseUtils.getData(rs.value);
                    updateUIData(serverPageData);
                    LotteryPrizeAdapter adapter = (LotteryPrizeAdapter) getAdapter();
                    if (null != adapter) {
                        // The second argument is true only for a page-1 result, which separates a
                        // fresh search from an appended page.
                        adapter.setData(serverPageData, toQueryPage <= 1, null);
                    }
                }

            }
        }, this, title);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener fields are cleared on destroy so they no longer reference this fragment.
        listener = null;
        watcherAgent = null;
    }


    @Override
    public String getEmptyContent() {
        return "没有找到相关抽奖活动";
    }

    View.OnClickListener clickListener = (View v) -> {
        if (null != v_search && v == v_search.searchButton) {
            title = StringUtils.toStringSafe(v_search.searchEdit.getText());
            // An empty query clears the list without a request instead of searching for
            // everything.
            if (TextUtils.isEmpty(title)){
                getAdapter().clearData();
            }else {
                getData(title, true);
            }

        } else if (null != v_search && v == v_search.breakView) {
            onToolBarClick(v);
        }
    };


    TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Some keyboards report UNSPECIFIED for the enter key, so it is handled like SEARCH.
            // Of key events only ACTION_DOWN triggers, so one press does not search twice.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    title = textView.getText().toString();
                    // An empty query still consumes the key press but sends no request and does
                    // not scroll.
                    if (!TextUtils.isEmpty(title)) {
                        if (null != v_search) {
                            InputUtils.hideKeyboard(v_search.searchEdit, getActivity());
                        }
                        getData(title, true);
                        // The list jumps to the top so the new results start in view.
                        getRecycler().scrollToPosition(0);
                    }
                    return true;
                }
                return false;
            }
            return false;
        }

    };
    TextWatcherForwarder watcherAgent = new TextWatcherForwarder(new TextWatcherForwarder.NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Every keystroke starts a first-page request. Responses for superseded text are
                // dropped by the title check in getData.
                title = StringUtils.toStringSafe(sequence);
                if (TextUtils.isEmpty(title)){
                    getAdapter().clearData();
                }else {
                    getData(title, true);
                }
        }

    });


    @Override
    public void initDataAfterTokenChecked() {
        super.initDataAfterTokenChecked();
    }

    @Override
    public void onAddressMakeSured() {
        // After an address is confirmed, the first page of the current query reloads so the prize
        // states refresh.
        getData(title, true);
    }

    @Override
    public int getEventSourceType() {
        return 13;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case 61003:
                        ReceiveAddressData receiveAddressData = (ReceiveAddressData) event.getData();
                        // On this event code, the event data is cast to ReceiveAddressData and
                        // passed on; every other code is ignored.
                        makeSureAddress(receiveAddressData);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Default;
    }
}
