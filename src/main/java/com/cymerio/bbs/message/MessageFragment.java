/*
 * Shows the private-message conversations under a fixed header of notification entries. initData
 * fetches unread counts and the first page. Pull-to-refresh repeats that, load-more asks for the
 * next page, and each response is merged with the old page data, stored as UI data and pushed to
 * the adapter. The adapter turns the data into a head row followed by conversation rows or one
 * empty row. Its holders call back through mCallbackAgent, whose delegate opens screens and
 * reloads the list. Event 100030 only redraws the adapter.
 */
package com.cymerio.bbs.message;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.message.ui.MessageHeadHolder;
import app.message.ui.MessageHolderBase;
import app.message.ui.MessageItemHolder;
import app.message.ui.NotifyReplyOrAtHolder;
import app.net.ResponseCallback;
import app.notify.NotifyCallback;
import app.text.CollectionUtils;
import app.thread.holder.EmptyItemsHolder;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import builder.ElementGroupBuilder;
import delegate.AdapterDelegate;
import placeholder.PlaceholderHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PrivateMsgItemData;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的消息: the reply/@, system and praise entries with their unread badges, and under them the
 * private-message conversations, newest first, twenty to a page.
 */
public class MessageFragment extends BaseRefreshRecyclerFragment<PageListData<PrivateMsgItemData>, PrivateMsgItemData, MessageFragment.MessageAdapter> {

    /**
     * The adapter keeps this forwarding agent, never the fragment itself; onDestroy drops the
     * inner callback.
     */
    private final NotifyCallback.ForwardingNotifyCallback mCallbackAgent = new NotifyCallback.ForwardingNotifyCallback();

    public MessageFragment() {
        super();
        // The header holder calls openReplyAtNotifications for the reply entry,
        // openSystemNotifications for the system entry and openPraiseNotifications for the praise
        // entry; a conversation row calls openConversation when tapped. Every other NotifyCallback method is a no-op on this page.
        mCallbackAgent.delegate = new NotifyCallback() {
            @Override
            public void openPraiseNotifications() {
                PageNavigator.openPraiseNotifications(getActivity(), getIQOOPageName(), "");
            }

            @Override
            public void openSystemNotifications() {
                PageNavigator.openSystemNotifications(getActivity(), getIQOOPageName(), "");
            }

            @Override
            public void openReplyAtNotifications() {
                PageNavigator.openReplyAtNotifications(getActivity(), getIQOOPageName(), "");
            }

            @Override
            public void openConversation(PrivateMsgItemData data) {
                // Rows without a receiver are not opened, because the receiver's id and nickname
                // are needed for navigation.
                if (data == null || data.receiver == null) {
                    return;
                }
                PageNavigator.openPrivateMessage(getActivity(), data.receiver.id, data.roomId, data.receiver.nickname, getIQOOPageName());
            }

            @Override
            public void showPrivateMsg(PrivateMsgItemData data) {
            }

            @Override
            public void praiseReply(NotifyReplyOrAtHolder holder, NotifyThreadItemData data) {
            }

            @Override
            public void playPraiseAnimation(ImageView animIcon, ImageView icon, NotifyThreadItemData data) {
            }

            @Override
            public void openNotifySpecial(NotifyThreadItemDataNew data) {
            }

            @Override
            public UnReadMessageCount getUnreadCount() {
                // Reads the count held on the UserManager instance; the head row's three badges
                // are bound from it.
                return UserManager.getInstance().unreadCount;
            }

            @Override
            public void showDialogItem(DialogMessageItem msgUnread) {
            }

            @Override
            public void removeNewThreadNotify(NotifyThreadItemDataNew data) {
            }

            @Override
            public void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String previewText) {
            }

            @Override
            public void refreshList() {
                // Reloads from the first page and drops the loaded pages; unlike initData, it does
                // not fetch unread counts.
                requestMessageList(true);
            }

            @Override
            public void openNewNotifyThread(NotifyThreadItemDataNew data, boolean toReply) {
            }

            @Override
            public void replyToNotify(NotifyThreadItemData data) {
            }

            @Override
            public void openSystemNotify(NotifyThreadItemDataNew data) {
            }

            @Override
            public boolean hasUnread() {
                // Reads the static UserManager.getUnreadCount, not the instance field that
                // getUnreadCount above returns.
                return UserManager.getUnreadCount() > 0;
            }

            @Override
            public void openNotifyThread(NotifyThreadItemData data, boolean toReply) {
            }
        };
    }

    public static MessageFragment createFragment() {
        return new MessageFragment();
    }

    @Override
    public MessageAdapter initAdapter() {
        MessageAdapter adapter = new MessageAdapter();
        adapter.callback = mCallbackAgent;
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done after super.onDestroy; from then on the agent the holders keep no longer leads back
        // to this fragment.
        mCallbackAgent.delegate = null;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_My_Message;
    }

    @Override
    public PageListData<PrivateMsgItemData> dealJsonData(String jsonData) {
        // The list is parsed in requestMessageList's callback.
        return null;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void initData() {
        // initData is also the pull-to-refresh path, so a pull renews the badge counts as well as
        // the list.
        UserManager.fetchUnreadCount(this);
        requestMessageList(true);
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Keeps the pages already shown and asks for the next one, to be merged onto them.
                requestMessageList(false);
            }
        };
    }

    /**
     * 100030 is posted when the unread counts change; the header badges are redrawn from them.
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                if (event.getCode() == 100030) {
                    MessageAdapter adapter = getAdapter();
                    if (adapter != null) {
                        // Redraws every row, which rebinds the head badges from getUnreadCount.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * The conversation list is the chat message list asked for without a room.
     */
    private void requestMessageList(final boolean refresh) {
        // A refresh passes null as old data, so the page number is computed from nothing and the
        // response replaces the list. Load-more keeps the current UI data so the response is
        // merged onto it.
        final PageListData<PrivateMsgItemData> oldData = refresh ? null : getUIData();
        int page = PageMerger.nextPageNumber(oldData);
        ResponseCallback<ResponsBean<PageListData<PrivateMsgItemData>>> callback = new ResponseCallback<ResponsBean<PageListData<PrivateMsgItemData>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<PrivateMsgItemData>>> httpResult) {
                // Any non-zero code ends here and leaves the list unchanged.
                if (ResponseUtils.getCode(httpResult.value) != 0) {
                    return;
                }
                PageListData<PrivateMsgItemData> data = ResponseUtils.getData(httpResult.value);
                PageListData<PrivateMsgItemData> merged = PageMerger.mergePageList(oldData, data, false, false);
                // Stored as UI data before binding so that the next load-more reads this merged
                // result as its old data.
                updateUIData(merged);
                MessageAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.setData(merged, true, null);
                }
            }

            @Override
            public void onFinish() {
                stopSmart();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("perPage", 20);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(4, "chat/message/list", params), callback);
    }

    /**
     * Turns page data into rows in buildItems and binds them by view type. callback is set by
     * initAdapter and handed to every head and conversation holder on bind.
     */
    public static final class MessageAdapter extends SimpleAdapter<PageListData<PrivateMsgItemData>, PrivateMsgItemData> {

        public NotifyCallback callback;

        /**
         * Row types: head, conversation and empty; any other type gets a PlaceholderHolder.
         */
        private static final int VIEW_TYPE_HEAD = 0;
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_EMPTY = 2;

        /**
         * The header always comes first; an empty list shows the empty row under it.
         */
        @Override
        public List<BaseItemViewTypeData> buildItems(PageListData<PrivateMsgItemData> pageData) {
            // Example: a page with three conversations gives [head, item, item, item]; null data
            // or an empty page gives [head, empty].
            List<BaseItemViewTypeData> items = new ArrayList<>();
            ElementGroupBuilder.addItem(VIEW_TYPE_HEAD, items);
            List<PrivateMsgItemData> messages = pageData == null ? null : pageData.getPageData();
            if (CollectionUtils.isEmptyCollection(messages)) {
                ElementGroupBuilder.addItem(VIEW_TYPE_EMPTY, items);
                return items;
            }
            for (int i = 0, count = CollectionUtils.sizeOf(messages); i < count; i++) {
                ItemViewTypeData<PrivateMsgItemData> item = new ItemViewTypeData<>(VIEW_TYPE_ITEM);
                item.itemData = messages.get(i);
                items.add(item);
            }
            return items;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_HEAD:
                    return new MessageHeadHolder(recyclerView);
                case VIEW_TYPE_ITEM:
                    return new MessageItemHolder(recyclerView);
                case VIEW_TYPE_EMPTY:
                    return new EmptyItemsHolder(recyclerView);
            }
            // Fallback for a type not listed above, so createViewHolder never returns null.
            return new PlaceholderHolder(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            // Only conversation rows carry itemData; head and empty rows are told apart by
            // itemType alone.
            ItemViewTypeData<PrivateMsgItemData> viewTypeData = getItem(position);
            switch (viewTypeData.itemType) {
                case VIEW_TYPE_HEAD: {
                    MessageHeadHolder headHolder = (MessageHeadHolder) holder;
                    // Holders are reused, so the listener is set again on every bind instead of
                    // once at creation.
                    headHolder.listener = callback;
                    // A missing callback, count or per-type count falls back to 0, which hides
                    // that badge.
                    UnReadMessageCount count = callback == null ? null : callback.getUnreadCount();
                    UnReadMessageCount.TypeUnreadNotifications types = count == null ? null : count.typeUnreadNotifications;
                    bindRedPoint(headHolder.replyRedPoint, types == null ? 0 : types.replied);
                    bindRedPoint(headHolder.systemRedPoint, types == null ? 0 : types.system);
                    bindRedPoint(headHolder.praiseRedPoint, types == null ? 0 : types.liked);
                    break;
                }
                case VIEW_TYPE_EMPTY: {
                    EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                    emptyHolder.iconView.setImageResource(R.mipmap.ic_no_user_dn);
                    emptyHolder.noDataView.setText("暂无消息");
                    break;
                }
                case VIEW_TYPE_ITEM: {
                    MessageItemHolder itemHolder = (MessageItemHolder) holder;
                    PrivateMsgItemData data = viewTypeData.itemData;
                    itemHolder.listener = callback;
                    itemHolder.message = data;
                    itemHolder.user = data.receiver;
                    if (data.receiver != null) {
                        ImageLoadUtils.loadAvatar(itemHolder.getContext(), data.receiver.avatar, itemHolder.avatarView);
                        itemHolder.userNameView.setText(data.receiver.nickname);
                        // A receiver without a group gets an empty group label.
                        itemHolder.groupView.setText(data.receiver.group == null ? "" : data.receiver.group.name);
                    }
                    // A conversation without a last message shows empty text.
                    itemHolder.contentView.setText(data.lastMessage == null ? "" : data.lastMessage.content);
                    itemHolder.timeView.setText(data.messageAt);
                    // The conversation's own unread count drives its badge, the same way as the
                    // head badges.
                    bindRedPoint(itemHolder.unreadCountView, data.unreadCount);
                    break;
                }
            }
        }

        /**
         * A count above zero is shown on the badge; zero hides it.
         */
        private static void bindRedPoint(TextView view, int count) {
            // Example: 5 sets "5" and shows the view; 0 sets "0" but hides it.
            view.setText(String.valueOf(count));
            ViewUtils.setVisibilityState(view, count > 0, false);
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }
    }
}
