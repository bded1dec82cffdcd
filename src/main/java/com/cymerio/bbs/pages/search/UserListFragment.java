/*
 * Shows user search results for a nickname keyword in a pull-to-refresh list, falling back to
 * recommended users when a refresh finds nobody. Arguments give the keyword, search source and its
 * position; refresh, load-more and keyword-change events all funnel into getUserList, which
 * requests a page, merges it into UserListUiData, reports a search-result event and updates the
 * adapter. Taps on a user return through userItemCallbackAgent, whose delegate is this fragment
 * between initView and onDestroy, and open either the main page for the signed-in user or that
 * user's profile.
 */
package com.cymerio.bbs.pages.search;

import android.os.Bundle;
import android.view.View;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.pages.mine.HisCenterActivity;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import adapter.TabItem;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.net.ResponseCallback;
import data.holder.BaseDataHolder;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import dormedor.UserItemListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import title.TitleImage;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;

//用户列表
public class UserListFragment extends BaseRefreshRecyclerFragment<UserListFragment.UserListUiData, User, SearchResultAdapter> implements OnRefreshLoadMoreListener, TabItem, UserItemListener {
    /**
     * Holds both lists the adapter renders: userData is the merged pages of user results and
     * recommendData the fallback recommendations.
     */
    public static final class UserListUiData extends BaseDataHolder {
        public final BaseDataHolder.ValueHolder<PageListData<RecommendData>> recommendData = new BaseDataHolder.ValueHolder<>();
        public final BaseDataHolder.ValueHolder<PageListData<User>> userData = new BaseDataHolder.ValueHolder<>();
        /**
         * Starts true and turns false only when a refresh returns no users, after which onLoadMore
         * stops at once without a request.
         */
        public boolean hasMore = true;

        public UserListUiData() {
            super();
        }
    }

    /**
     * The search keyword; getSearchKey returns it and keyword-change events replace it.
     */
    private String filter_nickname = "";
    private String searchSource = "";
    private  int searchSourcePosition = -1;
    private String filter_hot = "";

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        this.filter_nickname = BundleUtils.getString(bundle, "data");
        this.searchSource = BundleUtils.getString(bundle, "search_source");
        this.searchSourcePosition = BundleUtils.getInt(bundle, "search_source_position", 0);
    }

    @Override
    public SearchResultAdapter initAdapter() {
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter();
        // The adapter reports user taps to the agent; initView later makes this fragment the
        // agent's delegate and onDestroy clears it.
        searchResultAdapter.listener = this.getUserItemCallbackAgent();
        return searchResultAdapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ViewUtils.setVisibilityState(this.getNoDataLayout(), false, false);
        this.getUserItemCallbackAgent().delegate = this;
        // 12dp side padding converted to pixels for this activity, with no vertical padding.
        int padding = SwipeDismissConfig.dpToPxForActivity(12.0F, this.getActivity());
        this.getRecycler().setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onDestroy() {
        // Drops the agent's reference to this fragment before teardown.
        this.getUserItemCallbackAgent().delegate = null;
        super.onDestroy();
    }

    @Override
    public void onUserItemClick(User user) {
        // The position is found with indexOf in the loaded results, so it stays -1 when nothing is
        // loaded or the user is absent; e.g. the third loaded user gives 2.
        PageListData<User> userList = getUIData().userData.value;
        List<User> pageData = null;
        if(userList != null) {
            pageData = userList.getPageData();
        }
        int size = CollectionUtils.sizeOf(pageData);
        int index = -1;
        if (size > 0) {
            index = pageData.indexOf(user);
        }

        TrackRecord record = this.createTechReportPoint(TrackEvent.Event_SearchResultClick);
        String searchKey = this.getSearchKey();
        String source = this.searchSource;
        // Reports the keyword, source, result position and loaded count under the PageTracker
        // class lock.
        synchronized (PageTracker.class) {
            PageTracker.trackSearchResultClick(record, searchKey, source, "用户", "", index, size, null, UserManager.fromUser(user));
        }
        // A tap on the signed-in user's own entry opens the main page; any other user opens that
        // user's profile.
        if (user.getAccessUserId() == SpManager.getUserSettings().getUserId()) {
            PageNavigator.openMainPage(getActivity(), 3, -1, this.getTechPageName(),"");
        } else {
            HisCenterActivity.launch(getContext(), user.getAccessUserId());
        }
    }

    /**
     * Stores the keyword, source and position as arguments under the keys dealArgments reads back.
     */
    public static final UserListFragment createFragment(String keyword, String source, int position) {
        UserListFragment fragment = new UserListFragment();
        FragmentArgs.putString(fragment, "data", keyword);
        FragmentArgs.putString(fragment, "search_source", source);
        FragmentArgs.putInt(position, fragment, "search_source_position");
        return fragment;
    }

    /**
     * A refresh starts from no previous data, so nextPageNumber gives the first page; load-more
     * continues from the current merged list, and a null uiData also counts as no data.
     */
    private void getUserList(boolean refresh) {
        UserListUiData uiData = this.getUIData();
        PageListData oldData = refresh ? null : (uiData == null) ? null : uiData.userData.value;
        int page = PageMerger.nextPageNumber(oldData);

        ForumApi.getUserList(this, page, this.filter_hot, this.filter_nickname, new ResponseCallback<ResponsBean<PageListData<User>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageListData<User>>> result) {
                // Ends the refresh or load-more animation for every reply, including one with a
                // non-zero code.
                stopSmart();
                // Only a zero code changes data; other codes leave the list and load-more state as
                // they were.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<User> pageData = ResponseUtils.getData(result.value);
                    // Enables load-more for now when a page arrived and it has users or is past
                    // page 1; the branch below sets the final state.
                    if (pageData != null && (!CollectionUtils.isEmptyCollection(pageData.getPageData()) || page != 1)) {
                        getSmartLayout().setEnableLoadMore(true);
                    } else {
                        getSmartLayout().setEnableLoadMore(false);
                    }
                    // The reported total comes from the merged list, or 0 when the merge gives
                    // null.
                    PageListData<User> merged = PageMerger.mergePageList(oldData, pageData, false, false);
                    PageTracker.trackSearchResult(
                            createTechReportPoint(TrackEvent.Event_SearchResultReturn),
                            true,
                            getSearchKey(),
                            searchSource,
                            searchSourcePosition,
                            merged != null ? merged.totalCount : 0, null);
                    UserListUiData current = uiData;
                    current.userData.value = merged;
                    updateUIData(current);
                    // An empty first page switches to recommended users and shuts off load-more.
                    // A null merged list counts as an empty first page.
                    if (refresh && (merged == null || CollectionUtils.isEmptyCollection(merged.getPageData()))) {
                        current.hasMore = false;
                        requestRecommendUser();
                        getSmartLayout().setEnableLoadMore(false);
                    } else {
                        // Load-more stays on only while the merged current page is below the total
                        // page count: page 2 of 5 keeps it on, page 5 of 5 turns it off.
                        current.hasMore = true;
                        getAdapter().setData(current, true, null);
                        getSmartLayout().setEnableLoadMore(merged != null && merged.getCurrentPage() < merged.getTotalPage());
                    }
                }
            }

            @Override
            public final void onError(HttpResult<ResponsBean<PageListData<User>>> result, boolean fromCache, boolean isRetry) {
                // Errors stop the refresher but change no data.
                super.onError(result, fromCache, isRetry);
                stopSmart();
            }
        });
    }

    /**
     * Fetches page 1 of recommended users into recommendData beside the empty user results and
     * redraws the adapter if one exists; no onError is overridden, so failures get only the
     * callback's default handling.
     */
    private void requestRecommendUser() {
        ForumApi.getRecommendedUserThreads(this, 1,new ResponseCallback<ResponsBean<PageListData<RecommendData>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageListData<RecommendData>>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    PageListData<RecommendData> data = ResponseUtils.getData(httpResult.value);
                    UserListFragment self = UserListFragment.this;
                    SearchResultAdapter adapter = (SearchResultAdapter) self.getAdapter();
                    UserListUiData uiData = self.getUIData();
                    uiData.recommendData.value = data;
                    if (adapter != null) {
                        adapter.setData(uiData, true, null);
                    }
                }
            }
        });
    }

    @Override
    public UserListUiData dealJsonData(String json) {
        return super.dealJsonData(json);
    }

    @Override
    public String getIQOOPageName() {
        // The page name is the tab name, which is empty here.
        return this.getTabName();
    }

    @Override
    public String getSearchKey() {
        return this.filter_nickname;
    }

    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Search_Result_User;
    }

    public UserItemListener.Forwarder getUserItemCallbackAgent() {
        return this.userItemCallbackAgent;
    }

    /**
     * Created with the fragment and handed to the adapter in initAdapter.
     */
    private final UserItemListener.Forwarder userItemCallbackAgent = new UserItemListener.Forwarder();

    /**
     * With a refresh layout, autoRefresh starts a refresh through the layout unless the activity
     * is finishing; without one the first page is requested directly.
     */
    @Override
    public void initData() {
        if (this.getSmartLayout() != null) {
            if (ActivityUtils.isFinishing(this.getActivity())) {
                return;
            }
            if (this .getSmartLayout() != null) {
                this.getSmartLayout().autoRefresh();
            }
        } else {
            this.getUserList(true);
        }
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Events with code 10000 carry a new keyword: an empty one closes the activity
                // when attached, any other restarts the search from page 1.
                if (event.getCode() == 10000) {
                    String keyword = (String) event.getData();
                    filter_nickname = keyword;
                    if (StringUtils.isEmptyString(filter_nickname) && getActivity() != null) {
                        getActivity().finish();
                        return;
                    }

                    getUserList(true);
                }
            }
        };
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout layout) {
        super.initRefresher(layout);
    }

    @Override
    public String noDataText() {
        return "没有找到相关数据";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Creates the UI data only when none exists yet, so data already held is kept.
        UserListUiData uiData = (UserListUiData) this.getUIData();
        if (uiData == null) {
            this.updateUIData(new UserListUiData());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // A null uiData still lets the request go ahead.
        UserListUiData uiData = this.getUIData();
        if (uiData != null && !uiData.hasMore) {
            this.stopSmart();
            return;
        }
        this.getUserList(false);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        this.getUserList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSureSelected(boolean selected, boolean confirmed) {
    }

    @Override
    public void setTabTitle(TitleImage titleImage) {
    }
}
