/*
 * Runs a search page for threads inside one topic. The activity reads a topic id from its
 * launching intent. It passes that id and its data string, used as the keyword hint, into a tabbed
 * fragment. The fragment shows saved search history and keeps the tab pager hidden until the first
 * search. A search saves the keyword to shared preferences and hands it to the pager adapter and
 * to every page that already exists, and each of those pages reloads its list. Page 0 asks for
 * filter sort 3 and the other page asks for sort 1. Both pages extend
 * BaseSearchNewTopicThreadFragment, which holds the keyword the list request reads.
 */
package com.cymerio.bbs.pages.topic;

import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.cymerio.bbs.widgets.NewSearchEditHeadActionbarView;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import bundle.BundleUtils;
import ui.holder.BaseFragmentHolder;
import app.fragment.ForwardingFragmentAdapter;
import app.pager.PageHolder;
import app.res.AppContext;
import app.store.IndexedStore;
import tabs.TabInfo;
import app.tracking.PageRoute;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.IntentExtras;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicThreadTabActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_TOPIC_ID = 0;
    /**
     * Holds 0 until onIntentReceived runs, and keeps its current value when the intent has no
     * "topic_id" extra. createFragment reads it, so the intent must be handled before the fragment
     * is built.
     */
    public int topicId;

    @Override
    public final Object parseData(String data) {
        // The raw string is kept as it is; createFragment casts it back to String and uses it as
        // the fragment's keyword.
        return data;
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        return SearchTopicThreadTabFragment.createFragment((String) data, topicId);
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // The current field value is the fallback, so a missing extra leaves the earlier id in
        // place.
        topicId = IntentExtras.getIntExtraSafe(intent, "topic_id", topicId);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        super.setupWindowBackground();
        // ADJUST_PAN pans the window over the keyboard instead of resizing it, and
        // STATE_ALWAYS_VISIBLE asks for the keyboard when the window gains focus. The fragment
        // also opens the keyboard itself after a delay.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static class SearchTopicThreadTabFragment extends BaseTabs_FragmentAdapter_Fragment<Void, Fragment, TabInfo, SearchTopicThreadTabFragment.SearchTopicPagerAdapter> {

        private ViewGroup fl_container;
        private List<String> search_history = new ArrayList<>();
        /**
         * Set by the first search that has a non-empty keyword and never reset here. After that,
         * getHistory always hides the history area.
         */
        private boolean hasSearchRecord;
        /**
         * Comes from the "keyword" argument. It is shown as the search box hint and used as the
         * search term when the box is empty.
         */
        String keyword = "";
        private int topicId;
        private ViewGroup tab_and_page_container;
        private RelativeLayout rl_search_history;
        private View ll_recommend;
        private ImageView iv_delete;
        private FlowLayout fl_history;
        FlowLayout flowLayout;
        NewSearchEditHeadActionbarView v_search;
        /**
         * Stays null until addHeadView inflates it, so the null check stops the head view being
         * inflated and added twice.
         */
        private View headView;

        /**
         * Inflates with attachToRoot false and then adds the view by hand, so headView is the
         * inflated layout itself and its children can be found through it. The history views and
         * recommend block start hidden, and getHistory reveals the history views only when there
         * are saved terms.
         */
        private void addHeadView() {
            if (headView == null) {
                headView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_search_head_view, fl_container, false);
                fl_container.addView(headView);
                fl_history = headView.findViewById(R.id.fl_history);
                flowLayout = headView.findViewById(R.id.flow_layout);
                iv_delete = headView.findViewById(R.id.iv_delete);
                ll_recommend = headView.findViewById(R.id.ll_recommend);
                rl_search_history = headView.findViewById(R.id.rl_search_history);
                ViewUtils.setClickListenerClearTag(iv_delete, clickListener);
                ViewUtils.setVisibilityState(ll_recommend, false, false);
                ViewUtils.setVisibilityState(fl_history, false, false);
                ViewUtils.setVisibilityState(rl_search_history, false, false);
            }
        }

        /**
         * Reads the stored term list each time it is called. It shows it as tags only before any
         * search and only when the list is non-empty. In every other case it falls through to hide
         * both history views, for example when the list is null, empty, or hasSearchRecord is
         * true.
         */
        private void getHistory() {
            if (!hasSearchRecord) {
                // This local list shadows the field of the same name, so the tags are built from
                // storage and not from the field.
                List<String> search_history = SpManager.getIqooAgents().getStringList("search_history_of_topic_thread");
                if (search_history != null && search_history.size() > 0) {
                    ViewUtils.setVisibilityState(fl_history, true, false);
                    ViewUtils.setVisibilityState(rl_search_history, true, false);
                    fl_history.setAlignByCenter(1);
                    fl_history.setItems(search_history, new FlowLayout.ItemRenderer<String>() {
                        @Override
                        public void render(String item, FlowLayout.ItemHolder holder) {
                            final String search = item;
                            holder.setText(search);
                            // Each tag's listener gets this fragment and the final copy of its own
                            // term, so every tag keeps the term it was rendered with.
                            holder.getView().setOnClickListener(new ThreadTabSearchHistoryTagClickListener(SearchTopicThreadTabFragment.this, search));
                        }
                    });
                    // Returning here skips the two hide calls below, which are for the no-history
                    // case.
                    return;
                }
            }
            ViewUtils.setVisibilityState(fl_history, false, false);
            ViewUtils.setVisibilityState(rl_search_history, false, false);
        }

        /**
         * Typed text wins; an empty box falls back to the hint keyword. For example, with hint
         * "abc" and an empty box the search runs for "abc". When both are empty, nothing is saved,
         * the keyboard stays open, and requestSearchResult returns at once.
         */
        private void gotoSearchResultPage(TextView searchEdit) {
            final String keyword = StringUtils.isEmptyString(searchEdit.getText().toString()) ? this.keyword : searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                InputUtils.hideKeyboard(v_search.searchEdit, getActivity());
                // The term is stored before the request, but the history list is not shown again
                // because requestSearchResult sets hasSearchRecord first.
                SpManager.getIqooAgents().addToStringList("search_history_of_topic_thread", keyword);
            }
            requestSearchResult(keyword);
        }

        /**
         * Ignores empty keywords. hasSearchRecord is set before getHistory so that call hides the
         * history, and then the pager is revealed. The adapter keyword is updated so pages created
         * later start with this term. Pages that already exist get setSearchKeyword with isRequest
         * true, which reloads their list from the first page.
         */
        final void requestSearchResult(String keyword) {
            if (StringUtils.isEmptyString(keyword)) return;
            hasSearchRecord = true;
            getHistory();
            ViewUtils.setVisibilityState(tab_and_page_container, true, false);
            getPageAdapter().keyword = keyword;
            List<? extends PageHolder> items = getPageAdapter().items;
            int count = CollectionUtils.sizeOf(items);
            for (int i = 0; i < count; i++) {
                PageHolder fragmentHolder = items.get(i);
                // Empty holders, and holders whose content is not a search page, are skipped.
                if (fragmentHolder != null) {
                    Object fragment = fragmentHolder.content;
                    if (fragment != null && fragment instanceof BaseSearchNewTopicThreadFragment) {
                        ((BaseSearchNewTopicThreadFragment) fragment).setSearchKeyword(keyword, true);
                    }
                }
            }
        }

        @Override
        public void dealArgments(Bundle arguments) {
            super.dealArgments(arguments);
            keyword = BundleUtils.getString(arguments, "keyword");
            topicId = BundleUtils.getInt(arguments, "topic_id", 0);
        }

        /**
         * fl_container must be found before addHeadView, which inflates into it. The search box
         * listeners are attached after v_search is found. The pager stays hidden until
         * requestSearchResult shows it.
         */
        @Override
        public void initView(View rootView) {
            super.initView(rootView);
            tab_and_page_container = (ViewGroup) $(R.id.tab_and_page_container);
            fl_container = (ViewGroup) $(R.id.fl_head_container);
            addHeadView();
            v_search = (NewSearchEditHeadActionbarView) $(R.id.v_search);
            v_search.breakView.setOnClickListener(clickListener);
            v_search.searchButton.setOnClickListener(clickListener);
            v_search.searchEdit.setOnEditorActionListener(listener);
            if (!StringUtils.isEmptyString(keyword)) {
                // The keyword goes in as a hint, not as text, so the box looks empty and
                // gotoSearchResultPage falls back to this.keyword.
                v_search.searchEdit.setHint(keyword);
            }
            // Opening the keyboard is delayed by 500 ms and posted on the edit view, so it runs
            // after the view is laid out.
            v_search.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputUtils.showKeyboard(v_search.searchEdit);
                }
            }, 500);
            ViewUtils.setVisibilityState(tab_and_page_container, false, false);
        }

        @Override
        public int getFragmentLayoutId() {
            return R.layout.fragment_search_topic_thread_tab;
        }

        /**
         * Stores the topic id under "topic_id" and the keyword under "keyword", the keys
         * dealArgments reads back.
         */
        public static final SearchTopicThreadTabFragment createFragment(String keywords, int topicId) {
            SearchTopicThreadTabFragment fragment = new SearchTopicThreadTabFragment();
            FragmentArgs.putInt(topicId, fragment, "topic_id");
            FragmentArgs.putString(fragment, "keyword", keywords);
            return fragment;
        }

        @Override
        public void initData() {
            getHistory();
        }

        @Override
        public void onTabDataUpdate(List<TabInfo> mTabInfoList) {
            mTabInfoList.add(new TabInfo(AppContext.getString2(R.string.tab_topic_hot_of_search), R.color.tab_text_color_state_list_default_new));
            mTabInfoList.add(new TabInfo(AppContext.getString2(R.string.tab_topic_new_of_search), R.color.tab_text_color_state_list_default_new));
        }

        @Override
        public SearchTopicPagerAdapter createPagerAdapter() {
            // Uses the topicId and keyword read in dealArgments, so pages built before any search
            // start with the argument keyword.
            return new SearchTopicPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent(), topicId, keyword);
        }

        /**
         * Shared by the delete icon, the search button and the back view. v_search is null-checked
         * because addHeadView attaches this listener to iv_delete before initView assigns
         * v_search. trackViewOnClick runs after every click, whichever branch was taken.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == iv_delete) {
                    // Clearing writes an empty string under the history key, and getHistory then
                    // reads the list back from that key.
                    SpManager.getIqooAgents().putString("search_history_of_topic_thread", "");
                    getHistory();
                } else if (v_search != null && v == v_search.searchButton) {
                    gotoSearchResultPage(v_search.searchEdit);
                } else if (v_search != null && v == v_search.breakView) {
                    onToolBarClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * This and the four report hooks below have empty bodies, so none of the tab-child report
         * hooks do anything in this fragment.
         */
        @Override
        public void releasePageLeave_TabChild_ReportPoint() {
        }

        @Override
        public void reportPage_Switch_TabChild_Switch() {
        }

        @Override
        public void reportPageLeave_TabChild_onCreate() {
        }

        @Override
        public void reportPageLeave_TabChild_onReport() {
        }

        @Override
        public void reportPage_Browser_TabChild_Browser() {
        }

        /**
         * Returns true, which consumes the action, only when a search was started. Other actions
         * and key releases return false and are left to the default handling.
         */
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the ACTION_DOWN key event triggers a search, so one press of the enter key
                // searches once and not again on release. A null event, which some keyboards send
                // for the search action, also triggers a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        gotoSearchResultPage(view);
                        return true;
                    }
                }
                return false;
            }
        };

        /**
         * topicId is fixed at construction. keyword can change because requestSearchResult
         * overwrites it, so pages built after a search start with the latest term.
         */
        public static final class SearchTopicPagerAdapter extends ForwardingFragmentAdapter {

            public final int topicId;
            public String keyword;

            public SearchTopicPagerAdapter(FragmentManager fm, IndexedStore trackingContext, int topicId, String keyword) {
                super(fm);
                // trackingInfo is an inherited field, and createView passes it to each page as its
                // parent listener.
                this.trackingInfo = trackingContext;
                this.topicId = topicId;
                this.keyword = keyword;
            }

            /**
             * Position 0 builds the hot page and any other position builds the new page. For
             * example, position 1 gives SearchNewTopicThreadFragment, which asks for sort 1.
             * isRequest is false because the page loads its list itself in initData.
             */
            @Override
            public final Object createView(ViewGroup container, int position) {
                int topicId = this.topicId;
                BaseSearchNewTopicThreadFragment fragment;
                if (position == 0) {
                    fragment = SearchHotTopicThreadFragment.createFragment(topicId);
                } else {
                    fragment = SearchNewTopicThreadFragment.createFragment(topicId);
                }
                fragment.setSearchKeyword(keyword, false);
                fragment.setParentFragmentListener(trackingInfo);
                return fragment;
            }
        }
    }

    /**
     * Hot-sorted search page; apart from the factory and sort value, its overrides give the same
     * results as its base class.
     */
    public static class SearchHotTopicThreadFragment extends BaseSearchNewTopicThreadFragment {

        @Override
        public PageRoute getTechReportPage() {
            return super.getTechReportPage();
        }

        public static final SearchHotTopicThreadFragment createFragment(int topic_id) {
            SearchHotTopicThreadFragment fragment = new SearchHotTopicThreadFragment();
            // The topic id is stored under "id", the key
            // ThreadListOfTopicBaseFragment.dealArgments reads.
            FragmentArgs.putInt(topic_id, fragment, "id");
            return fragment;
        }

        @Override
        public int getFilter_sort() {
            // Passed as the filter sort argument of the topic thread request.
            return 3;
        }

        @Override
        public boolean isThreadItemSelected(IListThreadItem item) {
            return false;
        }

        @Override
        public void onThreadItemSelected(IListThreadItem item, boolean isChecked) {
        }

        @Override
        public boolean needShowTopCheckShowIndex() {
            return false;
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
    }

    /**
     * Newest-sorted search page; it differs from the hot page only in the sort value and the class
     * its factory builds.
     */
    public static class SearchNewTopicThreadFragment extends BaseSearchNewTopicThreadFragment {

        @Override
        public PageRoute getTechReportPage() {
            return super.getTechReportPage();
        }

        public static final SearchNewTopicThreadFragment createFragment(int topic_id) {
            SearchNewTopicThreadFragment fragment = new SearchNewTopicThreadFragment();
            // Uses the same "id" key as the hot page, read by the base list fragment.
            FragmentArgs.putInt(topic_id, fragment, "id");
            return fragment;
        }

        @Override
        public int getFilter_sort() {
            // Passed as the filter sort argument of the topic thread request.
            return 1;
        }

        @Override
        public boolean isThreadItemSelected(IListThreadItem item) {
            return false;
        }

        @Override
        public void onThreadItemSelected(IListThreadItem item, boolean isChecked) {
        }

        @Override
        public boolean needShowTopCheckShowIndex() {
            return false;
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
    }

    /**
     * Holds the search keyword that requestTopicThreadList sends, and gives fixed results for the
     * selection and special-state hooks.
     */
    public static abstract class BaseSearchNewTopicThreadFragment extends ThreadListOfTopicBaseFragment {
        private String searchKeyword;

        @Override
        public String getSearchKeyword() {
            return searchKeyword;
        }

        @Override
        public boolean isThreadItemSelected(IListThreadItem item) {
            return false;
        }

        @Override
        public boolean needShowTopCheckShowIndex() {
            return false;
        }

        @Override
        public boolean needSpecialState() {
            return false;
        }

        @Override
        public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {
        }

        @Override
        public void onThreadItemPraise(BaseFragmentHolder holder, ImageView first, ImageView second, MyThreadItemInfo info) {
        }

        @Override
        public void onThreadItemSelected(IListThreadItem item, boolean isChecked) {
        }

        /**
         * Always stores the keyword. With isRequest true it also reloads from the first page, and
         * with false the next load picks up the new keyword.
         */
        public void setSearchKeyword(String keyword, boolean isRequest) {
            searchKeyword = keyword;
            if (isRequest) {
                requestTopicThreadList(true);
            }
        }

        @Override
        public int specialMode() {
            return 0;
        }

        @Override
        public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView first, ImageView second, IListThreadItem item) {
        }

        @Override
        public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView first, ImageView second, MyThreadItemInfo info) {
        }

        @Override
        public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView first, ImageView second, MyThreadItemInfo info) {
        }
    }
}
