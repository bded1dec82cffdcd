/*
 * Lists recommended users fetched in pages of 100 from getRandomRecommendUsers, filters them by
 * nickname on request, and keeps the selected users in a list sent to the parent after every
 * change. Refresh and load-more go through requestData. It merges each page into the base UI data
 * for paging and passes only the new page to RecommendUserAdapter, which keeps its own merged
 * pageData for search. Rows are UserViewHolder instances sharing listenerAgent, and an empty-state
 * row appears when nothing can be listed.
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
import app.atuser.UserViewHolder;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;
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

public class SelectorOfRecommendUserListFragment extends BaseRefreshRecyclerFragment<PageListData<User>, User, SelectorOfRecommendUserListFragment.RecommendUserAdapter> {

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
     * Selected users in tap order; the same list object is passed to updateParentData on every
     * change.
     */
    private List<User> mUsers = new ArrayList<>();
    private SelectListener.SelectListenerHolder<User> listenerAgent;

    public SelectorOfRecommendUserListFragment() {
        listenerAgent = new SelectListener.SelectListenerHolder<>();
        listenerAgent.listener = new SelectListener<User>() {
            @Override
            public void onSelect(User user, boolean isSelected) {
                // Selecting the same user twice stores it twice, and ArrayList.remove takes out
                // only the first equal entry, so two selects and one deselect leave one copy.
                if (isSelected) {
                    mUsers.add(user);
                } else {
                    mUsers.remove(user);
                }
                // The full current selection goes up with 10031 after each change, separate from
                // the 10030 the friend list uses.
                updateParentData(mUsers, 10031);
            }
        };
    }

    @Override
    public RecommendUserAdapter initAdapter() {
        RecommendUserAdapter adapter = new RecommendUserAdapter();
        adapter.listener = listenerAgent;
        return adapter;
    }

    /**
     * Rebuilds rows from all loaded pages with the new keyword and sends no request; isRefresh
     * true makes onDataSet keep pageData as it is instead of merging it with itself.
     */
    public void search(String keyword) {
        RecommendUserAdapter adapter = getAdapter();
        adapter.keyword = keyword;
        adapter.setData(adapter.pageData, true, null);
    }

    private void requestData(final boolean isRefresh) {
        // On refresh the base is null so paging starts over; on load-more it is the UI data
        // already shown.
        final PageListData<User> exsitingListData = isRefresh ? null : getUIData();
        int requestPage = PageMerger.nextPageNumber(exsitingListData);

        // Asks for 100 users per page, ten times the topic picker's page size.
        ForumApi.getRandomRecommendUsers(this, requestPage, 100, new ResponseCallback<ResponsBean<PageListData<User>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<User>>> result) {
                stopSmart();
                // Any code other than 0 leaves the UI data and the rows unchanged.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<User> userOfAtPageListData = ResponseUtils.getData(result.value);
                    PageListData<User> realData = PageMerger.mergePageList(exsitingListData, userOfAtPageListData, false, false);
                    updateUIData(realData);
                    RecommendUserAdapter adapter = getAdapter();
                    // The adapter gets only the new page because onDataSet merges pages itself
                    // when isRefresh is false.
                    adapter.setData(userOfAtPageListData, isRefresh, null);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<User>>> result, boolean preRequest, boolean cache) {
                super.onFailure(result, preRequest, cache);
                // stopSmart runs in this failure path too, matching onSuccess.
                stopSmart();
            }

            @Override
            public boolean isSilent() {
                return true;
            }
        });
    }

    /**
     * Same row scheme as the friend list: type 0 for users, type 1 for the empty state, with
     * PlaceholderHolder for any other type; users are matched by their own nickname.
     */
    public static final class RecommendUserAdapter extends SimpleAdapter {
        public PageListData<User> pageData;

        public String keyword;
        public SelectListener<User> listener;

        @Override
        public List buildItems(Object data) {
            PageListData<User> pageListData = (PageListData<User>) data;
            List<User> pageData = null;
            if (pageListData != null) {
                pageData = pageListData.getPageData();
            }
            List<ItemViewTypeData> itemViewTypeDataList = new ArrayList<>();
            for (int i = 0, sizeOf = CollectionUtils.sizeOf(pageData); i < sizeOf; i++) {
                User user = pageData.get(i);
                // With no keyword every user is listed, even those without a nickname.
                if (StringUtils.isEmptyString(keyword)) {
                    ItemViewTypeData<User> userItem = new ItemViewTypeData<>(0);
                    userItem.itemData = user;
                    itemViewTypeDataList.add(userItem);
                } else {
                    // Users with an empty nickname never match a keyword. Example: keyword "ann"
                    // keeps "Joanna" and drops "Ann", because contains is case-sensitive.
                    String nickName = user.nickname;
                    if (StringUtils.isEmptyString(nickName)) {
                        continue;
                    }
                    if (nickName.contains(keyword)) {
                        ItemViewTypeData<User> userItem = new ItemViewTypeData<>(0);
                        userItem.itemData = user;
                        itemViewTypeDataList.add(userItem);
                    }
                }
            }

            // nothing to list at all: add the empty-state item
            if (CollectionUtils.isEmptyCollection(itemViewTypeDataList) && CollectionUtils.isEmptyCollection(items.items)) {
                // 1 is the view type that createViewHolder maps to EmptyItemsHolder; it is added
                // only when both the new row list and items.items are empty.
                ElementGroupBuilder.addGroup(1,itemViewTypeDataList);
            }


            return itemViewTypeDataList;
        }

        @Override
        public void onDataSet(Object data, boolean isRefresh) {
            PageListData<User> pageListData = (PageListData<User>) data;
            // A refresh replaces pageData; load-more merges the page onto it, so search always
            // sees every loaded page.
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
                    return new UserViewHolder(parent);
                case 1:
                    return new EmptyItemsHolder(parent);
            }
            return new PlaceholderHolder(parent);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            ItemViewTypeData<User> itemViewTypeData = (ItemViewTypeData<User>) getItem(position);

            switch (itemViewTypeData.itemType) {
                case 0:
                    User user = itemViewTypeData.itemData;
                    UserViewHolder recUserViewHolder = (UserViewHolder) baseViewHolder;
                    // The shared listener is set on each bind, so taps on a reused holder still
                    // reach listenerAgent.
                    recUserViewHolder.selectListener = listener;
                    recUserViewHolder.bind(user);
                    break;
                case 1:
                    EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseViewHolder;
                    // Type 1 shows the no-match state; other view types are left unbound.
                    emptyItemsHolder.showNoMatch();
                    break;
            }
        }
    }

}
