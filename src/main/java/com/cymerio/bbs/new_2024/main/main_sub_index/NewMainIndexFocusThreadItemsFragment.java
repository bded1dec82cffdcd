/*
 * Drives the followed-content tab: it lists threads by followed users and, when that list is
 * empty, shows recommended users and recommended threads instead. requestData chooses which
 * requests run from login state, refresh versus load-more, and FocusUiData.followMode.
 * FocusThreadsCallback, RecommendThreadsCallback and the inline recommended-user callback each
 * write one slot of the shared FocusUiData and call adapter.setData, after which
 * IndexFocusAdapter.buildItems rebuilds the whole item list from that data. Taps on
 * recommended-user rows reach the fragment through a forwarder to follow, unfollow or open a user
 * page, and a stored load time triggers a reload when the tab is shown again more than an hour
 * later.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import viewholder.MessageHolder;
import app.bbs.viewholder.TagHolder;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.thread.list4.ThreadListAdapter;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.util.TimeConstants;
import toast.ToastUtils;
import title.TitleImage;
import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import thread.item.holder.ThreadNormalViewHolder;
import dormedor.RecommendUsersListener;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import okhttp3.Response;
import app.net.ResponseCallback;
import builder.ElementGroupBuilder;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.RecommendUsers;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMainIndexFocusThreadItemsFragment extends BaseThreadNewListItemsFragment<NewMainIndexFocusThreadItemsFragment.FocusUiData, NewMainIndexFocusThreadItemsFragment.IndexFocusAdapter> implements ParentSelectionListener, TabItem {

    /**
     * Page-leave tracking record, reused until it is marked reported; see
     * reportPageLeave_onCreate.
     */
    private TrackRecord mTechReportPointSpecial;
    /**
     * Last value passed to onSureSelected; combined with the parent's selection to gate the hourly
     * reload.
     */
    private boolean mSureSelected;
    private boolean mIsLogin;
    /**
     * Set through setTabTitle; getTabName returns an empty string while it is null.
     */
    private TitleImage iTitleImage;

    /**
     * The adapter and its rows hold this forwarder rather than the listener itself, so onDestroy
     * can cut the link by nulling the delegate while views may still hold the forwarder.
     */
    private final RecommendUsersListener.Forwarder mUserItemCallbackAgent = new RecommendUsersListener.Forwarder();
    /**
     * Time of the last load started by initData, onRefresh or onLoadMore, compared in
     * updateDataAfterHour. Loads started by events or toRefresh(false) do not update it.
     */
    private long refreshDataRecordTime;

    public NewMainIndexFocusThreadItemsFragment() {
        super();
        // Any selectedMode other than the three handled values is ignored.
        mUserItemCallbackAgent.delegate = new RecommendUsersListener() {
            @Override
            public void onRecommendUsersSelected(RecommendUsers users, int selectedMode) {
                // 0: open user page, 1: follow, 2: cancel follow
                switch (selectedMode) {
                    case 0:
                        PageNavigator.openUserCenter(getActivity(), users.id, getTechPageName(), "");
                        break;

                    case 1:
                        toFollow(users);
                        break;

                    case 2:
                        toCancleFollow(users);
                        break;
                }
            }
        };
        // Stamping at construction means the hourly check cannot fire within an hour of creation;
        // initData stamps again.
        refreshDataRecordTime = System.currentTimeMillis();
    }

    /**
     * Shared state written by the three response callbacks: the inherited pageHolder holds
     * followed threads, threadsData recommended threads, and recommendUsersData recommended users.
     * followMode starts true and is then set from each followed-thread reply's meta.
     */
    public static final class FocusUiData extends PageDataHolder {
        public final BaseDataHolder.ValueHolder<PageListData<RecommendUsers>> recommendUsersData = new BaseDataHolder.ValueHolder<>();
        public final BaseDataHolder.ValueHolder<PageData_New<? extends IListThreadItem>> threadsData = new BaseDataHolder.ValueHolder<>();
        public boolean followMode = true;
    }

    /**
     * One recommended-user row. bindRecommendUsers fills user and userCallback; until then the
     * null checks make clicks do nothing.
     */
    public static final class RecommendUserHolder extends BaseFragmentHolder {
        public final ImageView avatarView;
        public final ImageView officeView;
        public final TextView nicknameView;
        public final TextView extraView;
        public final TextView followButton;
        public final TextView followedView;

        public RecommendUserHolder(LinearLayout layout) {
            super(layout, R.layout.item_view_user_recommend_item);

            avatarView = (ImageView) findView(R.id.iv_avatar);
            officeView = (ImageView) findView(R.id.iv_office);
            nicknameView = (TextView) findView(R.id.tv_nickname);

            extraView = (TextView) findView(R.id.tv_user_extra_show);
            followButton = (TextView) findView(R.id.tv_to_follow);
            followedView = (TextView) findView(R.id.tv_followed);

            // A tap on the row maps to mode 0, the follow button to 1 and the followed label to 2,
            // matching the switch in the fragment's listener.
            ClickForwarder.ThrottledClickListener click = new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (view == itemView) {
                        if (user == null) {
                            return;
                        }
                        if (userCallback == null) {
                            return;
                        }
                        userCallback.onRecommendUsersSelected(user, 0);

                    } else if (view == followButton) {
                        if (user == null) {
                            return;
                        }
                        if (userCallback == null) {
                            return;
                        }

                        userCallback.onRecommendUsersSelected(user, 1);

                    } else if (view == followedView) {
                        if (user == null) {
                            return;
                        }
                        if (userCallback == null) {
                            return;
                        }

                        userCallback.onRecommendUsersSelected(user, 2);
                    }
                }
            };

            itemView.setOnClickListener(click);
            ViewUtils.setClickListenerClearTag(itemView, click);

            ViewUtils.setClickListenerClearTag(followButton, click);
            ViewUtils.setClickListenerClearTag(followedView, click);

        }

        public RecommendUsers user;
        public RecommendUsersListener userCallback;
    }

    public static final class RecommendUserContainerHolder extends BaseFragmentHolder {
        /**
         * Row holders created on demand by bindRecommendUsers and kept for reuse; that method only
         * adds rows and never grows the list past three.
         */
        public final ArrayList<RecommendUserHolder> userViews = new ArrayList<>();
        public final LinearLayout userContainer;
        public final LinearLayout moreView;

        public RecommendUserContainerHolder(RecyclerView view) {
            super(view, R.layout.item_view_user_recommend);

            userContainer = (LinearLayout) findView(R.id.ll_user_container);
            moreView = (LinearLayout) findView(R.id.ll_more);
            moreView.setOnClickListener(new FocusThreadClickListener(this));
        }
    }

    /**
     * Turns FocusUiData into a flat list of typed items and binds the header, tag, placeholder and
     * user-row types itself, leaving thread rows and any other type to ThreadListAdapter.
     */
    public static final class IndexFocusAdapter extends ThreadListAdapter<NewMainIndexFocusThreadItemsFragment.FocusUiData> {

        /**
         * Snapshot taken by buildItems and read when binding type 24, which buildItems emits only
         * right after setting this to a non-empty list. The followed-list branch leaves it at its
         * previous value.
         */
        public PageListData<RecommendUsers> recommendUsers;
        public RecommendUsersListener userCallback;

        /**
         * Builds one of two layouts. If there are followed threads, the list is a type-10
         * placeholder, then each thread as 16 with a cover or 15 without. If there are none, the
         * list is a group header (22 in follow mode, 21 otherwise), then 23 and 24 if users exist,
         * then 10 if there are no recommended threads or 25 if there are, then each recommended
         * thread as 14 or 13. Example: an empty followed list, follow mode, two users, and three
         * recommended threads of which one has a cover give header 22, then 23, 24, 25, then one
         * 14 and two 13 in data order.
         */
        @Override
        public final List buildItems(NewMainIndexFocusThreadItemsFragment.FocusUiData object) {
            final FocusUiData uiData = (FocusUiData) object;
            final ArrayList<BaseItemViewTypeData> items = new ArrayList<>();

            final PageData_New<? extends IListThreadItem> pageData = uiData.pageHolder.value;
            List<? extends IListThreadItem> dataList = pageData != null ? pageData.data : null;

            if (!CollectionUtils.isEmptyCollection(dataList)) {
                items.add(new ItemViewTypeData<>(10));

                final int size = CollectionUtils.sizeOf(dataList);
                for (int i = 0; i < size; i++) {
                    IListThreadItem item = dataList.get(i);
                    int itemViewType;
                    if (item.getCover() != null) {
                        itemViewType = 16;
                    } else {
                        itemViewType = 15;
                    }
                    ItemViewTypeData<IListThreadItem> data = new ItemViewTypeData<>(itemViewType);
                    data.itemData = item;
                    items.add(data);
                }

            } else {
                ElementGroupBuilder.addGroupHeader(uiData.followMode ? 22 : 21, items);

                recommendUsers = uiData.recommendUsersData.value;
                if (recommendUsers != null && !CollectionUtils.isEmptyCollection(recommendUsers.getPageData())) {
                    items.add(new ItemViewTypeData<>(23));
                    items.add(new ItemViewTypeData<>(24));
                }

                final PageData_New<? extends IListThreadItem> threads = uiData.threadsData.value;
                dataList = threads != null ? threads.data : null;

                // While no recommended threads have loaded, placeholder 10 takes the place of
                // their tag item.
                items.add(CollectionUtils.isEmptyCollection(dataList)
                        ? new ItemViewTypeData<>(10)
                        : new ItemViewTypeData<>(25));

                final int size = CollectionUtils.sizeOf(dataList);
                for (int i = 0; i < size; i++) {
                    IListThreadItem item = dataList.get(i);
                    int itemViewType;
                    if (item.getCover() != null) {
                        itemViewType = 14;
                    } else {
                        itemViewType = 13;
                    }
                    ItemViewTypeData<IListThreadItem> data = new ItemViewTypeData<>(itemViewType);
                    data.itemData = item;
                    items.add(data);
                }
            }

            return items;
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 21 and 22 share MessageHolder, and 23 and 25 share TagHolder; each pair
            // differs only in the text bound in bindHolder.
            switch (viewType) {
                case 10: {
                    return new PlaceholderHolder(parent);
                }

                case 21: {
                    MessageHolder holder = new MessageHolder((RecyclerView) parent);
                    return holder;
                }

                case 23: {
                    TagHolder holder = new TagHolder((RecyclerView) parent);
                    return holder;
                }

                case 25: {
                    TagHolder holder = new TagHolder((RecyclerView) parent);
                    return holder;
                }

                case 24: {
                    RecommendUserContainerHolder holder = new RecommendUserContainerHolder((RecyclerView) parent);
                    return holder;
                }

                case 22: {
                    MessageHolder holder = new MessageHolder((RecyclerView) parent);
                    return holder;
                }
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder0, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;
            BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
            // Both callbacks are copied onto every holder, including the types handled here,
            // before dispatching on type.
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            final int viewType = item.itemType;
            switch (viewType) {
                case 10: {
                    PlaceholderHolder ph = (PlaceholderHolder) holder;
                    // The placeholder is bound with 8 dp converted to pixels and the theme divider
                    // colour.
                    ph.bind(SwipeDismissConfig.dpToPx(8.0F), AppContext.getColor2(R.color.color_iqoo_theme_divider_2024));
                    return;
                }

                case 21: {
                    MessageHolder tip = (MessageHolder) holder;
                    tip.bindMessage(R.string.msg_recommend_for_no_follow_user);
                    return;
                }

                case 22: {
                    MessageHolder tip = (MessageHolder) holder;
                    tip.bindMessage(R.string.msg_recommend_for_no_follow_thread);
                    return;
                }

                case 23: {
                    TagHolder tag = (TagHolder) holder;
                    tag.bindTextRes(R.string.tag_recommend_user_to_follow, TagHolder.bgColor);
                    return;
                }

                case 25: {
                    TagHolder tag = (TagHolder) holder;
                    tag.bindTextRes(R.string.tag_recommend_user_threads, TagHolder.bgColor);
                    return;
                }

                case 24: {
                    // Relies on recommendUsers from buildItems; a type-24 item exists only when
                    // that list was non-empty.
                    bindRecommendUsers((RecommendUserContainerHolder) holder, recommendUsers.getPageData(), userCallback);
                    return;
                }
            }
            super.bindHolder(holder, position);
        }

        /**
         * Shows at most three users in reused rows and shows moreView only when more than three
         * are available. Example: a first bind with 5 users creates 3 rows, fills all three and
         * shows moreView; a later bind with 2 users creates none, fills rows 0 and 1, hides row 2
         * and hides moreView.
         */
        private static void bindRecommendUsers(RecommendUserContainerHolder holder, List<RecommendUsers> users, RecommendUsersListener userCallback) {
            final ArrayList<RecommendUserHolder> userViews = holder.userViews;

            final int newSize = CollectionUtils.sizeOf(users);
            final int oldSize = CollectionUtils.sizeOf(userViews);

            final boolean hasMore = newSize > 3;
            ViewUtils.setVisibilityState(holder.moreView, hasMore, false);

            if (oldSize < Math.min(3, newSize)) {
                for (int i = oldSize; i < Math.min(3, newSize); i++) {
                    RecommendUserHolder uh = new RecommendUserHolder(holder.userContainer);
                    // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT width and WRAP_CONTENT
                    // height.
                    holder.userContainer.addView(uh.itemView, -1, -2);
                    userViews.add(uh);
                }
            }

            final int finalSize = CollectionUtils.sizeOf(userViews);
            for (int i = 0; i < finalSize; i++) {
                RecommendUserHolder uh = userViews.get(i);
                if (i < newSize) {
                    ViewUtils.setVisibilityState(uh.itemView, true, false);
                    final RecommendUsers u = users.get(i);
                    uh.userCallback = userCallback;
                    uh.user = u;
                    ImageLoadUtils.loadAvatar(uh.getContext(), u.avatar, uh.avatarView);
                    boolean displayOfficial = u.isDisplayOfficial;
                    ViewUtils.setVisibilityState(uh.officeView, displayOfficial, false);
                    uh.nicknameView.setText(u.nickname);
                    uh.extraView.setText(u.title);
                    // Exactly one of the two is visible: isFollow 1 shows the followed label, any
                    // other value shows the follow button. toFollow and toCancleFollow change this
                    // value and redraw.
                    ViewUtils.setVisibilityState(uh.followedView, (u.isFollow == 1), false);
                    ViewUtils.setVisibilityState(uh.followButton, (u.isFollow != 1), false);
                } else {
                    ViewUtils.setVisibilityState(uh.itemView, false, false);
                }
            }
        }
    }


    public static NewMainIndexFocusThreadItemsFragment createFragment() {
        return new NewMainIndexFocusThreadItemsFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_refresh_recycler_new;
    }

    @Override
    public void initData() {
        // The hourly reload calls initData, so this stamp restarts the hour each time that reload
        // runs.
        refreshDataRecordTime = System.currentTimeMillis();
        requestData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, rows that still hold the forwarder no longer reach this fragment.
        mUserItemCallbackAgent.delegate = null;
    }

    @Override
    public void onRefresh(final RefreshLayout layout) {
        refreshDataRecordTime = System.currentTimeMillis();
        requestData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Load-more also counts as a load for the hourly reload check.
        refreshDataRecordTime = System.currentTimeMillis();
        requestData(false);
    }

    /**
     * Logged in with refresh or followMode: only the followed-thread request runs, and its
     * callback may chain the recommendation requests. Logged in on a load-more with followMode
     * false: only the next page of recommended threads. Not logged in: a refresh requests
     * recommended users and recommended threads from page 1, and a load-more requests the next
     * recommended-threads page.
     */
    private void requestData(boolean refresh) {
        if (checkLogin(false)) {
            if (refresh || getUIData().followMode) {
                this.requestFocusThreads(refresh);
                return;

            } else {
                if (refresh) {
                    this.requestRecommendUser();
                }
            }
        } else {
            if (refresh) {
                this.requestRecommendUser();
            }
        }

        this.requestRecommendThreads(refresh);
    }


    private void toFollow(RecommendUsers recommendUser) {
        if (recommendUser == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }

        FragmentActivity context = getActivity();
        // On success the follow is tracked, the user is marked followed and the adapter redraws,
        // so the row swaps to the followed label. A failure code toasts the server message
        // instead. The user stays in the list until recommended users are reloaded, when
        // parseResponse drops followed users.
        ForumApi.createFollow(recommendUser.id, new ResponseCallback<ResponsBean<FollowResult>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<FollowResult>> response) {
                String msg;
                if (ResponseUtils.getCode(response.value) != 0) {
                    msg = ResponseUtils.getMessage(response.value);

                } else {
                    msg = "关注成功";
                    FollowResult result = ResponseUtils.getData(response.value);
                    final TrackEvent trackEvent = TrackEvent.Event_Follow;
                    TrackRecord trackRecord = TrackRecord.create(trackEvent, getTechReportPage());
                    PageTracker.trackFollowResult(trackRecord, UserManager.fromRecommendUsers(recommendUser), result);
                    recommendUser.isFollow = 1;
                    getAdapter().notifyDataSetChanged();
                }
                ToastUtils.show(msg);
            }
        }, context);
    }


    private void toCancleFollow(RecommendUsers recommendUser) {
        if (recommendUser == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }

        FragmentActivity context = getActivity();
        // Mirrors toFollow without tracking: success sets isFollow to 0, so the follow button
        // shows again.
        ForumApi.deleteFollow(recommendUser.id, new ResponseCallback<SimpleResponse>() {
            @Override
            public void onResponse(HttpResult<SimpleResponse> response) {
                String msg;
                if (ResponseUtils.getCode(response.value) != 0) {
                    msg = ResponseUtils.getMessage(response.value);
                } else {
                    msg = "取消关注成功";
                    recommendUser.isFollow = 0;
                    getAdapter().notifyDataSetChanged();
                }
                ToastUtils.show(msg);
            }
        }, context);
    }


    private void requestFocusThreads(boolean refresh) {

        final FocusUiData uiData = getUIData();

        // A refresh discards the loaded followed threads, so the page number comes from
        // nextPageNumberNew(null) and the callback merges onto nothing.
        final PageData_New<? extends IListThreadItem> oldData = refresh ? null : uiData.pageHolder.value;
        final int pageNumber = PageMerger.nextPageNumberNew(oldData);
        FocusThreadsCallback responseCallback = new FocusThreadsCallback(pageNumber, this, oldData);
        String requestUrlNoHost = "follow/thread/list";
        String hostName = WhiteHostManager.apiHost;
        HashMap<String, String> params = new HashMap<>();
        WhiteHostManager.putPage(params, "number", pageNumber);
        // Followed threads are requested 20 per page.
        WhiteHostManager.putPage(params, "size", 20);
        String url = WhiteHostManager.buildApiUrl(5, requestUrlNoHost, params);
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    /**
     * Package-private so FocusThreadsCallback can start it; it pages through threadsData, never
     * pageHolder.
     */
    final void requestRecommendThreads(boolean refresh) {
        final FocusUiData uiData = getUIData();
        final PageData_New<? extends IListThreadItem> oldData = refresh ? null : uiData.threadsData.value;
        final int pageNumber = PageMerger.nextPageNumberNew(oldData);
        RecommendThreadsCallback responseCallback = new RecommendThreadsCallback(pageNumber, this, oldData);
        ForumApi.getRecommendThreads(this, pageNumber, responseCallback);
    }


    /**
     * The result replaces recommendUsersData whole and rebuilds the adapter, so an empty list
     * removes the user section.
     */
    final void requestRecommendUser() {
        ResponseCallback<ResponsBean<PageListData<RecommendUsers>>> cb = new ResponseCallback<ResponsBean<PageListData<RecommendUsers>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<RecommendUsers>>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    PageListData<RecommendUsers> recommendUsersData = (PageListData<RecommendUsers>) ResponseUtils.getData((ResponsBean) response.value);
                    final IndexFocusAdapter adapter = getAdapter();
                    final FocusUiData uiData = getUIData();
                    uiData.recommendUsersData.value = recommendUsersData;
                    if (adapter != null) {
                        adapter.setData(uiData, true, null);
                    }
                }
            }

            // Runs before onResponse and removes users already followed (isFollow 1) from the
            // parsed list. Matches are collected first and removed after the loop, because
            // removing inside the for-each would throw ConcurrentModificationException.
            @Override
            public Object parseResponse(Response jsonInput) throws JSONException {
                ResponsBean<PageListData<RecommendUsers>> response = (ResponsBean<PageListData<RecommendUsers>>) super.parseResponse(jsonInput);
                if (ResponseUtils.getCode(response) == 0) {
                    // Filter followed recommendUser.
                    PageListData<RecommendUsers> data = ResponseUtils.getData(response);
                    List<RecommendUsers> users = data.getPageData();
                    List removes = new ArrayList();
                    for (RecommendUsers user : users) {
                        if (user.isFollow == 1) {
                            removes.add(user);
                        }
                    }
                    users.removeAll(removes);
                }
                return response;
            }
        };
        ForumApi.getRecommendUsers(this, cb);
    }


    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return true;
    }

    @Override
    public String noDataText() {
        return "没有更多帖子了";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Event 65284 calls initDataAfterTokenChecked, events 65281 and 65282 reload from the
        // first page, and event 60001 updates the pending share target.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                final int eventCode = event.getCode();
                switch (eventCode) {
                    case 65284: {
                        initDataAfterTokenChecked();
                        break;
                    }

                    case 65281:
                    case 65282:
                        requestData(true);
                        break;

                    case 60001:
                        if (event instanceof ShareNewUtils.ShareEvent) {
                            ShareNewUtils.ShareEvent se = (ShareNewUtils.ShareEvent) event;
                            ShareNewUtils.ShareInfo si = se.getData();
                            // The share count is updated only when the share info's id equals the
                            // remembered thread and needReadShareCount is true; the remembered
                            // holder is cast to ThreadNormalViewHolder.
                            if (mIqooBaseHolder != null && si != null
                                    && mThreadItemInfo != null && si.id == mThreadItemInfo.getThreadId() && si.needReadShareCount()) {
                                ThreadNormalViewHolder threadHolder = (ThreadNormalViewHolder) mIqooBaseHolder;
                                mThreadItemInfo.setShareCount(si.getShareCount());
                                threadHolder.onPageShow();
                            }
                        }

                        // Both are cleared on every 60001 event, matched or not, so the first
                        // share event after they are set consumes them.
                        mIqooBaseHolder = null;
                        mThreadItemInfo = null;

                        break;
                }
            }
        };
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Index_Focus;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem dataItem) {
        return false;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void onBlogItemPraiseSuccessed(BaseFragmentHolder holder, IListThreadItem itemInfo) {
        // A successful praise is rebroadcast as event 60011 on the event bus.
        EventBusAgent.getBus().post(new Event<>(60011));
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView i, ImageView o, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void onThreadItemSelected(IListThreadItem threadItem, boolean select) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView fi, ImageView fo, IListThreadItem itemInfo) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView fi, ImageView fo, MyThreadItemInfo itemInfo) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView pi, ImageView po, MyThreadItemInfo itemInfo) {
    }

    @Override
    public void setTabTitle(TitleImage iTitleImage) {
        this.iTitleImage = iTitleImage;
    }

    @Override
    public String getTabName() {
       return iTitleImage != null ? iTitleImage.getTitle() : "";
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        updateDataAfterHour();
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    private boolean isParentSelected() {
        // A missing parent value counts as not selected.
        Object objectData = getParentData(10);
        boolean parentSelected = objectData == null ? false : (boolean) objectData;
        return parentSelected;
    }

    public boolean isParentAndSelfAllSelected() {
        return mSureSelected && isParentSelected();
    }

    @Override
    public void onParentSelectedStateChange(boolean parentSelected) {
        // The parentSelected argument is unused; parent state is read again through
        // isParentAndSelfAllSelected.
        if (isParentAndSelfAllSelected()) {
            updateDataAfterHour();
        }
    }

    @Override
    public void onSureSelected(boolean selected, boolean backgroundReception) {
        // backgroundReception is ignored.
        mSureSelected = selected;
        if (selected) {
            updateDataAfterHour();
        }
    }

    /**
     * Reloads only when more than one hour separates now from the last recorded load and both this
     * tab and its parent are selected. Because of Math.abs, a negative gap after a clock moves
     * back counts by its size. Example: 61 minutes after the last load, initData runs and stamps
     * again; after 59 minutes nothing happens.
     */
    private void updateDataAfterHour() {
        // 判断与上次时间相差一个小时
        long nowTime = System.currentTimeMillis();
        long timeGap = Math.abs(refreshDataRecordTime - nowTime);
        if (timeGap > TimeConstants.ONE_HOUR_MILLIS && isParentAndSelfAllSelected()) {
            this.initData();
        }
    }

    @Override
    public FocusUiData createGroupData() {
        return new FocusUiData();
    }

    @Override
    public IndexFocusAdapter initAdapter() {
        // The adapter gets the forwarder rather than the fragment's listener; see
        // mUserItemCallbackAgent.
        final IndexFocusAdapter adapter = new IndexFocusAdapter();
        adapter.userCallback = mUserItemCallbackAgent;
        adapter.cardListener = getThreadItemCallbackAgent();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    /**
     * With true, the list is cleared and loading is shown only when the refresh layout exists and
     * is idle, neither refreshing nor loading. With false, the tab reloads from the first page
     * without updating refreshDataRecordTime.
     */
    @Override
    public void toRefresh(boolean b) {
        if (b) {
            IqooSmartRefreshLayout smartLayout = getSmartLayout();
            if (smartLayout == null) {
                return;
            }
            if (smartLayout.isRefreshing()) {
                return;
            }
            if (smartLayout.isLoading()) {
                return;
            }
            if (!smartLayout.isIdle()) {
                return;
            }

            getAdapter().clearData();
            showLoading(true);
        } else {
            requestData(true);
        }
    }

    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
        // While a record is unreported it is kept, so its timer keeps running across repeated
        // calls; once it is reported, a new record with a fresh timer replaces it.
        if (mTechReportPointSpecial == null || mTechReportPointSpecial.reported) {
            mTechReportPointSpecial = createTechReportPoint(TrackEvent.Event_GeneralPageLeave_Home_Focus);
            PageTracker.startPageTimer(mTechReportPointSpecial);
        }
    }

    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        // Reports the view's vertical on-screen position, index 1 of getScreenLocation.
        PageTracker.trackPageLeaveWithPosition(mTechReportPointSpecial, InputUtils.getScreenLocation(getView())[1]);
    }
}
