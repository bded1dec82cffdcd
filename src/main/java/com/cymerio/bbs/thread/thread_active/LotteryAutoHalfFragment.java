/*
 * Shows one lottery draw, identified by the lottery_id argument: its tasks, prizes, countdown and
 * subscription button, and once drawn, the user's own result and the winners grouped by prize.
 * initData starts two independent requests. requestDetailsData fills most panels from the details
 * status and, for status 3, chains to getThreadActiveLotteryResultRecordAuto. requestState sets
 * the subscription flag and the button. The result record is kept in mLotteryRecords, which the
 * prize-unit click, both claim methods and updateUsersLayout read. Pull-to-refresh, EventReceiver
 * events and successful claims reload data through requestDetailsData, except a claim whose
 * prizeType is 2.
 */
package com.cymerio.bbs.thread.thread_active;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import ui.holder.BaseContainerHolder;
import ui.holder.BaseFragmentHolder;
import dormedor.CustomerServiceListener;
import viewholder.BaseViewHolder;
import delegate.AdapterDelegate;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.net.ResponseCallback;
import toast.ToastUtils;
import convert.BoolUtils;
import app.drawable.color.ColorResources;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.thread_active.units.PrizeItemScrollUnitView;
import com.cymerio.bbs.thread.thread_active.units.PrizeStateUnitView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.ActionRouter;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.cymerio.bbs.widgets.WithBgLinearLayout;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.LotteryDetails;
import com.leaf.net.response.beans.LotteryRecievedGrandResult;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;
import com.leaf.net.response.beans.LotteryResult;
import com.leaf.net.response.beans.LotteryUser;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment 半自动抽奖详情页
 */

public class LotteryAutoHalfFragment extends BaseLotteryFragment {
    /**
     * Whether the user is subscribed to the draw notice. requestState loads it from the server,
     * and a successful subscribe sets it to true. postSubscribe reads it to decide between sending
     * a request and running the task at once.
     */
    private boolean isSubsribe;
    /**
     * Result record of a drawn lottery. It is null until getThreadActiveLotteryResultRecordAuto
     * succeeds, and each successful reload replaces it, with null if the payload is null, so every
     * reader checks it first.
     */
    private LotteryRecordAutoHalf mLotteryRecords;
    private View l_task_container;
    private View l_timer_container;
    private TimeBackCountView v_timeback;
    private View l_prize_result;
    private View l_join_info;
    private View iv_result_no_prize;
    private View iv_avatar_bg;
    private Toolbar toolbar;
    private TextView tv_thread_active_title;
    private TextView btn_make_sure_notify;
    private SmartRefreshLayout smart_refersh;
    private View l_result_user_list_container;
    private RecyclerView rcy_task;
    private ImageOfAvatarView iv_avatar;
    private TextView tv_prized_remind;
    private TextView tv_waiting_result;
    private RecyclerView rcy_prize_user;
    private TextView tv_active_rule;
    private TextView tv_to_down;
    private TextView tv_to_up;
    private PrizeStateUnitView v_prize_unit;
    private PrizeItemScrollUnitView v_prizes;
    /**
     * True when the winners list is expanded to its full content height. False caps the list at
     * the visible height computed in updateUsersLayout.
     */
    private boolean allShowed = false;
    private View l_waiting_result;
    private View l_prizes_container;


    /**
     * Creates the fragment with the draw id saved in its arguments under the key lottery_id.
     */
    public static LotteryAutoHalfFragment createFragment(int lotteryId) {
        LotteryAutoHalfFragment thisFragment = new LotteryAutoHalfFragment();
        FragmentArgs.putIntArgument(lotteryId, thisFragment, "lottery_id");
        return thisFragment;
    }

    /**
     * Makes sure the user is subscribed before a task runs. If not yet subscribed, it posts drawId
     * and accept=true and runs the task only after server code 0, so a failed subscription shows
     * the server message and leaves the task undone. If already subscribed, the task runs
     * immediately. A null task, as passed by the button click, only subscribes.
     */
    private void postSubscribe(final LotteryDetails.Task task) {
        if (!isSubsribe) {
            int id = getLotteryId();
            final ResponseCallback<ResponsBean<String>> callback = new ResponseCallback<ResponsBean<String>>() {

                @Override
                public final void onSuccess(HttpResult<ResponsBean<String>> result) {
                    int code = ResponseUtils.getCode(result.value);
                    if (code == 0) {//订阅成功
                        isSubsribe = true;
                        // isSubsribe is true at this point, so the button reads as subscribed and
                        // is disabled, which blocks a repeat subscribe request.
                        btn_make_sure_notify.setText(isSubsribe ? "已订阅开奖通知" : "订阅开奖通知");
                        ViewUtils.setViewEnabled(btn_make_sure_notify, !isSubsribe);
                        if (task != null) {
                            toDoTask(task);
                        }
                    } else {
                        String message = ResponseUtils.getMessage(result.value);
                        ToastUtils.showToast(message);
                    }
                }
            };

            Map<String, Object> params = new HashMap<>();
            params.put("drawId", id);
            params.put("accept", true);
            // The POST passes its parameters to sendPostRequest. The GET in requestState passes
            // them to buildApiUrl for the same path.
            String url = WhiteHostManager.buildApiUrl(4, "user/draw/subscribe", null);
            ForumApi.sendPostRequest(this, url, params, false, callback);
        } else {//已经订阅过
            if (task != null) {
                toDoTask(task);
            }
        }
    }

    /**
     * Reads the subscription state with a GET and configures the button. It is hidden on failure
     * or a non-zero code, and otherwise shown unless the details status is 2 or 3.
     */
    private void requestState() {
        int id = getLotteryId();

        ResponseCallback<ResponsBean<JSONObject>> callback = new ResponseCallback<ResponsBean<JSONObject>>() {

            @Override
            public final void onFailure(HttpResult<ResponsBean<JSONObject>> failure, boolean bindNetworkState, boolean inCache) {
                super.onFailure(failure, bindNetworkState, inCache);
                ViewUtils.setVisibilityState(btn_make_sure_notify, false, false);
            }

            @Override
            public final void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    JSONObject jsonObject = ResponseUtils.getData(result.value);
                    // optBoolean yields false when the key is absent, which leaves the button
                    // enabled for subscribing.
                    isSubsribe = jsonObject.optBoolean("isSubscribe");

                    LotteryDetails details = getUIData();
                    // This request runs alongside requestDetailsData, so the details may still be
                    // null here and the button is then shown. requestDetailsData also hides the
                    // button for statuses 2 and 3, so it ends up hidden for those statuses
                    // whichever response arrives last.
                    boolean finished = details != null && (details.status == 2 || details.status == 3);
                    ViewUtils.setVisibilityState(btn_make_sure_notify, !finished, false);

                    btn_make_sure_notify.setText(isSubsribe ? "已订阅开奖通知" : "订阅开奖通知");
                    ViewUtils.setViewEnabled(btn_make_sure_notify, !isSubsribe);
                } else {
                    ViewUtils.setVisibilityState(btn_make_sure_notify, false, false);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("drawId", id);
        String url = WhiteHostManager.buildApiUrl(4, "user/draw/subscribe", params);
        ForumApi.sendGetRequest(this, url, callback);
    }


    /**
     * Runs one task according to its link. With no app link it routes by the task's sign (an empty
     * string when null) and its title. The link value share_lottery_auto_half opens the share
     * dialog for the details currently held. Any other link is dispatched as a URL, with this
     * fragment's report page as the page type.
     */
    private void toDoTask(LotteryDetails.Task task) {
        if (task != null) {
            if (task.links == null || StringUtils.isEmptyString(task.links.app)) {
                ActionRouter.route(getActivity(), getTechPageName(), task.sign != null ? task.sign : "", task.title);

            } else {
                if (StringUtils.equalsNullSafe(task.links.app, "share_lottery_auto_half")) {//分享
                    LotteryDetails data = getUIData();
                    ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_PostShare), null,
                            new ShareInfoProvider(data));
                } else {
                    WebLinkOpener.dispatchUrl(task.links.app, new WebLinkOpener.ContextUrlHandler(this.getActivity()) {

                        @Override
                        public final PageRoute getPageType() {
                            return getTechReportPage();
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds the views, sets up the task list and the winners list layout manager, and puts every
     * status-driven panel into a hidden or default state until the two requests fill it in.
     */
    @Override
    public void initView(View rootView) {
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        toolbar = (Toolbar) $(R.id.toolbar);
        tv_thread_active_title = (TextView) $(R.id.tv_thread_active_title);
        btn_make_sure_notify = (TextView) $(R.id.btn_make_sure_notify);

        smart_refersh = (SmartRefreshLayout) $(R.id.smart_refersh);

        /*活动倒计时*/
        l_timer_container = $(R.id.l_timer_container);
        v_timeback = (TimeBackCountView) $(R.id.v_timeback);

        /*活动已经结束-等待抽奖*/
        l_waiting_result = $(R.id.l_waiting_result);
        tv_waiting_result = (TextView) $(R.id.tv_waiting_result);

        /*活动已经开奖*/
        l_prize_result = $(R.id.l_prize_result);
        l_join_info = $(R.id.l_join_info);
        iv_result_no_prize = $(R.id.iv_result_no_prize);
        iv_avatar_bg = $(R.id.iv_avatar_bg);
        iv_avatar = (ImageOfAvatarView) $(R.id.iv_avatar);
        tv_prized_remind = (TextView) $(R.id.tv_prized_remind);
        v_prize_unit = (PrizeStateUnitView) $(R.id.v_prize_unit);

        l_result_user_list_container = $(R.id.l_result_user_list_container);
        rcy_prize_user = (RecyclerView) $(R.id.rcy_prize_user);
        tv_to_down = (TextView) $(R.id.tv_to_down);
        tv_to_up = (TextView) $(R.id.tv_to_up);

        /*活动介绍*/
        l_prizes_container = $(R.id.l_prizes_container);
        v_prizes = (PrizeItemScrollUnitView) $(R.id.v_prizes);
        v_prizes.setRecyclerViewGravity(false);
        tv_active_rule = (TextView) $(R.id.tv_active_rule);

        /*活动任务*/
        l_task_container = $(R.id.l_task_container);
        rcy_task = (RecyclerView) $(R.id.rcy_task);
        LinearLayoutManager managerTask = new LinearLayoutManager(getContext());
        rcy_task.setLayoutManager(managerTask);
        // The task adapter is created once here. Each requestDetailsData only replaces its data,
        // which rebinds the rows with the current ended state.
        mTaskAdapter = new TaskAdapter();
        mTaskAdapter.setSizeCallback(getSizeCallback());
        mTaskAdapter.setTagForUICallback(getTagForUICallback());
        mTaskAdapter.itemClickListener = new CustomerServiceListener() {
            @Override
            public final void onItemCustomerServiceClick() {
            }

            @Override
            public final void onItemClick(Object item, int position) {
                // TaskHolder forwards clicks on ended tasks too, so the status check here is what
                // stops them. Other tasks go through postSubscribe, which runs the task after
                // subscribing.
                LotteryDetails.Task task = (LotteryDetails.Task) item;
                if (task != null && !isTasksEnded()) {
                    postSubscribe(task);
                }
            }

            @Override
            public final boolean isTasksEnded() {
                // Status 3 counts as ended. TaskHolder.setData reads this as well to choose the
                // ended button style, and null details count as not ended.
                LotteryDetails data = getUIData();
                return data != null && data.status == 3;
            }

        };
        rcy_task.setAdapter(mTaskAdapter);

        LinearLayoutManager managerUsers = new LinearLayoutManager(getContext());
        rcy_prize_user.setLayoutManager(managerUsers);

        //刷新
        smart_refersh.setEnableRefresh(true);
        // Pull-to-refresh repeats both initial requests. The details callback ends the refresh on
        // both success and failure.
        smart_refersh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // Timer, waiting, result and task panels stay hidden until requestDetailsData shows the
        // ones that match the status.
        ViewUtils.setVisibilityState(l_task_container, false, false);
        ViewUtils.setVisibilityState(l_timer_container, false, false);
        ViewUtils.setVisibilityState(l_waiting_result, false, false);
        ViewUtils.setVisibilityState(l_prize_result, false, false);

        // The no-prize image, avatar background and user list start visible inside the hidden
        // result panel. getThreadActiveLotteryResultRecordAuto and updateUsersLayout then set them
        // for each record.
        ViewUtils.setVisibilityState(iv_result_no_prize, true, false);
        ViewUtils.setVisibilityState(iv_avatar_bg, true, false);

        ViewUtils.setVisibilityState(l_result_user_list_container, true, false);

        // allShowed starts false, so only the expand control is visible at first.
        ViewUtils.setVisibilityState(tv_to_down, !allShowed, false);
        ViewUtils.setVisibilityState(tv_to_up, allShowed, false);

        //默认隐藏，请求回来再显示
        ViewUtils.setVisibilityState(btn_make_sure_notify, false, false);

        // All four clickable views share mClick, which tells them apart by comparing the clicked
        // view with the bound fields.
        ViewUtils.setClickListenerClearTag(v_prize_unit, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_down, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_up, mClick);
        ViewUtils.setClickListenerClearTag(btn_make_sure_notify, mClick);
    }

    private TaskAdapter mTaskAdapter;
    private UsersAdapter mUsersAdapter;

    /**
     * Created by a field initializer, so it exists when the fragment is constructed, before
     * initView installs it. The prize-unit branch acts only on mLotteryRecords and does nothing
     * until a record with myResult has loaded.
     */
    private ClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            if (v == v_prize_unit) {//自动 开奖 - 个人中奖/未中奖操作按钮
                if (mLotteryRecords != null && mLotteryRecords.myResult != null) {
                    LotteryRecordAutoHalf.MyResult results = mLotteryRecords.myResult;
                    // A win needs both a positive user_winning_id and a non-null user_winning. A
                    // record with the id but no user_winning falls into the non-winner branch
                    // below.
                    if (mLotteryRecords.myResult.user_winning_id > 0 && results.user_winning != null) {//中奖
                        // isReceived 0 claims the prize and 1 opens its detail dialog. Any other
                        // value, shown as expired with a disabled button, does nothing.
                        int isReceived = BoolUtils.getIntOrDefault(results.user_winning.isReceived, 0);
                        switch (isReceived) {
                            case 0://待领取
                                postClaimLotteryActivityWinned();
                                break;
                            case 1://待查看/已领取
                                showPrizeItemDetailDialog(mLotteryRecords.myResult.user_winning_id);
                                break;
                        }
                    } else {//未中奖

                        // Non-winners may have a consolation. Grant type 1 is claimed or viewed by
                        // its grant_is_received value, and grant type 2 opens its link. Other
                        // grant types do nothing.
                        if (results.grant_type == 1 && results.grant_result != null) {
                            int isReceived = BoolUtils.getIntOrDefault(results.grant_is_received, 0);
                            switch (isReceived) {
                                case 0://待领取
                                    postClaimLotteryActivityUnWinned();
                                    break;
                                case 1://待查看/已领取
                                    showPrizeItemDetailDialog(mLotteryRecords.myResult.user_winning_id);

                                    break;
                                default:
                                    break;
                            }
                        } else if (results.grant_type == 2) {//跳转网页
                            if (results.grant_result != null && results.grant_result.link != null) {
                                WebLinkOpener.dispatchUrl(results.grant_result.link.app, new WebLinkOpener.ContextUrlHandler(LotteryAutoHalfFragment.this.getActivity()));
                            }
                        }
                    }
                }

            } else if (v == btn_make_sure_notify) {//确定订阅
                postSubscribe(null);
            } else if (v == tv_to_down) {
                //展开
                allShowed = true;

                ViewUtils.setVisibilityState(tv_to_down, !allShowed, false);
                ViewUtils.setVisibilityState(tv_to_up, allShowed, false);

                // Recomputes the list height with the new flag. For example, content taller than
                // 321dp switches from the 321dp cap to its full height.
                updateUsersLayout();
            } else if (v == tv_to_up) {
                //收起
                allShowed = false;

                ViewUtils.setVisibilityState(tv_to_down, !allShowed, false);
                ViewUtils.setVisibilityState(tv_to_up, allShowed, false);
                updateUsersLayout();
            }
        }
    });


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_lottery_join_auto_half;
    }

    /**
     * 可重写覆盖
     */
    @Override
    public void initData() {
        // The two requests are independent and may complete in either order.
        requestDetailsData();
        requestState();
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Binds bus events to this fragment, so they can reload its details or update an order
        // address for it.
        return new EventReceiver(this);
    }


    /**
     * Fetches the draw details and drives the page from them. The status chooses the timer,
     * waiting or result panel. Then, on every code-0 response with non-null details, the task
     * list, rule text and prize strip are refilled, even when the status is unknown.
     */
    @Override
    public void requestDetailsData() {
        int id = getLotteryId();
        ResponseCallback<ResponsBean<LotteryDetails>> callback = new ResponseCallback<ResponsBean<LotteryDetails>>() {

            @Override
            public final void onFailure(HttpResult<ResponsBean<LotteryDetails>> failure, boolean bindNetworkState, boolean inCache) {
                // Ending the refresh first in both callbacks stops the pull-to-refresh indicator
                // however the request ends.
                if (smart_refersh != null) {
                    smart_refersh.finishRefresh();
                }
                super.onFailure(failure, bindNetworkState, inCache);
            }

            @Override
            public final void onSuccess(HttpResult<ResponsBean<LotteryDetails>> result) {
                if (smart_refersh != null) {
                    smart_refersh.finishRefresh();
                }
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    LotteryDetails lotteryDetails = ResponseUtils.getData(result.value);

                    // Stored before the null check, so a null payload also becomes the current UI
                    // data. isTasksEnded then returns false, and requestState treats the draw as
                    // not finished.
                    updateUIData(lotteryDetails);

                    if (lotteryDetails == null) {
                        return;
                    }

                    tv_thread_active_title.setText(lotteryDetails.name);

                    long endTime = 0;
                    long cds;
                    int status = lotteryDetails.status;
                    switch (status) {
                        case 1:

                            // Status 1 counts down to endAt. Once the end time has passed it shows
                            // the waiting panel instead and cancels the timer. Because the test is
                            // endTime <= now, a time equal to the current millisecond already
                            // counts as over.
                            endTime = DateUtils.parseDateTime(lotteryDetails.endAt);
                            long currentTimeMillis = BoolUtils.nowMillis();
                            boolean isOver = endTime <= currentTimeMillis;
                            if (!isOver) {
                                ViewUtils.setVisibilityState(l_timer_container, true, false);
                                ViewUtils.setVisibilityState(l_waiting_result, false, false);

                                String endTimeShow = DateUtils.formatTimeWithPattern(endTime, "MM月dd日HH:mm");
                                String cdsLable = "距离" + endTimeShow + "抽奖活动结束还剩";
                                // The countdown view is given the absolute end time in
                                // milliseconds, not a remaining duration.
                                v_timeback.setInfoAndStart(cdsLable, endTime);
                            } else {
                                ViewUtils.setVisibilityState(l_timer_container, false, false);
                                v_timeback.cancelTask();

                                ViewUtils.setVisibilityState(l_waiting_result, true, false);
                                ViewUtils.setVisibilityState(l_prize_result, false, false);
                            }
                            break;
                        // Status 2 shows the waiting panel and hides the subscription button,
                        // which requestState also hides for this status.
                        case 2:
                            ViewUtils.setVisibilityState(l_timer_container, false, false);
                            v_timeback.cancelTask();

                            ViewUtils.setVisibilityState(l_waiting_result, true, false);
                            ViewUtils.setVisibilityState(l_prize_result, false, false);

                            ViewUtils.setVisibilityState(btn_make_sure_notify, false, false);
                            break;
                        // Status 0 counts down to startAt. Unlike status 1, no check is made here
                        // for whether that time has already passed.
                        case 0:
                            cds = DateUtils.parseDateTime(lotteryDetails.startAt);
                            ViewUtils.setVisibilityState(l_timer_container, true, false);
                            ViewUtils.setVisibilityState(l_waiting_result, false, false);
                            String cdsLable = "距离" + DateUtils.formatTimeWithPattern(cds, "MM月dd日HH:mm") + "抽奖活动开始还剩";
                            v_timeback.setInfoAndStart(cdsLable, cds);
                            break;
                        // Status 3 hides the timer, the waiting panel and the button, then loads
                        // the result record, whose callback shows the result panel.
                        case 3:
                            ViewUtils.setVisibilityState(l_timer_container, false, false);
                            v_timeback.cancelTask();

                            ViewUtils.setVisibilityState(l_waiting_result, false, false);
                            ViewUtils.setVisibilityState(btn_make_sure_notify, false, false);
                            getThreadActiveLotteryResultRecordAuto();

                            break;
                        // Any other status only toasts the server message. The panels keep their
                        // previous state, and the task and prize sections below are still
                        // refilled.
                        default:
                            String message = ResponseUtils.getMessage(result.value);
                            ToastUtils.showToast(message);
                            break;
                    }


                    //任务
                    List<LotteryDetails.Task> list = lotteryDetails.tasks;
                    mTaskAdapter.setData(list, true, null);

                    int taskCount = CollectionUtils.sizeOf(list);
                    // Each task row is taken as 75dp, and the list height is set to rows × 75dp so
                    // all rows are laid out. For example, 3 tasks give 225dp converted to pixels.
                    int rowHeight = SwipeDismissConfig.dpToPxForActivity(75, getActivity());//View height

                    rcy_task.getLayoutParams().height = taskCount * rowHeight;
                    ViewUtils.setVisibilityState(l_task_container, !CollectionUtils.isEmptyCollection(list), false);

                    //活动介绍
                    tv_active_rule.setText(lotteryDetails.desc);

                    //奖品
                    List<LotteryDetails.PrizeItem> itemList = lotteryDetails.prizes;
                    v_prizes.bindData(getSizeCallback(), getTagForUICallback(), itemList, 0, 65, 2, 13, 8);
                }
            }
        };

        ForumApi.getLotteryDetail(id, callback, this);
    }


    /**
     * Creates the winners adapter on first use with the fragment callbacks, and attaches it on
     * every call. It then loads the record's group list, or null when the record is null, and
     * resizes the list.
     */
    private void updateUsers(LotteryRecordAutoHalf data) {
        if (rcy_prize_user != null) {
            if (mUsersAdapter == null) {
                mUsersAdapter = new UsersAdapter();
                mUsersAdapter.setTagForUICallback(getTagForUICallback());
                mUsersAdapter.setSizeCallback(getSizeCallback());
            }
            rcy_prize_user.setAdapter(mUsersAdapter);
        }

        List<LotteryRecordAutoHalf.LotteryRecordAutoHalfItem> list = null;

        if (data != null) {
            list = data.list;
        }

        if (mUsersAdapter != null) {
            mUsersAdapter.setData(list, true, null);
        }

        updateUsersLayout();
    }

    /**
     * Sizes the winners list from its contents. Each prize group adds a 47dp title plus 42dp per
     * user, and a group with no users still counts one row. Collapsed, the height is capped at
     * 321dp; expanded, it is the full height, and both toggles are hidden when everything fits
     * under the cap. Example: groups with 3 and 0 users give 4 rows, 4×42 + 2×47 = 262dp, which
     * fits. Three groups of 3 users give 9×42 + 3×47 = 519dp, shown at 321dp until expanded.
     */
    private void updateUsersLayout() {
        int itemCount = mUsersAdapter != null ? mUsersAdapter.getItemCount() : 0;
        if (itemCount > 0) {
            ViewUtils.setVisibilityState(l_result_user_list_container, true, false);
            Context context = getContext();
            int titleHeightDp = 47;//title-height
            int groupViewHeight = SwipeDismissConfig.dpToPxForContext(context, titleHeightDp);//title-height

            //子项列表数量
            int userItemCount = 0;
            // Row counts come from the record's list, the same list updateUsers passed to the
            // adapter, so itemCount and these rows describe the same groups.
            List<LotteryRecordAutoHalf.LotteryRecordAutoHalfItem> itemList = mLotteryRecords.list;
            int dataCount = CollectionUtils.sizeOf(itemList);
            for (int i = 0; i < dataCount; i++) {
                LotteryRecordAutoHalf.LotteryRecordAutoHalfItem item = itemList.get(i);
                int count = CollectionUtils.sizeOf(item == null ? null : item.users);
                userItemCount += Math.max(1, count);
            }

            int rowHeightDp = 42;//每行item的高度
            int visibleHeightDp = 321;//列表可见范围内高度
            int itemViewHeight = SwipeDismissConfig.dpToPxForContext(context, rowHeightDp);//item-height
            int maxHeight = SwipeDismissConfig.dpToPxForActivity(visibleHeightDp, getActivity());//可见高度
            // Each unit is converted to pixels before multiplying, so rounding happens per row and
            // per title rather than on the total.
            int realHeight = userItemCount * itemViewHeight + itemCount * groupViewHeight;

            if (rcy_prize_user != null) {
                rcy_prize_user.getLayoutParams().height = allShowed ? realHeight : Math.min(maxHeight, realHeight);

                // When the content fits within the cap, neither toggle is useful, so both are
                // hidden whatever allShowed holds.
                if (maxHeight >= realHeight) {
                    ViewUtils.setVisibilityState(tv_to_down, false, true);
                    ViewUtils.setVisibilityState(tv_to_up, false, false);
                } else {
                    ViewUtils.setVisibilityState(tv_to_down, !allShowed, false);
                    ViewUtils.setVisibilityState(tv_to_up, allShowed, false);
                }

                // Changing the layout params alone does not trigger a new layout pass, so one is
                // requested here.
                rcy_prize_user.requestLayout();
            }

        } else {
            //不显示列表
            ViewUtils.setVisibilityState(l_result_user_list_container, false, false);
        }
    }


    /**
     * 展示领奖结果，奖品说明
     */
    public final void showPrizeResultDialog(final LotteryResult result) {
        // Shows the prize result in a dialog. Result code 1 opens the page from
        // openReceiveAddressEdit with this result's id as a string, then closes the dialog. The OK
        // button only closes it, and dismissal adds nothing.
        DialogUtils.showSafely(LotteryPrizeResultDialog.create(getActivity(), result, getTagForUICallback(), getSizeCallback(), new DialogListener.SimpleDialogListener<LotteryPrizeResultDialog, LotteryResult>() {
            @Override
            public final void onResult(BaseDialog dialog, Object data, int resultCode) {
                LotteryPrizeResultDialog resultDialog = (LotteryPrizeResultDialog) dialog;
                switch (resultCode) {
                    case 1://跳转编辑
                        PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(result.id), 12, getTechPageName(), "");
                        DialogUtils.dismissSafely(resultDialog);
                        break;
                }
            }

            @Override
            public final void onDismiss(BaseDialog dialog) {
                LotteryPrizeResultDialog resultDialog = (LotteryPrizeResultDialog) dialog;
            }

            @Override
            public final void onOkClick(BaseDialog dialog) {
                LotteryPrizeResultDialog resultDialog = (LotteryPrizeResultDialog) dialog;
                DialogUtils.dismissSafely(resultDialog);
            }
        }));
    }

    /**
     * Loads the record detail for the given id and passes it to showPrizeResultDialog. A non-zero
     * code is ignored without any message to the user.
     */
    final void showPrizeItemDetailDialog(int user_winning_id) {
        FragmentActivity activity = getActivity();
        int id = user_winning_id;
        ForumApi.getLotteryRecordDetail(id, new ResponseCallback<ResponsBean<LotteryResult>>() {
            @Override
            public final void onSuccess(HttpResult<ResponsBean<LotteryResult>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    LotteryResult value = ResponseUtils.getData(result.value);
                    showPrizeResultDialog(value);
                }
            }
        }, activity);
    }

    /**
     * 展示已领奖结果
     */
    public final void showGrantResultDialog(LotteryRecordAutoHalf.GrantResult grantResult) {
        // Shows the consolation result with a listener that adds no behavior of its own.
        GrantResultDialog dialog = GrantResultDialog.show(getActivity(), grantResult, getTagForUICallback(), getSizeCallback(), new DialogListener.SimpleDialogListener<GrantResultDialog, LotteryRecordAutoHalf.GrantResult>());
        DialogUtils.showSafely(dialog);
    }

    /**
     * Claims the prize using myResult.id, the participation id, not user_winning_id. It shows the
     * returned result and reloads the details so the prize unit reflects the claim, except when
     * prizeType is 2. On failure it toasts the server message, and it does nothing until a record
     * with myResult has loaded.
     */
    public final void postClaimLotteryActivityWinned() {//抽奖领取-中奖
        if (mLotteryRecords != null && mLotteryRecords.myResult != null) {
            FragmentActivity activity = getActivity();
            int id = mLotteryRecords.myResult.id;//参加抽奖任务的Id
            ResponseCallback<ResponsBean<LotteryResult>> callback = new ResponseCallback<ResponsBean<LotteryResult>>() {

                @Override
                public final void onSuccess(HttpResult<ResponsBean<LotteryResult>> result) {
                    int code = ResponseUtils.getCode(result.value);
                    if (code == 0) {
                        LotteryResult value = ResponseUtils.getData(result.value);
                        showPrizeResultDialog(value);

                        if (value.prizeType != 2) {
                            requestDetailsData();
                        }
                    } else {
                        String message = ResponseUtils.getMessage(result.value);
                        ToastUtils.showToast(message);
                    }
                }
            };

            ForumApi.claimLottery(id, callback, activity);
        }
    }


    /**
     * Claims the consolation through the same claimLottery call with the same myResult.id, but
     * parses the reply as a grant result. On success it shows the grant dialog and always reloads
     * the details.
     */
    public final void postClaimLotteryActivityUnWinned() {//抽奖领取-未中奖
        if (mLotteryRecords != null && mLotteryRecords.myResult != null) {
            FragmentActivity activity = getActivity();
            int id = mLotteryRecords.myResult.id;//参加抽奖任务的Id
            ResponseCallback<ResponsBean<LotteryRecievedGrandResult>> callback = new ResponseCallback<ResponsBean<LotteryRecievedGrandResult>>() {

                @Override
                public final void onSuccess(HttpResult<ResponsBean<LotteryRecievedGrandResult>> result) {
                    int code = ResponseUtils.getCode(result.value);
                    if (code == 0) {
                        LotteryRecievedGrandResult value = ResponseUtils.getData(result.value);
                        showGrantResultDialog(value.grantResult);
                        requestDetailsData();
                    } else {
                        String message = ResponseUtils.getMessage(result.value);
                        ToastUtils.showToast(message);
                    }
                }
            };

            ForumApi.claimLottery(id, callback, activity);
        }
    }

    /**
     * Loads the draw's result record and fills the result panel in one of three ways: no personal
     * result, a win, or a miss with an optional consolation. It then refills the winners list for
     * every non-null record. The record is stored even when it is null, and the prize-unit click
     * then does nothing.
     */
    public final void getThreadActiveLotteryResultRecordAuto() {
        FragmentActivity activity = getActivity();
        int id = getLotteryId();
        final ResponseCallback<ResponsBean<LotteryRecordAutoHalf>> callback = new ResponseCallback<ResponsBean<LotteryRecordAutoHalf>>() {

            @Override
            public final void onSuccess(HttpResult<ResponsBean<LotteryRecordAutoHalf>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    final LotteryRecordAutoHalf data = ResponseUtils.getData(result.value);
                    mLotteryRecords = data;

                    // A null record leaves the result panel hidden and the winners list as it was.
                    if (data == null) {
                        return;
                    }

                    ViewUtils.setVisibilityState(l_prize_result, true, false);

                    LotteryRecordAutoHalf.MyResult results = data.myResult;

                    // Without myResult only the generic drawn text is shown. The no-prize image,
                    // avatar background and prize unit are hidden.
                    if (results == null) {
                        ViewUtils.setVisibilityState(iv_result_no_prize, false, false);
                        ViewUtils.setVisibilityState(iv_avatar_bg, false, false);

                        ViewUtils.setVisibilityState(v_prize_unit, false, false);
                        tv_prized_remind.setText("抽奖活动已开奖");
                    } else {
                        if (results.user_winning_id > 0) {
                            ViewUtils.setVisibilityState(iv_result_no_prize, false, false);
                            ViewUtils.setVisibilityState(iv_avatar_bg, true, false);

                            ViewUtils.setVisibilityState(v_prize_unit, true, false);
                            if (results.user != null) {
                                ImageLoadUtils.loadAvatar(getActivity(), results.user.avatar, iv_avatar);
                                tv_prized_remind.setText("恭喜" + results.user.nickname + "中奖啦");
                            }

                            LotteryRecordAutoHalf.UserWinning winning = results.user_winning;//isReceived -> 1:已领取; 0:待领取
                            // The prize unit stays visible only when the winning details exist,
                            // because the click handler needs them to claim or view the prize.
                            ViewUtils.setVisibilityState(v_prize_unit, winning != null, false);
                            if (winning != null) {

                                int isReceived = BoolUtils.getIntOrDefault(winning.isReceived, 0);

                                // Values other than 0 and 1 keep the expired text and disable the
                                // button. 0 and 1 enable it, matching the two cases the click
                                // handler acts on.
                                String bottomHint = "已过期";

                                switch (isReceived) {
                                    case 0://待领取
                                        bottomHint = "领取奖品";
                                        break;
                                    case 1://待查看/已领取
                                        bottomHint = "查看奖品";
                                        break;
                                    default:
                                        break;
                                }
                                v_prize_unit.toGetText.setText(bottomHint);
                                v_prize_unit.toGetText.setEnabled(isReceived == 0 || isReceived == 1);

                                v_prize_unit.levelText.setText(results.award);
                                v_prize_unit.nameText.setText(winning.prize_name);
                                ImageLoadUtils.loadPlain(getActivity(), winning.prize_pic, v_prize_unit.iconView);
                            }
                        } else {

                            ViewUtils.setVisibilityState(iv_result_no_prize, true, false);
                            ViewUtils.setVisibilityState(iv_avatar_bg, false, false);

                            ViewUtils.setVisibilityState(v_prize_unit, false, false);

                            //未中奖，显示用户昵称和提示
                            if (results.user != null) {
                                tv_prized_remind.setText("很遗憾，" + results.user.nickname + "未中奖");
                            }

                            int grantType = results.grant_type;
                            switch (grantType) {
                                case 1://type 1虚拟奖品;  2 跳转网页
                                    if (results.grant_result != null) {//虚拟奖品: desc 名称 icon 图片
                                        ViewUtils.setVisibilityState(v_prize_unit, true, false);
                                        // For a consolation only 0 enables the button, so one
                                        // already received shows the received text and cannot be
                                        // tapped.
                                        int isReceived = BoolUtils.getIntOrDefault(results.grant_is_received, 0);//0 待领取

                                        String bottomHint = "已过期";

                                        switch (isReceived) {
                                            case 0://待领取
                                                bottomHint = "领取奖品";
                                                break;
                                            case 1:
                                                bottomHint = "已领取";
                                                break;
                                            default:
                                                break;
                                        }
                                        v_prize_unit.toGetText.setText(bottomHint);
                                        v_prize_unit.toGetText.setEnabled(isReceived == 0);

                                        // Consolations have no level, so the level text is hidden
                                        // and only desc and icon are shown.
                                        ViewUtils.setVisibilityState(v_prize_unit.levelText, false, false);

                                        v_prize_unit.nameText.setText(results.grant_result.desc);
                                        ImageLoadUtils.loadPlain(getActivity(), results.grant_result.icon, v_prize_unit.iconView);
                                    }

                                    break;
                                case 2:
                                    if (results.grant_result != null && results.grant_result.link != null) {
                                        ViewUtils.setVisibilityState(v_prize_unit, true, false);

                                        // Grant type 2 always offers an enabled button, and its
                                        // click dispatches grant_result.link.app.
                                        v_prize_unit.toGetText.setText("去参与");
                                        v_prize_unit.toGetText.setEnabled(true);

                                        ViewUtils.setVisibilityState(v_prize_unit.levelText, false, false);

                                        v_prize_unit.nameText.setText(results.grant_result.desc);
                                        ImageLoadUtils.loadPlain(getActivity(), results.grant_result.icon, v_prize_unit.iconView);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    //显示抽奖用户列表
                    updateUsers(data);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Sends the draw id as the id parameter of the record request.
        ForumApi.sendGetRequest(activity, WhiteHostManager.buildApiUrl(5, "lottery.activity/record", params), callback);
    }

    /**
     * Adapter for the winners list. Each row is a PrizeUsersHolder that shows one prize group and
     * that group's users.
     */
    public static final class UsersAdapter extends SimpleAdapter {


        @Override
        public final List buildItems(Object dataObject) {
            List<LotteryRecordAutoHalf.LotteryRecordAutoHalfItem> data = (List) dataObject;
            List items = new ArrayList<>();
            int itemCount = CollectionUtils.sizeOf(data);
            for (int i = 0; i < itemCount; i++) {
                // Every group uses view type 1, and createViewHolder returns a PrizeUsersHolder
                // for any type.
                ItemViewTypeData<LotteryRecordAutoHalf.LotteryRecordAutoHalfItem> viewItem = new ItemViewTypeData<>(1);
                LotteryRecordAutoHalf.LotteryRecordAutoHalfItem value = data.get(i);
                viewItem.itemData = value;
                items.add(viewItem);
            }
            return items;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new PrizeUsersHolder(parent);
        }


        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            // The adapter's callbacks are copied onto the holder on every bind, so a recycled
            // holder always carries the current ones.
            baseHolder.tagForUICallback = tagForUICallback;
            baseHolder.sizeCallback = sizeCallback;

            ItemViewTypeData<LotteryRecordAutoHalf.LotteryRecordAutoHalfItem> item = (ItemViewTypeData<LotteryRecordAutoHalf.LotteryRecordAutoHalfItem>) getItem(position);
            LotteryRecordAutoHalf.LotteryRecordAutoHalfItem data = item.itemData;
            PrizeUsersHolder usersHolder = (PrizeUsersHolder) baseHolder;

            String multiple = data == null ? null : data.award;
            usersHolder.levelView.setText(multiple);
            usersHolder.nameView.setText(data == null ? null : data.prizeName);
            ImageLoadUtils.loadPlain(usersHolder.getContext(), data.prizePic, usersHolder.iconView);//奖品图片

            List<LotteryUser> items = data == null ? null : data.users;
            // The users list is passed to bindItems as it is, including when it is null.
            usersHolder.bindItems(items);

        }
    }

    /**
     * Row for one prize group: header views for level, name and icon. Its child rows in itemsView
     * come from the createItemHolder and bindItem overrides.
     */
    public static final class PrizeUsersHolder extends BaseContainerHolder {

        public final TextView levelView;
        public final TextView nameView;
        public final ImageView iconView;

        public PrizeUsersHolder(RecyclerView parent) {
            super(R.layout.item_view_prize_users_group, parent);

            WithBgLinearLayout linearLayout = (WithBgLinearLayout) findView(R.id.v_root);
            levelView = (TextView) findView(R.id.tv_prize_level);
            nameView = (TextView) findView(R.id.tv_prize_name);
            iconView = (ImageView) findView(R.id.iv_prize_icon);

            // Sets the root's helper color to a ColorResources.ShadowDrawable made from the
            // parent's context.
            linearLayout.setCanvasHelperColor(new ColorResources.ShadowDrawable(parent.getContext()));
        }

        @Override
        public final BaseFragmentHolder createItemHolder(LinearLayout itemsView) {
            return new UserGroupHolder(itemsView);
        }

        @Override
        public final void bindItem(Object itemModel, BaseFragmentHolder holder) {
            UserGroupHolder userHolder = (UserGroupHolder) holder;
            LotteryUser subItem = (LotteryUser) itemModel;

            // A null user leaves its child row unbound, so it keeps whatever it showed before.
            if (subItem != null) {
                ImageLoadUtils.loadAvatar(userHolder.getContext(), subItem.avatar, userHolder.avatarView);
                userHolder.nickNameView.setText(subItem.nickname);
            }
        }


    }

    /**
     * Child row that shows one winner's avatar and nickname.
     */
    public static final class UserGroupHolder extends BaseFragmentHolder {

        public final TextView nickNameView;
        public final ImageView avatarView;

        public UserGroupHolder(LinearLayout parent) {
            super(parent, R.layout.item_view_prize_users_group_item);

            ViewGroup root = (ViewGroup) findView(R.id.v_root);
            nickNameView = (TextView) findView(R.id.tv_nickName);
            avatarView = (ImageView) findView(R.id.iv_avatar);
        }
    }

    /**
     * Adapter for the task list, with one TaskHolder row per task. The fragment sets
     * itemClickListener, and it is handed to every row when that row is bound.
     */
    public static final class TaskAdapter extends SimpleAdapter {
        public CustomerServiceListener itemClickListener;

        @Override
        public final List buildItems(Object data) {
            List<LotteryDetails.Task> objects = (List<LotteryDetails.Task>) data;
            List items = new ArrayList<>();
            // A null or empty task list yields no rows.
            if (objects != null && !CollectionUtils.isEmptyCollection(objects)) {
                int count = CollectionUtils.sizeOf(objects);
                for (int i = 0; i < count; i++) {
                    ItemViewTypeData<LotteryDetails.Task> viewTitle = new ItemViewTypeData<>(1);
                    viewTitle.itemData = objects.get(i);
                    items.add(viewTitle);
                }
            }
            return items;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case 1:

                    return new TaskHolder(parent);
            }
            // buildItems only produces view type 1, so this return is not reached for this
            // adapter's own items.
            return null;
        }


        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;

            baseHolder.tagForUICallback = tagForUICallback;
            baseHolder.sizeCallback = sizeCallback;

            ItemViewTypeData<LotteryDetails.Task> item = (ItemViewTypeData<LotteryDetails.Task>) getItem(position);
            LotteryDetails.Task data = item.itemData;

            baseHolder.sizeCallback = sizeCallback;
            baseHolder.tagForUICallback = tagForUICallback;

            TaskHolder groupHolder = (TaskHolder) baseHolder;

            // The listener and position are passed on every bind because a row is reused for
            // different tasks.
            groupHolder.setData(data, position, itemClickListener);
        }


        /**
         * Inner class that keeps the task, position and listener from its latest bind. The click
         * forwarder reads these fields at tap time, so a recycled row reports the task it
         * currently shows.
         */
        public final class TaskHolder extends BaseFragmentHolder {
            public LotteryDetails.Task detail;
            public CustomerServiceListener clickListener;
            public int position;
            public final ImageView iconView;
            public final TextView titleView;
            public final TextView progressView;
            public final TextView completeView;

            public TaskHolder(RecyclerView parent) {
                super(parent, R.layout.view_item_task_thread_active_auto_half);

                ClickForwarder click = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public final void onThrottledClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(detail, position);
                        }
                    }
                });


                iconView = (ImageView) findView(R.id.tv_task_icon);
                titleView = (TextView) findView(R.id.tv_task_title0);
                progressView = (TextView) findView(R.id.tv_task_progress0);
                completeView = (TextView) findView(R.id.tv_task_complete0);

                // The whole row takes the click, not only the button. Disabling the button does
                // not stop row clicks, which is why the fragment checks isTasksEnded again.
                itemView.setOnClickListener(click);
            }

            public void setData(LotteryDetails.Task item, int position, CustomerServiceListener clickListener) {
                this.position = position;
                detail = item;
                this.clickListener = clickListener;

                String title = item.title;
                titleView.setText(title);
                progressView.setText(item.desc);

                // With no listener a task is treated as active.
                boolean ended = (clickListener != null) && clickListener.isTasksEnded();
                // Ended tasks show fixed ended text, a disabled button and the muted color and
                // background. Active tasks show the server-supplied buttonText with the
                // highlighted style.
                String btnText = ended ? "已结束" : item.buttonText;

                TextView textView = completeView;
                textView.setText(btnText);

                textView.setEnabled(!ended);

                ViewUtils.setTextColorRes(textView, ended ? R.color.color_dn_black_transp99_gray_a7a9ac : R.color.color_gray_26);
                textView.setBackgroundResource(ended ? R.drawable.shape_round_4dp_0d_black : R.drawable.shape_round_4dp_ffbb33);
                ImageLoadUtils.loadPlain(getContext(), item.icon, iconView);
            }

        }
    }

}
