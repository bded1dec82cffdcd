/*
 * Runs a lottery page where the user opens boxes to win prizes. initData fetches the lottery
 * details and the winners barrage. The details reply fills the title, task list, rules, prize
 * strip and box labels (chosen by status) and the remaining-chances button. For a running lottery
 * it may also show a one-time dialog with the chances earned. Box taps reach BoxDrawListener
 * through a forwarding listener; it posts the draw and returns here with showPrizeResultDialog.
 * Task rows open a page chosen by the task sign and set onTaskStarting, so onResume refetches the
 * details when the user comes back. Events refetch after login and send a winner's address, then
 * show the prize detail.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.thread_active.units.AbVerticalScrollWheelView;
import com.cymerio.bbs.thread.thread_active.units.PrizeItemScrollUnitView;
import com.cymerio.bbs.thread.thread_active.units.VerticalScrollWheelView;
import com.cymerio.bbs.thread.thread_active.units.WheelAutoScrollTask;
import com.cymerio.bbs.thread.thread_active.units.WinnerListAdapter;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.LotteryShareAdapter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.widgets.luckdraw_box.IQOOLuckDrawBoxsView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.LotteryDetails;
import com.leaf.net.response.beans.LotteryResult;
import com.leaf.net.response.beans.LotteryUser;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import convert.BoolUtils;
import delegate.AdapterDelegate;
import app.display.SwipeDismissConfig;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import lifecycle.ActivityUtils;
import luckdraw.LuckDrawBoxItem;
import app.item.model.ItemViewTypeData;
import dormedor.CustomerServiceListener;
import app.remind.BaseDialog;
import dialog.DialogLifecycleListener;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.dialog.ThreadType;
import toast.ToastUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LotteryAutoFragment extends BaseLotteryFragment {
    /**
     * Six one-character labels reading "do tasks, open boxes". They are shown on the boxes while
     * the lottery runs but the user has no chances left.
     */
    private static final List<String> titles_ToDoTask = new ArrayList<>();

    static {
        titles_ToDoTask.add("做");
        titles_ToDoTask.add("任");
        titles_ToDoTask.add("务");
        titles_ToDoTask.add("开");
        titles_ToDoTask.add("宝");
        titles_ToDoTask.add("箱");
    }

    /**
     * Six labels reading "activity has ended!". They are used for statuses 2 and 3, and for status
     * 1 once the end time has passed.
     */
    private static final List<String> titles_Ended = new ArrayList<>();

    static {
        titles_Ended.add("活");
        titles_Ended.add("动");
        titles_Ended.add("已");
        titles_Ended.add("结");
        titles_Ended.add("束");
        titles_Ended.add("!");
    }

    private Toolbar toolbar;
    private SmartRefreshLayout smart_refersh;
    private TextView tv_flag_endded;
    private TextView tv_thread_active_title;
    private TextView tv_current_prize_record;
    private PrizeItemScrollUnitView v_prizes;
    private TextView tv_active_rule;
    private VerticalScrollWheelView wheelView_user;
    /**
     * Package-visible because BoxDrawListener and DrawBoxResultCallback lock, animate and reset it
     * directly.
     */
    IQOOLuckDrawBoxsView iqoo_luck_boxs;
    private View l_task_container;
    private RecyclerView rcy_task;
    private TextView tv_btn;

    private TaskAdapter mTaskAdapter;
    /**
     * The box view holds this forwarder, not BoxDrawListener itself. onDestroy clears the delegate
     * to cut the link back to this fragment.
     */
    private IQOOLuckDrawBoxsView.ForwardingListener mBoxSelectedListenerAgent = new IQOOLuckDrawBoxsView.ForwardingListener();
    /**
     * Throttled handler shared by the prize-record label and the chances button.
     */
    private final ClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            LotteryAutoFragment fragment = LotteryAutoFragment.this;
            if (view == fragment.tv_current_prize_record) {
                fragment.showCurrentPrizeListResultDialog();
            } else if (view == fragment.tv_btn) {
                // The chances button picks a random box and performs a click on it, so the draw
                // goes through the same canClick and onBoxClick path as a direct tap. With 6
                // boxes, nextInt gives an index from 0 to 5; with none, nothing happens.
                List<LuckDrawBoxItem> items = fragment.iqoo_luck_boxs.items;
                int count = CollectionUtils.sizeOf(items);
                if (count > 0) {
                    int index = new Random().nextInt(count);
                    items.get(index).itemView.performClick();
                }
            }
        }
    });

    public LotteryAutoFragment() {
        // Set in the constructor so the delegate already exists when initView registers the
        // forwarder with the box view.
        mBoxSelectedListenerAgent.delegate = new BoxDrawListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both delegates are cleared so throttled clicks and box callbacks arriving after
        // destruction no longer point at this fragment.
        mClick.delegate = null;
        mBoxSelectedListenerAgent.delegate = null;
    }

    @Override
    public void initView(View rootView) {
        //标题栏
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        // The top margin is set to the status-bar height so the toolbar sits below the status bar.
        // This only applies when the layout params support margins.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WindowUtils.getStatusBarHeight(getActivity());
        }
        tv_flag_endded = (TextView) $(R.id.tv_flag_endded);
        tv_thread_active_title = (TextView) $(R.id.tv_thread_active_title);

        smart_refersh = (SmartRefreshLayout) $(R.id.smart_refersh);
        tv_current_prize_record = (TextView) $(R.id.tv_current_prize_record);
        v_prizes = (PrizeItemScrollUnitView) $(R.id.v_prizes);
        tv_active_rule = (TextView) $(R.id.tv_active_rule);
        tv_btn = (TextView) $(R.id.tv_btn);

        wheelView_user = (VerticalScrollWheelView) $(R.id.wheelView_user);
        // Hidden until the barrage reply brings a non-empty list.
        ViewUtils.setVisibilityState(wheelView_user, false, false);

        iqoo_luck_boxs = (IQOOLuckDrawBoxsView) $(R.id.iqoo_luck_boxs);
        iqoo_luck_boxs.setOnBoxSelectedListener(mBoxSelectedListenerAgent);

        l_task_container = $(R.id.l_task_container);
        rcy_task = (RecyclerView) $(R.id.rcy_task);
        rcy_task.setLayoutManager(new LinearLayoutManager(getContext()));
        mTaskAdapter = new TaskAdapter();
        mTaskAdapter.setTagForUICallback(getTagForUICallback());
        mTaskAdapter.setSizeCallback(getSizeCallback());
        // Task taps come here from TaskViewHolder, which already drops rows whose finished count
        // has reached the upper limit.
        mTaskAdapter.clickListener = new CustomerServiceListener() {
            @Override
            public void onItemClick(Object data, int position) {
                LotteryDetails.Task item = (LotteryDetails.Task) data;
                if (item == null) return;
                // Ended lotteries (status 3) ignore task taps, and the bound buttons show as
                // disabled.
                if (isTasksEnded()) return;
                // An app link on the task takes priority over the sign-based navigation below.
                if (item.links != null && !StringUtils.isEmptyString(item.links.app)) {
                    WebLinkOpener.dispatchUrl(item.links.app, new LotteryAutoTechReport(LotteryAutoFragment.this, getActivity()));
                } else {
                    FragmentActivity activity = getActivity();
                    LotteryDetails uiData = getUIData();
                    String techPageName = getTechPageName();
                    // If no details are loaded yet, nothing opens, but onTaskStarting is still set
                    // further down.
                    if (uiData != null) {
                        String sign = item.sign != null ? item.sign : "";
                        String title = item.title;
                        // A null sign is taken as empty, because a switch on a String calls
                        // hashCode.
                        switch (sign) {
                            // Opens the thread publisher preset with the task's topic and plate. A
                            // missing topic or category is passed as id 0.
                            case "create_thread": {
                                LotteryDetails.TaskTopic topic = item.topic;
                                int topicId = topic != null ? topic.id : 0;
                                LotteryDetails.TaskPlate category = item.category;
                                int plateId = category != null ? category.id : 0;
                                PageNavigator.openThreadPublishWithDefaults(activity, ThreadType.TYPE_NORMAL_SUB_MINI, 0, topicId, plateId, true,
                                        false, techPageName, title);
                                break;
                            }
                            case "share_lottery":
                                ShareNewUtils.showShareDialog(activity, null, null, new LotteryShareAdapter(uiData));
                                break;
                            case "create_post": {
                                // The source number picks which page opens for resourceId: 1, 2, 3
                                // and 4 each map to one navigator call. Any other value opens
                                // nothing.
                                int source = item.source;
                                if (source == 1) {
                                    PageNavigator.openThreadDetailsByIdAlt(activity, item.resourceId, techPageName, title);
                                } else if (source == 2) {
                                    PageNavigator.openTopicThread(activity, item.resourceId, techPageName, title);
                                } else if (source == 3) {
                                    PageNavigator.openThreadDetailsFromReference(activity, item.resourceId, techPageName, title);
                                } else if (source == 4) {
                                    PageNavigator.openSpecialTalksDetails(item.resourceId, 0, activity, techPageName, title);
                                }
                                break;
                            }
                            // Same mapping as create_post, except that source 4 opens nothing
                            // here.
                            case "like": {
                                int source = item.source;
                                if (source == 1) {
                                    PageNavigator.openThreadDetailsByIdAlt(activity, item.resourceId, techPageName, title);
                                } else if (source == 2) {
                                    PageNavigator.openTopicThread(activity, item.resourceId, techPageName, title);
                                } else if (source == 3) {
                                    PageNavigator.openThreadDetailsFromReference(activity, item.resourceId, techPageName, title);
                                }
                                break;
                            }
                            case "submit_form": {
                                // Source 1 opens the form join page with a fixed 100 argument and
                                // an empty title. Source 2 opens the activity join page.
                                int source = item.source;
                                if (source == 1) {
                                    PageNavigator.openThreadFormJoin(activity, item.resourceId, 100, techPageName, "");
                                } else if (source == 2) {
                                    PageNavigator.openActiveJoin(activity, item.resourceId, techPageName, title);
                                }
                                break;
                            }
                            case "iqoo_auth":
                                PageNavigator.openUserAuth(activity, techPageName, title);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Set after any tap that gets past the null and ended checks, even when no page
                // opened. onResume consumes it to refetch the details once, which picks up task
                // progress.
                onTaskStarting = true;
            }

            @Override
            public boolean isTasksEnded() {
                LotteryDetails details = LotteryAutoFragment.this.getUIData();
                // Only status 3 counts as ended here. Status 2 also shows the ended box labels but
                // leaves the task buttons active.
                return details != null && details.status == 3;//是否已结束
            }

            @Override
            public void onItemCustomerServiceClick() {

            }
        };
        rcy_task.setAdapter(mTaskAdapter);

        smart_refersh.setEnableRefresh(true);
        // Pull-to-refresh reloads both the details and the barrage. The refresh spinner is stopped
        // from the details callback.
        smart_refersh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDetailsData();
                requestUsersInfos();
            }
        });

        // The ended flag and the task container start hidden; the details reply decides whether to
        // show them.
        ViewUtils.setVisibilityState(tv_flag_endded, false, false);
        ViewUtils.setClickListenerClearTag(tv_current_prize_record, mClick);
        ViewUtils.setClickListenerClearTag(tv_btn, mClick);

        ViewUtils.setVisibilityState(l_task_container, false, false);
    }

    /**
     * Fetches the winners barrage for this lottery. On code 0 it keeps the list, shows the wheel
     * only for a non-empty list, and creates the wheel's adapter on first use. It then rebinds the
     * data and posts a new WheelAutoScrollTask two seconds later, stored in the view's
     * autoScrollTask.
     */
    private void requestUsersInfos() {
        FragmentActivity activity = getActivity();
        int lotteryId = getLotteryId();
        ResponseCallback<ResponsBean<List<LotteryUser>>> usersCallback = new ResponseCallback<ResponsBean<List<LotteryUser>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<List<LotteryUser>>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    List<LotteryUser> users = ResponseUtils.getData(response.value);
                    mBarrage = users;
                    ViewUtils.setVisibilityState(wheelView_user, !CollectionUtils.isEmptyCollection(users), false);
                    VerticalScrollWheelView view = wheelView_user;
                    if (view.adapter == null) {
                        view.adapter = new WinnerListAdapter(view);
                        view.recyclerView.setAdapter(view.adapter);
                    }
                    view.adapter.setSizeCallback(getSizeCallback());
                    view.adapter.setTagForUICallback(getTagForUICallback());
                    view.adapter.setData(users, false, null);
                    view.postDelayed(((AbVerticalScrollWheelView) view).autoScrollTask = new WheelAutoScrollTask(view), 2000L);
                }
            }
        };
        HashMap map = new HashMap<>();
        map.put("lotteryActivityId", lotteryId);
        ForumApi.requestGet(activity, WhiteHostManager.buildUrl(5, "lottery.activity/barrage", map), usersCallback);
    }

    /**
     * Requests this lottery's prize records. PrizeRecordCallback builds and shows the record
     * dialog when the reply has code 0.
     */
    public final void showCurrentPrizeListResultDialog() {
        FragmentActivity activity = getActivity();
        int lotteryId = getLotteryId();
        PrizeRecordCallback recordCallback = new PrizeRecordCallback(this);
        HashMap map = new HashMap<>();
        map.put("id", lotteryId);
        ForumApi.requestGet(activity, WhiteHostManager.buildUrl(5, "lottery.activity/record", map), recordCallback);
    }

    /**
     * If the activity is not ready and reTry is true, it tries once more after 500 ms with reTry
     * false. A second miss drops the dialog. For example, (3, true) on an unready activity leads
     * to one delayed call of (3, false).
     */
    public final void showOptGettedDialogWhenActivityCreated(int times, boolean reTry) {
        FragmentActivity activity = getActivity();
        if (ActivityUtils.isNotReady(activity)) {
            if (reTry) {
                MainPostDelayed(() -> {
                    showOptGettedDialogWhenActivityCreated(times, false);
                }, 500);
            }
        } else {
            showOptGettedDialog(activity, times);
        }
    }

    /**
     * Set by a task tap and cleared by onResume, which then refetches the details.
     */
    boolean onTaskStarting = false;
    /**
     * Limits the chance-count dialog to one attempt per fragment instance. It is set before the
     * times check, so a zero count also uses up that attempt.
     */
    boolean showed = false;

    public final void showOptGettedDialog(FragmentActivity activity, int times) {
        if (showed) return;
        showed = true;
        if (times <= 0) return;
        DialogListener listener = new ShowDialogCallback();
        PrizeOptCountDialog dialog = new PrizeOptCountDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.optCountView.setText("" + times);
        // The OK button dismisses the dialog through ShowDialogCallback; otherwise
        // DismissDialogRunnable closes it after 2000 ms.
        DialogUtils.showSafely(dialog);
        MainPostDelayed(new DismissDialogRunnable(dialog), 2000);
    }

    public static LotteryAutoFragment createFragment(int lotteryId) {
        LotteryAutoFragment fragment = new LotteryAutoFragment();
        // Stores the lottery id in the fragment arguments under the key lottery_id.
        FragmentArgs.putInt(lotteryId, fragment, "lottery_id");
        return fragment;
    }

    private List<LotteryUser> mBarrage;

    @Override
    public void initData() {
        requestDetailsData();
        requestUsersInfos();
    }

    /**
     * Fetches the lottery details and redraws every section from them. It is called on start, on
     * refresh, after login, after a task, and when a draw is refused.
     */
    @Override
    public void requestDetailsData() {
        ForumApi.getLotteryDetail(getLotteryId(), new ResponseCallback<ResponsBean<LotteryDetails>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<LotteryDetails>> response) {//只等于0可请求数据，否则不处理
                if (ResponseUtils.getCode(response.value) == 0) {
                    LotteryDetails details = ResponseUtils.getData(response.value);
                    // updateUIData receives the payload even when it is null, before the early
                    // return below. Later readers such as canClick therefore see null and refuse
                    // taps.
                    updateUIData(details);
                    if (details == null) return;
                    updateOptTimes(details);

                    tv_thread_active_title.setText(details.name);

                    final List<LotteryDetails.Task> tasks = details.tasks;
                    mTaskAdapter.setData(tasks, true, null);
                    int taskCount = CollectionUtils.sizeOf(tasks);
                    // Each task row gets 60 dp, so the list shows every row without scrolling. For
                    // example, 4 tasks give the pixel value of 240 dp, and no tasks give height 0.
                    int listHeight = SwipeDismissConfig.dpToPxForActivity(60, getActivity()) * taskCount;
                    rcy_task.getLayoutParams().height = listHeight;

                    ViewUtils.setVisibilityState(l_task_container, !CollectionUtils.isEmptyCollection(tasks), false);
                    tv_active_rule.setText(details.desc);

                    final List<LotteryDetails.PrizeItem> prizes = details.prizes;
                    v_prizes.bindData(getSizeCallback(), getTagForUICallback(), prizes, 3, 52, 1, 9, 6);

                    // Parsed end time. Only status 1 uses it, to tell a running lottery from one
                    // whose end time has passed.
                    final long END_AT = DateUtils.parseDateTime(details.endAt);
                    // Reset on every reply and shown again only for status 3.
                    ViewUtils.setVisibilityState(tv_flag_endded, false, false);
                    int status = details.status;
                    if (status == 0) {//未开始 0
                        iqoo_luck_boxs.setItems(details.titles, true);//使用标题
                    } else if (status == 1) {//正常 1
                        LotteryDetails.User user = details.user;
                        int times = user == null ? 0 : user.totalTimes;

                        // For a running lottery before the end time, the boxes show the server
                        // titles if the user has chances, otherwise the do-tasks labels. This is
                        // the only setItems call that passes false; every other branch passes
                        // true.
                        if (END_AT > DateUtils.currentTimeMillis()) {
                            List<String> items = times > 0 ? details.titles : titles_ToDoTask;
                            iqoo_luck_boxs.setItems(items, false);//使用标题
                        } else {
                            iqoo_luck_boxs.setItems(titles_Ended, true);//使用标题
                        }
                        // Attempted on each status-1 reply, but the showed flag lets only the
                        // first attempt through.
                        showOptGettedDialogWhenActivityCreated(times, true);
                    } else if (status == 2) {//已结束 2
                        iqoo_luck_boxs.setItems(titles_Ended, true);//使用标题
                    } else if (status == 3) {//已结束 3
                        iqoo_luck_boxs.setItems(titles_Ended, true);//使用标题
                        ViewUtils.setVisibilityState(tv_flag_endded, true, false);
                    } else {
                        iqoo_luck_boxs.setItems(details.titles, true);//使用标题
                    }

                    // The refresh is also finished in onFinish. Both calls stop the spinner
                    // whether or not the reply had code 0.
                    if (smart_refersh != null) {
                        smart_refersh.finishRefresh();
                    }
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<LotteryDetails>> result, boolean needDismissLoading, boolean isRequestingForData) {
                if (smart_refersh != null) {
                    smart_refersh.finishRefresh();
                }
                super.onFinish(result, needDismissLoading, isRequestingForData);
            }
        }, this);
    }

    /**
     * resetBoxes is true when the dialog follows a box draw: dismissing or cancelling then puts
     * the boxes back. Prize details opened from the records or after an address update pass false
     * and leave the boxes as they are.
     */
    public final void showPrizeResultDialog(LotteryResult result, boolean resetBoxes) {
        DialogUtils.showSafely(LotteryPrizeResultDialog.create(getActivity(), result, getTagForUICallback(), getSizeCallback(),
                new DialogListener.SimpleDialogListener<LotteryPrizeResultDialog, LotteryResult>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((LotteryPrizeResultDialog) dialog);
            }

            @Override
            public void onDismiss(BaseDialog dialog) {
                if (resetBoxes) {
                    iqoo_luck_boxs.resetItems();
                }
            }

            @Override
            public void onResult(BaseDialog dialog, Object result, int action) {
                LotteryResult prize = (LotteryResult) result;
                // Action 1 opens the address editor for this prize id with a fixed 11 argument,
                // then closes the dialog.
                if (action == 1) {
                    PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(prize.id), 11, getTechPageName(), "");
                    DialogUtils.dismissSafely((LotteryPrizeResultDialog) dialog);
                }
            }

            @Override
            public void onCancelClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((LotteryPrizeResultDialog) dialog);
                if (resetBoxes) {
                    iqoo_luck_boxs.resetItems();
                }
            }
        }));
    }

    /**
     * Adapter for the task list. buildItems wraps each task with view type 1, and onBindViewHolder
     * fills each row's title, progress, button state and icon.
     */
    public static final class TaskAdapter extends SimpleAdapter {
        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        public CustomerServiceListener clickListener;

        /**
         * task, position and clickListener are overwritten on every bind, so the click handler
         * always sees the row's current data.
         */
        public final class TaskViewHolder extends BaseFragmentHolder {
            public LotteryDetails.Task task;
            public final ImageView icon;
            public final TextView titleView;
            public final TextView descView;
            public final TextView buttonView;
            public int position;
            public CustomerServiceListener clickListener;

            public TaskViewHolder(RecyclerView parent) {
                super(parent, R.layout.view_item_task_thread_active_auto);
                ClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        LotteryDetails.Task entity = task;
                        // A completed task swallows the tap. A null task is passed on, and the
                        // fragment's listener ignores it.
                        boolean isAlreadyCompleted = entity != null && (entity.upperLimit <= entity.finishedTimes);
                        if (isAlreadyCompleted) return;
                        CustomerServiceListener listener = clickListener;
                        if (listener != null) {
                            listener.onItemClick(entity, position);
                        }
                    }
                });
                icon = (ImageView) findView(R.id.tv_task_icon);
                titleView = (TextView) findView(R.id.tv_task_title0);
                descView = (TextView) findView(R.id.tv_task_progress0);
                buttonView = (TextView) findView(R.id.tv_task_complete0);
                itemView.setOnClickListener(clickForwarder);
            }
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
            // buildItems gives every row type 1, so this is the only type that gets a holder.
            switch (viewType) {
                case 1:
                    return new TaskViewHolder(recyclerView);
                default:
                    return null;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            ItemViewTypeData itemData = (ItemViewTypeData) getItem(position);
            holder.tagForUICallback = tagForUICallback;
            holder.sizeCallback = sizeCallback;
            LotteryDetails.Task item = (LotteryDetails.Task) itemData.itemData;
            TaskViewHolder taskHolder = (TaskViewHolder) holder;
            taskHolder.position = position;
            taskHolder.task = item;
            taskHolder.clickListener = clickListener;
            if (item != null) {
                boolean isEnded = taskHolder.clickListener != null && taskHolder.clickListener.isTasksEnded();
                boolean isAlreadyCompleted = (item.upperLimit <= item.finishedTimes);
                String title;
                // Auth tasks and tasks with upperLimit 0 show the plain title. Others append
                // progress capped at the limit: 1 of 3 shows "（1/3）", and 5 of 3 shows "（3/3）".
                if (StringUtils.equalsNullSafe(item.sign, "iqoo_auth") || item.upperLimit == 0) {
                    title = item.title;
                } else {
                    int current = isAlreadyCompleted ? item.upperLimit : item.finishedTimes;
                    title = item.title + "（" + current + "/" + item.upperLimit + "）";
                }
                taskHolder.titleView.setText(title);
                taskHolder.descView.setText(item.desc);
                // Ended takes priority over completed, and completed over the server's button
                // text. In either of the first two states the button is disabled and uses the gray
                // style.
                String btnText = isEnded ? "已结束" : (isAlreadyCompleted ? "已完成" : item.buttonText);
                taskHolder.buttonView.setText(btnText);
                taskHolder.buttonView.setEnabled(!isEnded && !isAlreadyCompleted);
                ViewUtils.setTextColorRes(taskHolder.buttonView, isAlreadyCompleted || isEnded ? R.color.color_dn_black_transp99_gray_a7a9ac : R.color.color_gray_26);
                taskHolder.buttonView.setBackgroundResource(isAlreadyCompleted || isEnded ? R.drawable.shape_round_4dp_0d_black : R.drawable.shape_round_4dp_ffbb33);
                ImageLoadUtils.loadPlain(taskHolder.getContext(), item.icon, taskHolder.icon);
            }
        }

        @Override
        public List buildItems(Object info) {
            List<LotteryDetails.Task> itemInfos = (List<LotteryDetails.Task>) info;
            final List<ItemViewTypeData<LotteryDetails.Task>> list = new ArrayList<>();
            // A null or empty list yields an empty item list.
            if (itemInfos != null && !CollectionUtils.isEmptyCollection(itemInfos)) {
                for (int i = 0; i < CollectionUtils.sizeOf(itemInfos); i++) {
                    ItemViewTypeData itemViewTypeData = new ItemViewTypeData(1);
                    LotteryDetails.Task task = itemInfos.get(i);
                    itemViewTypeData.itemData = task;
                    list.add(itemViewTypeData);
                }
            }
            return list;
        }

    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int code = event.getCode();
                if (code == 65281) {
                    //判断登录
                    if (checkLogin(false)) {
                        requestDetailsData();
                    }
                } else if (code == 61001) {//监听抽奖地址
                    if (event.singleEvent) {//事件消费一次后，处理过不处理
                        if (event.isDealed()) {
                            return;
                        }
                        event.setDealed(true);
                    }
                    ReceiveAddressData addressData = (ReceiveAddressData) event.getData();
                    // cs_productId is sent as the order id. After a code-0 reply it is parsed as
                    // the winner id, with 0 when it is not a number.
                    ForumApi.updateOrderAddress(this, addressData.cs_productId, addressData.id, new ResponseCallback<ResponsBean>() {
                        @Override
                        public void onRequestResult(boolean success) {
                            // A failed request shows the generic failure message. A reply that
                            // arrives is handled in onResponse, which shows the server message
                            // when the code is not 0.
                            if (success) return;
                            ToastUtils.showRes(R.string.msg_request_failed);
                        }

                        @Override
                        public void onResponse(HttpResult<ResponsBean> response) {
                            if (ResponseUtils.getCode(response.value) == 0) {
                                int winnerId = BoolUtils.parseInt(addressData.cs_productId, 0);
                                showPrizeItemDetailDialog(winnerId);
                            } else {
                                ToastUtils.showText(ResponseUtils.getMessage(response.value));
                            }
                        }
                    });
                }

            }
        };
    }

    /**
     * Fetches one prize record by winner id and shows it in the result dialog without resetting
     * the boxes.
     */
    final void showPrizeItemDetailDialog(int winnerId) {
        FragmentActivity activity = LotteryAutoFragment.this.getActivity();
        ForumApi.getLotteryRecordDetail(winnerId, new ResponseCallback<ResponsBean<LotteryResult>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<LotteryResult>> response) {

                if (ResponseUtils.getCode(response.value) == 0) {//只等于0可请求数据，否则不处理
                    LotteryResult win = ResponseUtils.getData(response.value);
                    LotteryAutoFragment.this.showPrizeResultDialog(win, false);
                }
            }
        }, activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the refetch, so later resumes without a new task tap do not reload.
        if (onTaskStarting) {
            onTaskStarting = false;
            requestDetailsData();
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_lottery_join_auto;
    }

    /**
     * Shows the remaining chances on the button, for example "剩余抽奖次数：2". The button is selected
     * and enabled only when the count is above 0, and the throttled listener is attached again on
     * each call. A missing user counts as 0.
     */
    final void updateOptTimes(LotteryDetails details) {
        LotteryDetails.User user = details.user;
        int times = user == null ? 0 : user.totalTimes;
        tv_btn.setText("剩余抽奖次数：" + times);
        tv_btn.setSelected(times > 0);
        tv_btn.setEnabled(times > 0);
        ViewUtils.setClickListenerClearTag(tv_btn, mClick);
    }

}
