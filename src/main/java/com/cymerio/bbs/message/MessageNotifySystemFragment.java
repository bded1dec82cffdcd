/*
 * Shows the logged-in user's system notifications as a paged list. Pull-to-refresh and load-more
 * both go through requestSystemNotifyList, which fetches the "system,trial_product,thread,auction"
 * types. It merges each new page into the stored UI data and passes the page to NotifyAdapter,
 * which builds one row per notification. Each row holder gets mCallbackAgent, so a tap reaches
 * openSystemNotify, which marks the message read and navigates by type, and a delete reaches
 * delSystemNotifyMessage. Both server calls need a login, and on success they update the in-memory
 * item and refresh the adapter.
 */
package com.cymerio.bbs.message;

import convert.BoolUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import toast.ToastUtils;

import adapter.SimpleAdapter;

import app.account.login.LoginResultListener;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.message.ui.MessageHolderBase;
import app.message.ui.NotifyReplyOrAtHolder;
import app.message.ui.NotifySystemHolder;
import app.notify.NotifyCallback;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import placeholder.PlaceholderHolder;
import builder.ElementGroupBuilder;
import app.net.ResponseCallback;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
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

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The three type arguments are the page type held as UI data, the item type inside it, and the
 * adapter that turns a page into rows.
 */
public class MessageNotifySystemFragment extends BaseRefreshRecyclerFragment<PageData_New<NotifyThreadItemDataNew>, NotifyThreadItemDataNew, MessageNotifySystemFragment.NotifyAdapter> {

    /**
     * Holders receive this forwarding object rather than the anonymous callback below. That lets
     * onDestroy detach the page's delegate without reaching into any holder.
     */
    private final NotifyCallback.ForwardingNotifyCallback mCallbackAgent = new NotifyCallback.ForwardingNotifyCallback();

    public MessageNotifySystemFragment() {
        super();
        // Only openSystemNotify (item tap) and removeNewThreadNotify (item delete) do anything.
        // Every other NotifyCallback method is a no-op on this page.
        mCallbackAgent.delegate = new NotifyCallback() {

            @Override
            public void openSystemNotifications() {
            }

            @Override
            public void openReplyAtNotifications() {
            }

            @Override
            public UnReadMessageCount getUnreadCount() {
                return null;
            }

            @Override
            public boolean hasUnread() {
                return false;
            }

            @Override
            public void refreshList() {
            }

            @Override
            public void openPraiseNotifications() {
            }

            @Override
            public void openConversation(PrivateMsgItemData itemData) {
            }

            @Override
            public void openNotifySpecial(NotifyThreadItemDataNew data) {
            }

            @Override
            public void openNotifyThread(NotifyThreadItemData data, boolean toReply) {
            }

            @Override
            public void openNewNotifyThread(NotifyThreadItemDataNew data, boolean toReply) {
            }

            @Override
            public void openSystemNotify(NotifyThreadItemDataNew data) {
                // With null data nothing happens: no read update and no navigation.
                if (data == null) {
                    return;
                }
                //请求更新已读状态
                updateMessageReadState(data);
                // The read-state request is fired and not awaited, so navigation below happens
                // whatever its result. Dispatch is by data.type: "thread" opens the thread by id,
                // "auction" the goods detail, "system" an alliance screen, "trial_product" the
                // product detail. Any other type only gets the read update.
                if (StringUtils.equalsNullSafe("thread", data.type)) {
                    NotifyThreadItemDataNew.Data thread = data.data;
                    if (thread != null && thread.thread != null) {

                        // Both thread and thread.thread are null-checked before the id is read.
                        PageNavigator.openThreadDetailsByTag(getActivity(), thread.thread.id, getIQOOPageName(), getPageModule());
                    }
                } else if (StringUtils.equalsNullSafe("auction", data.type)) {
                    NotifyThreadItemDataNew.Data notifyGoods = data.data;
                    if (notifyGoods != null) {
                        NotifyThreadItemDataNew.DataGood goods = notifyGoods.goods;
                        PageNavigator.openAuctionDetail(goods.id, getActivity(), getIQOOPageName(), getPageModule());
                    }
                } else if(StringUtils.equalsNullSafe("system",data.type)){
                    NotifyThreadItemDataNew.Data system=data.data;
                    // Only two system subtypes navigate, approved to the join-result screen and
                    // ignored to the alliance screen, both keyed by trialId. Other subtypes just
                    // get the read update.
                    if(system!=null && StringUtils.equalsNullSafe(system.type,"university_cert_approved")){
                        PageNavigator.openAllianceJoinResult(system.trialId,getActivity(),getIQOOPageName(),getPageModule());
                    }else if(system!=null && StringUtils.equalsNullSafe(system.type,"university_cert_ignored")){
                        PageNavigator.openAlliance(system.trialId,getActivity(),getIQOOPageName(),getPageModule());
                    }
                } else if(StringUtils.equalsNullSafe("trial_product",data.type)){
                    NotifyThreadItemDataNew.Data system=data.data;
                    if(system!=null){
                        // trial_product reuses the same trialId field that the system branch
                        // reads.
                        PageNavigator.openNewProductDetail(system.trialId,getActivity(),getIQOOPageName(),getPageModule());
                    }
                }
            }

            @Override
            public void replyToNotify(NotifyThreadItemData data) {
            }

            @Override
            public void removeNewThreadNotify(NotifyThreadItemDataNew data) {
                // Deletion goes straight to the server call; the row is removed only after the
                // server reports success.
                delSystemNotifyMessage(data);
            }

            @Override
            public void showPrivateMsg(PrivateMsgItemData itemData) {
            }

            @Override
            public void showDialogItem(DialogMessageItem item) {
            }

            @Override
            public void showDialogMessage(MessageHolderBase messageHolder, DialogMessageItem item, String userDisplayName, String userDisplayId) {
            }

            @Override
            public void playPraiseAnimation(ImageView animIcon, ImageView icon, NotifyThreadItemData data) {
            }

            @Override
            public void praiseReply(NotifyReplyOrAtHolder holder, NotifyThreadItemData data) {
            }
        };
    }

    /**
     * 删除系统的某一条消息
     */
    private void delSystemNotifyMessage(final NotifyThreadItemDataNew data) {
        // Null data or a false checkLogin() returns without sending any request, so the row stays
        // in place.
        if (data == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }

        FragmentActivity activity = getActivity();
        // The id is read now for the request, while the data object itself is captured for the
        // callback to remove later.
        int id = data.id;
        ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> callback =
                new ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>>() {
                    @Override
                    public void onError(boolean timeout) {
                        // Timeouts show no toast; every other error shows the generic
                        // request-failed message.
                        if (!timeout) {
                            ToastUtils.showMessageRes(R.string.msg_request_failed);
                        }
                    }

                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> httpResult) {
                        // Ends any running refresh or load-more indicator as soon as a response
                        // arrives, before the result code is checked.
                        stopSmart();
                        int code = ResponseUtils.getCode(httpResult.value);
                        // A code of 0 is the success case; any other code shows the server's own
                        // message and leaves the list untouched.
                        if (code == 0) {
                            //数据请求成功,更新数据 更改消息已读状态
                            data.isReal = BoolUtils.toFlag(true, true);

                            // The removal works on the page object stored as UI data, so later
                            // load-more page numbers and merges see the shortened list.
                            // List.remove(Object) drops the first element equal to data.
                            PageData_New<NotifyThreadItemDataNew> pageData = getUIData();
                            List<NotifyThreadItemDataNew> mData = pageData.data;
                            if (mData != null) {
                                mData.remove(data);
                            }

                            // Rebuilding from the whole page with the refresh flag set makes the
                            // row disappear. If that was the last notification, buildItems
                            // produces the single empty row.
                            getAdapter().setData(pageData, true, null);
                        } else {
                            ToastUtils.showMessage(ResponseUtils.getMessage(httpResult.value));
                        }
                    }

                    @Override
                    public void onComplete(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> httpResult, boolean timeout, boolean connectError) {
                        super.onComplete(httpResult, timeout, connectError);
                        stopSmart();
                    }
                };
        String host = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        // The delete endpoint takes the notification id under the key "id", sent as a POST to
        // "notification.delete".
        params.put("id", id);
        ForumApi.postRequest(activity, WhiteHostManager.buildUrl("notification.delete", null), params, false, callback);

    }

    /**
     * 更新系统通知消息读取状态
     */
    private void updateMessageReadState(final NotifyThreadItemDataNew data) {
        // Same gating as deletion: null data or no login means no request and no change to the
        // row.
        if (data == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }

        FragmentActivity activity = getActivity();
        int id = data.id;
        ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> callback =
                new ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>>() {
                    @Override
                    public void onError(boolean timeout) {
                        if (!timeout) {
                            ToastUtils.showMessageRes(R.string.msg_request_failed);
                        }
                    }

                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> httpResult) {
                        stopSmart();
                        int code = ResponseUtils.getCode(httpResult.value);
                        // On code 0 the captured item is flagged and notifyDataSetChanged redraws
                        // every bound row without rebuilding the item list.
                        if (code == 0) {
                            //数据请求成功,更新数据 更改消息已读状态
                            data.isReal = BoolUtils.toFlag(true, true);

                            getAdapter().notifyDataSetChanged();
                        } else {
                            ToastUtils.showMessage(ResponseUtils.getMessage(httpResult.value));
                        }
                    }

                    @Override
                    public void onComplete(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> httpResult, boolean timeout, boolean connectError) {
                        super.onComplete(httpResult, timeout, connectError);
                        stopSmart();
                    }
                };
        String host = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        // The notification's own id is sent under the key "dialogId" to "dialog.update".
        params.put("dialogId", id);
        ForumApi.postRequest(activity, WhiteHostManager.buildUrl("dialog.update", null), params, false, callback);

    }


    @Override
    public NotifyAdapter initAdapter() {
        // The adapter's callback is the forwarding agent, so every holder it binds reports taps
        // and deletes back to this fragment's delegate.
        NotifyAdapter adapter = new NotifyAdapter();
        adapter.callback = mCallbackAgent;
        adapter.setSizeCallback(getSizeCallback()).setTagForUICallback(getTagForUICallback());
        return adapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the delegate after destruction leaves holder callbacks with no fragment behind
        // them.
        mCallbackAgent.delegate = null;
    }

    public static MessageNotifySystemFragment createFragment() {
        return new MessageNotifySystemFragment();
    }

    @Override
    public void dealArgments(Bundle savedInstanceState) {
        super.dealArgments(savedInstanceState);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message_notify_system;
    }

    @Override
    public PageRoute getTechReportPage() {
        // Identifies this page as the system-message page for the tracking reports that use
        // getTechReportPage.
        return PageRoute.PAGE_My_Message_Of_System;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        Toolbar toolbar = $(R.id.toolbar);
        // The toolbar's navigation icon uses the shared action-bar click handler from the base
        // fragment.
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void initData() {
        // The first load goes through the login check, which may defer the request until a login
        // finishes.
        initDataByCheckLogin();
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh always requests page 1 and replaces the stored data.
                requestSystemNotifyList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Load-more asks for the page after the ones already held in the UI data.
                requestSystemNotifyList(false);
            }
        };
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        IQOOEventReceiver receiver = new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event event) {
                int code = event.getCode();
                switch (code) {
                    // Event 65284 reloads the list from page 1 through the same login check as the
                    // first load.
                    case 65284:
                        initDataByCheckLogin();
                        break;
                }
            }
        };
        return receiver;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        // Returning true makes the base class request data once the token has been checked.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initDataByCheckLogin() {
        // If checkLogin(true, …) returns false, no request is made here; the listener's
        // onLoginFinished requests page 1 once the login finishes. A true result requests page 1
        // at once.
        if (!checkLogin(true, new LoginResultListener() {

            @Override
            public void onLoginFinished(String token) {
                requestSystemNotifyList(true);
            }

            @Override
            public void onLoginEnd() {
            }
        })) {
            return;
        }
        requestSystemNotifyList(true);
    }


    private void requestSystemNotifyList(final boolean isRefresh) {
        // Without a login the spinners are stopped so a pull-to-refresh does not stay running, and
        // nothing is fetched.
        if (!checkLogin()) {
            stopSmart();
            return;
        }
        // A refresh passes null so the merge starts from nothing. Load-more reads the current UI
        // data, both to find the next page number and to merge the new page into it.
        PageData_New<NotifyThreadItemDataNew> currentData=isRefresh ? null : (PageData_New<NotifyThreadItemDataNew>) getUIData();
        int nextPageNum = isRefresh ? 1 : PageMerger.nextPageNumberNew(currentData);
        ForumApi.getNotifications(nextPageNum, new ResponseCallback<ResponsBean<PageData_New<NotifyThreadItemDataNew>>>() {

            @Override
            public ResponsBean<PageData_New<NotifyThreadItemDataNew>> parseResponse(Response jsonInput) throws JSONException {
                return super.parseResponse(jsonInput);
            }

            @Override
            public void onError(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showMessageRes(R.string.msg_request_failed);
                }
            }

            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> httpResult) {
                stopSmart();
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {

                    PageData_New<NotifyThreadItemDataNew> rs =ResponseUtils.getData(httpResult.value);
                    // The merged pages go to updateUIData, which later load-more and delete calls
                    // read. The adapter receives only the new page rs, together with isRefresh.
                    PageData_New<NotifyThreadItemDataNew> result = PageMerger.mergePageData(currentData, rs, true);

                    updateUIData(result);
                    // On load-more, an empty page leaves the adapter untouched so the existing
                    // rows stay. A refresh always sets data, and an empty refresh shows the empty
                    // row.
                    if (isRefresh || !CollectionUtils.isEmptyCollection(rs.data)) {
                        getAdapter().setData(rs, isRefresh, null);
                    }
                } else {
                    ToastUtils.showMessage(ResponseUtils.getMessage(httpResult.value));
                }
            }

            @Override
            public void onComplete(HttpResult<ResponsBean<PageData_New<NotifyThreadItemDataNew>>> httpResult, boolean timeout, boolean connectError) {
                super.onComplete(httpResult, timeout, connectError);
                stopSmart();
            }
        },getActivity(),"system,trial_product,thread,auction");
    }

    /**
     * Maps a notification page to rows of two kinds, a system-notification row per item or a
     * single empty-state row.
     */
    public static final class NotifyAdapter extends SimpleAdapter<PageData_New<NotifyThreadItemDataNew>, NotifyThreadItemDataNew> {

        /**
         * Set by initAdapter and handed to each item holder as its listener.
         */
        public NotifyCallback callback;

        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_EMPTY = 1;

        @SuppressWarnings("unchecked")
        @Override
        public List<BaseItemViewTypeData> buildItems(PageData_New<NotifyThreadItemDataNew> pageData) {
            List<BaseItemViewTypeData> items = new ArrayList<>();
            // A null page or empty list gives exactly one VIEW_TYPE_EMPTY row. Otherwise there is
            // one VIEW_TYPE_ITEM row per notification, in list order, so three notifications give
            // three rows and no empty row.
            List<NotifyThreadItemDataNew> dataItems=pageData==null?null:pageData.data;
            if (CollectionUtils.isEmptyCollection(dataItems)) {
                ElementGroupBuilder.addItem(VIEW_TYPE_EMPTY, items);
                return items;
            }
            int count=CollectionUtils.sizeOf(dataItems);
            for (int i = 0; i < count; i++) {

                ItemViewTypeData<NotifyThreadItemDataNew> e = new ItemViewTypeData<>(VIEW_TYPE_ITEM);
                e.itemData = dataItems.get(i);
                items.add(e);
            }
            return items;

        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    return new EmptyItemsHolder(parent);
                case VIEW_TYPE_ITEM:
                    return new NotifySystemHolder(parent);
            }
            // Any view type other than the two above gets a placeholder holder.
            return new PlaceholderHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            ItemViewTypeData<NotifyThreadItemDataNew> viewTypeData = (ItemViewTypeData<NotifyThreadItemDataNew>)getItem(position);
            NotifyThreadItemDataNew data = viewTypeData.itemData;
            // The size and tag callbacks are copied onto every holder before the type-specific
            // binding.
            viewHolder.sizeCallback = sizeCallback;
            viewHolder.tagForUICallback = tagForUICallback;
            int viewType = viewTypeData.itemType;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    EmptyItemsHolder defauHolder = (EmptyItemsHolder) viewHolder;
                    defauHolder.iconView.setImageResource(R.mipmap.ic_no_user_dn);
                    defauHolder.noDataView.setText("暂无消息");
                    break;
                case VIEW_TYPE_ITEM:
                    NotifySystemHolder systemHolder = (NotifySystemHolder) viewHolder;
                    NotifyCallback callbackAdap = callback;
                    systemHolder.notifyData = data;
                    systemHolder.listener = callbackAdap;
                    // Rows whose notification or inner data is null only get notifyData and
                    // listener set; no text or visibility is bound.
                    if(data!=null && data.data!=null){
                        systemHolder.timeText.setText(data.createdAt);
                        systemHolder.titleText.setText(data.data.title); //系统消息标题
                        // A message counts as read when readAt is non-empty, and the unread icon
                        // is shown only while readAt is empty.
                        boolean isRead=!StringUtils.isEmptyString(data.readAt);//消息是否已读
                        systemHolder.contentText.setText(data.data.content);

                        boolean isAuction=StringUtils.equalsNullSafe("auction",data.type);//是否是系统消息-》拍卖结果

                        boolean isThread=StringUtils.equalsNullSafe("thread",data.type);//是否是系统消息-》帖子

                        ViewUtils.setViewVisibility(systemHolder.readStateIcon, isRead ? View.GONE:View.VISIBLE);
                        // The detail area shows for "auction" or "thread" and the auction area
                        // only for "auction". A "thread" row shows detail without auction; a
                        // "system" row hides both.
                        ViewUtils.setVisibilityState(systemHolder.detailLayout, (isAuction||isThread), false);
                        ViewUtils.setVisibilityState(systemHolder.auctionLayout, isAuction, false);

                        // Auction rows also load the goods cover image and show the goods name in
                        // the thread-title view.
                        if(isAuction){
                            ImageLoadUtils.loadPlain(systemHolder.getContext(),data.data.goods.coverUrl,systemHolder.prizeCover);//拍卖商品的封面
                            systemHolder.threadTitleText.setText(data.data.goods.name);
                        }

                        systemHolder.contentText.setText(data.data.content);

                    }
                    break;
            }
        }

        @Override
        public AdapterDelegate getDelegate() {
            // The adapter is its own delegate, so the overridden build and bind methods are the
            // ones used.
            return this;
        }
    }
}
