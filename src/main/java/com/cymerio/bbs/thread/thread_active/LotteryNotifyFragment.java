/*
 * Shows the signed-in user's lottery notifications as a paged pull-to-refresh list, and lets the
 * user claim a prize, view a prize or open a prize link. initData checks login, then
 * getLotteryNotification fetches a page through ForumApi, merges it into the stored UI data and
 * passes the new page to the adapter, whose buildItems turns it into typed rows. Each bound row
 * holder gets mCallbackAgent as its listener, and the handlers in that object's listener field
 * navigate, open a link or call postClaimLotteryActivityUnWinned. A successful claim shows a grant
 * dialog and reloads from page 0. onDestroy nulls the listener field so bound holders no longer
 * reach the handlers.
 */
package com.cymerio.bbs.thread.thread_active;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.thread.thread_active.units.PrizeStateUnitView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.LotteryNotifyItem;
import com.leaf.net.response.beans.LotteryRecievedGrandResult;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;
import com.leaf.net.response.beans.LotteryUserWinning;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseViewHolderAdapter;
import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import builder.ElementGroupBuilder;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import convert.BoolUtils;
import density.DensityUtils;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.thread.holder.EmptyItemsHolder;
import viewholder.BaseViewHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.account.login.LoginResultListener;
import delegate.AdapterDelegate;
import placeholder.PlaceholderHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.net.ResponseCallback;
import app.res.AppContext;
import app.http.HttpResult;
import toast.ToastUtils;
import ui.holder.BaseFragmentHolder;
import app.ui.ViewUtils;

public class LotteryNotifyFragment
        extends BaseRefreshRecyclerFragment<
                PageData_New<LotteryNotifyItem>, LotteryNotifyItem, LotteryNotifyFragment.LotteryNotifyAdapter
        > {
    /**
     * Takes no arguments; dealArgments only calls the superclass, so the fragment reads nothing
     * extra from its arguments.
     */
    public static LotteryNotifyFragment createFragment() {
        return new LotteryNotifyFragment();
    }


    //  初始化 LotteryNotifyAdapter
    @Override
    public LotteryNotifyAdapter initAdapter() {
        // The size and tag callbacks given to the adapter are what bindHolder later copies onto
        // every holder it binds.
        LotteryNotifyAdapter adapter = new LotteryNotifyAdapter();
        ((BaseViewHolderAdapter) adapter.setSizeCallback(this.getSizeCallback())).setTagForUICallback(getTagForUICallback());
        // Every holder receives this same delegate object, so nulling its listener in onDestroy
        // affects all bound rows at once.
        adapter.listener = mCallbackAgent;
        return adapter;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // A refresh reloads from page 0 and replaces the list; a load-more asks for the page after
        // the data already held.
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layoutProvider) {
                getLotteryNotification(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layoutProvider) {
                getLotteryNotification(false);
            }
        };
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        // The superclass runs first, then the toolbar's navigation icon gets the base action-bar
        // click handler.
        super.initView(rootView);
        ((Toolbar) $(R.id.toolbar))
                .setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void initData() {
        initDataByCheckLogin();
    }

    /**
     * When checkLogin returns false the method stops, and page 0 is requested only from
     * onLoginFinished; otherwise it is requested at once. onLoginEnd does nothing, so ending the
     * login without finishing it loads nothing.
     */
    private void initDataByCheckLogin() {
        //初始化之前,检查是否登陆
        if (!checkLogin(true, new LoginResultListener() {
            @Override
            public void onLoginFinished(String loginResult) {
                getLotteryNotification(true);
            }

            @Override
            public void onLoginEnd() {
            }
        })) {
            return;
        }
        getLotteryNotification(true);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_lottery_prize_notify;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dealArgments(Bundle argments) {
        super.dealArgments(argments);
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    // Event code 65284 repeats the login check and reloads the first page.
                    case 65284:
                        initDataByCheckLogin();
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Holders keep a reference to mCallbackAgent, so clearing its listener here cuts them off
        // from this fragment's handlers once it is destroyed.
        mCallbackAgent.listener = null;
    }

    // 领取奖品
    public final void postClaimLotteryActivityUnWinned(LotteryNotifyItem item) {
        // A null item is ignored, so no request is sent.
        if (item == null) {
            return;
        }
        FragmentActivity context = getActivity();
        ResponseCallback responseCallback = new ResponseCallback<ResponsBean<LotteryRecievedGrandResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<LotteryRecievedGrandResult>> result) {
                ResponsBean<LotteryRecievedGrandResult> value = result.value;
                int code = ResponseUtils.getCode(value);
                // Code 0 means success: the grant dialog shows grant.grantResult, and page 0 is
                // refetched so the row shows its new received state. Any other code shows the
                // server message as a toast.
                if (code == 0) {
                    //  请求成功
                    LotteryRecievedGrandResult grant = ResponseUtils.getData(value);
                    LotteryRecordAutoHalf.GrantResult grantResult = grant.grantResult;
                    showGrantResultDialog(grantResult);
                    //  刷新中奖页面
                    getLotteryNotification(true);
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(value));
                }
            }
        };
        // The claim is keyed by userWinningId alone; the rest of the item is not sent.
        ForumApi.claimLottery(item.userWinningId, responseCallback, context);
    }

    public final void showGrantResultDialog(LotteryRecordAutoHalf.GrantResult entry) {
        FragmentActivity context = getActivity();
        DialogUtils.showSafely(GrantResultDialog.show(context, entry, this.getTagForUICallback(),
                this.getSizeCallback(), new DialogListener.SimpleDialogListener<>()));
    }

    /**
     * Without a login the refresh or load-more indicator is stopped so it does not spin forever,
     * and nothing is requested.
     */
    private void getLotteryNotification(final boolean isRefresh) {
        if (!checkLogin()) {
            stopSmart();
            return;
        }
        // 获取当前页的 数据
        final PageData_New<LotteryNotifyItem> currentData = isRefresh ? null : getUIData();
        // 获取下一个页面的编码
        final int nextPageNumberNew = isRefresh ? 0 : PageMerger.nextPageNumberNew(currentData);
        // 调用 forum api
        ForumApi.getLotteryNotifications(
                this.getActivity(),
                nextPageNumberNew,
                new ResponseCallback<ResponsBean<PageData_New<LotteryNotifyItem>>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<PageData_New<LotteryNotifyItem>>> result) {

                        // Indicators stop before the result code is checked, so they also end when
                        // the server returns an error code.
                        stopSmart();

                        final ResponsBean<PageData_New<LotteryNotifyItem>> value = result.value;

                        if (ResponseUtils.getCode(value) != 0) {
                            ToastUtils.showText(ResponseUtils.getMessage(result.value));
                            return;
                        }

                        final PageData_New<LotteryNotifyItem> pageData = ResponseUtils.getData(value);
                        // 更新 ui 的数据
                        PageData_New<LotteryNotifyItem> lotteryNotifyItemPageData = PageMerger.mergePageData(currentData, pageData, false);
                        updateUIData(lotteryNotifyItemPageData);

                        // 更新 adapter 数据
                        if (isRefresh || !CollectionUtils.isEmptyCollection(pageData.data)) {
                            LotteryNotifyAdapter adapter = getAdapter();
                            adapter.setData(pageData, isRefresh, null);
                        }
                    }


                    @Override
                    public void onFailure(
                            HttpResult<ResponsBean<PageData_New<LotteryNotifyItem>>> result,
                            boolean isRequestSuccess,
                            boolean isTimeout) {
                        // Failures also stop the refresh and load-more indicators.
                        super.onFailure(result, isRequestSuccess, isTimeout);
                        stopSmart();
                    }

                    @Override
                    public void onRequestEnd(boolean isSucceed) {
                        // Any request that did not succeed shows a generic failure toast here.
                        if (!isSucceed) {
                            ToastUtils.showTextRes(R.string.msg_request_failed);
                        }
                    }
                });
    }


    /**
     * Holds one notification row. bindHolder sets item and listener on every bind, and the click
     * handler reads them at click time.
     */
    public static final class LotteryNotifyViewHolder extends BaseFragmentHolder {

        public final TextView titleView;
        public final TextView actionView;
        public final TextView messageView;
        public final PrizeStateUnitView prizeStateView;

        public LotteryNotifyItem item;
        public LotteryNotifyListener listener;

        public LotteryNotifyViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_prize_notify_item);
            TextView timeView = (TextView) findView(R.id.tv_time_group);
            ImageView coverView = (ImageView) findView(R.id.iv_prize_cover);
            titleView = (TextView) findView(R.id.tv_thread_active_title);
            actionView = (TextView) findView(R.id.tv_get_prize_or_check_user);
            messageView = (TextView) findView(R.id.tv_msg);
            prizeStateView = (PrizeStateUnitView) findView(R.id.v_prize_unit);

            // The action button and the whole row share one throttled handler. The prize view gets
            // the same handler in bindHolder, and only when a prize is shown.
            ViewUtils.setClickListenerClearTag(actionView, clickHandler);
            ViewUtils.setClickListenerClearTag(itemView, clickHandler);
        }

        /**
         * Throttled handler that sends each click to a listener method, chosen by which view was
         * clicked and by the item's state.
         */
        public final ClickForwarder.ThrottledClickForwarder clickHandler = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (actionView == v) {
                    LotteryUserWinning userWinning;
                    // Only rows with a positive userWinningId and a userWinning record pick by
                    // isReceived: 0 calls onItemAction, 1 calls onItemClosed, and any other value
                    // calls onItemDismissed. Rows without a win also call onItemDismissed.
                    if (item.userWinningId > 0 && (userWinning = item.userWinning) != null) {
                        int state = BoolUtils.toInt(userWinning.isReceived, 0);
                        if (state == 0) {
                            if (listener != null) {
                                listener.onItemAction(item);
                            }
                        } else if (state == 1) {
                            if (listener != null) {
                                listener.onItemClosed(item);
                            }
                        } else {
                            if (listener != null) {
                                listener.onItemDismissed(item);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onItemDismissed(item);
                        }
                    }
                } else if (itemView == v) {
                    if (listener != null) {
                        listener.onItemDismissed(item);
                    }
                } else if (prizeStateView == v) {
                    int grantType = item.grant_type;
                    if (grantType == 1 &&
                            item.grant_result != null) {
                        boolean isReceived = BoolUtils.toInt(item.grant_is_received, 0) != 0;
                        if (!isReceived) {
                            if (listener != null) {
                                listener.onItemExposed(item);
                            }
                        } else {
                            if (listener != null) {
                                listener.onItemDismissed(item);
                            }
                        }
                    } else if (grantType == 2 &&
                            item.grant_result != null) {
                        // 有跳转链接时才响应
                        LotteryRecordAutoHalf.GrantResult grantResult = item.grant_result;
                        LotteryRecordAutoHalf.Link link = grantResult.link;
                        if (link != null && listener != null) {
                            listener.onItemLinkClicked(item, link);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adapter that turns each page into typed rows and binds them; listener is given to every
     * notification holder.
     */
    public static final class LotteryNotifyAdapter
            extends SimpleAdapter<PageData_New<LotteryNotifyItem>, LotteryNotifyItem> {
        public LotteryNotifyListener listener;

        // 按类型创建 ViewHolder
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // View type 0 is a notification row and 1 is the empty state; type 2, like any other
            // value, becomes a placeholder spacer.
            switch (viewType) {
                case 0:
                    return new LotteryNotifyViewHolder(parent);
                case 1:
                    return new EmptyItemsHolder(parent);
                case 2:
                default:
                    return new PlaceholderHolder(parent);
            }
        }


        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder holderBase = (BaseViewHolder) holder;
            // Every row is read as an ItemViewTypeData; the wrapped item is used only for type 0
            // rows.
            ItemViewTypeData wrapItem = (ItemViewTypeData) getItem(position);
            LotteryNotifyItem item = (LotteryNotifyItem) wrapItem.itemData;
            holderBase.tagForUICallback = tagForUICallback;
            holderBase.sizeCallback = sizeCallback;
            switch (wrapItem.itemType) {
                case 0:
                    LotteryNotifyViewHolder notifyHolder = (LotteryNotifyViewHolder) holder;
                    notifyHolder.item = item;
                    // Holders are reused, so item and listener are reassigned on every bind.
                    notifyHolder.listener = listener;
                    if (item != null) {
                        LotteryUserWinning userWinning = item.userWinning;
                        LotteryNotifyItem.LotteryActivity lotteryActivity = item.lotteryActivity;
                        String title = lotteryActivity != null ? lotteryActivity.name : "";
                        notifyHolder.titleView.setText(title);
                        String grantText = "\u5df2\u8fc7\u671f";
                        TextView messageView = notifyHolder.messageView;
                        TextView actionView = notifyHolder.actionView;
                        LotteryUserWinning winning;
                        // The win state comes from isReceived: 0 enables the claim text, 1 enables
                        // the view text, and any other value disables the button with the third
                        // text.
                        if (item.userWinningId > 0 && (winning = item.userWinning) != null) {
                            int state = BoolUtils.toInt(winning.isReceived, 0);
                            String actionText = state == 0 ? "\u9886\u53d6\u5956\u54c1"
                                    : state == 1 ? "\u67e5\u770b\u5956\u54c1" : "\u5df2\u8fc7\u671f";
                            actionView.setEnabled(state == 0 || state == 1);
                            actionView.setText(actionText);
                            // userWinning here is the same object as winning, which was checked
                            // for null on the line above.
                            messageView.setText("\u606d\u559c\u4f60\u62bd\u4e2d" + userWinning.prizeName
                                    + "\uff01\u5feb\u53bb\u9886\u53d6\u4f60\u7684\u5956\u54c1\u5427");
                            ViewUtils.setVisibilityState(messageView, true, false);
                        } else {
                            // A row without a win keeps its button enabled and shows the not-won
                            // message instead.
                            actionView.setEnabled(true);
                            ViewUtils.setVisibilityState(messageView, true, false);
                            actionView.setText("\u67e5\u770b\u4e2d\u5956\u540d\u5355");
                            messageView.setText("\u5f88\u9057\u61be\uff0c\u4f60\u672a\u4e2d\u5956\u3002");
                        }
                        // grantText keeps its first value when grant_is_received is neither 0 nor
                        // 1.
                        LotteryRecordAutoHalf.GrantResult grantResult = item.grant_result;
                        int grantType = item.grant_type;
                        PrizeStateUnitView prizeView = notifyHolder.prizeStateView;
                        // A type 1 grant shows its icon and description with the level text
                        // hidden; its button is enabled only while grant_is_received is 0.
                        if (grantType == 1 && grantResult != null) {
                            ViewUtils.setVisibilityState(prizeView, true, false);
                            ImageLoadUtils.loadPlain(notifyHolder.getContext(), grantResult.icon, prizeView.iconView);
                            prizeView.nameText.setText(grantResult.desc);
                            ViewUtils.setVisibilityState(prizeView.levelText, false, false);
                            int receivedState = BoolUtils.toInt(item.grant_is_received, 0);
                            if (receivedState == 0) {
                                grantText = "\u53bb\u9886\u53d6";
                            } else if (receivedState == 1) {
                                grantText = "\u5df2\u9886\u53d6";
                            }
                            prizeView.toGetText.setEnabled(receivedState == 0);
                            prizeView.toGetText.setText(grantText);
                        } else {
                            // With no grant to show, the prize view loses its click listener and
                            // is hidden. The early return skips the line that would attach the
                            // click listener again.
                            if (grantType != 2 || grantResult == null) {
                                // 无奖品状态时隐藏并取消点击
                                ViewUtils.setClickListenerClearTag(prizeView, null);
                                ViewUtils.setVisibilityState(prizeView, false, false);
                                return;
                            }
                            // A type 2 grant reuses the same layout, with a fixed button text that
                            // is always enabled.
                            ViewUtils.setVisibilityState(prizeView, true, false);
                            ImageLoadUtils.loadPlain(notifyHolder.getContext(), grantResult.icon, prizeView.iconView);
                            prizeView.nameText.setText(grantResult.desc);
                            ViewUtils.setVisibilityState(prizeView.levelText, false, false);
                            prizeView.toGetText.setText("\u53bb\u53c2\u4e0e");
                            prizeView.toGetText.setEnabled(true);
                        }
                        // The listener is attached again on every bind because a reused holder may
                        // have had it cleared by an earlier row.
                        ViewUtils.setClickListenerClearTag(prizeView, notifyHolder.clickHandler);
                    }
                    break;
                case 1:
                    ((EmptyItemsHolder) holder).showNoLottery();
                    break;
                case 2:
                    ((PlaceholderHolder) holder).bind(
                            DensityUtils.dp2px(holder.itemView.getContext(), 8.0F),
                            AppContext.getColor(R.color.color_transparent));
                    break;
            }
        }

        @Override
        public final List buildItems(PageData_New<LotteryNotifyItem> data) {
            PageData_New<LotteryNotifyItem> pageData = data;
            List list = new ArrayList<>();
            List<LotteryNotifyItem> resultData = pageData == null ? null : pageData.data;

            if (CollectionUtils.isEmptyCollection(resultData)) {
                ElementGroupBuilder.addType(1, list);
            } else {
                if (CollectionUtils.isEmptyCollection(items.items)) {
                    ElementGroupBuilder.addType(2, list);
                }

                final int size = CollectionUtils.sizeOf(resultData);
                for (int i = 0; i < size; i++) {
                    BaseItemViewTypeData item = new ItemViewTypeData<>(0);
                    item.itemData = resultData.get(i);
                    list.add(item);
                }
            }
            return list;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            // The adapter acts as its own delegate.
            return this;
        }
    }

    /**
     * The delegate passed to the adapter and every holder; its listener field holds the handlers
     * below and is nulled in onDestroy.
     */
    private final LotteryNotifyListener.LotteryNotifyListenerDelegate mCallbackAgent;

    {
        mCallbackAgent = new LotteryNotifyListener.LotteryNotifyListenerDelegate();
        mCallbackAgent.listener = new LotteryNotifyListener() {

            @Override
            public void onItemAction(LotteryNotifyItem mItem) {
                if (mItem == null) return;

                // Items with status 0 do not navigate.
                if (mItem.status == 0) return;

                // Opens the lottery page for this activity id and type, passing this fragment's
                // page name.
                PageNavigator.openLotteryAuto(getActivity(),
                        mItem.lotteryActivityId,
                        mItem.type,
                        0,
                        getTechPageName(),
                        "");
            }

            @Override
            public void onItemClosed(LotteryNotifyItem mItem) {
                // Same checks and navigation as onItemAction, so a viewed prize opens the same
                // lottery page.
                if (mItem == null) return;
                if (mItem.status == 0) return;
                PageNavigator.openLotteryAuto(getActivity(),
                        mItem.lotteryActivityId,
                        mItem.type,
                        0,
                        getTechPageName(),
                        "");
            }

            @Override
            public void onItemDismissed(LotteryNotifyItem mItem) {
                if (mItem == null) return;
                // Same as the two handlers above: a null item or status 0 does nothing, and
                // otherwise the lottery page opens.
                if (mItem.status == 0) return;
                PageNavigator.openLotteryAuto(getActivity(),
                        mItem.lotteryActivityId,
                        mItem.type,
                        0,
                        getTechPageName(),
                        "");
            }

            @Override
            public void onItemExposed(LotteryNotifyItem mItem) {
                // An unreceived type 1 grant is claimed right away, and the null check happens
                // inside the claim method.
                postClaimLotteryActivityUnWinned(mItem);
            }

            @Override
            public void onItemLinkClicked(LotteryNotifyItem item, LotteryRecordAutoHalf.Link link) {
                // Opens the link's app field as a URL.
                if (link != null) {
                    WebLinkOpener.openUrl(getActivity(), link.app);
                }
            }
        };
    }
}
