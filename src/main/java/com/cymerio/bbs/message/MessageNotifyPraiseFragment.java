/*
 * Shows the signed-in user's liked and favorited notifications as a paged, pull-to-refresh list,
 * and sends taps on them to thread or special-topic pages. Requests go through
 * requestMessageNotifyList, which is started by initData, by the refresh/load-more listener and by
 * the event receiver. Each successful response is merged into the fragment's UI data and handed to
 * PraiseListAdapter, which turns a page into empty-state, spacer and notification rows. Row
 * holders reach the fragment only through mCallbackAgent, whose delegate is set in the constructor
 * and cleared in onDestroy.
 */
package com.cymerio.bbs.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.PrivateMsgItemData;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import adapter.BaseViewHolderAdapter;
import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.res.AppContext;
import app.text.CollectionUtils;
import delegate.AdapterDelegate;
import density.DensityUtils;
import app.thread.holder.EmptyItemsHolder;
import convert.BoolUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import builder.ElementGroupBuilder;
import app.account.login.LoginResultListener;
import app.notify.NotifyCallback;
import app.message.ui.MessageHolderBase;
import app.message.ui.NotifyPraiseHolder;
import app.message.ui.NotifyReplyOrAtHolder;
import placeholder.PlaceholderHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.display.SwipeDismissConfig;
import toast.ToastUtils;
import app.tracking.PageRoute;
import viewholder.BaseViewHolder;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageNotifyPraiseFragment
        extends BaseRefreshRecyclerFragment<PageData_New<NotifyThreadItemDataNew>, NotifyThreadItemDataNew, MessageNotifyPraiseFragment.PraiseListAdapter> {
    /**
     * Handed to the adapter in place of the anonymous callback, so that clearing its delegate in
     * onDestroy detaches the rows' callback object from this fragment's handlers.
     */
    private final NotifyCallback.ForwardingNotifyCallback mCallbackAgent;

    /**
     * The delegate is built at construction time, so mCallbackAgent is ready before initAdapter
     * reads it. Only openNotifySpecial and openNewNotifyThread act; every other handler is empty
     * or returns null or false.
     */
    public MessageNotifyPraiseFragment() {
        NotifyCallback.ForwardingNotifyCallback forwardingNotifyCallback = new NotifyCallback.ForwardingNotifyCallback();
        forwardingNotifyCallback.delegate = new NotifyCallback() {
            @Override
            public final void openPraiseNotifications() {
            }

            @Override
            public final void openNotifySpecial(NotifyThreadItemDataNew entry) {
                // A missing or deleted special topic shows a deleted toast. An unapproved one is
                // ignored without a message. Only a present, undeleted, approved topic opens its
                // details page.
                NotifyThreadItemDataNew.Special special = entry.special;
                if (special == null || BoolUtils.isTrue(special.isDeleted)) {
                    ToastUtils.showMessage("专题已删除");
                    return;
                }
                if (!BoolUtils.isTrue(special.isApproved)) {
                    return;
                }
                MessageNotifyPraiseFragment fragment = MessageNotifyPraiseFragment.this;
                PageNavigator.openSpecialTalksDetails(entry.special.id, entry.special.categoryId, fragment.getActivity(), fragment.getTechPageName(), "");
            }

            @Override
            public final void playPraiseAnimation(ImageView imageView, ImageView imageView2, NotifyThreadItemData notifyThreadItemData) {
            }

            @Override
            public final UnReadMessageCount getUnreadCount() {
                return null;
            }

            @Override
            public final void showDialogMessage(MessageHolderBase messageHolderBase, DialogMessageItem dialogMessageItem, String firstText, String secondText) {
            }

            @Override
            public final boolean hasUnread() {
                return false;
            }

            @Override
            public final void replyToNotify(NotifyThreadItemData notifyThreadItemData) {
            }

            @Override
            public final void openNotifyThread(NotifyThreadItemData notifyThreadItemData, boolean toReply) {
            }

            @Override
            public final void refreshList() {
            }

            @Override
            public final void praiseReply(NotifyReplyOrAtHolder notifyReplyOrAtHolder, NotifyThreadItemData notifyThreadItemData) {
            }

            @Override
            public final void openSystemNotifications() {
            }

            @Override
            public final void openSystemNotify(NotifyThreadItemDataNew entry) {
            }

            @Override
            public final void openConversation(PrivateMsgItemData privateMsgItemData) {
            }

            @Override
            public final void openReplyAtNotifications() {
            }

            @Override
            public final void removeNewThreadNotify(NotifyThreadItemDataNew entry) {
            }

            @Override
            public final void openNewNotifyThread(NotifyThreadItemDataNew entry, boolean toReply) {
                if (entry == null) {
                    return;
                }
                // The target is the first non-null of thread, active and feedback, and the deleted
                // and approved checks apply to that one. Example: thread is null and active is
                // present, not deleted and approved, so the checks pass on active.
                NotifyThreadItemDataNew.Thread thread = entry.thread;
                if (thread == null) {
                    thread = entry.active;
                }
                if (thread == null) {
                    thread = entry.feedback;
                }
                if (thread == null) {
                    ToastUtils.showMessage("帖子已删除");
                    return;
                }
                if (BoolUtils.isTrue(thread.isDeleted)) {
                    ToastUtils.showMessage("帖子已删除");
                    return;
                }
                if (!BoolUtils.isTrue(thread.isApproved)) {
                    return;
                }
                // Post id to jump to inside the thread. It stays 0 unless toReply is set and a
                // post exists. For a comment the id comes from the replied post, and stays 0 if
                // there is none.
                int postId = 0;
                // Example: toReply true and post.isComment true with replyPost.id 42 gives postId
                // 42. toReply true with isComment false and post.id 17 gives 17.
                if (toReply) {
                    NotifyThreadItemDataNew.Post post = entry.post;
                    if (post != null) {
                        if (!BoolUtils.isTrue(post.isComment)) {
                            postId = entry.post.id;
                        } else {
                            NotifyThreadItemDataNew.ReplyPost replyPost = entry.post.replyPost;
                            if (replyPost != null) {
                                postId = replyPost.id;
                            }
                        }
                    }
                }
                // Navigation tries the same order as the checks above, and each kind has its own
                // PageNavigator entry point. Continuing the earlier example, a null thread with an
                // active entry opens active.id with postId 42 through
                // openThreadDetailsByPageIdAlt.
                NotifyThreadItemDataNew.Thread thread2 = entry.thread;
                MessageNotifyPraiseFragment fragment = MessageNotifyPraiseFragment.this;
                if (thread2 != null) {
                    PageNavigator.openThreadDetailsByPageId(fragment.getActivity(), entry.thread.id, postId, fragment.getTechPageName());
                    return;
                }
                if (entry.active != null) {
                    PageNavigator.openThreadDetailsByPageIdAlt(fragment.getActivity(), entry.active.id, postId, fragment.getTechPageName());
                    return;
                }
                if (entry.feedback != null) {
                    PageNavigator.openThreadDetailsFromReferencePage(fragment.getActivity(), entry.feedback.id, postId, fragment.getTechPageName());
                } else if (entry.special != null) {
                    PageNavigator.openSpecialTalksDetails(entry.special.id, entry.special.categoryId, fragment.getActivity(), fragment.getTechPageName(), "");
                }
            }

            @Override
            public final void showPrivateMsg(PrivateMsgItemData privateMsgItemData) {
            }

            @Override
            public final void showDialogItem(DialogMessageItem dialogMessageItem) {
            }
        };
        mCallbackAgent = forwardingNotifyCallback;
    }

    public static MessageNotifyPraiseFragment createFragment() {
        return new MessageNotifyPraiseFragment();
    }

    /**
     * If checkLogin returns true, the first page is requested at once. Otherwise the request waits
     * for the listener's onLoginFinished, and onLoginEnd does nothing.
     */
    private void initDataByCheckLogin() {
        if (checkLogin(true, new LoginResultListener() {
            @Override
            public final void onLoginEnd() {
            }

            @Override
            public final void onLoginFinished(String str) {
                requestMessageNotifyList(true);
            }
        })) {
            requestMessageNotifyList(true);
        }
    }

    /**
     * With isRefresh true it asks for page 1 and drops the stored UI data as the merge base. With
     * false it asks PageMerger for the page after the stored data and merges the new page onto it.
     */
    private void requestMessageNotifyList(boolean isRefresh) {
        // Without a login no request is sent, but stopSmart is still called, as it is on the
        // response paths below.
        if (!checkLogin()) {
            stopSmart();
            return;
        }
        PageData_New<NotifyThreadItemDataNew> previous = isRefresh ? null : (PageData_New) getUIData();
        int nextPageNumberNew = isRefresh ? 1 : PageMerger.nextPageNumberNew(previous);
        FragmentActivity activity = getActivity();
        ForumApi.getNotifications(nextPageNumberNew, new ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> result) {
                MessageNotifyPraiseFragment fragment = MessageNotifyPraiseFragment.this;
                fragment.stopSmart();
                ResponsBean<PageData_New<NotifyThreadItemDataNew>> bean = result.value;
                // A zero code counts as success. Any other code only shows the server's message
                // and leaves both the stored data and the list as they were.
                if (ResponseUtils.getCode(bean) == 0) {
                    PageData_New<NotifyThreadItemDataNew> data = ResponseUtils.getData(bean);
                    // The merged data is stored even when the new page is empty, while the adapter
                    // receives only this page's data.
                    fragment.updateUIData(PageMerger.mergePageData(previous, data, true));
                    boolean refresh = isRefresh;
                    // On load-more an empty page leaves the adapter untouched, so the existing
                    // rows stay. On refresh the page is always passed, so an empty first page
                    // becomes the empty-state row through buildItems.
                    if (refresh || !CollectionUtils.isEmptyCollection(data.data)) {
                        fragment.getAdapter().setData(data, refresh, null);
                        return;
                    }
                    return;
                }
                ToastUtils.showMessage(ResponseUtils.getMessage(bean));
            }

            @Override
            public final void onComplete(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> result, boolean timeout, boolean connectError) {
                super.onComplete(result, timeout, connectError);
                MessageNotifyPraiseFragment.this.stopSmart();
            }

            @Override
            public final void onFailure(boolean timeout) {
                // Timeouts show no toast here. Other failures show the generic request-failed
                // string.
                if (!timeout) {
                    ToastUtils.showMessageRes(R.string.msg_request_failed);
                }
            }
        }, activity, "liked,favorited");
    }

    /**
     * Posts the item's id as dialogId to the dialog.update endpoint. On a zero response code it
     * sets the item's isReal flag and redraws the whole list; otherwise it shows the server
     * message. A null item or a logged-out user sends nothing.
     */
    private void updateMessageReadState(NotifyThreadItemDataNew itemData) {
        if (itemData == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        int dialogId = itemData.id;
        ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> callback = new ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> result) {
                MessageNotifyPraiseFragment.this.stopSmart();
                if (ResponseUtils.getCode(result.value) == 0) {
                    itemData.isReal = BoolUtils.toFlag(true, true);
                    getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public final void onComplete(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> result, boolean timeout, boolean connectError) {
                super.onComplete(result, timeout, connectError);
                MessageNotifyPraiseFragment.this.stopSmart();
            }

            @Override
            public final void onFailure(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showMessageRes(R.string.msg_request_failed);
                }
            }
        };
        String url = WhiteHostManager.buildUrl("dialog.update", null);
        HashMap hashMap = new HashMap();
        hashMap.put("dialogId", dialogId);
        ForumApi.sendPostRequest(getActivity(), url, hashMap, false, callback);
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message_notify_praise;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_My_Message_Of_Praise;
    }

    @Override
    public void initData() {
        initDataByCheckLogin();
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Reloads the list, with the same login check as initData, only for events whose
                // code is 65284. All other events are ignored.
                if (event.getCode() != 65284) {
                    return;
                }
                initDataByCheckLogin();
            }
        };
    }

    /**
     * Pull-to-refresh reloads from page 1. Load-more asks for the page after the stored data and
     * appends it.
     */
    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout layoutProvider) {
                MessageNotifyPraiseFragment.this.requestMessageNotifyList(false);
            }

            @Override
            public final void onRefresh(RefreshLayout layoutProvider) {
                MessageNotifyPraiseFragment.this.requestMessageNotifyList(true);
            }
        };
    }

    @Override
    public void initView(View mainLayout) {
        super.initView(mainLayout);
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The adapter keeps its reference to mCallbackAgent, but the
        // agent no longer points at this fragment's handlers.
        mCallbackAgent.delegate = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wires the adapter to mCallbackAgent and to the base fragment's size and tag callbacks.
     * bindHolder copies the size and tag callbacks onto each holder it binds.
     */
    @Override
    public PraiseListAdapter initAdapter() {
        PraiseListAdapter adapter = new PraiseListAdapter();
        adapter.callback = mCallbackAgent;
        ((BaseViewHolderAdapter) adapter.setSizeCallback(getSizeCallback())).setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    /**
     * Item types: 0 is a notification row, 1 is the empty-state row and 2 is a spacer.
     * createViewHolder and bindHolder switch on the same numbers.
     */
    public static final class PraiseListAdapter extends SimpleAdapter<PageData_New<NotifyThreadItemDataNew>, NotifyThreadItemDataNew> {
        public NotifyCallback callback;

        /**
         * Example: a first page of 3 notifications on an empty adapter gives 4 items, the spacer
         * then 3 rows. A later page of 3 gives only the 3 rows. A null or empty page gives the
         * single empty-state item.
         */
        @Override
        public final List buildItems(PageData_New<NotifyThreadItemDataNew> pageData) {
            ArrayList arrayList = new ArrayList();
            List<NotifyThreadItemDataNew> list = pageData == null ? null : pageData.data;
            if (CollectionUtils.isEmptyCollection(list)) {
                ElementGroupBuilder.addTypeItem(1, arrayList);
            } else {
                // The spacer is added only when the adapter holds no items at build time, so a
                // page built onto existing rows gets none.
                if (getItemCount() == 0) {
                    ElementGroupBuilder.addTypeItem(2, arrayList);
                }
                int noticeSize = CollectionUtils.sizeOf(list);
                for (int i = 0; i < noticeSize; i++) {
                    BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(0);
                    itemViewTypeData.itemData = (NotifyThreadItemDataNew) list.get(i);
                    arrayList.add(itemViewTypeData);
                }
            }
            return arrayList;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder holderBase = (BaseViewHolder) holder;
            // data is read before the type is known, but only type 0 rows use it.
            BaseItemViewTypeData listItemData = getItem(position);
            NotifyThreadItemDataNew data = (NotifyThreadItemDataNew) listItemData.itemData;
            holderBase.tagForUICallback = tagForUICallback;
            holderBase.sizeCallback = sizeCallback;
            int listItemType = listItemData.itemType;
            if (listItemType != 0) {
                if (listItemType == 1) {
                    EmptyItemsHolder fixedItemHolder = (EmptyItemsHolder) holderBase;
                    fixedItemHolder.iconView.setImageResource(R.mipmap.ic_no_data_praise);
                    TextView defaultView = fixedItemHolder.noDataView;
                    defaultView.setText("还没有消息哦~");
                    TextView tipsView = fixedItemHolder.noDataMessageView;
                    tipsView.setText("多发帖子才能收获点赞");
                    // The empty-state block is pushed 151 dp down from the top, converted for the
                    // current activity. Both text lines share one color.
                    int dp = SwipeDismissConfig.dpToPxForActivity(151.0f, getActivity());
                    fixedItemHolder.itemView.setPadding(0, dp, 0, 0);
                    defaultView.setTextColor(AppContext.getColor2(R.color.color_dn_99_000000_66_e8e8e8));
                    tipsView.setTextColor(AppContext.getColor2(R.color.color_dn_99_000000_66_e8e8e8));
                    ViewUtils.setVisibilityState(tipsView, true, false);
                } else if (listItemType == 2) {
                    ((PlaceholderHolder) holderBase).bind(DensityUtils.dpToPx(4.0f, holderBase.getContext()), AppContext.getColor2(R.color.color_transparent));
                }
            } else {
                ((NotifyPraiseHolder) holderBase).bind(callback, data);
            }
        }

        /**
         * Any type other than 0 or 1 gets a PlaceholderHolder, but bindHolder configures it only
         * for type 2.
         */
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int listItemType) {
            if (listItemType == 0) {
                return new NotifyPraiseHolder(recyclerView);
            }
            if (listItemType == 1) {
                return new EmptyItemsHolder(recyclerView);
            }
            if (listItemType == 2) {
                return new PlaceholderHolder(recyclerView);
            }
            return new PlaceholderHolder(recyclerView);
        }
    }
}
