/*
 * Hosts an auction search screen: the activity turns its string argument into a keyword and builds
 * SearchAuctionFragment, which shows search history, reads typed keywords and loads paged auction
 * results. A search sets searchKeyword and calls requestData(true), which fetches page 1 through
 * ForumApi.getAuctionList and merges it into the fragment's UI data. History lives in SpManager
 * under search_history_of_auction; getHistory shows it only while no UI data is held, so the chips
 * vanish once a result page arrives. The activity keeps the keyboard visible and pans the window
 * instead of resizing it.
 */
package com.cymerio.bbs.pages.auction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.http.HttpResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import java.util.List;

public class SearchAuctionActivity extends IQOOBaseFragmentContainerActivity<Object> {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final BaseFragment createFragment2(Object data) {
        // parseData returns the raw string unchanged, which is what makes this cast hold.
        String keyword = (String) data;
        return SearchAuctionFragment.createFragment(keyword);
    }

    @Override
    public final Object parseData(String data) {
        return data;
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        super.setupWindowBackground();
        Window window = this.getWindow();
        // ALWAYS_VISIBLE opens the keyboard on entry, and ADJUST_PAN shifts the window rather than
        // resizing the layout when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static class SearchAuctionFragment extends BaseAuctionTabItemFragment {
        private int page = 1;
        private int perPage = 10;
        NewSearchEditHeadActionbarView v_search;
        FlowLayout flowLayout;
        /**
         * Starts empty, is filled from the keyword argument, is replaced by each search and is
         * passed to every getAuctionList call.
         */
        String searchKeyword = "";

        private FlowLayout fl_history;
        private View ll_recommend;
        private ImageView iv_delete;
        private RelativeLayout rl_search_history;
        private ViewGroup fl_container;
        private View headView;

        public static final SearchAuctionFragment createFragment(String keyword) {
            SearchAuctionFragment fragment = new SearchAuctionFragment();
            FragmentArgs.putString(fragment, "keyword", keyword);
            return fragment;
        }

        @Override
        public void dealArgments(Bundle args) {
            super.dealArgments(args);
            // The keyword argument becomes both the initial search term and, in initView, the edit
            // text hint.
            searchKeyword = BundleUtils.getString(args, "keyword");
        }

        @Override
        public int getFragmentLayoutId() {
            return R.layout.fragment_auction_search;
        }

        @Override
        public void onRefresh(RefreshLayout layoutProvider) {
            super.onRefresh(layoutProvider);
        }

        @Override
        public void onLoadMore(RefreshLayout layoutProvider) {
            super.onLoadMore(layoutProvider);
        }

        @Override
        public String getEmptyContent() {
            return "没找到相关竞拍活动";
        }

        @Override
        public void requestData(boolean isRefresh) {
            // Without login no request is sent; stopSmart is called on this exit path as on every
            // other one.
            if (!checkLogin()) {
                stopSmart();
                return;
            }
            PageData_New<ProductItemDataOfAuctionImpl> pageData = (PageData_New<ProductItemDataOfAuctionImpl>) getUIData();
            // A load-more goes ahead only when the held page data says more pages exist; a refresh
            // always proceeds and restarts at page 1.
            boolean hasMore = pageData != null && pageData.page != null && pageData.page.hasMore;
            if (!isRefresh && !hasMore) {
                stopSmart();
                return;
            }
            int page = isRefresh ? 1 : PageMerger.nextPageNumberNew(pageData);
            int tabType = getTabType();
            // The keyword is captured now, so a later change of searchKeyword does not alter this
            // request.
            String key = searchKeyword;
            ForumApi.getAuctionList(tabType, page, new ResponseCallback<ResponsBean<PageData_New<ProductItemDataOfAuctionImpl>>>() {

                @Override
                public void onSuccess(HttpResult<ResponsBean<PageData_New<ProductItemDataOfAuctionImpl>>> httpResult) {
                    stopSmart();
                    // Only code 0 updates the list; other codes leave the old data in place after
                    // stopSmart.
                    if (ResponseUtils.getCode(httpResult.value) == 0) {
                        PageData_New<ProductItemDataOfAuctionImpl> data = ResponseUtils.getData(httpResult.value);

                        // Merges with the pageData captured before the request, not with whatever
                        // UI data exists when the callback runs.
                        PageData_New<ProductItemDataOfAuctionImpl> dataMerged = PageMerger.mergePageData(pageData, data, true);
                        updateUIData(dataMerged);

                        // Runs after updateUIData so it sees the new data and hides the history
                        // area once data is held.
                        getHistory();

                        BaseAuctionTabItemFragment.AuctionItemAdapter adapter = (BaseAuctionTabItemFragment.AuctionItemAdapter) getAdapter();
                        if (adapter != null) {
                            adapter.setData(dataMerged, true, null);
                        }
                    }
                }

                @Override
                public void onError(HttpResult<ResponsBean<PageData_New<ProductItemDataOfAuctionImpl>>> httpResult, boolean isCache, boolean isEmpty) {
                    super.onError(httpResult, isCache, isEmpty);
                    stopSmart();
                }
            }, this, key);
        }

        @Override
        public void onSureSelected(boolean isScrollToTop, boolean isBack) {
        }

        @Override
        public void initData() {
            // Shows stored history when no UI data is held yet.
            getHistory();
        }

        private void getHistory() {
            PageData_New<ProductItemDataOfAuctionImpl> pageData = (PageData_New<ProductItemDataOfAuctionImpl>) getUIData();
            if (pageData != null) {//有数据时不显示历史
                ViewUtils.setVisibilityState(fl_history, false, false);
                ViewUtils.setVisibilityState(rl_search_history, false, false);
                return;
            }
            List<String> list = SpManager.getInstance().getStringList("search_history_of_auction");
            // A missing or empty stored list hides both the chips and their header row.
            if (list == null || list.size() == 0) {
                ViewUtils.setVisibilityState(fl_history, false, false);
                ViewUtils.setVisibilityState(rl_search_history, false, false);
                return;
            }
            ViewUtils.setVisibilityState(fl_history, true, false);
            ViewUtils.setVisibilityState(rl_search_history, true, false);
            fl_history.setAlignByCenter(1);

            // Each stored keyword is rendered as a chip by SearchTagHandler, which holds this
            // fragment.
            fl_history.setItems(list, new SearchTagHandler(this));

        }

        /**
         * Renders the history chips of the fragment.
         */
        public static final class SearchTagHandler implements FlowLayout.ItemRenderer<String> {
            public final SearchAuctionFragment fragment;

            SearchTagHandler(SearchAuctionFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void render(String data, FlowLayout.ItemHolder itemHolder) {
                itemHolder.setText(data);
                // Each chip gets its own listener carrying that chip's text.
                itemHolder.getView().setOnClickListener(new SearchHistoryClickListener(this, data));
            }
        }

        @Override
        public void initView(View root) {
            super.initView(root);
            // addHeadView creates fl_history, rl_search_history and iv_delete, which getHistory
            // and clickListener rely on, so it runs early in view setup.
            fl_container = (ViewGroup) $(R.id.fl_head_container);
            addHeadView();
            v_search = (NewSearchEditHeadActionbarView) $(R.id.v_search);
            // The back view, search button and editor action all route into the fragment's two
            // listener fields declared further down.
            v_search.breakView.setOnClickListener(this.clickListener);
            v_search.searchButton.setOnClickListener(this.clickListener);
            v_search.searchEdit.setOnEditorActionListener(this.listener);

            // The passed keyword is shown only as a hint, leaving the text empty;
            // gotoSearchResultPage falls back to it when nothing is typed.
            if (!StringUtils.isEmptyString(searchKeyword)) {
                v_search.searchEdit.setHint(searchKeyword);
            }
            // The keyboard request is posted 500 ms later rather than made here, so it runs on a
            // later pass of the message queue instead of during view setup.
            v_search.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputUtils.showKeyboard(v_search.searchEdit);
                }
            }, 500);
        }

        private void addHeadView() {
            // The null check means a second call adds no second header.
            if (headView == null) {
                headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_head_view, fl_container, false);
                fl_container.addView(headView);

                fl_history = (FlowLayout) headView.findViewById(R.id.fl_history);
                flowLayout = (FlowLayout) headView.findViewById(R.id.flow_layout);
                iv_delete = (ImageView) headView.findViewById(R.id.iv_delete);
                ll_recommend = (View) headView.findViewById(R.id.ll_recommend);
                rl_search_history = (RelativeLayout) headView.findViewById(R.id.rl_search_history);

                ViewUtils.setClickListenerClearTag(iv_delete, this.clickListener);
                // Recommendations and history start hidden; getHistory decides later whether
                // history appears.
                ViewUtils.setVisibilityState(ll_recommend, false, false);
                ViewUtils.setVisibilityState(fl_history, false, false);
                ViewUtils.setVisibilityState(rl_search_history, false, false);
            }
        }

        private void gotoSearchResultPage(TextView it) {
            // Typed text wins; an empty edit falls back to the current searchKeyword. With hint
            // abc and nothing typed, the search runs for abc and abc is added to history.
            String keyword = StringUtils.isEmptyString(it.getText().toString()) ? searchKeyword : it.getText().toString();
            // An empty keyword still triggers requestData(true) below, but nothing is saved to
            // history and the keyboard stays open.
            if (!TextUtils.isEmpty(keyword)) {
                FragmentActivity fragmentActivity = this.getActivity();
                InputUtils.hideKeyboard(this.v_search.searchEdit, fragmentActivity);
                SpManager.getInstance().addToStringList("search_history_of_auction", keyword);
            }
            searchKeyword = keyword;

            requestData(true);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == iv_delete) {
                    // Writes an empty string over the stored history, then getHistory redraws the
                    // area from what SpManager returns.
                    SpManager.getInstance().putString("search_history_of_auction", "");
                    getHistory();
                } else if (v_search != null && v == v_search.searchButton) {
                    gotoSearchResultPage(v_search.searchEdit);
                } else if (v_search != null && v == v_search.breakView) {
                    onToolBarClick(v);
                }
            }
        };

        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the hardware Enter key; for key events only ACTION_DOWN
                // counts, so one key press starts only one search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event != null)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        gotoSearchResultPage(v);
                        return true;
                    }
                }
                // Other actions, and the ACTION_UP of an Enter key, return false so the edit text
                // keeps its default handling.
                return false;
            }
        };

        @Override
        public String getSearchKeyword() {
            // Returns the last searched keyword, or the passed-in one before any search.
            return searchKeyword;
        }

        @Override
        public boolean isSearchMode() {
            return true;
        }


    }
}
