/*
 * Shows the official online page: a paged thread list plus a row of online users. initData sends
 * two independent GET requests, and each response writes its part into the shared OnlineUiData and
 * resets the adapter data. Pull-to-refresh is turned off. Later reloads come from load-more, from
 * onChildRefresh, or from an hour-based check run on resume, on child refresh by hour and on
 * parent selection change. OnlineAdapter turns the shared data into rows: an optional user row,
 * then either a header followed by thread rows or an empty-state row.
 */
package com.cymerio.bbs.new_2024.main.main_sub_find;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import builder.ElementGroupBuilder;
import app.net.ResponseCallback;
import data.holder.PageDataHolder;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import child.ChildRefreshable;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import okhttp3.Response;
import app.thread.list4.ThreadListAdapter;
import app.util.TimeConstants;
import title.TitleImage;
import app.tracking.PageRoute;
import ui.holder.BaseFragmentHolder;
import app.bbs.viewholder.UserListSection;
import app.text.CollectionUtils;
import viewholder.BaseViewHolder;

import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NewMainFindOfficeOnlineFragment extends BaseThreadNewListItemsFragment<NewMainFindOfficeOnlineFragment.OnlineUiData, NewMainFindOfficeOnlineFragment.OnlineAdapter> implements ChildRefreshable, TabItem, ParentSelectionListener {


    /**
     * Set by setTabTitle and used as the tab and page name.
     */
    private TitleImage iTitleImage;

    public static NewMainFindOfficeOnlineFragment createFragment() {
        return new NewMainFindOfficeOnlineFragment();
    }
    /**
     * Starts at construction time and is reset each time a thread request is sent, not when it
     * returns. The hour check therefore counts from the last send.
     */
    private long refreshDataRecordTime = System.currentTimeMillis();

    @Override
    public void onRefresh(RefreshLayout smartRefreshLayout) {
        initData();
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout smartRefreshLayout) {
        super.initRefresher(smartRefreshLayout);
        // Pulling down never reloads; full reloads go through onChildRefresh or
        // updateDataAfterHour.
        smartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onLoadMore(RefreshLayout smartRefreshLayout) {
        // Passing false keeps the current pages so the next page is merged onto them.
        requestOfficeOnlineThreadData(false);
    }

    @Override
    public OnlineAdapter initAdapter() {
        OnlineAdapter adapter = new OnlineAdapter();
        adapter.cardListener = getThreadItemCallbackAgent();
        return adapter;
    }

    @Override
    public void initData() {
        // The two requests are not ordered, so whichever answers second rebuilds the rows with
        // both parts.
        requestOfficeOnlineThreadData(true);
        requestOfficeOnlineUserData();
    }

    private void finishSmart() {
        stopSmart();
        // Called on thread success and error alike, so the refresher stops and the parent gets key
        // 10060 whatever the result.
        updateParentData(null, 10060);
    }


    /**
     * The praise and favorite hooks below have empty bodies, so those actions cause no change
     * here.
     */
    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, IListThreadItem item) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder fragment, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder fragment, ImageView starImg, ImageView praiseImg, MyThreadItemInfo item) {

    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    /**
     * Selection is never tracked on this page: nothing is ever reported selected and no special
     * mode is used.
     */
    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean selected) {

    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public OnlineUiData createGroupData() {
        return new OnlineUiData();
    }


    private void requestOfficeOnlineThreadData(boolean isRefresh) {
        refreshDataRecordTime = System.currentTimeMillis();
        OnlineUiData uiData = getUIData();
        // A refresh starts from no page data, so nextPageNumberNew yields the first page. The
        // snapshot taken here is what the response is merged onto.
        PageData_New oldPageData = isRefresh ? null : uiData.pageHolder.value;

        int number = PageMerger.nextPageNumberNew(oldPageData);

        ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>> callback = new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> responseBase) {
                // The refresher stops before the code is checked, so failed codes also end the
                // loading state.
                finishSmart();
                int code = ResponseUtils.getCode(responseBase.value);
                OnlineUiData uiData = getUIData();
                // Only code 0 changes the data; any other code leaves the current pages as they
                // were.
                if (code == 0) {
                    PageData_New hitchList = ResponseUtils.getData(responseBase.value);
                    // Merges the returned page onto the snapshot from send time, so pages that
                    // arrive in between are not part of the merge.
                    PageData_New pageData = PageMerger.mergePageData(oldPageData, hitchList, true);
                    PageDataHolder.setPageData(uiData.pageHolder, pageData);
                    OnlineAdapter adapter = getAdapter();
                    // The adapter may already be gone, in which case only the shared data is
                    // updated.
                    if (adapter != null)
                        adapter.setData(uiData, true, null);
                }
            }

            @Override
            public final ResponsBean<PageData_New<PlateThreadItemInfo>> parse(Response input) throws JSONException {
                return super.parseResponse(input);
            }

            @Override
            public final void onError(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean isFill, boolean failed) {
                // Runs the base error handling first and then stops the refresher like a normal
                // response.
                super.onError(result, isFill, failed);
                finishSmart();
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        WhiteHostManager.putParam(params, "number", number);
        // Pages hold 20 threads, requested by the number computed above.
        WhiteHostManager.putParam(params, "size", 20);
        String url = WhiteHostManager.buildApiUrl(5, "official/online/threads", params);

        // The request is tied to this fragment through the first argument.
        ForumApi.sendGetRequest(this, url, callback);

    }

    private void requestOfficeOnlineUserData() {
        // No onError override here, so a failed user request leaves the previous user list and the
        // refresher untouched.
        ResponseCallback<ResponsBean<List<SimpleUser3>>> callback = new ResponseCallback<ResponsBean<List<SimpleUser3>>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<List<SimpleUser3>>> responseBase) {

                if (ResponseUtils.getCode(responseBase.value) == 0) {
                    List<SimpleUser3> onlineUsers = ResponseUtils.getData(responseBase.value);
                    OnlineUiData uiData = getUIData();
                    // Replaces the whole user list; a null or empty result removes the user row on
                    // the next rebuild.
                    uiData.onlineUsers = onlineUsers;
                    OnlineAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.setData(uiData, true, null);
                    }
                }
            }

        };


        HashMap<String, Object> params = new HashMap<>();
        // The online user list takes no query parameters.
        String url = WhiteHostManager.buildApiUrl(5, "official/online", params);

        ForumApi.sendGetRequest(this, url, callback);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Find_OfficeOnline;
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public String getTabName() {
        // Before setTabTitle runs, the tab name is the empty string.
        return iTitleImage != null ? iTitleImage.getTitle() : "";
    }

    @Override
    public void setTabTitle(TitleImage nav) {
        iTitleImage = nav;
    }

    /**
     * True only when the parent reports itself selected (key 10) and the parent's key 102 holds
     * this very fragment.
     */
    public boolean isParentAndSelfAllSelected() {
        boolean isParImg = getParentData(102) == this;
        boolean par = isParentSelected() && isSelfSelected();
        return par;
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        // Coming back to the page reloads only if the hour threshold and selection checks pass.
        updateDataAfterHour();
    }

    @Override
    public void onChildRefresh() {
        // A child refresh reloads at once, with no time check.
        onRefresh(null);
    }

    @Override
    public void onChildRefreshByHour() {
        updateDataAfterHour();
    }

    private boolean isParentSelected() {
        Object isParSelected = getParentData(10);
        // A missing value counts as not selected; any other value is unboxed as a boolean.
        return isParSelected != null ? (boolean) isParSelected : false;
    }

    @Override
    public void onParentSelectedStateChange(boolean isSelected) {
        // Becoming selected still reloads only when the last request is more than an hour old.
        if (isParentAndSelfAllSelected()) {
            updateDataAfterHour();
        }
    }

    @Override
    public void onSureSelected(boolean isOk, boolean par) {

    }

    private boolean isSelfSelected() {
        boolean isParImg = getParentData(102) == this;
        return isParImg;
    }

    // Reloads only when the last load is older than the threshold and this page is visible.
    private void updateDataAfterHour() {
        long nowTime = System.currentTimeMillis();
        // Compares the absolute gap to one hour. A request sent 61 minutes ago triggers a reload,
        // one sent 30 minutes ago does not, and a clock set backwards by over an hour also counts.
        boolean isSafeRefresh = Math.abs(refreshDataRecordTime - nowTime) > TimeConstants.ONE_HOUR_MILLIS;
        if (isSafeRefresh && isParentAndSelfAllSelected()) {
            initData();
        }
    }

    /**
     * Extends the page holder used for threads with the online user list, which the user request
     * fills.
     */
    public static final class OnlineUiData extends PageDataHolder {
        public List<SimpleUser3> onlineUsers;
    }

    public static final class OnlineAdapter extends ThreadListAdapter<NewMainFindOfficeOnlineFragment.OnlineUiData> {

        /**
         * Kept from onDataSet so the user row can read onlineUsers when bound.
         */
        public OnlineUiData uiData;

        @Override
        public final List buildItems(NewMainFindOfficeOnlineFragment.OnlineUiData rawData) {
            OnlineUiData uiData = (OnlineUiData) rawData;

            ArrayList items = new ArrayList<>();

            List<SimpleUser3> onlineUsers = uiData != null ? uiData.onlineUsers : null;

            // view type 21 is the online user row
            if (!CollectionUtils.isEmptyCollection(onlineUsers)) {
                // The user row is added only when the list has at least one user.
                ElementGroupBuilder.addItem(21, items);
            }

            PageData_New pageData = uiData.pageHolder.value;
            List datas = pageData != null ? pageData.data : null;

            boolean isPageDataEmpty = CollectionUtils.isEmptyCollection(datas);
            if (!isPageDataEmpty) {
                // A type 10 row goes ahead of the threads and appears only when there is at least
                // one thread.
                items.add(new ItemViewTypeData(10));
                for (int i = 0, size = CollectionUtils.sizeOf(datas); i < size; i++) {
                    IListThreadItem itemData = (IListThreadItem) datas.get(i);
                    // threads with a cover use view type 14, the others 13
                    int layoutType = itemData.getCover() != null ? 14 : 13;
                    ItemViewTypeData data = new ItemViewTypeData(layoutType);
                    data.itemData = itemData;
                    items.add(data);
                }
            } else {
                // With no threads, the empty-state row is added even when the user row is present.
                ElementGroupBuilder.addItem(0, items);
            }

            return items;
        }

        @Override
        public final void onDataSet(NewMainFindOfficeOnlineFragment.OnlineUiData rawData, boolean end) {
            // Only stores the data for bindHolder; rows are built in buildItems.
            uiData = (OnlineUiData) rawData;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder0, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;
            ItemViewTypeData data = (ItemViewTypeData) getItem(position);
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            // The type is read from the row data, and the users come from uiData as stored by the
            // last onDataSet.
            if (data.itemType == 21) {
                ((UserListSection) holder).setUsers(uiData.onlineUsers);
            } else {
                super.bindHolder(holder, position);
            }
        }


        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 21) {
                // The parent is cast to RecyclerView for the user row, so the adapter must be
                // attached to one.
                return new UserListSection((RecyclerView) parent);
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }


        }


    }


}
