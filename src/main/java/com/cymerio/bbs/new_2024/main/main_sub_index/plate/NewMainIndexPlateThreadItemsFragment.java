/*
 * Shows the paged thread list for one forum category, with an optional quick-navigation strip
 * above it. Child navigation tabs and a category id come from the fragment arguments. getData
 * requests threads for the first search id of the selected tab, and getQuickNavigation requests
 * the menu entries for category_id. Both results are written into the shared PlateThreadGroupData,
 * which ThreadItemAdapter turns into rows. A refresh restarts paging from no held page; a
 * load-more continues only while the held page reports hasMore.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index.plate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.display.DisplayUtils;
import tablayout.OnTabClickListener;
import title.TitleImage;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.ui.ViewUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import okhttp3.Response;
import bundle.BundleUtils;
import app.thread.dialog.ReplySortOrder;
import app.bbs.viewholder.RecyclerContainerHolder;
import viewholder.BaseViewHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.thread.list4.ThreadListAdapter;
import app.tracking.PageRoute;
import app.api.ForumApi;
import app.api.ResponseUtils;
import builder.ElementGroupBuilder;
import ui.holder.BaseFragmentHolder;
import data.holder.PageDataHolder;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.navigation.NavigationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewMainIndexPlateThreadItemsFragment extends BaseThreadNewListItemsFragment<NewMainIndexPlateThreadItemsFragment.PlateThreadGroupData, NewMainIndexPlateThreadItemsFragment.ThreadItemAdapter> {

    /**
     * search and scope are passed unchanged to every thread request; nothing in this class assigns
     * them, so they stay empty strings.
     */
    private String search = "";
    private String scope = "";
    /**
     * Only the first element is sent as the thread id; an empty or null list makes getData stop
     * the refresh indicator without issuing a request.
     */
    private List<Integer> searchIds = new ArrayList<>();
    private TitleImage iTitleImage;
    /**
     * Indexed by tab position in the tab click listener, so tab order must match this list.
     */
    private List<QuickNavigationData.ChildNavigation> childNavigations;
    /**
     * Defaults to 0 when the argument is absent; it is only used by the menu request.
     */
    private int category_id = 0;

    @Override
    public void dealArgments(Bundle argment) {
        super.dealArgments(argment);
        // An unchecked cast: whatever object the bundle holds is treated as the tab list.
        childNavigations = (List<QuickNavigationData.ChildNavigation>) BundleUtils.getObject(argment);
        category_id = BundleUtils.getInt(argment, "category_id", 0);
        if (!CollectionUtils.isEmptyCollection(childNavigations)) {
            // Preselects the first tab's ids, so the first load matches the tab shown at position
            // 0.
            searchIds = childNavigations.get(0).searchIds;
        }

    }

    /**
     * Arguments are attached before the fragment is returned, so dealArgments can read them once
     * the base class processes the bundle.
     */
    public static final NewMainIndexPlateThreadItemsFragment createFragment(Bundle argment) {
        NewMainIndexPlateThreadItemsFragment mainFragment = new NewMainIndexPlateThreadItemsFragment();
        FragmentArgs.setArguments(mainFragment, argment);
        return mainFragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment__main_index_plate_sub_thread_list;
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout layout) {
        // Ends any running refresh or load-more before the layout is reconfigured and a new
        // refresh is started.
        layout.finishRefresh();
        // 刷新头高度置0
        if (layout.getRefreshHeader() != null) {
            // A zero-height refresh header keeps the pull-to-refresh header from taking space.
            layout.getRefreshHeader().getView().getLayoutParams().height = 0;
        }
        layout.finishLoadMore();
        layout.setEnableLoadMore(true);
        layout.setEnableRefresh(true);
        layout.autoRefresh();

        layout.setOnRefreshLoadMoreListener(getRefreshAndLoadmoreAgent());
    }

    @Override
    public IqooSmartRefreshLayout getSmartLayout() {
        return super.getSmartLayout();
    }


    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }


    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Index_Plate_Child;
    }

    /**
     * Holds the tab click listener built in the constructor, so it exists before any lifecycle
     * callback runs.
     */
    private final OnTabClickListener.TabClickAgent mOnTabClickListenerAgent;

    public NewMainIndexPlateThreadItemsFragment() {
        OnTabClickListener.TabClickAgent agent = new OnTabClickListener.TabClickAgent();
        // 切换标签时换用对应的搜索id并重新加载
        agent.listener = new OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean fromUser) {
                // An out-of-range position or a null childNavigations throws here, because no
                // bounds check is made.
                searchIds = childNavigations.get(position).searchIds;
                // Old rows are cleared and the list is scrolled to the top, so the previous tab's
                // threads don't stay visible while the new tab reloads.
                getAdapter().clearData();
                getSmartLayout().autoRefresh();
                getRecycler().scrollToPosition(0);
            }
        };
        mOnTabClickListenerAgent = agent;
    }

    private void getData(final boolean needRefresh) {
        if (CollectionUtils.isEmptyCollection(searchIds)) {
            stopSmart();
            return;
        }
        int tid = searchIds.get(0);
        // Returns without a request when no group data exists yet, since the merged page would
        // have nowhere to be stored.
        final PlateThreadGroupData groupData = getUIData();
        if (groupData == null) {
            return;
        }
        // A refresh ignores the held page, so the next page number and the later merge both start
        // from null.
        PageData_New pageData = needRefresh ? null : groupData.pageHolder.value;
        if (!needRefresh) {
            // For a load-more, a missing page or hasMore false means every page is loaded, so only
            // the indicator is stopped.
            if (pageData != null ? !pageData.page.hasMore : true) {//加载完毕
                stopSmart();
                return;
            }
        }
        int pageNo = PageMerger.nextPageNumberNew(pageData);
        // The sort order comes from parent data under key 10; anything that is not a
        // ReplySortOrder falls back to newest reply.
        Object sortObj = getParentData(10);
        final ReplySortOrder sortOder = (sortObj == null || !(sortObj instanceof ReplySortOrder)) ? ReplySortOrder.TYPE_THREAD_LIST_NEW_REPLY : (ReplySortOrder) sortObj;
        // Captured before the asynchronous call, so the response is merged onto the page held when
        // the request was made.
        final PageData_New basePage = pageData;
        ForumApi.getCategoryThreads(this, pageNo, search, scope, sortOder.value, tid, new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void success(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                stopSmart();
                // Only code 0 updates data; any other code just ends the indicator, leaving the
                // list unchanged.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageData_New<PlateThreadItemInfo> pageData = ResponseUtils.getData(result.value);
                    PageData_New mergedPage = PageMerger.mergePageData(basePage, pageData, true);
                    PageDataHolder.setPageData(groupData.pageHolder, mergedPage);
                    //显示空的布局
                    ViewUtils.setVisibilityState(getNoDataLayout(), mergedPage == null || CollectionUtils.isEmptyCollection(mergedPage.data), false);
                    //是否显示加载更多
                    getSmartLayout().setEnableLoadMore(pageData != null && pageData.page.hasMore);
                    //更新UI
                    ThreadItemAdapter adapter = getAdapter();
                    adapter.setData(groupData, true, null);
                }
            }

            @Override
            public void onComplete(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean fromCache, boolean isStop) {
                super.onComplete(result, fromCache, isStop);
                // Stopped again on completion so the indicator also ends when the request fails
                // and success is never called.
                stopSmart();
            }
        });
    }


    /**
     * Extends the thread list adapter with a navigation-strip row (type 21); every other row type
     * is handled by the superclass.
     */
    public static final class ThreadItemAdapter extends ThreadListAdapter<NewMainIndexPlateThreadItemsFragment.PlateThreadGroupData> {


        public PlateThreadGroupData groupData;

        @Override
        public void onDataSet(NewMainIndexPlateThreadItemsFragment.PlateThreadGroupData data, boolean needRefresh) {
            // Keeps the group data so bindHolder can read its navigations when it binds the strip
            // row.
            groupData = (PlateThreadGroupData) data;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // The parent is cast to RecyclerView because NavigationHolder wraps the whole list as
            // its item view.
            if (type == 21) {
                return new NavigationHolder((RecyclerView) parent);
            }
            return super.onCreateViewHolder(parent, type);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder0, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;
            BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            // Callbacks are copied before branching, so both navigation and ordinary holders
            // receive them.
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            if (itemViewTypeData.itemType != 21) {
                super.bindHolder(holder, position);
                return;
            }
            NavigationHolder vh = (NavigationHolder) holder;
            List<QuickNavigationData> navigations = groupData.navigations;
            // Gives 12dp of horizontal padding to the nested navigation list.
            int padding = DisplayUtils.dpToPxForContext(vh.getActivity(), 12.0F);
            RecyclerView recycler = vh.recyclerView;
            recycler.setPadding(padding, 0, padding, 0);
            // The nested list is hidden when there are no navigations, while its row still exists.
            ViewUtils.setVisibilityState(recycler, !CollectionUtils.isEmptyCollection(navigations), false);
            // The nested adapter is created once per holder and reused, so rebinding only replaces
            // its data.
            if (vh.navigationAdapter == null) {
                vh.navigationAdapter = new NavigationAdapter();
                vh.navigationAdapter.setSizeCallback(vh.sizeCallback);
                vh.navigationAdapter.setTagForUICallback(vh.tagForUICallback);
                recycler.setAdapter(vh.navigationAdapter);
            }
            vh.navigationAdapter.setData(navigations, true, null);
        }


        @Override
        public List buildItems(NewMainIndexPlateThreadItemsFragment.PlateThreadGroupData data) {
            PlateThreadGroupData groupData = (PlateThreadGroupData) data;
            PageData_New pageData = groupData.pageHolder.value;
            List pageItems = pageData != null ? pageData.data : null;
            List items = new ArrayList();
            if (!CollectionUtils.isEmptyCollection(groupData.navigations)) {
                ElementGroupBuilder.add(21, items);
            }
            if (pageData == null) {
                return items;
            }
            // The header row of type 10 appears only when the held page is page 1.
            if (pageData.page.number == 1) {
                ElementGroupBuilder.add(10, items);
            }
            int size = CollectionUtils.sizeOf(pageItems);
            for (int i = 0; i < size; i++) {
                Object obj = pageItems.get(i);
                IListThreadItem itemInfo = (IListThreadItem) obj;
                // Threads with a cover use the type 12 layout; all others use type 11.
                int type = itemInfo.getCover() != null ? 12 : 11;
                BaseItemViewTypeData row = new ItemViewTypeData<>(type);
                row.itemData = itemInfo;
                items.add(row);
            }
            return items;
        }
    }


    /**
     * Holds the merged thread pages and the navigation menus from two independent requests; both
     * requests write into the same instance.
     */
    public final class PlateThreadGroupData extends PageDataHolder {
        public List<QuickNavigationData> navigations;

    }

    /**
     * Wraps a RecyclerView row and keeps its nested adapter, so the strip is not rebuilt on each
     * bind.
     */
    public static final class NavigationHolder extends RecyclerContainerHolder {

        public NavigationAdapter navigationAdapter;

        public NavigationHolder(RecyclerView itemView) {
            super(itemView);
        }

    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }


    @Override
    public PlateThreadGroupData createGroupData() {
        return new PlateThreadGroupData();
    }

    @Override
    public ThreadItemAdapter initAdapter() {
        ThreadItemAdapter magazineCardListViewAdapter = new ThreadItemAdapter();
        // Thread card events are routed through the fragment's callback agent.
        magazineCardListViewAdapter.cardListener = getThreadItemCallbackAgent();
        magazineCardListViewAdapter.setTagForUICallback(getTagForUICallback());
        return magazineCardListViewAdapter;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem ind) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem itemInfo, boolean selected) {

    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void initData() {
        // Both requests start together; each success rebuilds the adapter from the shared group
        // data, so the list is complete once both have answered.
        getData(true);
        getQuickNavigation();
    }


    private void getQuickNavigation() {
        // The positional arguments are passed as literal values, with category_id selecting the
        // category whose menus are returned.
        ForumApi.getMenus(getActivity(), 0, 0, 0, 0, 1, 3, category_id, 0, 0, 0, 0, 0, 0, new ResponseCallback<ResponsBean<PublicMenus>>() {
            @Override
            public Object parseResponse(Response responseBody) throws JSONException {
                return (ResponsBean) super.parseResponse(responseBody);
            }

            @Override
            public void success(HttpResult result) {
                // Only code 0 stores the navigations and rebuilds the list.
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    PublicMenus publicMenus = (PublicMenus) ResponseUtils.getData((ResponsBean) result.value);
                    // Read without a null check, so it assumes publicMenus is present whenever the
                    // code is 0.
                    List<QuickNavigationData> navigations = publicMenus.navigation;
                    PlateThreadGroupData groupData = getUIData();
                    if (groupData != null) {
                        groupData.navigations = navigations;
                        ThreadItemAdapter adapter = getAdapter();
                        if (adapter != null) {
                            adapter.setData(groupData, true, null);
                        }
                    }
                }
                // Runs for every response that reaches success, whatever its code.
                updateParentData(null, 0);
            }

            @Override
            public void onComplete(HttpResult result, boolean fromCache, boolean isStop) {
                super.onComplete(result, fromCache, isStop);
            }
        });

    }


    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Reacts only to share events with code 60001; other events are ignored.
                if ((event.getCode() == 60001) && (event instanceof ShareNewUtils.ShareEvent)) {
                    ShareNewUtils.ShareInfo shareInfo = ((ShareNewUtils.ShareEvent) event).getData();
                    // The share count is copied onto the remembered thread and the remembered
                    // holder is redrawn only when the share info asks for its count to be read.
                    if (mIqooBaseHolder != null && mThreadItemInfo != null && shareInfo.needReadShareCount()) {
                        mThreadItemInfo.setShareCount(shareInfo.getShareCount());
                        mIqooBaseHolder.onPageShow();
                    }
                    // 置null
                    mIqooBaseHolder = null;
                    mThreadItemInfo = null;
                }
            }
        };
    }


    @Override
    public void onThreadItemPraise(BaseFragmentHolder baseFragmentHolder, ImageView imageView, ImageView imagePraise, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder baseFragmentHolder, ImageView imageView, ImageView imagePraise, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder mIqooBaseHolder, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder mIqooBaseHolder, ImageView imageView, ImageView imageFavorite, MyThreadItemInfo myThreadItemInfo) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder mIqooBaseHolder, ImageView imageView, ImageView imageFavorite, IListThreadItem myThreadItemInfo) {

    }

    @Override
    public void onBlogItemPlateClick(IListThreadItem plateThreadItemInfo) {

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        // A pull-to-refresh reloads from no held page.
        getData(true);
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
        // A load-more requests the next page after the one currently held.
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
