/*
 * Lists the replies a user has posted, page by page. When viewers open their own reply list and it
 * is empty, it falls back to recommended threads. requestData loads reply pages and
 * requestRecommendData loads recommended-thread pages; both merge into the shared DataState and
 * pass it to ThreadMixedAdapter. onLoadMore uses DataState.isThreadList to choose which loader
 * continues. Taps on replies and threads come back through the agent proxy, whose delegate is
 * cleared in onDestroy.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Bundle;
import android.widget.ImageView;

import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.ReplyThreadResource;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import adapter.TabItem;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;
import data.holder.PageDataHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.reply.ReplyActionListener;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.list.ThreadMixedAdapter;
import title.TitleImage;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import convert.BoolUtils;
import app.ui.ViewUtils;

import java.util.HashMap;

public class UserReplyThreadFragment extends BaseThreadNewListItemsFragment<ThreadMixedAdapter.DataState, ThreadMixedAdapter> implements TabItem {
    /**
     * The user whose replies are listed; 0 when the argument is missing.
     */
    private int userId;
    /**
     * Comes from the arguments and defaults to false. The reply delegate's isReplyEnabled returns
     * it.
     */
    private boolean isDividerLineOrArea;
    /**
     * Set in onCreate. requestData reads it to decide whether an empty first page switches to
     * recommended threads.
     */
    private boolean isSelf;

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // Missing keys fall back to 0 for userId and false for the flag.
        userId = BundleUtils.getInt(arguments, "userId", 0);
        isDividerLineOrArea = BundleUtils.getBoolean(arguments, "isDividerLineOrArea", false);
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
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Interact_Reply;
    }

    @Override
    public void onSureSelected(boolean selectedAll, boolean selectAll) {

    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean isSelect) {

    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        return false;
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public String noDataText() {
        // Empty-list text, meaning "no content yet".
        return "暂无内容";
    }

    @Override
    public ThreadMixedAdapter.DataState createGroupData() {
        // One DataState holds the reply pages (replyData), the recommended pages (threadData) and
        // isThreadList, which says which of the two is showing.
        return new ThreadMixedAdapter.DataState();
    }

    @Override
    public ThreadMixedAdapter initAdapter() {
        ThreadMixedAdapter adapter = new ThreadMixedAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        // The adapter receives the proxy rather than the delegate, so onDestroy can drop the
        // delegate without touching the adapter.
        adapter.replyProvider = agent;
        adapter.presenter = getThreadItemCallbackAgent();
        return adapter;
    }

    /**
     * Created in the constructor, so it already exists when initAdapter hands it to the adapter.
     */
    private final ReplyActionListener.ReplyListenerProxy agent;

    public UserReplyThreadFragment() {
        this.agent = new ReplyActionListener.ReplyListenerProxy();
        // The anonymous delegate refers back to this fragment for its flag, activity and page
        // name.
        agent.delegate = new ReplyActionListener() {
            @Override
            public final boolean isReplyEnabled() {
                return isDividerLineOrArea;
            }

            @Override
            public final void onReplyClick(ThreadReplyItemData replyItem) {
                if (replyItem == null) {
                    return;
                }
                ReplyThreadResource thread = replyItem.resource;
                // If specialId or categoryId does not parse, 0 is passed in its place. A missing
                // thread shows the deleted message, as in onThreadClick.
                if (thread == null) {
                    ToastUtils.show("帖子已删除");
                    return;
                }
                PageNavigator.openSpecialTalksDetails(StringUtils.parseIntOrDefault(thread.specialId, 0), StringUtils.parseIntOrDefault(thread.categoryId, 0), getActivity(), getTechPageName(), "");
            }

            // Opens the thread that holds the reply, using a different navigator for types 0, 1
            // and 2; other types do nothing. For a comment the target reply is replyPostId (0 if
            // it does not parse); otherwise it is the item's own id. Type 0 checks review through
            // isApproved, type 2 through reviewState, and type 1 skips the review check.
            @Override
            public final void onThreadClick(ThreadReplyItemData replyItem) {
                if (replyItem == null) {
                    return;
                }
                final ReplyThreadResource thread = replyItem.resource;
                boolean isComment = BoolUtils.isTrue(replyItem.isComment);
                switch (replyItem.type) {
                    case 0: {
                        String msg;
                        // A missing thread or empty id shows "post deleted", and an unapproved one
                        // shows "under review". Only the open path returns early, so the toast
                        // appears only when nothing was opened.
                        if (thread == null || StringUtils.isEmptyString(thread.id)) {
                            msg = "帖子已删除";
                        } else if (!BoolUtils.isTrue(thread.isApproved)) {
                            msg = "帖子审核中";
                        } else {
                            int replyId;
                            if (isComment) {
                                replyId = StringUtils.parseIntOrDefault(replyItem.replyPostId, 0);
                            } else {
                                replyId = replyItem.id;
                            }
                            // For example, a comment with replyPostId "88" on thread "123" opens
                            // thread 123 at reply 88. A thread id that does not parse is passed as
                            // 0.
                            PageNavigator.openThreadDetailsByPageId(getActivity(), StringUtils.parseIntOrDefault(thread.id, 0), replyId, getTechPageName());
                            return;
                        }
                        ToastUtils.show(msg);
                    }
                    break;
                    case 1: {
                        String msg;
                        if (thread == null || StringUtils.isEmptyString(thread.id)) {
                            msg = "帖子已删除";
                        } else {
                            int replyId;
                            if (isComment) {
                                replyId = StringUtils.parseIntOrDefault(replyItem.replyPostId, 0);
                            } else {
                                replyId = replyItem.id;
                            }
                            PageNavigator.openThreadDetailsByPageIdAlt(getActivity(), StringUtils.parseIntOrDefault(thread.id, 0), replyId, getTechPageName());
                            return;
                        }
                        ToastUtils.show(msg);
                    }
                    break;
                    case 2: {
                        String msg;
                        if (thread == null || StringUtils.isEmptyString(thread.id)) {
                            msg = "帖子已删除";
                        } else if (thread.reviewState != 1) {
                            msg = "帖子审核中";
                        } else {
                            int replyId;
                            if (isComment) {
                                replyId = StringUtils.parseIntOrDefault(replyItem.replyPostId, 0);
                            } else {
                                replyId = replyItem.id;
                            }
                            PageNavigator.openThreadDetailsFromReferencePage(getActivity(), StringUtils.parseIntOrDefault(thread.id, 0), replyId, getTechPageName());
                            return;
                        }
                        ToastUtils.show(msg);
                    }
                    break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compares the stored userId with the signed-in id from user settings. A missing userId
        // (0) matches only when the settings id is also 0.
        isSelf = SpManager.getUserSettings().getUserId() == userId;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Event code 10012 re-enables pull-to-refresh and starts a refresh. With this
                // fragment as the refresh listener, that reloads from the first page.
                if (event.getCode() == 10012) {
                    getSmartLayout().setEnableRefresh(true);
                    getSmartLayout().autoRefresh();
                }
            }
        };
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Clearing the delegate before super.onDestroy drops the anonymous class's hold on this
        // fragment, while the adapter may still hold the proxy.
        agent.delegate = null;
        super.onDestroy();
    }

    public static final UserReplyThreadFragment createFragment(int userId) {
        // The short form passes false, so isReplyEnabled reports false.
        return createFragment(userId, false);
    }

    public static final UserReplyThreadFragment createFragment(int userId, boolean isDividerLineOrArea) {
        UserReplyThreadFragment fragment = new UserReplyThreadFragment();
        FragmentArgs.putInt(userId, fragment, "userId");
        FragmentArgs.putBoolean(fragment, "isDividerLineOrArea", isDividerLineOrArea);
        return fragment;
    }

    @Override
    public void reportPage_Browser() {
        // Recomputes the check here instead of reading the field. A page view is tracked only when
        // users view their own replies.
        boolean isSelf = SpManager.getUserSettings().getUserId() == userId;
        if (isSelf) {
            TrackRecord record = createTechReportPoint(TrackEvent.Event_GeneralPageView);
            record.pageClass = getClass();
            PageTracker.trackPageEventDefault(record);
        }
    }

    @Override
    public String getTabName() {
        return "";
    }

    private void requestData(final boolean isRefresh) {
        final ThreadMixedAdapter.DataState d = getUIData();
        final PageListData<ThreadReplyItemData> previousData;
        // A refresh passes null to PageMerger, and a load-more passes the reply data already held,
        // so the requested page follows the pages already loaded.
        if (isRefresh) {
            previousData = null;
        } else {
            previousData = d.replyData.value;
        }
        final int pageNumber = PageMerger.nextPageNumber(previousData);
        // Hides the no-data layout before the request goes out.
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);
        int userId = this.userId;
        ResponseCallback callback = new ResponseCallback<ResponsBean<PageListData<ThreadReplyItemData>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageListData<ThreadReplyItemData>>> result) {
                // stopSmart runs on both success and failure, so the refresh or load-more
                // indicator stops whatever the outcome. A non-zero code leaves the list as it was.
                stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<ThreadReplyItemData> data = ResponseUtils.getData(result.value);
                    // own empty reply list on the first page falls back to recommended threads
                    if (isSelf && (data == null || CollectionUtils.isEmptyCollection(data.getPageData())) && pageNumber == 1) {
                        // Once isThreadList is set, later load-more calls page through recommended
                        // threads instead of replies. The recommended request starts again from a
                        // refresh.
                        d.isThreadList = true;
                        requestRecommendData(true);
                    } else {
                        d.isThreadList = false;
                        // previousData is null on a refresh, so the new page is merged with
                        // nothing. The merged result is stored on the shared DataState before the
                        // adapter gets it.
                        data = PageMerger.mergePageList(previousData, data, false, false);
                        d.replyData.value = data;
                        updateUIData(d);
                        getAdapter().setData(d, true, null);
                    }
                }
            }

            @Override
            public final void onFailure(HttpResult<ResponsBean<PageListData<ThreadReplyItemData>>> result, boolean timeout, boolean connectError) {
                super.onFailure(result, timeout, connectError);
                stopSmart();
            }
        };
        String host = WhiteHostManager.host;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        // Requests 20 replies per page. The user id is added through WhiteHostManager.putParam,
        // and the posts.list URL is sent as a GET tied to this fragment.
        map.put("perPage", 20);
        WhiteHostManager.putParam(map, "userId", userId);
        String url = WhiteHostManager.buildUrl("posts.list", map);
        ForumApi.sendGetRequest(this, url, callback);
    }

    @Override
    public void initData() {
        requestData(true);
    }

    @Override
    public void onRefresh(RefreshLayout provider) {
        requestData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout provider) {
        boolean isThreadList;
        ThreadMixedAdapter.DataState ds = getUIData();
        // A missing DataState is treated as reply mode.
        if (ds != null) {
            isThreadList = ds.isThreadList;
        } else {
            isThreadList = false;
        }
        if (isThreadList) {
            requestRecommendData(false);
        } else {
            requestData(false);
        }
    }

    //推荐帖子
    private void requestRecommendData(final boolean isRefresh) {
        // Same paging scheme as requestData, but on threadData with the PageData_New helpers. The
        // cast assumes threadData holds a PageData_New of PlateThreadItemInfo.
        final ThreadMixedAdapter.DataState d = getUIData();
        final PageData_New<PlateThreadItemInfo> previousData;
        if (isRefresh) {
            previousData = null;
        } else {
            previousData = (PageData_New<PlateThreadItemInfo>) d.threadData.value;
        }
        int pageNumber = PageMerger.nextPageNumberNew(previousData);
        ForumApi.getRecommendThreads(this, pageNumber, new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageData_New<PlateThreadItemInfo> data = ResponseUtils.getData(result.value);
                    // The merged page is stored through PageDataHolder. The adapter null check
                    // below returns before setData when there is no adapter.
                    data = PageMerger.mergePageData(previousData, data, true);
                    PageDataHolder.setPageData(d.threadData, data);
                    ThreadMixedAdapter adapter = getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    adapter.setData(d, true, null);
                }
            }

            @Override
            public final void onFailure(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean timeout, boolean connectError) {
                super.onFailure(result, timeout, connectError);
                stopSmart();
            }
        });
    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder fragment, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder fragment, ImageView iconView, ImageView moveView, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder fragment, ImageView iconView, ImageView moveView, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder fragment, ImageView iconView, ImageView moveView, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder fragment, ImageView iconView, ImageView moveView, IListThreadItem item) {

    }

    @Override
    public void setTabTitle(TitleImage titleImage) {

    }

    @Override
    public String getIQOOPageName() {
        // The page name is the tab name, which this fragment returns as an empty string.
        return getTabName();
    }
}
