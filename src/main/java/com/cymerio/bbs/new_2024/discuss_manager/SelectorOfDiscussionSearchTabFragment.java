/*
 * Lets a user pick discussion threads for a consultant, searching by thread keyword, user or topic
 * as chosen from a header popup. User and topic keywords fill a suggestion list; picking a
 * suggestion stores its id and makes the four tabbed result fragments reload, while thread
 * keywords reload them only on the search key or button. Child fragments read the current filter
 * and report picks through the IndexedStore built here. Picks live in SelectedDiscussionHolder,
 * which drives the count label, the confirm button and the review dialog. Confirming posts the
 * thread ids with the consultant id and, on success, finishes the activity with RESULT_OK.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.selectors.user.SelectorOfRecommendUserListFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.NewSearchEditDiscussionHeadView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import app.click.TextWatcherForwarder;
import app.dialog3.DiscussionManagerDialog;
import dialog.DialogLifecycleListener;
import builder.ElementGroupBuilder;
import viewholder.BaseViewHolder;
import app.net.ResponseCallback;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import convert.BoolUtils;
import delegate.AdapterDelegate;
import app.http.HttpResult;
import app.panel.DiscussPanel;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.pager.FragmentAdapter;
import app.pager.PageHolder;
import placeholder.PlaceholderHolder;
import app.popup.PopupUtils;
import app.remind.BaseDialog;
import app.remind.DialogListener.SimpleDialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import ui.selector.SelectListener;
import app.span.style.StyleSpan;
import app.store.IndexedStore;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import toast.ToastUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import adapter.SimpleAdapter;
import ui.holder.BaseFragmentHolder;
import ui.pager.ListFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectorOfDiscussionSearchTabFragment extends BaseCoordinatorTabsFragment<Void, SelectorOfRecommendUserListFragment, TabInfo, ListFragmentPagerAdapter> {
    private RecyclerView rcy_search_type;
    private SmartRefreshLayout smart_refersh_search_type;
    private NewSearchEditDiscussionHeadView view_search_head;
    private TextView btn_sure;
    private TextView tv_infos;


    /**
     * Id of the user picked from the suggestion list. Child fragments get it under key 24, but
     * only while the search type is user. It is reset to 0 when the search type changes.
     */
    private int mSearchUserId;
    /**
     * One-shot flag that is non-null only while a picked name is being written into the search
     * box. It makes the text watcher skip exactly one change, so writing the name does not start a
     * new suggestion search.
     */
    private String makeSureSearchKeyItem;

    /**
     * Topic result pages kept between requests. requestSearchTopic takes its next page number from
     * this and merges each response into it.
     */
    private PageListData<SelectorTopicInfo> mTopicData;
    /**
     * Id of the picked topic. Child fragments get it under key 23, but only while the search type
     * is topic; it is reset to 0 on a type change.
     */
    private int mSearchTopicId;
    private TopicSearchResultAdapter topicListAdapter;
    /**
     * Mirrors the search box text on every change. It is the keyword for user and topic requests
     * and, in thread mode, the value child fragments read under key 21.
     */
    private String filter_search;
    private UserSearchResultAdapter userListAdapter;

    /**
     * Search mode, thread by default and changed only from the header popup. It decides which
     * request startSearch issues and which ids the child store hands out.
     */
    private DiscussionSearchType searchType=DiscussionSearchType.SearchTypeThread;

    /**
     * Read from the "consultant_id" argument with a default of 0, then sent along with the
     * confirmed thread ids.
     */
    private int mConsultantId;
    private View sub_fragment_container;

    /**
     * The id and keyword flag must be set before setText. setText fires the text watcher
     * synchronously, and the flag makes the watcher skip that change. The suggestion list is
     * hidden first so the reloaded thread results are what remains visible.
     */
    private SelectListener<User> onUserSelectedListener = (selectData, selected) -> {

        ViewUtils.setVisibilityState(smart_refersh_search_type, false, false);
        mSearchUserId = selectData.getAccessUserId();
        makeSureSearchKeyItem = selectData.nickname;
        view_search_head.searchEdit.setText(makeSureSearchKeyItem);
        updateThreadSearch();
        InputUtils.hideAllKeyboards(view_search_head);
    };

    /**
     * Same sequence as the user listener, keyed by the topic id and showing the topic content as
     * the search text.
     */
    private SelectListener<SelectorTopicInfo> onTopicSelectedListener = (selectData, selected) -> {
        ViewUtils.setVisibilityState(smart_refersh_search_type, false, false);
        mSearchTopicId = selectData.topicId;
        makeSureSearchKeyItem = selectData.content;
        view_search_head.searchEdit.setText(makeSureSearchKeyItem);
        updateThreadSearch();
        InputUtils.hideAllKeyboards(view_search_head);
    };

    private TextWatcherForwarder textWatcherAgent = new TextWatcherForwarder(new TextWatcherForwarder.NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String currentKeyword = StringUtils.toStringSafe(s);

            filter_search = currentKeyword;
            // The flag is read and then cleared, so only one change is skipped. Example: picking
            // user "abc" sets the flag to "abc", setText fires this method, which sees the flag,
            // clears it and returns. The next keystroke searches normally.
            boolean makeSureSearchValue = makeSureSearchKeyItem != null;
            makeSureSearchKeyItem=null;
            if (makeSureSearchValue){
                return;
            }

            // Passing false means typing alone never reloads thread results; only the user and
            // topic suggestion lists follow keystrokes.
            startSearch(false);
        }
    });

    /**
     * search is true only for explicit actions (search key or search button). Only in thread mode
     * does it matter, where it triggers updateThreadSearch.
     */
    private void startSearch(boolean search) {
        if (!StringUtils.isEmptyString(filter_search)) {

            if (searchType == DiscussionSearchType.SearchTypeUser) {
                requestSearchUser(true,filter_search);
            } else if (searchType == DiscussionSearchType.SearchTypeTopic) {
                requestSearchTopic(true,filter_search);
            } else if (searchType == DiscussionSearchType.SearchTypeThread) {
                if (search) {
                    updateThreadSearch();
                }
            }
        } else {
            // With an empty keyword, user and topic modes also hide the result container. Thread
            // mode keeps its current results visible. The suggestion list is hidden in every mode.
            if (searchType == DiscussionSearchType.SearchTypeUser) {
                ViewUtils.setVisibilityState(getmCRDN_iqoo(), false, false);
            } else if (searchType == DiscussionSearchType.SearchTypeTopic) {
                ViewUtils.setVisibilityState(getmCRDN_iqoo(), false, false);
            }
            ViewUtils.setVisibilityState(smart_refersh_search_type, false, false);
        }
    }

    private View.OnKeyListener keyListener = (v, keyCode, event) -> {

        // Only the key-up of search or enter is consumed. Returning false for every other key lets
        // the edit field handle normal typing.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER || event.getAction() == KeyEvent.ACTION_MULTIPLE)) {//search
            startSearch(true);
            return true;
        }
        return false;
    };

    /**
     * Creates the topic adapter once and reuses it afterwards, then attaches it to the shared
     * list, replacing the user adapter if that one was showing. It does nothing before initView
     * has bound the list.
     */
    public void setTopicSearchResultAdapter() {
        if (null == rcy_search_type) return;
        if (topicListAdapter == null) {
            topicListAdapter = new TopicSearchResultAdapter();
            topicListAdapter.topicListener = onTopicSelectedListener;
            topicListAdapter.setSizeCallback(getSizeCallback());
            topicListAdapter.setTagForUICallback(getTagForUICallback());
        }
        rcy_search_type.setAdapter(topicListAdapter);
    }

    /**
     * The user counterpart of setTopicSearchResultAdapter: lazily built once, wired to the user
     * pick listener, then attached to the shared list.
     */
    public void setUserSearchResultAdapter() {
        if (null == rcy_search_type) return;
        if (userListAdapter == null) {
            userListAdapter = new UserSearchResultAdapter();
            userListAdapter.userListener = onUserSelectedListener;
            userListAdapter.setSizeCallback(getSizeCallback());
            userListAdapter.setTagForUICallback(getTagForUICallback());
        }
        rcy_search_type.setAdapter(userListAdapter);
    }

    /**
     * Turns pages of users into rows: one data row per user, or a single no-match placeholder. It
     * keeps the merged pages so requestSearchUser can compute the next page number.
     */
    public static final class UserSearchResultAdapter extends SimpleAdapter {

        public SelectListener<User> userListener;
        public PageListData<User> userPageData;
        public String keyword;

        @Override
        public List buildItems(@Nullable Object o) {
            List items = null;
            // A null argument yields no data rows.
            if (o != null) {
                PageListData<User> pageListData = (PageListData) o;
                items = pageListData.getPageData();
            }

            List<BaseItemViewTypeData> adapter_items = new ArrayList<>();
            int size = CollectionUtils.sizeOf(items);
            for (int i = 0; i < size; i++) {
                User item = (User) items.get(i);
                ItemViewTypeData<User> typeData = new ItemViewTypeData<>(ITEM_VIEW_TYPE_ITEM_DATA);
                typeData.itemData = item;
                adapter_items.add(typeData);
            }
            // The placeholder is added only when this page brings no users and the adapter holds
            // no rows yet. An empty load-more page therefore adds nothing under existing results.
            if (CollectionUtils.isEmptyCollection(adapter_items) && CollectionUtils.isEmptyCollection(this.items.items)) {
                ElementGroupBuilder.addGroup(PLACEHOLDER_TYPE_NO_MATCH, adapter_items);
            }
            return adapter_items;
        }

        @Override
        public void onDataSet(Object data, boolean refresh) {
            PageListData<User> srcPageData = (PageListData<User>) data;
            if (!refresh) {
                userPageData = PageMerger.mergePageList(this.userPageData, srcPageData, false, false);
            } else {
                userPageData = srcPageData;
            }
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }
        /**
         * Row view types. Any other type falls through to a bare PlaceholderHolder in
         * createViewHolder.
         */
        public static final int ITEM_VIEW_TYPE_ITEM_DATA = 0;
        public static final int PLACEHOLDER_TYPE_NO_MATCH = 1;
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView parent, int viewType) {
            switch (viewType) {
                case ITEM_VIEW_TYPE_ITEM_DATA:
                    return new UserViewHolder(parent);
                case PLACEHOLDER_TYPE_NO_MATCH:
                    return new EmptyItemsHolder(parent);
            }
            return new PlaceholderHolder(parent);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            ItemViewTypeData typeData = (ItemViewTypeData) getItem(position);

            int type = typeData.itemType;
            if (type == ITEM_VIEW_TYPE_ITEM_DATA) {
                User item = (User) typeData.itemData;
                ((UserViewHolder) baseHolder).update(item, keyword, userListener);
            } else if (type == PLACEHOLDER_TYPE_NO_MATCH) {
                EmptyItemsHolder holder1 = (EmptyItemsHolder) baseHolder;
                holder1.showNoMatch();
            }
        }
    }

    /**
     * Same shape as the user adapter, but it also filters topics on the client by the current
     * keyword and uses view type 2 for its placeholder.
     */
    public static final class TopicSearchResultAdapter extends SimpleAdapter {

        public SelectListener<SelectorTopicInfo> topicListener;
        public PageListData<SelectorTopicInfo> topicPageData;
        public String keyword;

        @Override
        public List buildItems(@Nullable Object o) {
            List items = null;
            if (o != null) {
                PageListData<SelectorTopicInfo> pageListData = (PageListData) o;
                items = pageListData.getPageData();
            }

            List<BaseItemViewTypeData> adapter_items = new ArrayList<>();
            int size = CollectionUtils.sizeOf(items);
            for (int i = 0; i < size; i++) {
                SelectorTopicInfo item = (SelectorTopicInfo) items.get(i);

                ItemViewTypeData<SelectorTopicInfo> typeData;
                // With no keyword, every topic is kept. Otherwise only topics whose content
                // contains the keyword as a case-sensitive substring are kept. Example: keyword
                // "cat" keeps "my cat" but drops "Cat" and empty content.
                if (StringUtils.isEmptyString(keyword)) {
                    typeData = new ItemViewTypeData<>(ITEM_VIEW_TYPE_ITEM_DATA);
                } else {
                    String itemContent = item.content;
                    if (StringUtils.isEmptyString(itemContent) || !itemContent.contains(keyword))
                    {
                        continue;
                    }else{
                        typeData = new ItemViewTypeData<>(ITEM_VIEW_TYPE_ITEM_DATA);
                    }
                }

                typeData.itemData = item;
                adapter_items.add(typeData);
            }

            // Unlike the user adapter, the placeholder appears whenever filtering leaves nothing,
            // whatever rows were shown before.
            if (CollectionUtils.isEmptyCollection(adapter_items)) {
                ElementGroupBuilder.addGroup(PLACEHOLDER_TYPE_ITEM_PLACEHOLDER, adapter_items);
            }

            return adapter_items;
        }

        @Override
        public void onDataSet(Object data, boolean refresh) {
            PageListData<SelectorTopicInfo> srcPageData = (PageListData<SelectorTopicInfo>) data;
            if (!refresh) {
                topicPageData = PageMerger.mergePageList(topicPageData, srcPageData, false, false);
            } else {
                topicPageData = srcPageData;
            }
        }

        @Override
        public void checkEmpty() {
            int dataSize = getDataSize();
            if (dataSize > 0) {
                return;
            }
            ItemViewTypeData<SelectorTopicInfo> typeData = new ItemViewTypeData<>(PLACEHOLDER_TYPE_ITEM_PLACEHOLDER);
            this.items.items.add(typeData);
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        public static final int ITEM_VIEW_TYPE_ITEM_DATA = 0;
        public static final int PLACEHOLDER_TYPE_ITEM_PLACEHOLDER = 2;
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView parent, int viewType) {
            switch (viewType) {
                case ITEM_VIEW_TYPE_ITEM_DATA:
                    return new TopicViewHolder(parent);
                case PLACEHOLDER_TYPE_ITEM_PLACEHOLDER:
                    return new EmptyItemsHolder(parent);
            }

            return new PlaceholderHolder(parent);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {

            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            ItemViewTypeData<SelectorTopicInfo> typeData = (ItemViewTypeData) getItem(position);

            int type = typeData.itemType;
            if (type == ITEM_VIEW_TYPE_ITEM_DATA) {
                SelectorTopicInfo item = typeData.itemData;
                ((TopicViewHolder) baseHolder).update(item, keyword, topicListener);
            } else if (type == PLACEHOLDER_TYPE_ITEM_PLACEHOLDER) {
                EmptyItemsHolder holder1 = (EmptyItemsHolder) baseHolder;
                // The argument tells the empty view whether a keyword was entered.
                holder1.showNoResult(!StringUtils.isEmptyString(keyword));
            }
        }
    }

    /**
     * A topic suggestion row. Clicks report the last bound topic to the listener passed at bind
     * time.
     */
    public static final class TopicViewHolder extends BaseFragmentHolder {
        public SelectorTopicInfo topicInfo;
        public final View itemView;
        public final TextView infoView;
        public final TextView nameView;
        public SelectListener<SelectorTopicInfo> listener;

        public TopicViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_topic_selector_for_discussion_search);
            ThrottledClickListener clickListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // Clicks that arrive before the first bind are ignored.
                    if (topicInfo == null) return;
                    TopicViewHolder.this.listener.onSelect(topicInfo, true);
                }
            };
            itemView = super.itemView;
            infoView = (TextView) this.findView(R.id.tv_topic_info);
            nameView = (TextView) this.findView(R.id.tv_topic_name);
            ViewUtils.setClickListenerClearTag(this.itemView, clickListener);
        }

        void update(SelectorTopicInfo topicInfo, String keyword, SelectListener<SelectorTopicInfo> listener) {
            // The listener is stored even when the topic is null. A null topic leaves the row
            // showing whatever it was last bound to.
            this.listener = listener;
            if (topicInfo == null) return;
            this.topicInfo = topicInfo;
            itemView.setSelected(topicInfo.isC_selected());
            String flag_string = "# ";
            // Secondary line built from the thread count and view count through a formatted string
            // resource.
            String item_topic_info = AppContext.getFormattedString(R.string.msg_topic_item_info, topicInfo.threadCount, topicInfo.viewCount);
            String text = flag_string + topicInfo.content;
            SpannableString ss = new SpannableString(text);

            // The name is shown as "# " plus the content. The keyword, or an empty string when it
            // is null, is highlighted in a fixed colour within that text.
            UiUtils.setSpanAt(ss, text, 0, StringUtils.toStringSafe(keyword), new StyleSpan(Color.parseColor("#FFFE7752")));
            nameView.setText(ss);
            // Clears any drawables on the info line, because recycled rows may have been bound
            // differently.
            infoView.setCompoundDrawables(null, null, null, null);
            infoView.setText(item_topic_info);

            boolean hasPrize = topicInfo.hasPrize;
            boolean isRecommand = BoolUtils.isTrue(topicInfo.recommended);
            int isHot = topicInfo.isHot;
            int isNew = topicInfo.isNew;
            // At most one badge is shown, by priority: prize, then hot, then new, then
            // recommended. Example: a topic with isHot 1 and isNew 1 gets the hot icon.
            Drawable icon = null;
            if (hasPrize) {
                icon = AppContext.getDrawable2(R.mipmap.icon_flag_prize);
            } else if (isHot == 1) {
                icon = AppContext.getDrawable2(R.mipmap.icon_flag_hot);
            } else if (isNew == 1) {
                icon = AppContext.getDrawable2(R.mipmap.icon_flag_new);
            } else if (isRecommand) {
                icon = AppContext.getDrawable2(R.mipmap.icon_flag_recommend);
            }
            if (icon != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is applied here. A null icon clears the badge left on a recycled
                // row.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            nameView.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * A user suggestion row showing avatar, highlighted nickname, title, official mark and level
     * icon. Clicks report the bound user when a listener is set.
     */
    public static final class UserViewHolder extends BaseFragmentHolder {
        public final View itemView;
        public final ImageView avatarView;
        public final TextView nicknameView;
        public final TextView groupNameView;
        public final ImageView officialIconView;

        public final ImageView levelIconView;
        public User user;
        public SelectListener<User> listener;

        public UserViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_user_selector_for_discussion_search);
            ThrottledClickListener clickListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (user == null) return;
                    if (null != listener) {
                        listener.onSelect(user, true);
                    }
                }
            };
            itemView = super.itemView;
            avatarView = (ImageView) this.findView(R.id.iv_head_item);
            nicknameView = (TextView) this.findView(R.id.tv_nickname_item);
            groupNameView = (TextView) this.findView(R.id.tv_group_name);
            officialIconView = (ImageView) this.findView(R.id.iv_office);
            levelIconView = (ImageView) this.findView(R.id.iv_kuke_level);

            ViewUtils.setClickListenerClearTag(this.itemView, clickListener);
        }

        void update(User user, String keyword, SelectListener<User> listener) {
            this.user = user;
            this.listener = listener;
            if (user != null) {
                itemView.setSelected(user.isC_selected());
                ImageLoadUtils.loadAvatar(getContext(), user.avatar, avatarView);
                Group user_group = user.group;
                // A user without a group is never shown as official.
                boolean isDisplayOfficial = user_group != null ? user_group.isDisplayOfficial : false;
                // Falls back to titleName when title is empty.
                String item_group_name = user.title;
                if (StringUtils.isEmptyString(item_group_name)) {
                    item_group_name = user.titleName;
                }

                if (StringUtils.isEmptyString(item_group_name)) {
                    item_group_name = user.titleName;
                }
                String item_iqoo_level = StringUtils.toStringSafe(user.level);
                // Null keyword and nickname become strings, so the span call always receives text.
                String item_nickname = StringUtils.toStringSafe(keyword);
                String nick_name = StringUtils.toStringSafe(user.nickname);
                SpannableString ss = new SpannableString(nick_name);

                UiUtils.setSpanAt(ss, nick_name, 0, item_nickname, new StyleSpan(Color.parseColor("#FFFE7752")));
                nicknameView.setText(ss);
                UiUtils.bindText(groupNameView, officialIconView, item_group_name, isDisplayOfficial);
                ImageView iv_level = levelIconView;
                UiUtils.setKukeIcon(user.getIqooLevel(), iv_level);
            }
        }
    }

    /**
     * Builds one result fragment per tab. The position sets exactly one of four boolean filter
     * arguments, in the same order as the tabs added in onTabDataUpdate.
     */
    public static final class SearchResultPagerAdapter extends ListFragmentPagerAdapter {

        /**
         * The store shared with every child fragment, used to read the search filter and to report
         * picks.
         */
        public final IndexedStore fragmentListener;

        public SearchResultPagerAdapter(FragmentManager fm, IndexedStore fragmentListener) {
            super(fm);
            this.fragmentListener = fragmentListener;
        }


        @Override
        public Object createView(ViewGroup container, int position) {
            SelectorOfDiscussionSearchTabResultItemFragment fragment = new SelectorOfDiscussionSearchTabResultItemFragment();
            FragmentArgs.putBoolean(fragment, "isFilterAll", position == 0);//全部
            FragmentArgs.putBoolean(fragment, "isFilterHot", position == 1);
            FragmentArgs.putBoolean(fragment, "isFilteSite", position == 2);
            FragmentArgs.putBoolean(fragment, "isFilterEssence", position == 3);
            fragment.setParentFragmentListener(fragmentListener);
            return fragment;
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_tab_selector_of_discussion_search;
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        mConsultantId = BundleUtils.getInt(args, "consultant_id", 0);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ViewUtils.setVisibilityState(getmCRDN_iqoo(), false, false);
        rcy_search_type = (RecyclerView) this.$(R.id.rcy_search_type);
        smart_refersh_search_type = (SmartRefreshLayout) this.$(R.id.smart_refersh_search_type);
        ViewUtils.setVisibilityState(smart_refersh_search_type,false,false);
        rcy_search_type.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only user results page: load-more requests the next page. Topic load-more just ends the
        // indicator, because topic requests here always start from the first page.
        smart_refersh_search_type.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (searchType == DiscussionSearchType.SearchTypeUser) {
                    requestSearchUser(false,filter_search);
                } else if (searchType == DiscussionSearchType.SearchTypeTopic) {
                    stopSmart();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (searchType == DiscussionSearchType.SearchTypeUser) {
                    requestSearchUser(true,filter_search);
                } else if (searchType == DiscussionSearchType.SearchTypeTopic) {
                    requestSearchTopic(true,filter_search);
                }
            }
        });
        sub_fragment_container = $(R.id.sub_fragment_container);
        view_search_head = (NewSearchEditDiscussionHeadView) this.$(R.id.view_search_head);
        // Pushes the header below the status bar, but only when its layout params support margins.
        ViewGroup.LayoutParams layoutParams = view_search_head.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
            marginLayoutParams.topMargin = statusBarHeight;
        }
        NewSearchEditDiscussionHeadView view_search_head = this.view_search_head;
        btn_sure = (TextView) this.$(R.id.btn_sure);
        tv_infos = (TextView) this.$(R.id.tv_infos);
        view_search_head.searchEdit.addTextChangedListener(textWatcherAgent);
        view_search_head.searchEdit.setOnKeyListener(keyListener);
        view_search_head.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        ViewUtils.setClickListenerClearTag(view_search_head.titleContainer, mClickAgent);
        ViewUtils.setClickListenerClearTag(view_search_head.backView, mClickAgent);
        ViewUtils.setClickListenerClearTag(view_search_head.searchButton, mClickAgent);
        // The confirm button starts disabled; updateBtn enables it once at least one thread is
        // picked.
        ViewUtils.setViewEnabled(btn_sure, false);
        ViewUtils.setClickListenerClearTag(btn_sure, mClickAgent);
        ViewUtils.setClickListenerClearTag(tv_infos, mClickAgent);
        updateBtn();

        getmSmartTabLayout().setOnTabClickListener(new TabClickListener());
        updateSearchTypeUI();
        updateBtn();
    }

    /**
     * Asks every live result fragment in the pager to re-query with the current filter, then shows
     * the result container. Pages whose holder is null or whose fragment is no longer valid are
     * skipped.
     */
    private void updateThreadSearch() {

        SearchResultPagerAdapter adapter = (SearchResultPagerAdapter) getPageAdapter();
        int count = adapter.getCount();
        for (int j = 0; j < count; j++) {
            PageHolder<?, Fragment> holder = (PageHolder) ((FragmentAdapter.FragmentHolder) adapter.getItem(j));
            if (holder != null) {
                Fragment f = (Fragment) holder.content;
                if (!ActivityUtils.isFragmentInvalid(f) && f instanceof SelectorOfDiscussionSearchTabResultItemFragment) {
                    ((SelectorOfDiscussionSearchTabResultItemFragment) f).onSearchFilterChanged();
                }
            }
        }

        ViewUtils.setVisibilityState(getmCRDN_iqoo(), true, false);
    }

    /**
     * Created on first use and reused afterwards.
     */
    private DiscussPanel popupWindow;
    /**
     * Dispatches throttled clicks by view identity. Confirm submits the selection and also passes
     * the click to the toolbar handler; back only passes it on; the search button runs an explicit
     * search; the title opens the type popup.
     */
    private ThrottledClickForwarder mClickAgent = new ThrottledClickForwarder(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == btn_sure) {
                makeSureDiscussions();
                SelectorOfDiscussionSearchTabFragment.this.onToolBarClick(view);
            } else if (view == tv_infos) {
                showSelectedDiscussionsDialog();
            } else if (view_search_head != null && view == view_search_head.searchButton) {
                startSearch(true);
                InputUtils.hideAllKeyboards(view_search_head);
            } else if (view_search_head != null && view == view_search_head.backView) {
                SelectorOfDiscussionSearchTabFragment.this.onToolBarClick(view);
            } else if (view_search_head != null && view == view_search_head.titleContainer) {
                showPopupWindow(view);
            }
        }
    });

    /**
     * Shows the search-type popup under the header title. It returns early if the activity is no
     * longer valid.
     */
    private void showPopupWindow(View anchor) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new DiscussPanel((BaseUIActivity) getActivity());
            popupWindow.adapter.itemSelectListener = new ItemSelectListener<ListItem<DiscussionSearchType>>() {
                @Override
                public void onItemSelected(PopupItemView itemView, ListItem<DiscussionSearchType> item, int position) {

                    PopupUtils.dismiss(itemView);

                    // Picking the current type again changes nothing.
                    if (searchType != item.data) {

                        mSearchTopicId=0;
                        mSearchUserId=0;

                        // Clearing the text runs the watcher while the old type is still set. With
                        // an empty keyword, startSearch hides the suggestion list and, for user or
                        // topic mode, the result container. The new type is applied only
                        // afterwards.
                        view_search_head.searchEdit.setText("");

                        searchType = item.data;
                        updateSearchTypeUI();

                        ViewUtils.setVisibilityState(getmCRDN_iqoo(),false,false);
                    }

                }
            };
            popupWindow.setDismissListener(new PopupDismissListener(anchor));
            popupWindow.anchorView = anchor;
        }
        popupWindow.setSelectedItem(searchType);
        // The option list is rebuilt each time, in the order thread, user, topic, and the current
        // type is marked as selected.
        List<DiscussionSearchType> list = new ArrayList<>();
        list.add(DiscussionSearchType.SearchTypeThread);
        list.add(DiscussionSearchType.SearchTypeUser);
        list.add(DiscussionSearchType.SearchTypeTopic);
        popupWindow.adapter.setData(list);
        anchor.setSelected(true);
        PopupUtils.show(popupWindow, 0, 0);
    }

    /**
     * 更新搜索的类型
     */
    private void updateSearchTypeUI() {
        if (view_search_head == null) return;
        view_search_head.searchTypeView.setText(searchType.label);
    }

    private void showSelectedDiscussionsDialog() {
        // This is the holder's own list. removeItem changes it in place, so handing it back to the
        // dialog after a removal shows the updated selection.
        List<IListThreadItem> currentDiscussions = SelectedDiscussionHolder.selectedDiscussions;
        FragmentActivity activity = getActivity();
        ActivityHelper.DialogSizeCallback sizeCallback = getSizeCallback();
        ActivityProvider.CommentCallback commentCallback = getTagForUICallback();
        SimpleDialogListener<DiscussionManagerDialog, Object> listener = new SimpleDialogListener<DiscussionManagerDialog, Object>() {
            @Override
            public void onResult(@NonNull BaseDialog dialog, Object result, int action) {
                DiscussionManagerDialog discassionDialog = (DiscussionManagerDialog) dialog;
                // Action 1 confirms the whole selection. Action 2 removes the returned thread,
                // then refreshes the counter and the dialog.
                switch (action) {
                    case 1:
                        makeSureDiscussions();
                        break;
                    case 2:
                        removeItem((IListThreadItem) result);
                        updateBtn();
                        discassionDialog.updateSelection(currentDiscussions);
                        break;
                }
            }
        };
        DiscussionManagerDialog dialog = new DiscussionManagerDialog(activity);
        // The lifecycle listener is attached only when the activity is a BaseActionActivity.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }

        dialog.listener = listener;
        dialog.config = sizeCallback;
        dialog.contextProvider = commentCallback;
        dialog.updateSelection(currentDiscussions);
        DialogUtils.showSafely(dialog);
    }


    /**
     * Sends the picked thread ids, in selection order, with the consultant id. On code 0 the
     * activity returns RESULT_OK and finishes if still valid, and event 30011 is posted either
     * way. Any other code shows the server message as a toast.
     */
    private void makeSureDiscussions() {
        ArrayList<Integer> threadList = new ArrayList<>();
        List<IListThreadItem> list = SelectedDiscussionHolder.selectedDiscussions;
        int size = CollectionUtils.sizeOf(list);
        for (int i = 0; i < size; i++) {
            IListThreadItem threadItem = list.get(i);
            threadList.add(threadItem.getThreadId());
        }
        ForumApi.createCounsellorDiscussions(this, mConsultantId, threadList, new ResponseCallback<SimpleResponse>() {


            @Override
            public void onSuccess(HttpResult<SimpleResponse> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    Activity activity = SelectorOfDiscussionSearchTabFragment.this.getActivity();

                    Intent intent = new Intent();
                    if (!ActivityUtils.isActivityInvalid(activity)) {
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                    EventBusAgent.getBus().post(new Event<>(30011));
                } else {

                    String msg = ResponseUtils.getMessage(httpResult.value);
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Does nothing for an empty keyword. A refresh asks for the page that follows null, meaning
     * the first page. Load-more asks for the page after the user adapter's stored pages.
     */
    private void requestSearchUser(boolean refresh,String keyword) {

        if (StringUtils.isEmptyString(keyword)){
            return;
        }

        PageListData<User> previous = refresh? null:userListAdapter.userPageData;
        int next = PageMerger.nextPageNumber(previous);
        ForumApi.getUserList(this,next,null,keyword, new ResponseCallback<ResponsBean<PageListData<User>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<User>>> httpResult) {

                stopSmart();
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    PageListData<User> pageListData = ResponseUtils.getData(httpResult.value);
                    // On refresh the user adapter is re-attached, because the topic adapter may be
                    // the one showing.
                    if (refresh||null==userListAdapter) {
                        setUserSearchResultAdapter();
                    }

                    // The adapter keeps the keyword so rows can highlight it.
                    userListAdapter.keyword = keyword;
                    userListAdapter.setData(pageListData, refresh, null);

                    // The list is shown only if the box still has text, so a response that arrives
                    // after the box was cleared stays hidden. The thread result container is
                    // hidden so the suggestions are visible.
                    ViewUtils.setVisibilityState(smart_refersh_search_type,!StringUtils.isEmptyString(filter_search),false);
                    ViewUtils.setVisibilityState(getmCRDN_iqoo(), false, false);
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<User>>> httpResult, boolean timeout, boolean connectError) {
                super.onFinish(httpResult, timeout, connectError);
                // The indicators stop on every outcome, including timeouts and connection errors,
                // which do not reach onSuccess.
                stopSmart();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
    }

    private void requestSearchTopic(boolean refresh,String keyword) {


        if (StringUtils.isEmptyString(keyword)){
            return;
        }

        // Since every call here passes refresh as true, previous is null and paging always starts
        // at the first page.
        PageListData<SelectorTopicInfo> previous = refresh? null:mTopicData;
        int next = PageMerger.nextPageNumber(previous);
        ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>> searchTopicCallback = new ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> httpResult) {
                stopSmart();
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    PageListData<SelectorTopicInfo> pageListData = ResponseUtils.getData(httpResult.value);
                    mTopicData = PageMerger.mergePageList(previous, pageListData, false, false);
                    // The topic adapter is always re-attached, because the user adapter may be the
                    // one showing.
                    setTopicSearchResultAdapter();
                    topicListAdapter.keyword = keyword;
                    topicListAdapter.setData(pageListData, refresh, null);

                    ViewUtils.setVisibilityState(smart_refersh_search_type,!StringUtils.isEmptyString(filter_search),false);
                    ViewUtils.setVisibilityState(getmCRDN_iqoo(), false, false);
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> param, boolean canceled, boolean exception) {
                super.onFinish(param, canceled, exception);
                stopSmart();
            }


            @Override
            public boolean isMainThread() {
                return true;
            }
        };
        ForumApi.getTopicList(0, next, 300, searchTopicCallback, this, keyword);
    }

    /**
     * Ends both the load-more and refresh indicators; does nothing before initView binds the
     * layout.
     */
    private void stopSmart() {
        if (smart_refersh_search_type != null) {
            smart_refersh_search_type.finishLoadMore();
        }
        if (smart_refersh_search_type != null) {
            smart_refersh_search_type.finishRefresh();
        }
    }

    /**
     * The page-reporting hooks from the base class are left empty for this screen.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {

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

    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }
    @Override
    public void onTabDataUpdate(List<TabInfo> list) {
        list.add(new TabInfo(AppContext.getString2(R.string.tab_discussion_all),0));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_discussion_hot),0));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_discussion_recommend),0));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_discussion_essence),0));
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider<TabInfo> provider = new ImageTabProvider<>(13,5,5, getContext(), getTabInfoList());
        provider.imageSize = 80;
        return provider;
    }

    @Override
    public ListFragmentPagerAdapter createPagerAdapter() {
        return new SearchResultPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent());
    }

    @Nullable
    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Values the child fragments read. Unknown keys, and key 21 outside thread mode, return
        // null.
        return new IndexedStore() {
            @Nullable
            @Override
            public Object get(int key) {
                Object value = null;
                switch (key) {
                    // The id-keyed selection map, shared so each child can mark picked rows.
                    case 1:
                        value = SelectedDiscussionHolder.selectedDiscussionsById;
                        break;
                    case 24:
                        // Outside user mode the value is 0, so any stored user id does not filter
                        // thread results.
                        if (searchType == DiscussionSearchType.SearchTypeUser) {
                            value = mSearchUserId;
                        } else {
                            value = 0;
                        }
                        break;
                    case 23:
                        // Outside topic mode the value is 0, so any stored topic id does not
                        // filter thread results.
                        if (searchType == DiscussionSearchType.SearchTypeTopic) {
                            value = mSearchTopicId;
                        } else {
                            value = 0;
                        }
                        break;
                    case 21:
                        if (searchType == DiscussionSearchType.SearchTypeThread) {
                            value = filter_search;
                        }
                        break;
                }
                return value;
            }

            @Override
            public void set(int key, Object value) {
                switch (key) {
                    case SelectorOfDiscussionSearchTabFragment.KEY_SELETED_ADD: {

                        // A null value returns before updateBtn. Unknown keys still fall through
                        // to updateBtn.
                        if (value == null) {
                            return;

                        }
                        IListThreadItem item = (IListThreadItem) value;
                        addItem(item);
                        break;
                    }
                    case SelectorOfDiscussionSearchTabFragment.KEY_SELETED_REMOVE: {

                        if (value == null) {
                            return;

                        }
                        IListThreadItem item = (IListThreadItem) value;
                        removeItem(item);
                        break;
                    }
                }
                updateBtn();

            }
        };
    }

    /**
     * Deduplicates by thread id and keeps the id map and the ordered list in step. Example: adding
     * thread 42 twice stores it once, and the second call skips the child refresh. The map must
     * not be null; the list may be.
     */
    private void addItem(IListThreadItem item) {

        boolean changed = false;
        if (item != null && !SelectedDiscussionHolder.selectedDiscussionsById.containsKey(item.getThreadId())) {
            SelectedDiscussionHolder.selectedDiscussionsById.put(item.getThreadId(), item);
            if (SelectedDiscussionHolder.selectedDiscussions != null) {
                SelectedDiscussionHolder.selectedDiscussions.add(item);
            }
            changed = true;
        }

        if (changed) {
            updateFragmentsUI();
        }
    }


    private void removeItem(IListThreadItem item) {

        boolean changed = false;
        if (item != null && SelectedDiscussionHolder.selectedDiscussionsById.containsKey(item.getThreadId())) {
            // The list entry is removed using the instance stored in the map. This works even when
            // the caller passes a different object with the same thread id.
            IListThreadItem removeItem = (IListThreadItem) SelectedDiscussionHolder.selectedDiscussionsById.remove(item.getThreadId());
            if (SelectedDiscussionHolder.selectedDiscussions != null) {
                SelectedDiscussionHolder.selectedDiscussions.remove(removeItem);
            }
            changed = true;
        }

        if (changed) {
            updateFragmentsUI();
        }
    }

    /**
     * Fully redraws the adapter of every child selector fragment, so row check states follow the
     * shared selection.
     */
    private void updateFragmentsUI() {
        FragmentManager fragmentManager = getChildFragmentManager();

        List<Fragment> fragments = fragmentManager.getFragments();
        if (CollectionUtils.isEmptyCollection(fragments)) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseSelectorOfDiscussionItemFragment) {
                RecyclerView.Adapter adapter = ((BaseSelectorOfDiscussionItemFragment) fragment).getAdapter();
                BaseSelectorOfDiscussionItemFragment.ThreadItemAdapter threadItemAdapter = (BaseSelectorOfDiscussionItemFragment.ThreadItemAdapter) adapter;
                if (null != threadItemAdapter) {
                    threadItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void updateBtn() {
        // The count comes from the id map, and a null map counts as 0. Example: with 3 picks the
        // label shows 3 and both the label and the confirm button are enabled; with 0 both are
        // disabled.
        int size = SelectedDiscussionHolder.selectedDiscussionsById == null ? 0 : SelectedDiscussionHolder.selectedDiscussionsById.size();
        tv_infos.setText(AppContext.getFormattedString(R.string.btn_selected_count, size));
        ViewUtils.setViewEnabled(tv_infos, size > 0);
        ViewUtils.setViewEnabled(btn_sure, size > 0);
    }

    /**
     * Keys the children pass to set to add or remove a pick. They are separate from the keys
     * handled by get.
     */
    private static final int KEY_SELETED_ADD = 10050;
    private static final int KEY_SELETED_REMOVE = 10051;

    /**
     * Stores the consultant id under "consultant_id", which dealArgments reads back.
     */
    public static SelectorOfDiscussionSearchTabFragment createFragment(int consultant_id) {

        SelectorOfDiscussionSearchTabFragment fragment = new SelectorOfDiscussionSearchTabFragment();
        FragmentArgs.putInt(consultant_id, fragment, "consultant_id");

        return fragment;
    }

    @Override
    public void updatePagerDatasToUI() {

        // The tab list is cleared and refilled in place, because the tab provider from
        // createImageTabProvider holds this same list.
        List<TabInfo> dataList = getTabInfoList();
        dataList.clear();
        onTabDataUpdate(dataList);
        Object adapterOb = getPageAdapter();
        ListFragmentPagerAdapter adapter = (ListFragmentPagerAdapter) adapterOb;
        adapter.setData(getTabViewPager(), dataList,0);
    }
}
