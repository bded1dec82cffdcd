/*
 * Builds the sign-in, lucky-draw and task page. initView finds the views, wires the adapters, the
 * click forwarder and the scroll listener, and schedules a delayed scroll to the section chosen by
 * tagTo. initData runs only with a valid login token and fires four independent requests: user
 * info, sign-in rules, draw data and task lists. Their callbacks write into the views found in
 * initView, so initView must run first. Signing in and finishing a draw both refresh user info,
 * and onDestroy detaches the three callback agents from their targets.
 */
package com.cymerio.bbs.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.app.SignInManager;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.pages.mine.SignInAdapter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView;
import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.TaskData;
import com.leaf.net.response.beans.TaskListData;
import com.leaf.net.response.beans.TaskListDataOfNewber;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import org.json.JSONObject;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.dialog5.RuleDialog;
import app.http.HttpResult;
import app.luckdraw.OnFinishListener;
import dormedor.CustomerServiceListener;
import app.remind.DialogUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.InputUtils;
import app.ui.WindowUtils;
import density.DensityUtils;
import toast.ToastUtils;
import bundle.BundleUtils;

/**
 * 签到/抽奖/任务
 */

public class SignDrawTaskFragment extends IQOOBaseFragment {

    /**
     * 默认，无目的地
     */
    public static final int Tag_To_Default = 0;

    /**
     * 跳转到每日任务
     */
    public static final int Tag_To_Task_Daily = 1;

    /**
     * Destination section for the one-time scroll. dealArgments reads it from the arguments, and
     * scrollToTag resets it to Tag_To_Default after using it.
     */
    private int tagTo = Tag_To_Default;

    /**
     * Stores tagTo under the key "tagTo", the same key dealArgments reads back. For example,
     * createFragment(Tag_To_Task_Daily) makes the page scroll to the daily tasks section about 1.5
     * s after initView.
     */
    public static final SignDrawTaskFragment createFragment(int tagTo) {
        SignDrawTaskFragment fragment = new SignDrawTaskFragment();
        FragmentArgs.put(tagTo, fragment, "tagTo");
        return fragment;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // Keeps the current field value, Tag_To_Default unless already changed, as the fallback
        // when the bundle has no "tagTo".
        tagTo = BundleUtils.getInt(bundle, "tagTo", tagTo);
    }

    @Override
    public Object dealJsonData(String content) {
        return null;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_Cuke_Charge;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sign_draw_task;
    }

    /**
     * Last score taken from getUserInfo and shown as text in tv_integral_count.
     */
    private int score;
    private UserOfMine userOfMine;
    private TextView tv_integral_count;

    /**
     * Both come from the sign-in rule response. rule is what the sign rule dialog shows, and it
     * stays null until getSign has succeeded once.
     */
    private String days;
    private String rule;

    private ImageView iv_sign_ask;
    private ImageView iv_draw_ask;
    private ImageView iv_sign_in;

    private TextView tv_my_prize;

    private TextView tv_sign_in;
    private TextView tv_sign;
    private TextView tv_full_count;
    private RecyclerView rv_sign_in;
    private SignInAdapter adapter;

    private FrameLayout fl_draw_content;
    private IQOOLuckDrawView view_luck_draw;

    private TextView tv_today_receive;
    private RecyclerView rv_task;
    private RecyclerView rv_new_task;
    
    private TextView tv_task_achieve;

    private Toolbar toolbar;
    private Toolbar toolbar_action;
    private ViewGroup l_toolbar;
    private ViewGroup l_tasks_of_today;
    private ViewGroup l_task_content;
    private ViewGroup l_new_task;
    private NestedScrollView nest_scroll;

    /**
     * Clears the draw view's requesting, drawLocked and loading flags and then calls
     * loadLuckyDrawData. Nothing happens if the view has not been found yet or there is no valid
     * token.
     */
    private void getDraw() {
        if (view_luck_draw != null && LoginTokenManager.hasValidToken()) {
            view_luck_draw.requesting = false;
            view_luck_draw.drawLocked = false;
            view_luck_draw.loading = false;
            view_luck_draw.loadLuckyDrawData();
        }
    }

    private void getSign() {
        ResponseCallback<ResponsBean<SignInData>> callback = new ResponseCallback<ResponsBean<SignInData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<SignInData>> response) {
                // Only code 0 counts as success. Any other code shows the server message as a
                // toast and leaves every view unchanged.
                if (ResponseUtils.getCode(response.value) == 0) {
                    SignInData data = ResponseUtils.getData(response.value);
                    rule = data.ruleDesc;
                    days = data.day;

                    List<SignInData.SignIn> list = data.list;
                    String tag = data.day;
                    // The day string is parsed with 0 as the default. That count picks the header
                    // image and how many list entries are marked as done.
                    int dayCount = StringUtils.parseIntOrDefault(tag,0);
                    setImage(dayCount);
                    tv_today_receive.setText(String.valueOf(data.todayCanGetScores));
                    // The button is enabled only while today is not yet signed, and its text shows
                    // which state it is in.
                    if(!data.todaySignInStatus){
                        tv_sign_in.setEnabled(true);
                        tv_sign_in.setText("签到领酷币");
                    }else{
                        tv_sign_in.setEnabled(false);
                        tv_sign_in.setText("今日已签到");
                    }
                    tv_full_count.setText(data.fullCount);

                    // Marks the first dayCount entries with flag "1" and the rest with "0". For
                    // example, dayCount 3 over seven entries gives 1,1,1,0,0,0,0. An empty or
                    // missing list leaves the adapter's current data in place.
                    if (!CollectionUtils.isEmptyCollection(list)) {
                        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
                            if(i < dayCount){
                                list.get(i).flag = "1";
                            }else{
                                list.get(i).flag = "0";
                            }
                        }
                        adapter.setData(list, true, null);
                    }
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(response.value));
                }
            }
        };
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("sign.rule", null), callback);
    }

    private void getTask() {
        ResponseCallback<ResponsBean<TaskData>> callback = new ResponseCallback<ResponsBean<TaskData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<TaskData>> response) {
                // No response code is checked here; only null data is skipped. The two lists then
                // replace the contents of their adapters.
                TaskData taskData = ResponseUtils.getData(response.value);
                if (taskData != null ) {
                    List<TaskListData> perDay = taskData.perDayData;
                    List<TaskListDataOfNewber> newbie = taskData.newbieData;

                    perDayTaskAdapter.setData(perDay, true, null);
                    newbieTaskAdapter.setData(newbie, true, null);
                }
            }
        };
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(5, "users/tasks", null), callback);
    }

    /**
     * Each adapter holds an agent rather than the callback itself. initView sets the agent's
     * target, and onDestroy clears it so the adapter no longer refers to the anonymous callback.
     */
    private CustomerServiceListener.ItemCallbackAgent perDayItemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    /**
     * Sends daily task clicks to onItemClick, with "每日任务" as the tracking source. The customer
     * service click does nothing, and tasks are never reported as ended.
     */
    private CustomerServiceListener<TaskListData> perDayTaskCallback = new CustomerServiceListener<TaskListData>() {
        @Override
        public void onItemClick(TaskListData itemBean, int itemPosition) {
            SignDrawTaskFragment.this.onItemClick(itemBean, "每日任务");
        }

        @Override
        public void onItemCustomerServiceClick() {
        }

        @Override
        public boolean isTasksEnded() {
            return false;
        }
    };

    private TaskListAdapter perDayTaskAdapter;


    private CustomerServiceListener.ItemCallbackAgent newbieItemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    /**
     * Newbie tasks are routed by list position, not by item content. Position 1 opens the personal
     * page, 2 user auth, 3 recommended users and 4 the main page. Any other position opens
     * nothing, but the click is still tracked with item.name.
     */
    private CustomerServiceListener<TaskListDataOfNewber> newbieTaskCallback = new CustomerServiceListener<TaskListDataOfNewber>() {
        @Override
        public void onItemClick(TaskListDataOfNewber item, int itemPosition) {

            switch (itemPosition) {
                case 1:
                    // 跳转到用户中心
                    PersonalActivity.launch(getContext(), getTechPageName(), "");
                    break;
                case 2:
                    PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                    break;
                case 3:
                    PageNavigator.openRecommendUsers(getActivity(), 1);
                    break;
                case 4:
                    PageNavigator.openMainPage(getActivity(), 0, 0, getTechPageName(), "");
                    break;
            }
            PageTracker.trackTaskClick(createTechReportPoint(TrackEvent.Event_ViewTask),"新手任务",item.name);
        }

        @Override
        public void onItemCustomerServiceClick() {
        }

        @Override
        public boolean isTasksEnded() {
            return false;
        }
    };

    private NewberTaskAdapter newbieTaskAdapter;

    /**
     * Picks one of eight sign-in images for counts 0 to 7. Any other count, including values above
     * 7, leaves the current image unchanged.
     */
    private void setImage(int count){
        switch (count){
            case 0:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in0);
                break;
            case 1:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in1);
                break;
            case 2:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in2);
                break;
            case 3:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in3);
                break;
            case 4:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in4);
                break;
            case 5:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in5);
                break;
            case 6:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in6);
                break;
            case 7:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in7);
                break;
        }
    }

    /**
     * One throttled listener serves every clickable view and tells them apart by comparing
     * references with the fields set in initView.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {

        @Override
        public void onThrottledClick(View v) {
            if (v == tv_integral_count) {
                ScoreRecordActivity.start(getContext());
            } else if (v == iv_sign_ask) {
                showRuleDlg();
            } else if (v == iv_draw_ask) {
                showDrawRuleDlg();
            } else if (v == tv_my_prize) {
                // My prize needs a login; when checkLogin returns false the click stops here.
                if (!checkLogin()) {
                    return;
                }
                PageNavigator.openMyPrize(getActivity());
            } else if (v == tv_sign_in||v==iv_sign_in) {
                signIn();

            } else if (v == tv_sign) {
                PageNavigator.openSignCalendar(getActivity());

            }else if (v == tv_task_achieve) {
                PageNavigator.openMainPage(getActivity(), 3, 1, getTechPageName(), "");
            }
        }
    });

    private void showRuleDlg() {
        // Shows the rule text last stored by getSign.
        RuleDialog dlg = RuleDialog.create(getActivity(), new SignRuleDialogCallback());
        dlg.setRuleText(rule);
        DialogUtils.showSafely(dlg);
    }

    private void showDrawRuleDlg() {
        // The draw rules dialog opens only when the draw view has non-empty rule text; otherwise
        // the tap does nothing.
        if (view_luck_draw != null &&  !StringUtils.isEmptyString(view_luck_draw.ruleText)) {
            RuleDialog dlg = RuleDialog.create(getActivity(), new DrawRuleDialogCallback());
            dlg.setRuleText(view_luck_draw.ruleText);
            DialogUtils.showSafely(dlg);
        }
    }

    /**
     * The button is disabled in both outcomes. Only a successful sign-in reloads the score and the
     * sign-in data, and a later getSign can enable the button again if it reports today as
     * unsigned.
     */
    private void signIn() {
        SignInManager.signIn(createTechReportPoint(TrackEvent.Event_SignIn), this, new SignInManager.SignInRewardListener() {
            @Override
            public void onRewardReceived(JSONObject rewardData) {
                ToastUtils.show("签到成功");
            }
            @Override
            public void onSignInFinished(boolean hasSigned) {
                if(hasSigned){
                    tv_sign_in.setEnabled(false);
                    getUserInfo();
                    getSign();
                }else{
                    tv_sign_in.setEnabled(false);
                }
            }
        });
    }

    /**
     * Forwards the draw view's state change to getUserInfo so the score updates after a draw. The
     * target is set in the instance initializer, so it is ready before initView hands the holder
     * to the draw view.
     */
    private final OnFinishListener.FinishListenerHolder mCallbackAgent = new OnFinishListener.FinishListenerHolder();

    {
        mCallbackAgent.target = () -> getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View contentView) {
        // Both toolbars get a top margin equal to the status bar height, but only when their
        // layout params are margin params.
        toolbar = (Toolbar) $(R.id.toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // 加上statusBar高度
            mLayoutParams.topMargin = WindowUtils.getStatusBarHeight(getContext());
        }
        toolbar.setNavigationOnClickListener(getActionBarClick());

        l_toolbar = (ViewGroup) $(R.id.l_toolbar);

        toolbar_action = (Toolbar) $(R.id.toolbar_action);
        ViewGroup.LayoutParams params_action = toolbar_action.getLayoutParams();
        if (params_action instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) params_action;
            // 加上statusBar高度
            mLayoutParams.topMargin = WindowUtils.getStatusBarHeight(getContext());
        }
        toolbar_action.setNavigationOnClickListener(getActionBarClick());

        nest_scroll = (NestedScrollView) $(R.id.nest_scroll);
        l_tasks_of_today = (ViewGroup) $(R.id.l_tasks_of_today);

        // Fades l_toolbar in as the page scrolls: alpha is 0 below 120 dp, 1 above 210 dp and
        // linear in between. At density 1 (top 120 px, bottom 210 px), scrollY 165 gives
        // (165-120)/90 = 0.5.
        nest_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int top = DensityUtils.dpToPx(120,getActivity());
                int bottom = DensityUtils.dpToPx(210,getActivity());
                if (scrollY < top) {
                    l_toolbar.setAlpha(0);
                } else if (scrollY > bottom) {
                    l_toolbar.setAlpha(1);
                } else {
                    float alpha = 1.0f* (scrollY - top) / (bottom-top);
                    l_toolbar.setAlpha(alpha);
                }
            }
        });

        // The font is loaded from assets each time initView runs, and only the score text uses it.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iQOOtype.ttf");
        tv_integral_count = (TextView) $(R.id.tv_integral_count);
        tv_integral_count.setTypeface(tf);
        iv_sign_ask = (ImageView) $(R.id.iv_sign_ask);
        iv_sign_in = (ImageView) $(R.id.iv_sign_in);
        tv_full_count = (TextView) $(R.id.tv_full_count);

        rv_sign_in = (RecyclerView) $(R.id.rv_sign_in);
        tv_sign_in = (TextView) $(R.id.tv_sign_in);
        tv_sign = (TextView) $(R.id.tv_sign);

        iv_draw_ask = (ImageView) $(R.id.iv_draw_ask);
        tv_my_prize = (TextView) $(R.id.tv_my_prize);

        fl_draw_content = (FrameLayout) $(R.id.fl_draw_content);
        view_luck_draw = (IQOOLuckDrawView) $(R.id.view_luck_draw);
        view_luck_draw.setDrawStateChangedCallback(mCallbackAgent);

        tv_today_receive = (TextView) $(R.id.tv_today_receive);
        rv_task = (RecyclerView) $(R.id.rv_task);
        rv_new_task = (RecyclerView) $(R.id.rv_new_task);
        tv_task_achieve = (TextView) $(R.id.tv_task_achieve);

        l_task_content = (ViewGroup) $(R.id.l_task_content);
        l_new_task = (ViewGroup) $(R.id.l_new_task);

        adapter = new SignInAdapter();
        // Seven columns per row for the sign-in list.
        GridLayoutManager manager = new GridLayoutManager(getContext(),7);
        rv_sign_in.setLayoutManager(manager);
        rv_sign_in.setAdapter(adapter);

        perDayItemCallbackAgent.target = perDayTaskCallback;
        perDayTaskAdapter = new TaskListAdapter();
        perDayTaskAdapter.listener = perDayItemCallbackAgent;
        rv_task.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_task.setAdapter(perDayTaskAdapter);

        newbieItemCallbackAgent.target = newbieTaskCallback;
        newbieTaskAdapter = new NewberTaskAdapter();
        newbieTaskAdapter.listener = newbieItemCallbackAgent;
        rv_new_task.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_new_task.setAdapter(newbieTaskAdapter);

        tv_task_achieve.setOnClickListener(clickAgent);
        tv_integral_count.setOnClickListener(clickAgent);
        iv_sign_ask.setOnClickListener(clickAgent);
        tv_my_prize.setOnClickListener(clickAgent);
        tv_sign_in.setOnClickListener(clickAgent);
        iv_draw_ask.setOnClickListener(clickAgent);
        tv_sign.setOnClickListener(clickAgent);
        iv_sign_in.setOnClickListener(clickAgent);

        PageTracker.trackViewExposure(l_task_content, createTechReportPoint(TrackEvent.Event_TaskModuleExpose), "每日任务");
        PageTracker.trackViewExposure(l_new_task, createTechReportPoint(TrackEvent.Event_TaskModuleExpose), "新手任务");

        // Runs scrollToTag 1500 ms later, so the section's position is measured then and not
        // during initView.
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToTag();
            }
        }, 1500);
    }

    private void scrollToTag() {
        View view = null;
        switch (tagTo) {
            case Tag_To_Default:
                break;
            // Only the daily tasks destination has a target view; the default leaves view null and
            // no scroll happens.
            case Tag_To_Task_Daily:
                view = l_tasks_of_today;
                break;
        }
        // 置为默认值
        tagTo = Tag_To_Default;

        if (view != null) {
            int[] location = InputUtils.getScreenLocation(view);
            int offset = location[1];
            // offX cancels any horizontal scroll. offY aims to put the section 80 dp below the
            // screen top. For example, a section at screen y 900 px, with 80 dp = 240 px at
            // density 3 and scrollY 100, gives offY 900-240-100 = 560.
            int offX = 0 - nest_scroll.getScrollX();
            int offY = offset - DensityUtils.dpToPx(80, getActivity()) - nest_scroll.getScrollY();
            nest_scroll.smoothScrollBy(offX, offY);
        }
    }

    @Override
    public void initData() {
        // Without a valid token none of the four loads run, and the page keeps its layout
        // defaults.
        if (LoginTokenManager.hasValidToken()) {
            getUserInfo();
            getSign();
            getDraw();
            getTask();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches all three agents before the base class teardown.
        perDayItemCallbackAgent.target = null;
        newbieItemCallbackAgent.target = null;
        mCallbackAgent.target = null;
        super.onDestroy();
    }

    private void getUserInfo() {
        UserManager.UserFetchCallback callback = new UserManager.UserFetchCallback() {
            @Override
            public void onResult(ResponsBean<UserOfMine> response, UserOfMine fetchedUser) {
                // A null user leaves score and the displayed text unchanged.
                if (fetchedUser != null) {
                    userOfMine = fetchedUser;
                    score = userOfMine.getScore();
                    tv_integral_count.setText(score + "");
                }
            }
        };
        UserManager.requestCurrentUser(true,callback);
    }

    /**
     * Chooses the destination by the task's rule string. The four thread rules return early when
     * the task is complete, so no tracking event is sent for them. Unknown rules open nothing but
     * are still tracked with item.access.
     */
    public void onItemClick(TaskListData item, String from) {
        switch (item.rule) {
            case "mobile_auth":
                MobileAuthActivity.start(getContext());
                break;
            case "complete_profile":
                // 跳转到用户中心
                PersonalActivity.launch(getContext(), getTechPageName(), "");
                break;
            case "iqoo_auth":
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                break;
            case "create_thread":
            case "official_thread_recommend":
            case "official_thread_hot":
            case "official_thread_essence":
                if (TaskListData.isComplete(item)) {
                    return;
                }
                PageNavigator.openMiniThreadPublish(getActivity(), getTechPageName(), item.ruleAction);
                break;
            case "sign_up_activity":
                PageNavigator.openHuoDong(getActivity(), null, getTechPageName(), "");
                break;
            case "view_thread":
            case "first_view_thread":
            case "like":
            case "share":
            case "first_post":
            case "create_post":
                PageNavigator.openMainPage(getActivity(), 0, -1, getTechPageName(), "");
                break;
        }

        PageTracker.trackTaskClick(createTechReportPoint(TrackEvent.Event_ViewTask),from, item.access);
    }
}
