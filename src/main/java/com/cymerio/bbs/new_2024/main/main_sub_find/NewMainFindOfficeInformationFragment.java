/*
 * Shows a paged list of official information threads in one tab of the find page.
 * requestOfficeOnlineThreadData fetches pages of 20 from the explore information endpoint and
 * merges each into the page held in the UI data. It then rebuilds the adapter, whose buildItems
 * turns the merged list into a leading item followed by one item per thread, or a placeholder when
 * the list is empty. Pull-to-refresh is disabled. Reloads come from the parent through
 * onChildRefresh. Hourly reloads run on resume, on a parent selection change or on the parent's
 * hourly signal, but only while both the parent and this tab are selected.
 */
package com.cymerio.bbs.new_2024.main.main_sub_find;

import android.widget.ImageView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import builder.ElementGroupBuilder;
import title.TitleImage;
import app.text.CollectionUtils;
import app.thread.list4.ThreadListAdapter;
import app.tracking.PageRoute;
import app.util.TimeConstants;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import data.holder.PageDataHolder;
import child.ChildRefreshable;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMainFindOfficeInformationFragment extends BaseThreadNewListItemsFragment<NewMainFindOfficeInformationFragment.OfficeInfoUiData,
        NewMainFindOfficeInformationFragment.OfficeInfoAdapter> implements ChildRefreshable, TabItem, ParentSelectionListener {
    private TitleImage iTitleImage;
    /**
     * Time of the last request. It starts at construction, so the hourly check measures from
     * creation until the first load.
     */
    private long refreshDataRecordTime = System.currentTimeMillis();
    private void requestOfficeOnlineThreadData(boolean refresh) {
        refreshDataRecordTime = System.currentTimeMillis();
        PageDataHolder uiData = getUIData();
        // A refresh passes null as the previous page, both for the next page number and for the
        // merge in onSuccess; loading more passes the page currently held.
        PageData_New pageData = refresh ? null : uiData.pageHolder.value;
        int number = PageMerger.nextPageNumberNew(pageData);
        ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>> callback = new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                // The refresher is stopped and the parent notified before the code is checked, so
                // a non-zero code still ends the loading state.
                finishSmart();
                int code = ResponseUtils.getCode(result.value);
                OfficeInfoUiData uiData = getUIData();
                if (code == 0) {
                    PageData_New newData = ResponseUtils.getData(result.value);
                    // Merges onto the page captured when this request was built, not whatever the
                    // UI data holds when the response arrives.
                    PageData_New data = PageMerger.mergePageData(pageData, newData, true);
                    PageDataHolder.setPageData(uiData.pageHolder, data);
                    OfficeInfoAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.setData(uiData, true,null);
                    }
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean byCanceled, boolean directNotice) {
                super.onFailure(result, byCanceled, directNotice);
                // Failures also end the loading state, after the base class has handled the
                // failure.
                finishSmart();
            }
        };

        HashMap<String,Object> parma = new HashMap<>();
        WhiteHostManager.putParam(parma,"number",number);
        WhiteHostManager.putParam(parma,"size",20);
        String officeInfoUrl = WhiteHostManager.buildApiUrl(5, "explore/information", parma);
        ForumApi.sendGetRequest(this, officeInfoUrl, callback);
    }

    @Override
    public OfficeInfoAdapter initAdapter() {
        OfficeInfoAdapter officeInfoAdapter = new OfficeInfoAdapter();
        // Card events go to the base fragment's thread item callback agent.
        officeInfoAdapter.cardListener = getThreadItemCallbackAgent();
        return officeInfoAdapter;
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout refresher) {
        super.initRefresher(refresher);
        // With pull-to-refresh off, new data arrives through initData, either from the parent's
        // refresh or from the hourly check.
        refresher.setEnableRefresh(false);
    }

    public static NewMainFindOfficeInformationFragment createFragment() {
        return new NewMainFindOfficeInformationFragment();
    }

    private void finishSmart() {
        stopSmart();
        // Sends null with code 10060 to the parent; this runs after both successful and failed
        // requests.
        updateParentData(null, 10060);
    }

    private boolean isParentSelected() {
        Object data = getParentData(10);
        // Parent data under key 10 is read as a boolean; missing data counts as not selected.
        return null != data ? (boolean) data : false;
    }

    private boolean isSelfSelected() {
        // Selected only when the parent's key 102 holds this exact fragment instance.
        return getParentData(102) == this;
    }

    private void updateDataAfterHour() {
        long currTime = System.currentTimeMillis();
        // The absolute difference also catches a clock that moved backwards. For example, a last
        // request 61 minutes ago passes the one-hour limit and 59 minutes does not.
        if (Math.abs(refreshDataRecordTime - currTime) > TimeConstants.ONE_HOUR_MILLIS) {
            if (isParentAndSelfAllSelected()) {
                // initData resets the timestamp, so the next hourly check waits another full
                // interval.
                initData();
            }
        }
    }

    @Override
    public OfficeInfoUiData createGroupData() {
        return new OfficeInfoUiData();
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public String getTabName() {
        // Empty until setTabTitle supplies a title; getIQOOPageName reuses this as the page name.
        return iTitleImage != null ? iTitleImage.getTitle() : "";
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Find_OfficeInfo;
    }

    @Override
    public void initData() {
        requestOfficeOnlineThreadData(true);
    }

    public boolean isParentAndSelfAllSelected() {
        getParentData(102);
        boolean isParentSelected = isParentSelected();
        boolean isSelfSelected = isSelfSelected();
        return isParentSelected && isSelfSelected;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem itemInfo) {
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
    public void onChildRefresh() {
        // Passes a null layout; onRefresh ignores its argument and reloads from the first page.
        onRefresh(null);
    }

    @Override
    public void onChildRefreshByHour() {
        updateDataAfterHour();
    }

    @Override
    public void onLoadMore(RefreshLayout provider) {
        // Passes false so the held page is extended with the next page.
        requestOfficeOnlineThreadData(false);
    }

    @Override
    public void onParentSelectedStateChange(boolean selected) {
        // Checks selection itself instead of using the selected argument, and updateDataAfterHour
        // checks it again before reloading.
        if (isParentAndSelfAllSelected()) {
            updateDataAfterHour();
        }
    }

    @Override
    public void onRefresh(RefreshLayout manager) {
        initData();
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        updateDataAfterHour();
    }

    @Override
    public void onSureSelected(boolean first, boolean fromRestart) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder slot, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder slot, ImageView ivCirclePraiseState, ImageView ivCirclePraiseState1, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemSelected(IListThreadItem iListThreadItem, boolean selected) {

    }

    @Override
    public void setTabTitle(TitleImage iTitleImage) {
        this.iTitleImage = iTitleImage;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView v1, ImageView v2, IListThreadItem item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView v1, ImageView v2, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView v1, ImageView v2, MyThreadItemInfo item) {

    }

    public static final class OfficeInfoUiData extends PageDataHolder {

    }

    public static final class OfficeInfoAdapter extends ThreadListAdapter<NewMainFindOfficeInformationFragment.OfficeInfoUiData> {
        @Override
        public List buildItems(NewMainFindOfficeInformationFragment.OfficeInfoUiData data) {
            OfficeInfoUiData uiData = (OfficeInfoUiData) data;
            List<BaseItemViewTypeData> items = new ArrayList<>();
            PageData_New pageData = uiData.pageHolder.value;
            List<IListThreadItem> infos = pageData != null ? pageData.data : null;
            // A null page or empty list yields only the placeholder item from ElementGroupBuilder,
            // with no leading item.
            if (!CollectionUtils.isEmptyCollection(infos)) {
                // A non-empty list starts with one item of type 10, followed by one item per
                // thread in server order.
                items.add(new ItemViewTypeData(10));
                int size = CollectionUtils.sizeOf(infos);
                for (int i = 0; i < size; i++) {
                    IListThreadItem itemInfo = infos.get(i);
                    // items with a cover use their own view type
                    int imageType = itemInfo.getCover() != null ? 12 : 11;
                    ItemViewTypeData typeData = new ItemViewTypeData(imageType);
                    typeData.itemData = itemInfo;
                    items.add(typeData);
                }
            } else {
                ElementGroupBuilder.addItem(0, items);
            }
            return items;
        }
    }
}
