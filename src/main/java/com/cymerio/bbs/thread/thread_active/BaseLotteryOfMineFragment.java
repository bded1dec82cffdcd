/*
 * Lists the user's lotteries page by page and handles the actions on each row. Pull-to-refresh and
 * load-more both go through getData, which stores the server page and hands it to the adapter.
 * Claiming, showing a prize and confirming an address each call the forum API and reload page 1
 * when the server answers with code 0. Row clicks reach the fragment through a proxy whose target
 * is set in initView and cleared in onDestroy, so the proxy holds no reference to a destroyed
 * fragment. The address page answers through an event, which the receiver passes to
 * makeSureAddress.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.LotteryPrize;
import com.leaf.net.response.beans.LotteryRecievedGrandResult;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;
import com.leaf.net.response.beans.LotteryResult;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import convert.BoolUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * "My lotteries": a paged list of the lotteries the user took part in, with their state and prize.
 * A row opens the lottery, its thread card opens the thread, and the prize panel claims or shows
 * the prize or the grant. A won prize is sent to the address picked on the address page, which
 * answers with event 61000 + (getEventSourceType() - 10).
 */
public class BaseLotteryOfMineFragment
        extends BaseRefreshRecyclerFragment<PageData_New<LotteryPrize>, LotteryPrize, SimpleAdapter<PageData_New<LotteryPrize>, LotteryPrize>>
        implements LotteryItemListener, OnRefreshLoadMoreListener {

    /**
     * The adapter calls the proxy; the fragment is its target while it lives.
     */
    private final LotteryItemListener.LotteryItemListenerProxy mLotteryItemCallbackAgent = new LotteryItemListener.LotteryItemListenerProxy();

    public static BaseLotteryOfMineFragment createFragment() {
        return new BaseLotteryOfMineFragment();
    }

    public LotteryItemListener.LotteryItemListenerProxy getLotteryItemCallbackAgent() {
        return mLotteryItemCallbackAgent;
    }

    @Override
    public SimpleAdapter<PageData_New<LotteryPrize>, LotteryPrize> initAdapter() {
        // The adapter is wired to the proxy rather than to this fragment; the proxy's target is
        // only filled in later, in initView.
        LotteryPrizeAdapter adapter = new LotteryPrizeAdapter();
        adapter.itemListener = mLotteryItemCallbackAgent;
        return adapter;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // The fragment answers both pull-to-refresh and load-more itself, through onRefresh and
        // onLoadMore.
        return this;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Set after super.initView, so from here on the row clicks received by the proxy are
        // handled by this fragment.
        mLotteryItemCallbackAgent.target = this;
    }

    @Override
    public void initData() {
        // The first load is the same as a refresh, which asks for page 1.
        getData(true);
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the proxy no longer refers to this fragment once it is
        // gone.
        mLotteryItemCallbackAgent.target = null;
    }

    /**
     * Refresh queries page 1; load-more asks for the page after the current one, and only while
     * the current data reports more.
     */
    private void getData(final boolean isRefresh) {
        PageData_New<LotteryPrize> pageData = getUIData();
        // With no data yet, or no page info, load-more has nothing to continue from and counts as
        // having no more pages.
        boolean canLoadMore = pageData != null && pageData.page != null && pageData.page.hasMore;
        if (!isRefresh && !canLoadMore) {
            // The refresh layout is still stopped, so the load-more gesture ends even though no
            // request is made.
            stopSmart();
            return;
        }
        // A refresh always asks for page 1; otherwise PageMerger works out the number of the page
        // after the current one from the stored data.
        final int toQueryPage = isRefresh ? 1 : PageMerger.nextPageNumberNew(pageData);
        ForumApi.getLotteryList(0, toQueryPage, new ResponseCallback<ResponsBean<PageData_New<LotteryPrize>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageData_New<LotteryPrize>>> rs) {
                // Stopped before the code check, so the refresh layout also finishes when the
                // server reports an error.
                stopSmart();
                if (ResponseUtils.getCode(rs.value) == 0) {
                    PageData_New<LotteryPrize> serverPageData = ResponseUtils.getData(rs.value);
                    // The server page replaces the stored page data, so the next load-more counts
                    // on from this page.
                    updateUIData(serverPageData);
                    SimpleAdapter<PageData_New<LotteryPrize>, LotteryPrize> adapter = getAdapter();
                    if (null != adapter) {
                        // The flag toQueryPage <= 1 is true only for a refresh, which tells the
                        // adapter whether this is the first page or a following one.
                        adapter.setData(serverPageData, toQueryPage <= 1, null);
                    }
                }
            }
        }, this, null);
    }

    /**
     * The source type given to the address page: 14 for this list (11 and 12 are the lottery
     * pages, 13 the lottery search).
     */
    public int getEventSourceType() {
        return 14;
    }

    /**
     * Called once the prize's order carries the picked address; reloads the list.
     */
    public void onAddressMakeSured() {
        getData(true);
    }

    /**
     * Sends the address picked for a prize to its order; on success the prize detail shows again
     * and onAddressMakeSured follows.
     */
    public void makeSureAddress(final ReceiveAddressData data) {
        // A null address from the event is ignored and nothing is sent.
        if (data == null) {
            return;
        }
        ForumApi.updateOrderAddress(this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
            @Override
            public void onResponse(HttpResult<ResponsBean> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    // The same cs_productId that was sent as the order key is parsed as the prize
                    // record id; for example "123" gives 123, and text that does not parse gives
                    // 0.
                    int winnerId = BoolUtils.parseInt(data.cs_productId, 0);
                    // The detail dialog is fetched again so it shows the prize with its new
                    // address, and then the list reloads.
                    showPrizeItemDetailDialog(winnerId);
                    onAddressMakeSured();
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(response.value));
                }
            }
        });
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // With source type 14 this matches code 61004 (61000 + 14 - 10). A subclass that
                // returns another source type listens on its own code.
                if (event.getCode() == 61000 + getEventSourceType() - 10) {
                    // The event data is cast to ReceiveAddressData, so any other data type sent
                    // under this code would throw a ClassCastException.
                    makeSureAddress((ReceiveAddressData) event.getData());
                }
            }
        };
    }

    @Override
    public String getEmptyContent() {
        return "还没有参与过抽奖活动";
    }

    @Override
    public void onLotteryItemClick(LotteryPrize prize) {
        if (prize == null) {
            return;
        }
        // Opens the lottery by its activity id and type, with this page's name passed as the page
        // it came from.
        PageNavigator.openLotteryAuto(getActivity(), prize.lotteryActivityId, prize.type, 0, getTechPageName(), "");
    }

    @Override
    public void onLotteryThreadClick(LotteryPrize prize) {
        // Each level may be null; the chain stops at the first missing level.
        LotteryPrize.LotteryActivity lotteryActivity = prize == null ? null : prize.lotteryActivity;
        LotteryPrize.Resource resource = lotteryActivity == null ? null : lotteryActivity.resource;
        // A missing resource, or a thread id of 0 or less, opens nothing.
        if (resource == null || resource.id <= 0) {
            return;
        }
        PageNavigator.openThreadDetailsByIdAlt(getActivity(), resource.id, getTechPageName(), "");
    }

    @Override
    public void onLotteryItemClickToGrantOpt(LotteryPrize prize, LotteryRecordAutoHalf.Link link) {
        if (link != null) {
            // A null link opens nothing; otherwise its app field is opened through WebLinkOpener.
            WebLinkOpener.openUrl(getActivity(), link.app);
        }
    }

    @Override
    public void onLotteryItemClickToShowPrize(LotteryPrize prize) {
        if (prize == null) {
            return;
        }
        // The detail is fetched again by the prize's userWinningId rather than built from the
        // row's data.
        showPrizeItemDetailDialog(prize.userWinningId);
    }

    /**
     * Claims a won prize; the result dialog then asks for the address where one is needed.
     */
    @Override
    public void onLotteryItemClickToGetPrize(LotteryPrize prize) {
        if (prize == null) {
            return;
        }
        ForumApi.claimLottery(prize.userWinningId, new ResponseCallback<ResponsBean<LotteryResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<LotteryResult>> result) {
                // On code 0 the claim result is shown and the list reloads from page 1, so the row
                // shows the claimed state. Any other code only shows the server's message.
                if (ResponseUtils.getCode(result.value) == 0) {
                    showPrizeResultDialog(ResponseUtils.getData(result.value));
                    getData(true);
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(result.value));
                }
            }
        }, getActivity());
    }

    /**
     * Claims the grant of a lottery the user did not win, then shows what was granted.
     */
    @Override
    public void onLotteryItemClickToGetGrant(LotteryPrize prize) {
        if (prize == null) {
            return;
        }
        ForumApi.claimLottery(prize.userWinningId, new ResponseCallback<ResponsBean<LotteryRecievedGrandResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<LotteryRecievedGrandResult>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    LotteryRecievedGrandResult grant = ResponseUtils.getData(result.value);
                    // A null grant skips the dialog, but the list still reloads.
                    if (grant != null) {
                        DialogUtils.showSafely(GrantResultDialog.show(getActivity(), grant.grantResult, getTagForUICallback(),
                                getSizeCallback(), new DialogListener.SimpleDialogListener<GrantResultDialog, LotteryRecordAutoHalf.GrantResult>()));
                    }
                    getData(true);
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(result.value));
                }
            }
        }, getActivity());
    }

    /**
     * Fetches the prize record by id and shows it; non-zero codes are ignored.
     */
    final void showPrizeItemDetailDialog(int winnerId) {
        // The activity is read once, before the request, and passed to the API call.
        FragmentActivity activity = getActivity();
        ForumApi.getLotteryRecordDetail(winnerId, new ResponseCallback<ResponsBean<LotteryResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<LotteryResult>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    showPrizeResultDialog(ResponseUtils.getData(result.value));
                }
            }
        }, activity);
    }

    /**
     * Result code 1 opens the address page for this prize record.
     */
    final void showPrizeResultDialog(final LotteryResult result) {
        if (result == null) {
            return;
        }
        // OK simply closes the dialog. Result code 1 opens the address page with the record id as
        // text, for example id 57 as "57", together with this page's source type, so the chosen
        // address comes back as event 61004.
        DialogUtils.showSafely(LotteryPrizeResultDialog.create(getActivity(), result, getTagForUICallback(), getSizeCallback(),
                new DialogListener.SimpleDialogListener<LotteryPrizeResultDialog, LotteryResult>() {
                    @Override
                    public void onResult(BaseDialog dialog, Object data, int resultCode) {
                        if (resultCode == 1) {
                            PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(result.id), getEventSourceType(), getTechPageName(), "");
                            // The dialog is closed once the address page has been opened.
                            DialogUtils.dismissSafely(dialog);
                        }
                    }

                    @Override
                    public void onOkClick(BaseDialog dialog) {
                        DialogUtils.dismissSafely(dialog);
                    }
                }));
    }
}
