/*
 * Shows the logged-in user's auction and lottery result notifications as a paged pull-to-refresh
 * list. Each row can open the lottery page, claim a prize or follow a link. Loading goes through
 * getLotteryNotification: a refresh asks for page 0, and a load-more asks for the page after the
 * cached UI data. The merged page is stored as UI data, and the new page is pushed to the adapter.
 * Row clicks flow from NotifyViewHolder through the callback that the adapter copies onto it,
 * which is this fragment's delegate. A successful claim shows the grant result dialog and reloads
 * from page 0.
 */
package com.cymerio.bbs.pages.auction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.thread.thread_active.GrantResultDialog;
import com.cymerio.bbs.thread.thread_active.units.PrizeStateUnitView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.AuctionNotifyItem;
import com.leaf.net.response.beans.LotteryRecievedGrandResult;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;
import com.leaf.net.response.beans.LotteryUserWinning;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import app.account.login.LoginResultListener;
import delegate.AdapterDelegate;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.ClickForwarder;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import app.http.HttpResult;
import app.net.ResponseCallback;
import builder.ElementGroupBuilder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.thread.holder.EmptyItemsHolder;
import app.ui.ViewUtils;
import convert.BoolUtils;
import density.DensityUtils;
import toast.ToastUtils;
import app.res.AppContext;
import adapter.BaseViewHolderAdapter;
import adapter.SimpleAdapter;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AuctionNotifyFragment
        extends BaseRefreshRecyclerFragment<
        PageData_New<AuctionNotifyItem>,
        AuctionNotifyItem,
        AuctionNotifyFragment.NotifyAdapter> {
    /**
     * Holds the listener that row clicks are meant to reach. Rows get this delegate through the
     * adapter, and onDestroy nulls its listener.
     */
    private final AuctionNotifyListener.AuctionNotifyListenerDelegate mCallbackAgent;

    public AuctionNotifyFragment() {
        this.mCallbackAgent = new AuctionNotifyListener.AuctionNotifyListenerDelegate();
        // The listener is created once per fragment instance in the constructor, so it exists
        // before the adapter is built.
        this.mCallbackAgent.listener = new AuctionNotifyListener() {
            @Override
            public final void onItemRemind(AuctionNotifyItem item) {
                if (item == null) return;
                // Items with status 0 are ignored on this path. Other items open the lottery page
                // with the item's activity id and type, 0, this fragment's tech page name and an
                // empty string.
                if (item.status == 0) {
                    return;
                }
                PageNavigator.openLotteryAuto(
                        getActivity(),
                        item.lotteryActivityId,
                        item.type,
                        0,
                        getTechPageName(),
                        "");
            }

            @Override
            public final void onItemClick(AuctionNotifyItem item) {
                // A null item returns early inside postClaimLotteryActivityUnWinned, so no request
                // is sent.
                postClaimLotteryActivityUnWinned(item);
            }

            @Override
            public final void onLinkClick(AuctionNotifyItem item, LotteryRecordAutoHalf.Link link) {
                if (link == null) {
                    return;
                }
                // Only the link's app field is dispatched, resolved against the current activity.
                WebLinkOpener.dispatchUrl(link.app, new WebLinkOpener.ContextUrlHandler(getActivity()));
            }
        };
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
    }

    @Override
    public NotifyAdapter initAdapter() {
        NotifyAdapter notifyAdapter = new NotifyAdapter();
        ((BaseViewHolderAdapter) notifyAdapter.setSizeCallback(getSizeCallback())).setTagForUICallback(getTagForUICallback());
        // Holders take their callback from this field at bind time, so it must be set before any
        // data is shown.
        notifyAdapter.callback = mCallbackAgent;
        return notifyAdapter;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_auction_state_changed_notify;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public final void onRefresh(RefreshLayout layoutProvider) {
                // A refresh reloads from page 0 and replaces the list. A load-more requests the
                // next page and appends to it.
                getLotteryNotification(true);
            }

            @Override
            public final void onLoadMore(RefreshLayout layoutProvider) {
                getLotteryNotification(false);
            }
        };
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                if (event.getCode() == 65284) {
                    // Event code 65284 reruns the login check and then reloads from page 0.
                    initDataByCheckLogin();
                }
            }
        };
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        Toolbar tb = (Toolbar) $(R.id.toolbar);
        // Toolbar navigation reuses the base fragment's action bar click handler.
        tb.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void initData() {
        // The initial load goes through the same login check as the event path.
        initDataByCheckLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the delegate, which recycled rows may still hold.
        mCallbackAgent.listener = null;
    }

    public static AuctionNotifyFragment createFragment() {
        return new AuctionNotifyFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getLotteryNotification(final boolean isRefresh) {
        boolean checkLogin = checkLogin();
        // stopSmart is still called so a refresh or load-more gesture that was already started
        // gets ended, but no request is sent.
        if (!checkLogin) {
            stopSmart();
            return;
        }
        // A refresh starts with no cached page, so the merge yields only the new page. A load-more
        // keeps the current UI data as the base and derives the page number from it.
        PageData_New<AuctionNotifyItem> uidata = isRefresh ? null : getUIData();
        int pageNumber = isRefresh ? 0 : PageMerger.nextPageNumberNew(uidata);
        // Captured in a final local so the asynchronous callback merges into the data that was
        // current when the request was sent.
        final PageData_New<AuctionNotifyItem> cacheData = uidata;
        ForumApi.getLotteryNotifications(getActivity(),
                pageNumber, new ResponseCallback<ResponsBean<PageData_New<AuctionNotifyItem>>>() {
                    @Override
                    public final void onRequestFailed(boolean isInValidate) {
                        // Failures flagged as invalid show no toast. All others show the generic
                        // request-failed message.
                        if (isInValidate) return;
                        ToastUtils.showRes(R.string.msg_request_failed);
                    }

                    @Override
                    public final void onError(HttpResult<ResponsBean<PageData_New<AuctionNotifyItem>>> result, boolean isCanceled, boolean isTimeout) {
                        // Base error handling runs first, then the refresh layout is stopped.
                        super.onError(result, isCanceled, isTimeout);
                        stopSmart();
                    }

                    @Override
                    public final void onSuccess(HttpResult<ResponsBean<PageData_New<AuctionNotifyItem>>> result) {
                        // Stopped before the code check, so the spinner also ends for non-zero
                        // server codes.
                        stopSmart();
                        ResponsBean<PageData_New<AuctionNotifyItem>> responseBean = result.value;
                        int code = ResponseUtils.getCode(responseBean);
                        // A non-zero code shows the server message and leaves both the list and
                        // the UI data untouched.
                        if (code != 0) {
                            ToastUtils.show(ResponseUtils.getMessage(responseBean));
                            return;
                        }
                        PageData_New<AuctionNotifyItem> newData = ResponseUtils.getData(responseBean);
                        PageData_New<AuctionNotifyItem> mergeddata
                                = PageMerger.mergePageData(cacheData, newData, false);
                        updateUIData(mergeddata);
                        // A refresh always updates the adapter, even with an empty page, so the
                        // empty-state row can replace the old rows. A load-more with no items
                        // still stores the merged UI data but leaves the adapter as it is. Only
                        // newData is passed, not the merged page.
                        if (isRefresh || (newData != null && !CollectionUtils.isEmptyCollection(newData.data))) {
                            getAdapter().setData(newData, isRefresh, null);
                        }
                    }
                });
    }

    private void initDataByCheckLogin() {
        // If the user is not logged in yet, the listener reloads from page 0 once login finishes.
        // onLoginEnd does nothing.
        boolean isLogined = checkLogin(true, new LoginResultListener() {
            @Override
            public final void onLoginFinished(String response) {
                getLotteryNotification(true);
            }

            @Override
            public final void onLoginEnd() {
            }
        });
        // When already logged in, the list loads immediately. getLotteryNotification checks login
        // again before requesting.
        if (!isLogined) return;
        getLotteryNotification(true);
    }

    public final void postClaimLotteryActivityUnWinned(AuctionNotifyItem auctionNotifyItem) {
        if (auctionNotifyItem == null) return;
        final FragmentActivity activity = getActivity();
        // The claim request is keyed by the item's userWinningId. The activity is captured before
        // the call.
        ForumApi.claimLottery(auctionNotifyItem.userWinningId,
                new ResponseCallback<ResponsBean<LotteryRecievedGrandResult>>() {
                    @Override
                    public final void onSuccess(HttpResult<ResponsBean<LotteryRecievedGrandResult>> result) {
                        ResponsBean<LotteryRecievedGrandResult> responseBean = result.value;
                        if (ResponseUtils.getCode(responseBean) != 0) {
                            ToastUtils.show(ResponseUtils.getMessage(responseBean));
                            return;
                        }
                        LotteryRecievedGrandResult lotteryRecievedGrandResult = ResponseUtils.getData(responseBean);
                        LotteryRecordAutoHalf.GrantResult grantResult = lotteryRecievedGrandResult.grantResult;
                        // After the dialog, the list reloads from page 0 so the row's received
                        // state and label reflect the claim.
                        showGrantResultDialog(grantResult);
                        getLotteryNotification(true);
                    }
                }, activity);
    }

    public final void showGrantResultDialog(LotteryRecordAutoHalf.GrantResult grantResult) {
        // The dialog gets this fragment's UI-tag and size callbacks plus a default
        // SimpleDialogListener.
        DialogUtils.showSafely(GrantResultDialog.show(getActivity(),
                grantResult, getTagForUICallback(),
                getSizeCallback(), new DialogListener.SimpleDialogListener<>()));
    }

    /**
     * Row view for one notification. It holds the title, message and prize unit views, plus the
     * item and callback assigned on every bind. A single throttled click listener serves both the
     * whole row and the prize unit.
     */
    public static final class NotifyViewHolder extends BaseFragmentHolder {
        public final TextView titleView;
        public final TextView messageView;
        public final PrizeStateUnitView prizeUnitView;

        public AuctionNotifyItem item;
        public AuctionNotifyListener callback;

        public NotifyViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_auction_notify_item);
            TextView tvTimeGroup = (TextView) findView(R.id.tv_time_group);
            ImageView ivPrizeCover = (ImageView) findView(R.id.iv_prize_cover);
            titleView = (TextView) findView(R.id.tv_thread_active_title);
            messageView = (TextView) findView(R.id.tv_msg);
            prizeUnitView = (PrizeStateUnitView) findView(R.id.v_prize_unit);
            // Row clicks go through the throttled forwarder. The prize unit gets the same
            // forwarder only when bindHolder shows it.
            ViewUtils.setClickListenerClearTag(itemView, clickListener);
        }

        public final ClickForwarder.ThrottledClickForwarder clickListener
                = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                // Which view was clicked decides the action. A row click goes to onItemRemind if a
                // callback is set.
                if (itemView == view) {
                    if (callback == null) {
                        return;
                    }
                    callback.onItemRemind(item);
                } else if (prizeUnitView == view) {
                    // For grant type 1, an unreceived prize is claimed through onItemClick, and a
                    // received one takes the same onItemRemind path as a row click. Type 2 opens
                    // the grant link. Any other type does nothing.
                    int grantType = item.grant_type;
                    if (grantType == 1 &&
                            item.grant_result != null) {
                        // Converted with default 0, so any non-zero value counts as received and
                        // goes to onItemRemind, including states other than 1 that bindHolder
                        // labels separately.
                        boolean isReceived = BoolUtils.toInt(item.grant_is_received, 0) != 0;
                        if (!isReceived) {
                            if (callback != null) {
                                callback.onItemClick(item);
                            }
                        } else {
                            if (callback == null) {
                                return;
                            }
                            callback.onItemRemind(item);
                        }
                    } else if (grantType == 2 &&
                            item.grant_result != null) {
                        LotteryRecordAutoHalf.Link link = item.grant_result.link;
                        if (link != null && callback != null) {
                            callback.onLinkClick(item, link);
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns a page into typed rows: 0 for a notification, 1 for the empty state and 2 for a
     * spacer. During binding it copies the fragment's callbacks onto each holder.
     */
    public static final class NotifyAdapter
            extends SimpleAdapter<PageData_New<AuctionNotifyItem>, AuctionNotifyItem> {
        public AuctionNotifyListener callback;

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // Type 2 and any unknown type both get a placeholder holder.
            switch (viewType) {
                case 0:
                    return new NotifyViewHolder(parent);
                case 1:
                    return new EmptyItemsHolder(parent);
                case 2:
                default:
                    return new PlaceholderHolder(parent);
            }
        }

        @Override
        public final AdapterDelegate getDelegate() {
            // The adapter serves as its own delegate.
            return this;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder vh = (BaseViewHolder) viewHolder;
            final ItemViewTypeData itemViewData = (ItemViewTypeData) getItem(position);
            final AuctionNotifyItem item = (AuctionNotifyItem) itemViewData.itemData;
            // Copied on every bind because holders are recycled between positions.
            vh.tagForUICallback = this.tagForUICallback;
            vh.sizeCallback = this.sizeCallback;
            switch (itemViewData.itemType) {
                case 0: {
                    NotifyViewHolder itemHolder = (NotifyViewHolder) vh;
                    itemHolder.item = item;
                    // Item and callback are assigned before the null check, so a recycled holder
                    // never keeps the previous row's item.
                    itemHolder.callback = this.callback;
                    if (item == null) {
                        break;
                    }
                    LotteryUserWinning userWinning = item.userWinning;
                    AuctionNotifyItem.AuctionInfo auctionInfo = item.auctionInfo;
                    itemHolder.titleView.setText(auctionInfo != null ? auctionInfo.name : "");
                    TextView messageView = itemHolder.messageView;
                    // The winning message needs both a positive userWinningId and a non-null
                    // userWinning. Otherwise the other fixed message is shown. Both branches make
                    // the message view visible.
                    if (item.userWinningId > 0 && item.userWinning != null) {
                        messageView.setText("\u606d\u559c\u4f60\u62bd\u4e2d" + userWinning.prizeName
                                + "\uff01\u5feb\u53bb\u9886\u53d6\u4f60\u7684\u5956\u54c1\u5427");
                        ViewUtils.setVisibilityState(messageView, true, false);
                    } else {
                        ViewUtils.setVisibilityState(messageView, true, false);
                        messageView.setText("\u5f88\u9057\u61be\uff0c\u4f60\u672a\u4e2d\u5956\u3002");
                    }
                    LotteryRecordAutoHalf.GrantResult grantResult = item.grant_result;
                    int grantType = item.grant_type;
                    PrizeStateUnitView prizeUnitView = itemHolder.prizeUnitView;
                    // grant type 1 is a claimable prize, grant type 2 opens a link
                    if (grantType == 1 && grantResult != null) {
                        ViewUtils.setVisibilityState(prizeUnitView, true, false);
                        ImageLoadUtils.loadPlain(itemHolder.getContext(), grantResult.icon, prizeUnitView.iconView);
                        prizeUnitView.nameText.setText(grantResult.desc);
                        ViewUtils.setVisibilityState(prizeUnitView.levelText, false, false);
                        // Maps to three labels. With 0 the action is enabled as a claim. With 1,
                        // or any other value, the action is disabled with its own label. For
                        // example, grant_is_received converting to 1 gives the second label with
                        // the action disabled.
                        int received = BoolUtils.toInt(item.grant_is_received, 0);
                        String actionText = received == 0 ? "\u53bb\u9886\u53d6"
                                : received == 1 ? "\u5df2\u9886\u53d6" : "\u5df2\u8fc7\u671f";
                        prizeUnitView.toGetText.setEnabled(received == 0);
                        prizeUnitView.toGetText.setText(actionText);
                    } else {
                        // Rows without a usable type-1 or type-2 grant hide the prize unit and
                        // drop its click listener. The return also skips the listener assignment
                        // at the end.
                        if (grantType != 2 || grantResult == null) {
                            ViewUtils.setClickListenerClearTag(prizeUnitView, null);
                            ViewUtils.setVisibilityState(prizeUnitView, false, false);
                            return;
                        }
                        ViewUtils.setVisibilityState(prizeUnitView, true, false);
                        ImageLoadUtils.loadPlain(itemHolder.getContext(), grantResult.icon, prizeUnitView.iconView);
                        prizeUnitView.nameText.setText(grantResult.desc);
                        ViewUtils.setVisibilityState(prizeUnitView.levelText, false, false);
                        prizeUnitView.toGetText.setText("\u53bb\u53c2\u4e0e");
                        // Type-2 actions stay enabled because the click opens a link rather than
                        // claiming anything.
                        prizeUnitView.toGetText.setEnabled(true);
                    }
                    // Reassigned on every bind so a recycled prize unit uses this holder's
                    // forwarder.
                    ViewUtils.setClickListenerClearTag(prizeUnitView, itemHolder.clickListener);
                    break;
                }
                case 1:
                    EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) vh;
                    emptyItemsHolder.showNoLottery();
                    break;
                case 2:
                    PlaceholderHolder marginHolder = (PlaceholderHolder) vh;
                    // Spacer height is 8dp converted to pixels for this context, in a transparent
                    // color.
                    marginHolder.bind(DensityUtils.dp2px(marginHolder.getContext(), 8.0F), AppContext.getColor2(R.color.color_transparent));
                    break;
            }
        }

        @Override
        public final List buildItems(PageData_New<AuctionNotifyItem> data) {
            PageData_New<AuctionNotifyItem> pageResponseData = (PageData_New<AuctionNotifyItem>) data;
            List<BaseItemViewTypeData> finalList = new ArrayList<>();
            List<AuctionNotifyItem> itemDataList = pageResponseData == null ? null : pageResponseData.data;
            // A null or empty page yields only the empty-state row.
            if (CollectionUtils.isEmptyCollection(itemDataList)) {
                ElementGroupBuilder.addItem(1, finalList);
            } else {
                // The spacer is added only while the adapter holds no items, so a page built while
                // rows already exist gets none.
                if (CollectionUtils.isEmptyCollection(items.items)) {
                    ElementGroupBuilder.addItem(2, finalList);
                }
                ItemViewTypeData rowData;
                for (AuctionNotifyItem itemData : itemDataList) {
                    // Each notification becomes a type-0 row carrying its item.
                    rowData = new ItemViewTypeData<>(0);
                    rowData.itemData = itemData;
                    finalList.add(rowData);
                }
            }
            return finalList;
        }
    }
}
