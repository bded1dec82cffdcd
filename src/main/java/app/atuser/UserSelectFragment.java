/*
 * Lets the user pick people to @-mention, across two pager tabs. Tab 0 is an AtUserTab that lists
 * followed users, and every other position is a UserTab that lists random recommended users. When
 * a keyword is set, either tab switches to a keyword search held in the shared `adapter`. Each
 * tab's loadData sends a request with a callback; the callback calls setData, onDataSet replaces
 * or merges the accumulated pageData, and buildItems turns it into rows. A row tap flows from the
 * holder's listener to the tab's listener, and then to owner.onAtSelect(1 or 0, user). Adapters
 * rebuild each row's checked state from selectedUsers in the owner's dialog, keyed by
 * accessUserId.
 */
package app.atuser;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.click.ClickForwarder;
import app.res.AppContext;
import delegate.AdapterDelegate;
import builder.ElementGroupBuilder;
import viewholder.BaseViewHolder;
import app.item.model.ItemViewTypeData;
import app.pager.CachingViewAdapter;
import placeholder.PlaceholderHolder;
import app.remind.DialogListener;
import ui.selector.AtSelector;
import ui.selector.SelectListener;
import ui.selector.UserSelectorDialog;
import app.thread.holder.EmptyItemsHolder;
import tabs.TabInfo;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.UserOfAt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserSelectFragment extends UserSelectorDialog<Void, Void, View, UserSelectFragment.BaseUserTab, UserSelectFragment.UserSelectorPagerAdapter, TabInfo> {
    public EditText searchInput;
    public View headerView;
    public View searchClear;
    public View contentView;
    public TextView titleView;
    public TextView countView;
    public View emptyView;
    public TextView hintView;
    public TextView footerView;
    public DialogListener<UserSelectFragment, Map<Integer, User>> presenter;
    public ClickForwarder.ThrottledClickForwarder selectionMode;
    // accessUserId -> selected user
    public final HashMap selectedUsers = new HashMap();

    public UserSelectFragment(FragmentActivity host) {
        super(host);
    }

    /**
     * Shows exactly one of the two panels. Passing true shows contentView and hides
     * emptyView.
     */
    public final void setEmptyState(boolean showPrimary) {
        ViewUtils.setVisibilityState(this.contentView, showPrimary, false);
        ViewUtils.setVisibilityState(this.emptyView, !showPrimary, false);
    }

    /**
     * Adapter for the followed-users list of UserOfAt rows.
     */
    public static final class AtUserAdapter extends SimpleAdapter {
        public AtSelector.OnAtSelectListener owner;
        /**
         * Holds all pages merged so far, not just the last response. loadData reads it to work out
         * the next page number, and search reads it to restore the followed list without a
         * request.
         */
        public PageListData<UserOfAt> pageData;
        public SelectListener<UserOfAt> selectListener;

        @Override
        public List buildItems(Object data) {
            PageListData pageData = (PageListData) data;
            final List list = pageData != null ? pageData.getPageData() : null;
            ArrayList items = new ArrayList();
            int count = CollectionUtils.sizeOf(list);
            for (int i = 0; i < count; i++) {
                UserOfAt user = (UserOfAt) list.get(i);
                ItemViewTypeData itemObject = new ItemViewTypeData(0);
                itemObject.itemData = user;
                items.add(itemObject);
            }
            if (CollectionUtils.isEmptyCollection(items)) {
                if (CollectionUtils.isEmptyCollection(this.items.items)) {
                    ElementGroupBuilder.addItem(1, items);
                }
            }
            return items;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int i) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            ItemViewTypeData item = (ItemViewTypeData) getItem(i);
            int itemType = item.itemType;
            if (itemType == 0) {
                UserOfAt user = (UserOfAt) item.itemData;
                AtUserViewHolder uholder = (AtUserViewHolder) baseHolder;
                SelectListener selectListener = this.selectListener;
                uholder.selectListener = selectListener;
                AtSelector.OnAtSelectListener owner = this.owner;
                boolean isSelected = false;
                if (owner != null) {
                    Integer accessUserId = user.getUser().getAccessUserId();
                    // The owner must be an AtUserSelectListener; the cast reaches its dialog's
                    // selectedUsers map.
                    HashMap selected = ((AtUserSelectListener) owner).dialog.selectedUsers;
                    isSelected = selected != null && selected.containsKey(accessUserId);
                }
                user.getUser().setC_selected(isSelected);
                uholder.bind(user);
            } else if (itemType == 1) {
                ((EmptyItemsHolder) baseHolder).showNoMatch();
            }
        }

        @Override
        public void onDataSet(Object data, boolean isRefresh) {
            PageListData pageData = (PageListData) data;
            if (!isRefresh) {
                pageData = PageMerger.mergePageList(this.pageData, pageData, false, false);
            }
            this.pageData = pageData;
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int i) {
            RecyclerView.ViewHolder vHolder;
            if (i != 0) {
                if (i != 1) {
                    vHolder = new PlaceholderHolder(parent);
                } else {
                    vHolder = new EmptyItemsHolder(parent);
                }
            } else {
                vHolder = new AtUserViewHolder(parent);
            }
            return vHolder;
        }
    }

    /**
     * Same row scheme as AtUserAdapter, but over plain User rows. It serves as both the tabs'
     * search adapter and UserTab's recommendAdapter.
     */
    public static final class UserAdapter extends SimpleAdapter {
        public PageListData<User> pageData;
        public AtSelector.OnAtSelectListener owner;
        public SelectListener<User> selectListener;

        @Override
        public List buildItems(Object data) {
            PageListData pageData = (PageListData) data;
            final List list = pageData != null ? pageData.getPageData() : null;
            ArrayList items = new ArrayList();
            int count = CollectionUtils.sizeOf(list);
            for (int i = 0; i < count; i++) {
                User user = (User) list.get(i);
                ItemViewTypeData itemObject = new ItemViewTypeData(0);
                itemObject.itemData = user;
                items.add(itemObject);
            }
            if (CollectionUtils.isEmptyCollection(items)) {
                if (CollectionUtils.isEmptyCollection(this.items.items)) {
                    ElementGroupBuilder.addItem(1, items);
                }
            }
            return items;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int i) {
            // As in AtUserAdapter, the checked state comes from the owner dialog's selectedUsers
            // by accessUserId on every bind, overriding any earlier C_selected.
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            ItemViewTypeData item = (ItemViewTypeData) getItem(i);
            int itemType = item.itemType;
            if (itemType == 0) {
                User user = (User) item.itemData;
                UserViewHolder uholder = (UserViewHolder) baseHolder;
                SelectListener selectListener = this.selectListener;
                uholder.selectListener = selectListener;
                AtSelector.OnAtSelectListener owner = this.owner;
                boolean isSelected = false;
                if (owner != null) {
                    Integer accessUserId = user.getAccessUserId();
                    HashMap selected = ((AtUserSelectListener) owner).dialog.selectedUsers;
                    isSelected = selected != null && selected.containsKey(accessUserId);
                }
                user.setC_selected(isSelected);
                uholder.bind(user);
            } else if (itemType == 1) {
                ((EmptyItemsHolder) baseHolder).showNoMatch();
            }
        }

        @Override
        public void onDataSet(Object data, boolean isRefresh) {
            // A refresh replaces the stored pages, and a load-more merges the new page onto them.
            PageListData pageData = (PageListData) data;
            if (!isRefresh) {
                pageData = PageMerger.mergePageList(this.pageData, pageData, false, false);
            }
            this.pageData = pageData;
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int i) {
            RecyclerView.ViewHolder vHolder;
            if (i != 0) {
                if (i != 1) {
                    vHolder = new PlaceholderHolder(parent);
                } else {
                    vHolder = new EmptyItemsHolder(parent);
                }
            } else {
                vHolder = new UserViewHolder(parent);
            }
            return vHolder;
        }
    }

    /**
     * Pager adapter that builds one tab per position and caches the tab with its view.
     */
    public static final class UserSelectorPagerAdapter extends AtSelector {
        public AtSelector.OnAtSelectListener owner;

        @Override
        public Object createItemView(ViewGroup parent, int i) {
            BaseUserTab atUserTab;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sub_view_user_selector, parent, false);
            if (i == 0) {
                atUserTab = new AtUserTab(view, this.owner);
            } else {
                atUserTab = new UserTab(view, this.owner);
            }
            CachingViewAdapter.CachedViewHolder cvHolder = (CachingViewAdapter.CachedViewHolder) getItem(i);
            cvHolder.extra = atUserTab;
            cvHolder.content = view;
            return atUserTab;
        }

        @Override
        public View getItemView(ViewGroup parent, int i) {
            CachingViewAdapter.CachedViewHolder cvHolder = (CachingViewAdapter.CachedViewHolder) getItem(i);
            return (View) cvHolder.content;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public void bindView(ViewGroup parent, CachingViewAdapter.CachedViewHolder holder, boolean firstLoad) {
            // Only the first bind of a position starts the initial refresh load; later binds keep
            // the data already loaded.
            if (firstLoad) {
                ((BaseUserTab) holder.extra).loadData(true);
            }
        }
    }

    /**
     * State shared by both tabs: the list, its refresh layout, the keyword and the search adapter.
     * Each subclass supplies its own default list and how loading, searching and redrawing pick
     * between the two.
     */
    public abstract static class BaseUserTab {
        public final AtSelector.OnAtSelectListener owner;
        public final RecyclerView recyclerView;
        public final IqooSmartRefreshLayout refreshLayout;
        public UserAdapter adapter;
        /**
         * Empty means the default-list mode and non-empty means search mode. loadData, search,
         * refreshAdapter and UserLoadCallback all branch on it.
         */
        public String keyword;
        public final SelectListener.SelectListenerHolder<User> selectionListener;

        public BaseUserTab(View view, AtSelector.OnAtSelectListener owner) {
            SelectListener.SelectListenerHolder<User> holder = new SelectListener.SelectListenerHolder<>();
            // Translates a row tap into onAtSelect with 1 for selected and 0 for
            // deselected.
            holder.listener = new SelectListener() {
                @Override
                public void onSelect(Object data, boolean isSelected) {
                    User user = (User) data;
                    // With no owner, a tap only changes the row's own look.
                    AtSelector.OnAtSelectListener oListener = BaseUserTab.this.owner;
                    if (oListener != null) {
                        int i;
                        user.getAccessUserId();
                        if (isSelected) {
                            i = 1;
                        } else {
                            i = 0;
                        }
                        ((AtUserSelectListener) oListener).onAtSelect(i, user);
                    }
                }
            };
            this.selectionListener = holder;
            this.owner = owner;
            this.recyclerView = (RecyclerView) view.findViewById(R.id.rcy_user);
            Application application = (Application) AppContext.application;
            // A vertical, non-reversed list.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(application, 1, false));
            IqooSmartRefreshLayout refreshLayout = (IqooSmartRefreshLayout) view.findViewById(R.id.refresh_layout);
            this.refreshLayout = refreshLayout;
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            // Both pull gestures are routed to this tab's loadData.
            this.refreshLayout.setOnRefreshLoadMoreListener(new TabRefreshListener(this));
        }

        /**
         * Creates the search adapter on first use. The owner and listener are rewired on every
         * call before the adapter is set on the recycler.
         */
        public final void bindAdapter() {
            UserAdapter adapter = this.adapter;
            if (adapter == null) {
                adapter = new UserAdapter();
                this.adapter = adapter;
            }
            adapter.owner = this.owner;
            this.adapter.selectListener = this.selectionListener;
            RecyclerView rcy = this.recyclerView;
            if (rcy != null) {
                rcy.setAdapter(this.adapter);
            }
        }

        public abstract void loadData(boolean refresh);

        /**
         * Stops both spinners, because a callback does not know whether a refresh or a load-more
         * started its request.
         */
        public final void finishRefresh() {
            IqooSmartRefreshLayout layout = this.refreshLayout;
            if (layout != null) {
                layout.finishRefresh();
                this.refreshLayout.finishLoadMore();
            }
        }

        public abstract void search(String keyword);

        public abstract void refreshAdapter();
    }

    /**
     * Tab 0: the default list is the followed users in followedAdapter, and searches use the
     * inherited adapter.
     */
    public static final class AtUserTab extends BaseUserTab {
        public AtUserAdapter followedAdapter;
        public final SelectListener.SelectListenerHolder<UserOfAt> followedSelectionListener;

        public AtUserTab(View view, AtSelector.OnAtSelectListener owner) {
            super(view, owner);
            SelectListener.SelectListenerHolder<UserOfAt> followedSelectionListener = new SelectListener.SelectListenerHolder<>();
            // Passes the inner User to the owner, so selections from this list share accessUserId
            // keys with the plain-User lists.
            followedSelectionListener.listener = new SelectListener() {
                @Override
                public void onSelect(Object data, boolean isSelected) {
                    UserOfAt userOfAt = (UserOfAt) data;
                    AtSelector.OnAtSelectListener oListener = AtUserTab.this.owner;
                    if (oListener != null) {
                        userOfAt.getUser().getAccessUserId();
                        ((AtUserSelectListener) oListener).onAtSelect(isSelected ? 1 : 0, userOfAt.getUser());
                    }
                }
            };
            this.followedSelectionListener = followedSelectionListener;
        }

        @Override
        public void loadData(boolean refresh) {
            boolean isEmpty = StringUtils.isEmptyString(this.keyword);
            PageListData<UserOfAt> pageData = null;
            if (isEmpty) {
                AtUserAdapter followedAdapter = this.followedAdapter;
                if (followedAdapter != null) {
                    pageData = followedAdapter.pageData;
                }
                ForumApi.getFollowingList(this, PageMerger.nextPageNumber(refresh ? null : pageData), new AtUserLoadCallback(this, refresh));
                return;
            }

            ForumApi.getUserList(this, PageMerger.nextPageNumber(refresh ? null : adapter.pageData), null, this.keyword, new UserLoadCallback(this, refresh));
        }

        @Override
        public void search(String keyword) {
            this.keyword = keyword;
            if (StringUtils.isEmptyString(keyword)) {
                AtUserAdapter followedAdapter = this.followedAdapter;
                PageListData<UserOfAt> pageData = null;
                if (followedAdapter != null) {
                    pageData = followedAdapter.pageData;
                }
                if (pageData != null && (!CollectionUtils.isEmptyCollection(pageData.getPageData()))) {
                    this.followedAdapter.setData(pageData, true, null);
                    ensureAdapter();
                    return;
                }
            }
            loadData(true);
        }

        @Override
        public void refreshAdapter() {
            RecyclerView.Adapter aAdapter;
            if (StringUtils.isEmptyString(this.keyword)) {
                aAdapter = this.followedAdapter;
            } else {
                aAdapter = this.adapter;
            }
            if (aAdapter == null) {
                return;
            }
            aAdapter.notifyDataSetChanged();
        }

        /**
         * Creates followedAdapter on first use, rewires its owner and listener, and attaches it to
         * the list.
         */
        public final void ensureAdapter() {
            AtUserAdapter followedAdapter = this.followedAdapter;
            if (followedAdapter == null) {
                followedAdapter = new AtUserAdapter();
                this.followedAdapter = followedAdapter;
            }
            followedAdapter.owner = this.owner;
            this.followedAdapter.selectListener = this.followedSelectionListener;
            RecyclerView rcy = this.recyclerView;
            if (rcy != null) {
                rcy.setAdapter(this.followedAdapter);
            }
        }
    }

    /**
     * Tab for recommended users, held in recommendAdapter, with searches going through the
     * inherited adapter.
     */
    public static final class UserTab extends BaseUserTab {
        public UserAdapter recommendAdapter;
        /**
         * Recommended users ticked in this tab: a user is added on select and removed on deselect.
         */
        public final ArrayList<User> checkedUsers = new ArrayList<User>();
        public final SelectListener.SelectListenerHolder<User> recommendSelectionListener;

        public UserTab(View view, AtSelector.OnAtSelectListener owner) {
            super(view, owner);
            SelectListener.SelectListenerHolder<User> recommendSelectionListener = new SelectListener.SelectListenerHolder<>();
            recommendSelectionListener.listener = new SelectListener() {
                @Override
                public void onSelect(Object data, boolean isSelected) {
                    User user = (User) data;
                    if (isSelected) {
                        checkedUsers.add(user);
                    } else {
                        checkedUsers.remove(user);
                    }
                    AtSelector.OnAtSelectListener oListener = UserTab.this.owner;
                    if (oListener != null) {
                        user.getAccessUserId();
                        ((AtUserSelectListener) oListener).onAtSelect(isSelected ? 1 : 0, user);
                    }
                }
            };
            this.recommendSelectionListener = recommendSelectionListener;
        }

        @Override
        public void loadData(boolean refresh) {
            boolean isEmpty = StringUtils.isEmptyString(this.keyword);
            PageListData<User> pageData = null;
            if (isEmpty) {
                UserAdapter recommendAdapter = this.recommendAdapter;
                if (recommendAdapter != null) {
                    pageData = recommendAdapter.pageData;
                }
                // With no keyword it requests random recommendations, handled by
                // UserFirstLoadCallback. Otherwise it searches by keyword, exactly as AtUserTab
                // does.
                ForumApi.getRandomRecommendUsers(this, PageMerger.nextPageNumber(refresh ? null : pageData), 100, new UserFirstLoadCallback(this, refresh));
                return;
            }

            ForumApi.getUserList(this, PageMerger.nextPageNumber(refresh ? null : adapter.pageData), null, this.keyword, new UserLoadCallback(this, refresh));
        }

        @Override
        public void search(String keyword) {
            this.keyword = keyword;
            if (StringUtils.isEmptyString(keyword)) {
                UserAdapter recommendAdapter = this.recommendAdapter;
                PageListData<User> pageData = null;
                if (recommendAdapter != null) {
                    pageData = recommendAdapter.pageData;
                }
                if (pageData != null && (!CollectionUtils.isEmptyCollection(pageData.getPageData()))) {
                    this.recommendAdapter.setData(pageData, true, null);
                    if (this.recommendAdapter == null) {
                        this.recommendAdapter = new UserAdapter();
                    }
                    this.recommendAdapter.owner = this.owner;
                    this.recommendAdapter.selectListener = this.recommendSelectionListener;
                    this.recyclerView.setAdapter(this.recommendAdapter);
                    return;
                }
            }
            loadData(true);
        }

        @Override
        public void refreshAdapter() {
            RecyclerView.Adapter aAdapter = this.recommendAdapter;
            if (aAdapter == null) {
                return;
            }
            aAdapter.notifyDataSetChanged();
        }
    }
}
