/*
 * Shows one category of a special talk inside the details framework that normally hosts a single
 * thread. The category arrives through createFragment rather than a request, and dealJsonData and
 * requestHostData only republish it. mCurrentPage decides which list requestCurrentPage loads on
 * init, refresh, load-more, tab switch and sort change. The board header reaches this fragment
 * through mTalkAgent and its notice block through mPagerAgent. Both proxies point back here from
 * construction until onDestroy clears them.
 */
package com.cymerio.bbs.pages.talks_special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.talks_special.widget.TalksBoardView;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.details.BaseThreadDetailsFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.html_parser.IQOOElement;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.SpeicalTalksDetails;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import api.ThreadApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.notice.Pagination;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.panel.ThreadSortPanel;
import app.popup.PopupUtils;
import app.talks.TalksBoardCallback;
import app.talks.adapter.SpecialTalksAdapter;
import app.text.CollectionUtils;
import app.thread.dialog.ReplySortOrder;
import app.thread.holder.CommentFootHolder;
import app.thread.holder.ReplyCommentHolder;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;
import app.thread.holder.ThreadDetailAdapter;
import app.display.SwipeDismissConfig;
import convert.BoolUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import talks.detail.TalkHeadHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * One category page of a special talk. Its list shows the talk board header, the tab row and then
 * either the category's threads (page 0) or the replies posted to the category (page 1). Reply
 * clicks go through ReplyListItemListener; the thread-host getters of the details base answer for
 * a talk, which has no host thread of its own.
 */
public class SpecialTalksDetailsTabItemFragment extends BaseThreadDetailsFragment<SpeicalTalksDetails.Category> implements TalksBoardCallback {

    /**
     * Parent listener code telling the tab fragment that the sub tab changed.
     */
    public static final int CODE_SUB_TAB_CHANGED = 10080;

    /**
     * Set only by createFragment and not stored in the fragment's arguments, so a fragment made
     * with the empty constructor alone keeps 0 and a null category.
     */
    public int mSpecialTalkId;
    public SpeicalTalksDetails.Category mCategory;
    /**
     * Assigned in initAdapter. The request callbacks and setCurrentPage use it directly, while
     * getTotalReplyCount and getReplyPageData check it for null.
     */
    public SpecialTalksAdapter mAdapter;
    public boolean mShowingReplys;
    public boolean mSinkedRemindClosed;
    /**
     * Each tab keeps its own sort: replies start at TYPE_HOT, threads at
     * TYPE_THREAD_LIST_NEW_REPLY. getThreadAt and the sort panel choose between them by
     * mCurrentPage.
     */
    public ReplySortOrder mSortTypeForThreadReply = ReplySortOrder.TYPE_HOT;
    public ReplySortOrder mSortTypeForThread = ReplySortOrder.TYPE_THREAD_LIST_NEW_REPLY;
    /**
     * 0 lists the category's threads, 1 its replies.
     */
    private int mCurrentPage;
    /**
     * Built on the first sort tap and reused afterwards; its listener, dismiss listener, anchor
     * and items are set again on every show.
     */
    private ThreadSortPanel mSortPanel;

    /**
     * Receives this fragment during field initialisation, before createFragment fills in the
     * category.
     */
    private final ReplyListItemListener mReplyListener = new ReplyListItemListener(this);
    /**
     * The adapter is given this proxy, not the fragment itself; its target points back here.
     */
    private final TalksBoardCallback.ForwardingTalksBoardCallback mTalkAgent = new TalksBoardCallback.ForwardingTalksBoardCallback();
    /**
     * Returned by getPager. Its delegation is the inner class built in the constructor, which
     * holds this fragment.
     */
    private final Pagination.PagedResult.ListenerProxy<List<SpeicalTalksDetails.ThreadOrActivity>, SpeicalTalksDetails.ThreadOrActivity> mPagerAgent = new Pagination.PagedResult.ListenerProxy<>();

    public SpecialTalksDetailsTabItemFragment() {
        // Both proxies are wired here, so they reach this fragment from creation until onDestroy
        // sets them to null.
        mTalkAgent.target = this;
        mPagerAgent.delegation = new Pagination.PagedResult<List<SpeicalTalksDetails.ThreadOrActivity>, SpeicalTalksDetails.ThreadOrActivity>() {
            @Override
            public void onItemClick(Object data) {
                // Each entry of the notice block opens its thread.
                SpeicalTalksDetails.ThreadOrActivity item = (SpeicalTalksDetails.ThreadOrActivity) data;
                if (item == null) {
                    return;
                }
                PageNavigator.openThreadDetailsByTag(getActivity(), item.id, getTechPageName(), "");
            }

            // This body is empty, so a more tap in the notice block has no effect on this page.
            @Override
            public void onMoreClick() {
            }
        };
    }

    /**
     * The category is handed over directly, like the preview page's data, so the page needs no
     * request of its own for it.
     */
    public static SpecialTalksDetailsTabItemFragment createFragment(int specialTalkId, SpeicalTalksDetails.Category category) {
        SpecialTalksDetailsTabItemFragment fragment = new SpecialTalksDetailsTabItemFragment();
        fragment.mSpecialTalkId = specialTalkId;
        fragment.mCategory = category;
        // A category without threads opens on its replies.
        fragment.mCurrentPage = SpeicalTalksDetails.isEnableThread(category) ? 0 : 1;
        return fragment;
    }

    public int getSubTabIndex() {
        return mCurrentPage;
    }

    /**
     * Opens the reply dialog for the talk, for a reply or for a comment of it. The last argument
     * is passed as null by every caller and is not used.
     */
    public void showReplyDialog(ThreadReplyItemData reply, CommentItemData comment, boolean toComment, Object unused) {
        showReplyDialog(reply, comment, toComment);
    }

    /**
     * Loads the replies of the category with the reply sort chosen on the tab row.
     */
    public void requestTalkReplyData(boolean pageInit) {
        // Order matters: the stored reply sort goes to onSortSelectorClick before requestReplyData
        // is called.
        onSortSelectorClick(mSortTypeForThreadReply);
        requestReplyData(pageInit);
    }

    /**
     * Loads the category's threads; a refresh starts again from the first page.
     */
    public void requestTalkThreadData(final boolean pageInit) {
        SpeicalTalksDetails.Category category = mCategory;
        // A null category or a null thread gives 0. Otherwise thread_category is parsed with 0 as
        // the default.
        int categoryId = category == null || category.thread == null ? 0 : BoolUtils.parseIntOrDefault(category.thread.thread_category, 0);
        // With pageInit the current page is dropped, so nextPageNumberNew starts over and the
        // merge keeps only the response. For load-more the adapter's stored page feeds both.
        final PageData_New current = pageInit ? null : mAdapter.dataSource.pageHolder.value;
        // The current thread sort's sortCode and the category id select which plate threads come
        // back.
        ThreadApi.getPlateThreads(this, PageMerger.nextPageNumberNew(current), "", "", mSortTypeForThread.sortCode, categoryId, new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {
                // stopSmart runs first, so the indicators stop even when a nonzero code returns
                // early below.
                stopSmart();
                if (ResponseUtils.getCode(result.value) != 0) {
                    return;
                }
                PageData_New<PlateThreadItemInfo> page = ResponseUtils.getData(result.value);
                // The merged page replaces the one in the adapter's data source. Then setData is
                // called with the fragment's UI data, so the whole list is set again around it.
                PageData_New merged = PageMerger.mergePageData(current, page, true);
                mAdapter.dataSource.pageHolder.value = merged;
                mAdapter.showEmptyHint = true;
                // Load-more stays on only when the merged page reports hasMore. A null page or
                // null paging info turns it off.
                getSmartLayout().setEnableLoadMore(merged != null && merged.page != null && merged.page.hasMore);
                mAdapter.setData(getUIData(), true, null);
            }

            @Override
            public void onError(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result, boolean bLogicCodeError, boolean connectError) {
                // On error the base handler runs and the indicators stop; the list is left
                // unchanged.
                super.onError(result, bLogicCodeError, connectError);
                stopSmart();
            }
        });
    }

    private void requestCurrentPage(boolean pageInit) {
        // Only 1 loads replies; any other value, including 0, loads threads.
        if (mCurrentPage == 1) {
            requestTalkReplyData(pageInit);
        } else {
            requestTalkThreadData(pageInit);
        }
    }

    @Override
    public ThreadDetailAdapter initAdapter() {
        SpecialTalksAdapter adapter = new SpecialTalksAdapter();
        // The adapter gets this fragment for view callbacks, the base's thread-action agent and
        // the talk proxy. mAdapter keeps it so request callbacks can update it.
        adapter.viewCallback = this;
        adapter.threadInfo = getThreadActionListenerAgent();
        adapter.talkData = mTalkAgent;
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        mAdapter = adapter;
        return adapter;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_special_talks_details_tab_item;
    }

    @Override
    public SpeicalTalksDetails.Category dealJsonData(String jsonData) {
        // The JSON is not read; the category passed to createFragment is returned.
        return mCategory;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // This page registers no event receiver.
        return null;
    }

    @Override
    public void initData() {
        // The first load takes the same host path as a refresh, with pageInit true and no tips.
        requestHostData(true, false);
    }

    @Override
    public void requestHostData(boolean pageInit, boolean withDIYTips) {
        // The host is the category itself; only the list of the current tab is requested.
        updateUIData(mCategory);
        mAdapter.setData(mCategory, true, null);
        // withDIYTips is not read, and the list request always has pageInit true, so a refresh
        // drops the pages already loaded for the current tab.
        requestCurrentPage(true);
    }

    /**
     * Pulling down or loading more acts on the list of the current tab.
     */
    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestHostData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // pageInit false keeps the current data, so the next page is merged after it.
                requestCurrentPage(false);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Both back references to this fragment are cleared before the base onDestroy runs.
        mTalkAgent.target = null;
        mPagerAgent.delegation = null;
        super.onDestroy();
    }

    // TalksBoardCallback

    @Override
    public Pagination.PagedResult<List<SpeicalTalksDetails.ThreadOrActivity>, SpeicalTalksDetails.ThreadOrActivity> getPager() {
        return mPagerAgent;
    }

    @Override
    public void setCurrentPage(int currentPage) {
        // Choosing the tab already shown returns early, so nothing reloads and the parent is not
        // notified.
        if (mCurrentPage == currentPage) {
            return;
        }
        // The steps run in this order: store the new index, tell the parent, set the list again
        // for the new tab, then request its first page. For example, switching from 0 to 1 loads
        // replies with pageInit true.
        mCurrentPage = currentPage;
        // The parent refreshes its bottom bar for the new sub tab.
        updateParentData(null, CODE_SUB_TAB_CHANGED);
        mAdapter.setData(getUIData(), true, null);
        requestCurrentPage(true);
    }

    /**
     * A tap on a reply of the board answers that reply.
     */
    @Override
    public void addReply(ThreadReplyItemData data) {
        showReplyDialog(data, null, false, null);
    }

    @Override
    public int getTotalReplyCount() {
        PageListData<ThreadReplyItemData> page = mAdapter == null ? null : mAdapter.replyPage;
        // A missing adapter or reply page counts as 0 replies.
        return page == null ? 0 : page.getTotalCount();
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public SpeicalTalksDetails.Category getCategory() {
        return mCategory;
    }

    /**
     * The board's send entry opens the reply dialog for a new talk.
     */
    @Override
    public void setDataSource(TalkHeadHolder dataSource) {
        // Every call opens the dialog for a new talk, whatever holder is passed.
        showReplyDialog(null, null, false, null);
    }

    /**
     * A reply chip that has scrolled off the board is dropped by the board itself; nothing is
     * kept for it here.
     */
    @Override
    public void setItemClickListener(TalksBoardView.TalkItemHolder talkItem) {
    }

    /**
     * The sort shown on the tab row for tab 0 (threads) or 1 (replies).
     */
    @Override
    public ReplySortOrder getThreadAt(int position) {
        // Any position other than 1 returns the thread sort; for example, 0 gives
        // mSortTypeForThread.
        return position == 1 ? mSortTypeForThreadReply : mSortTypeForThread;
    }

    @Override
    public List<SpeicalTalksDetails.ThreadOrActivity> getThreadList() {
        // The board's thread list is the category's activity list, or null when there is no
        // category.
        return mCategory == null ? null : mCategory.activity;
    }

    /**
     * Shows the sort choices of the current tab under the sort label; picking one reloads the tab.
     */
    @Override
    public void setCountView(final TextView talksCount) {
        // The panel needs a BaseUIActivity. On any other host, or when getActivity is null, the
        // tap does nothing.
        if (!(getActivity() instanceof BaseUIActivity)) {
            return;
        }
        if (mSortPanel == null) {
            mSortPanel = new ThreadSortPanel((BaseUIActivity) getActivity());
        }
        final ThreadSortPanel panel = mSortPanel;
        // The listener is replaced on every show, so it writes the sort of the tab that is current
        // at this tap. The chosen label is copied to the text view and the tab reloads from its
        // first page.
        panel.adapter.itemSelectListener = new ItemSelectListener<ListItem<ReplySortOrder>>() {
            @Override
            public void onItemSelected(PopupItemView parv, ListItem<ReplySortOrder> item, int position) {
                PopupUtils.dismiss(parv);
                if (mCurrentPage == 1) {
                    mSortTypeForThreadReply = item.data;
                } else {
                    mSortTypeForThread = item.data;
                }
                talksCount.setText(item.data.label);
                requestCurrentPage(true);
            }
        };
        // The dismiss listener receives the same label view that setSelected marks below.
        panel.setOnDismissListener(new SelectedClearOnDismiss(talksCount));
        panel.anchorView = talksCount;
        if (mCurrentPage == 1) {
            // The reply tab offers a fixed list of TYPE_HOT, TYPE_POSITIVE and TYPE_REVERSE; the
            // thread tab uses the panel's own sort options.
            ArrayList<ReplySortOrder> sortOrders = new ArrayList<>();
            sortOrders.add(ReplySortOrder.TYPE_HOT);
            sortOrders.add(ReplySortOrder.TYPE_POSITIVE);
            sortOrders.add(ReplySortOrder.TYPE_REVERSE);
            panel.adapter.setData(sortOrders);
        } else {
            panel.fillSortOptions();
        }
        // The stored sort of the current tab is preselected through getThreadAt.
        panel.setSelectedItem(getThreadAt(mCurrentPage));
        // The popup is shown with a 5 dp offset, converted to pixels.
        PopupUtils.show(panel, 0, SwipeDismissConfig.dpToPx(5));
        // The label is marked selected only if the panel reports it is showing right after show.
        talksCount.setSelected(panel.isShowing());
    }

    @Override
    public PageListData<ThreadReplyItemData> getReplyPageData() {
        return mAdapter == null ? null : mAdapter.replyPage;
    }

    // Reply clicks go through the talk's own listener.

    @Override
    public void onReplyItemClick(ThreadReplyItemData reply, CommentItemData comment, int action) {
        // Each reply callback below passes its arguments unchanged to mReplyListener; this
        // fragment keeps no reply state of its own for them.
        mReplyListener.onReplyItemClick(reply, comment, action);
    }

    @Override
    public boolean hideReplyActionItem() {
        return mReplyListener.hideReplyActionItem();
    }

    @Override
    public boolean hideReplyTag() {
        return mReplyListener.hideReplyTag();
    }

    @Override
    public void onReplyItemLongClick(ThreadReplyItemData reply, CommentItemData comment) {
        mReplyListener.onReplyItemLongClick(reply, comment);
    }

    @Override
    public void onReplyLikeClick(ReplyHeadHolder holder, ThreadReplyItemData reply) {
        mReplyListener.onReplyLikeClick(holder, reply);
    }

    @Override
    public void onCommentLikeClick(ReplyCommentHolder holder, CommentItemData comment) {
        mReplyListener.onCommentLikeClick(holder, comment);
    }

    @Override
    public void onReplyCommentAvatarClick(CommentItemData.UserOfComment user) {
        mReplyListener.onReplyCommentAvatarClick(user);
    }

    @Override
    public void onReplyAvatarClick(User user) {
        mReplyListener.onReplyAvatarClick(user);
    }

    @Override
    public void onReplyMoreCommentClick(CommentFootHolder holder, ThreadReplyItemData reply) {
        mReplyListener.onReplyMoreCommentClick(holder, reply);
    }

    @Override
    public boolean isShowingSinkedReply() {
        return mReplyListener.isShowingSinkedReply();
    }

    @Override
    public void updateShowingSinkedReply(boolean showing) {
        mReplyListener.updateShowingSinkedReply(showing);
    }

    @Override
    public boolean isSinkedRemindClosed() {
        return mReplyListener.isSinkedRemindClosed();
    }

    @Override
    public void updateSinkedRemindClosed(boolean close) {
        mReplyListener.updateSinkedRemindClosed(close);
    }

    @Override
    public void onReplyOrderChangeStep(ReplySortOrder sortType) {
        mReplyListener.onReplyOrderChangeStep(sortType);
    }

    @Override
    public void updateReplyOrCommentDetailsState(boolean isDetails) {
        mReplyListener.updateReplyOrCommentDetailsState(isDetails);
    }

    @Override
    public void toShowSinkedReply(ReplyItemHolder holder) {
        mReplyListener.toShowSinkedReply(holder);
    }

    // A talk has no host thread: the host getters answer empty and no host operation applies.

    @Override
    public int getPostId() {
        // There is no post id, so 0 is returned; replies are fetched through getIdToGetReply
        // instead.
        return 0;
    }

    @Override
    public String getTitle() {
        // The category name is used as the title, and null is returned when there is no category.
        return mCategory == null ? null : mCategory.name;
    }

    @Override
    public User getHostUser() {
        // These host getters return null, 0 or false whatever the category holds; only the title,
        // getMid and getIdToGetReply read it.
        return null;
    }

    @Override
    public String getPlainText() {
        return null;
    }

    @Override
    public int getFavorCount() {
        return 0;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isLike() {
        return false;
    }

    @Override
    public PlateItem getPlateItem() {
        return null;
    }

    @Override
    public String getCreateAt() {
        return null;
    }

    @Override
    public int getThreadType() {
        return 0;
    }

    @Override
    public int getThreadSubType() {
        return 0;
    }

    @Override
    public boolean isSite() {
        return false;
    }

    @Override
    public int isStick() {
        return 0;
    }

    @Override
    public boolean getShowIndex() {
        return false;
    }

    @Override
    public String getShowIndexAt() {
        return null;
    }

    @Override
    public String getStickyAt() {
        return null;
    }

    @Override
    public int getMid() {
        // Both getMid and getIdToGetReply return the category id, or 0 when no category is set.
        return mCategory == null ? 0 : mCategory.id;
    }

    /**
     * Replies belong to the category.
     */
    @Override
    public int getIdToGetReply() {
        return mCategory == null ? 0 : mCategory.id;
    }

    @Override
    public boolean isHot() {
        return false;
    }

    @Override
    public boolean isEssence() {
        return false;
    }

    @Override
    public Topic getTopicInfo() {
        return null;
    }

    @Override
    public ThreadAllTypeSimpleInfo getThreadAllTypeInfo() {
        return null;
    }

    @Override
    public boolean isSink() {
        return false;
    }

    @Override
    public String getPostAt() {
        return null;
    }

    @Override
    public String getDiffTime() {
        return null;
    }

    @Override
    public boolean isProhibited() {
        return false;
    }

    @Override
    public boolean isDelete() {
        return false;
    }

    @Override
    public boolean isHiddenThread() {
        return false;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getRewardedCount() {
        return 0;
    }

    @Override
    public List<IQOOElement> getImageElements() {
        return null;
    }

    @Override
    public List<String> getLastRewardedUserAvatar() {
        return null;
    }

    @Override
    public List<Image> getDetailImages() {
        return null;
    }

    @Override
    public boolean isPrivateEmptyContent() {
        return false;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean canEdit() {
        return false;
    }

    @Override
    public boolean canHidden() {
        return false;
    }

    @Override
    public boolean canSink() {
        return false;
    }

    @Override
    public boolean canStick() {
        return false;
    }

    @Override
    public boolean canEssence() {
        return false;
    }

    @Override
    public boolean canDisplay() {
        return false;
    }

    @Override
    public boolean canSite() {
        return false;
    }

    @Override
    public boolean canHot() {
        return false;
    }

    @Override
    public boolean canProhibitedComment() {
        return false;
    }

    /**
     * The update methods below have empty bodies, so host state changes coming from shared code
     * change nothing on this page.
     */
    @Override
    public void updateIsSite(boolean isSite) {
    }

    @Override
    public void updateIsSink(boolean isSink) {
    }

    @Override
    public void updateIsFavorite(boolean isFavorite) {
    }

    @Override
    public void updateIsEssence(boolean isEssence) {
    }

    @Override
    public void updateIsDisplay(boolean isDisplay) {
    }

    @Override
    public void updateIsHot(boolean isHot) {
    }

    @Override
    public void updateIsLike(boolean isLike) {
    }

    @Override
    public void updateProhibited(boolean isProhibited) {
    }

    @Override
    public void updateHostUI(SpeicalTalksDetails.Category data) {
    }

    @Override
    public void updateRewarded(ThreadReplyItemData rewardItem) {
    }

    @Override
    public void updateIsStick(int stickValue, boolean showIndex, String showIndexAt, String stickyAt) {
    }

    @Override
    public void updateIsHidden(boolean isHidden) {
    }

    @Override
    public void updateControllView(SpeicalTalksDetails.Category data) {
    }

    /**
     * Favorite, praise and edit actions do nothing, in line with the false can and is flags above.
     */
    @Override
    public void toClickFavorite(View instant, ImageView iconUn, ImageView iconEd) {
    }

    @Override
    public void toClickPraise(View instant, ImageView iconUn, ImageView iconEd) {
    }

    @Override
    public void gotoThreadEdit(SpeicalTalksDetails.Category category) {
    }

    /**
     * A reply added or removed changes the count row and the board, so the list is rebuilt.
     */
    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData reply, CommentItemData comment, boolean added) {
        // The list is set again the same way whether a reply was added or removed.
        mAdapter.setData(getUIData(), true, null);
    }

    @Override
    public void onHostDataRequestFinished() {
    }

    /**
     * The talk page's layout holds no thread action bar, so none is found under this id; the
     * parent's bottom bar takes its place.
     */
    @Override
    public int getThreadActionControllerId() {
        return R.id.reply_controller_view;
    }
}
