/*
 * Lists the accounts the user follows, page by page. A caller can narrow them by nickname through
 * search, and the users chosen so far are pushed to the parent after every change. requestData
 * loads pages from getFollowingList into the base UI data and hands each new page to
 * MyFriendUserAdapter. The adapter merges pages into pageData and builds one row per user, plus an
 * empty-state row when nothing is listed. Rows are AtUserViewHolder instances that report
 * selections through the shared listenerAgent.
 */
package com.cymerio.bbs.selectors.user;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import app.atuser.AtUserViewHolder;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.UserOfAt;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;

import viewholder.BaseViewHolder;

import placeholder.PlaceholderHolder;

import builder.ElementGroupBuilder;

import ui.selector.SelectListener;

import app.net.ResponseCallback;

public class SelectorOfMyFriendUserListFragment extends BaseRefreshRecyclerFragment<PageListData<UserOfAt>, UserOfAt, SelectorOfMyFriendUserListFragment.MyFriendUserAdapter> {

    @Override
    public void initData() {
        requestData(true);
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(false);
            }
        };
    }

    /**
     * Users selected so far, in tap order; this same list object goes to updateParentData after
     * each change.
     */
    private List<UserOfAt> muserOfAts = new ArrayList<>();
    private SelectListener.SelectListenerHolder<UserOfAt> listenerAgent;

    public SelectorOfMyFriendUserListFragment() {
        listenerAgent = new SelectListener.SelectListenerHolder<>();
        listenerAgent.listener = new SelectListener<UserOfAt>() {
            @Override
            public void onSelect(UserOfAt userOfAt, boolean isSelected) {
                // Selecting a user twice adds two entries, and ArrayList.remove drops only the
                // first entry equal to the given user, so one deselect after two selects leaves
                // one copy.
                if (isSelected) {
                    muserOfAts.add(userOfAt);
                } else {
                    muserOfAts.remove(userOfAt);
                }
                // The whole current list goes up with 10030 after each change; the recommend list
                // sends its own selection with 10031.
                updateParentData(muserOfAts, 10030);
            }
        };
    }

    @Override
    public MyFriendUserAdapter initAdapter() {
        MyFriendUserAdapter adapter = new MyFriendUserAdapter();
        adapter.listener = listenerAgent;

        return adapter;
    }

    /**
     * Filters locally: sets the nickname keyword and rebuilds rows from every page loaded so far.
     * With this same pageData and isRefresh true, onDataSet keeps pageData unchanged. An empty
     * keyword shows all users.
     */
    public void search(String keyword) {
        MyFriendUserAdapter adapter = getAdapter();
        adapter.keyword = keyword;
        adapter.setData(adapter.pageData, true, null);
    }

    /**
     * Paging follows the topic picker: refresh starts from an empty base, load-more continues from
     * the UI data, and only code 0 updates anything.
     */
    private void requestData(final boolean isRefresh) {
        final PageListData<UserOfAt> exsitingListData = isRefresh ? null : getUIData();
        int requestPage = PageMerger.nextPageNumber(exsitingListData);

        ForumApi.getFollowingList(this, requestPage, new ResponseCallback<ResponsBean<PageListData<UserOfAt>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<UserOfAt>>> result) {
                stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<UserOfAt> userOfAtPageListData = ResponseUtils.getData(result.value);
                    PageListData<UserOfAt> realData = PageMerger.mergePageList(exsitingListData, userOfAtPageListData, false, false);
                    // The merged list is kept only in the base UI data, where the next load-more
                    // reads the page number from it.
                    updateUIData(realData);

                    MyFriendUserAdapter adapter = getAdapter();
                    // Only the new page goes to the adapter, since onDataSet merges it into
                    // pageData on load-more.
                    adapter.setData(userOfAtPageListData, isRefresh, null);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<UserOfAt>>> result, boolean preRequest, boolean cache) {
                super.onFailure(result, preRequest, cache);
                // stopSmart runs on failure as well as on success, so every request reaches it.
                stopSmart();
            }

            @Override
            public boolean isSilent() {
                return true;
            }
        });
    }

    /**
     * Builds view-type 0 rows for users and a view-type 1 empty-state row. createViewHolder maps 0
     * to AtUserViewHolder, 1 to EmptyItemsHolder and any other type to PlaceholderHolder.
     */
    public static final class MyFriendUserAdapter extends SimpleAdapter {
        public PageListData<UserOfAt> pageData;

        public String keyword;
        public SelectListener<UserOfAt> listener;

        @Override
        public List buildItems(Object data) {
            PageListData<UserOfAt> pageListData = (PageListData<UserOfAt>) data;
            List<UserOfAt> pageData = null;
            if (pageListData != null) {
                pageData = pageListData.getPageData();
            }

            List<ItemViewTypeData> itemViewTypeDataList = new ArrayList<>();
            for (int i = 0, iSize = CollectionUtils.sizeOf(pageData); i < iSize; i++) {
                UserOfAt userOfAt = pageData.get(i);
                // With no keyword every user is listed, including ones without a nickname.
                if (StringUtils.isEmptyString(keyword)) {
                    ItemViewTypeData<UserOfAt> userOfAtItem = new ItemViewTypeData<>(0);
                    userOfAtItem.itemData = userOfAt;
                    itemViewTypeDataList.add(userOfAtItem);
                } else {
                    // Matches the nickname of the nested user; an empty nickname excludes the user
                    // from any search. Example: keyword "li" matches "Alina" but not "ALI", since
                    // contains is case-sensitive.
                    String nickName = userOfAt.getUser().nickname;

                    if (StringUtils.isEmptyString(nickName)) {
                        continue;
                    }

                    if (nickName.contains(keyword)) {
                        ItemViewTypeData<UserOfAt> userOfAtItem = new ItemViewTypeData<>(0);
                        userOfAtItem.itemData = pageData.get(i);
                        itemViewTypeDataList.add(userOfAtItem);
                    }
                }
            }

            // nothing to list at all: add the empty-state item
            if (CollectionUtils.isEmptyCollection(itemViewTypeDataList) && CollectionUtils.isEmptyCollection(items.items)){
                // The 1 passed here matches the view type that createViewHolder turns into
                // EmptyItemsHolder. The row is added only when the filtered list and items.items
                // are both empty.
                ElementGroupBuilder.addGroup(1,itemViewTypeDataList);
            }

            return itemViewTypeDataList;
        }

        @Override
        public void onDataSet(Object data, boolean isRefresh) {
            PageListData<UserOfAt> pageListData = (PageListData<UserOfAt>) data;
            // Refresh replaces pageData with the given page; load-more merges it onto pageData,
            // which is why search can filter across every loaded page.
            this.pageData = isRefresh ? pageListData : PageMerger.mergePageList(this.pageData, pageListData, false, false);
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new AtUserViewHolder(parent);
                case 1:
                    return new EmptyItemsHolder(parent);
            }
            // Unknown view types fall back to PlaceholderHolder, so a holder is still returned.
            return new PlaceholderHolder(parent) ;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            ItemViewTypeData<UserOfAt> itemViewTypeData = (ItemViewTypeData<UserOfAt>) getItem(position);

            switch (itemViewTypeData.itemType){
                case 0:
                    UserOfAt userOfAt = itemViewTypeData.itemData;
                    AtUserViewHolder recUserViewHolder = (AtUserViewHolder) baseViewHolder;
                    // Each user row gets the shared listener on every bind, so taps on a reused
                    // holder still reach listenerAgent.
                    recUserViewHolder.selectListener = listener;
                    recUserViewHolder.bind(userOfAt);
                    break;
                    case 1:
                        EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseViewHolder ;
                        // The empty-state row shows the no-match state; view types other than 0
                        // and 1 are left unbound.
                        emptyItemsHolder.showNoMatch();
                        break;
            }
        }
    }

}
