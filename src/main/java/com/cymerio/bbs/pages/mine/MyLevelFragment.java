/*
 * Shows the user's growth value and level progress, the level rules and up to five daily tasks.
 * initData starts three independent requests whose callbacks each fill their own part of the
 * screen when the response code is 0. Clicking a task opens a destination chosen by its rule
 * string, and taps on the score and current-value areas go through one throttled click agent. A
 * scroll listener switches between the inline rule header and a pinned copy at the top.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.GrowthRecordActivity;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.TaskListAdapter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ViewTouchUtils;
import com.cymerio.bbs.widgets.ProgressView;
import com.leaf.net.response.beans.LevelData;
import com.leaf.net.response.beans.ScoreRule;
import com.leaf.net.response.beans.TaskData;
import com.leaf.net.response.beans.TaskListData;
import com.leaf.net.response.beans.UserCardData;
import com.leaf.net.response.beans.base.ResponsBean;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import convert.BoolUtils;
import density.DensityUtils;
import app.http.HttpResult;
import app.res.AppContext;
import app.tracking.PageRoute;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import dormedor.CustomerServiceListener;

import java.util.List;

/***
 *
 *   我的等级
 *
 */
public class MyLevelFragment extends IQOOBaseFragment<Object> implements CustomerServiceListener<TaskListData> {
    /**
     * Tapping it opens the growth record screen with the current score.
     */
    private View ll_current_value;

    @Override
    public void initView(View mView) {
        final Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        // The item callback agent forwards task-adapter clicks to this fragment. onDestroy clears
        // its target again.
        getItemCallbackAgent().target = this;

        v_left = $(R.id.v_left);
        v_right = $(R.id.v_right);


        ll_current_value = $(R.id.ll_current_value);
        // The click agent tells its views apart by identity, so each clickable view must be the
        // same field the agent compares against.
        ll_current_value.setOnClickListener(clickAgent);
        ViewTouchUtils.expandClickArea(ll_current_value);

        // 每日任务
        rv_task = $(R.id.rv_task);
        perDayTaskAdapter = new TaskListAdapter();
        // The adapter talks to the agent, not to the fragment directly, so clearing the agent's
        // target cuts the link.
        perDayTaskAdapter.listener = getItemCallbackAgent();
        rv_task.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_task.setAdapter(perDayTaskAdapter);

        progressView = $(R.id.progress);
        tv_score = $(R.id.tv_score);
        tv_current_rule_value_min = $(R.id.tv_current_rule_value_min);
        tv_next_rule_value_min = $(R.id.tv_next_rule_value_min);
        ll_score = $(R.id.ll_score);
        tv_next_level = $(R.id.tv_next_level);
        tv_current_level = $(R.id.tv_current_level);
        tv_current_level_bottom = $(R.id.tv_current_level_bottom);
        tv_current_value = $(R.id.tv_current_value);
        tv_next_value_dif = $(R.id.tv_next_value_dif);

        // 等级规则
        rv_rule = $(R.id.rv_rule);
        ll_score.setOnClickListener(clickAgent);
        rv_rule.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RuleAdapter();
        rv_rule.setAdapter(adapter);

        // 滚动监听
        scrollView = $(R.id.crdn_iqoo);
        tv_rule = $(R.id.tv_rule);
        tv_rule_top = $(R.id.tv_rule_top);
        // On each scroll this checks whether tv_rule overlaps the visible window. If it does,
        // ll_score is shown and tv_rule_top is hidden; otherwise the reverse.
        scrollView.setOnScrollChangeListener((NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            boolean isVisible = false;
            if (tv_rule != null) {
                Rect visibleBounds = new Rect();
                tv_rule.getGlobalVisibleRect(visibleBounds);
                Rect windowRect = new Rect();
                tv_rule.getRootView().getWindowVisibleDisplayFrame(windowRect);
                int screenHeight = tv_rule.getRootView().getHeight();
                // Height lost at the bottom of the window. For example, a root height of 2000 with
                // a frame bottom of 1400 gives 600, so the header only counts as visible if its
                // top is above 1400.
                int softKeyboardHeight = screenHeight - windowRect.bottom;
                // Visible means the header's global rectangle overlaps the area from the top of
                // the root to the keyboard edge, and from the left edge to the root's width.
                if (visibleBounds.bottom > 0 && visibleBounds.top < screenHeight - softKeyboardHeight &&
                        visibleBounds.right > 0 && visibleBounds.left < tv_rule.getRootView().getWidth()) {
                    isVisible = true;
                }
            }

            if (isVisible) {
                ll_score.setVisibility(View.VISIBLE);
                tv_rule_top.setVisibility(View.GONE);
                // Visibility is changed before the 10 ms alpha animations run.
                fadeOut(tv_rule_top);
                fadeIn(ll_score);
            } else {
                ll_score.setVisibility(View.GONE);
                tv_rule_top.setVisibility(View.VISIBLE);
                fadeIn(tv_rule_top);
                fadeOut(ll_score);
            }
        });

    }

    private View v_left, v_right;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, task clicks no longer reach this fragment.
        getItemCallbackAgent().target = null;
    }

    private void getMedal() {
    }

    private void fadeIn(View view) {
        // Both fades animate alpha to the target value over 10 ms.
        view.animate().alpha(1f).setDuration(10).start();
    }

    private void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(10).start();
    }

    @Override
    public boolean isTasksEnded() {
        // Always reports the tasks as not ended.
        return false;
    }

    @Override
    public void onItemClick(TaskListData data, int prePosition) {
        String rule = data.rule;
        // The rule string picks the destination. Rules not listed here do nothing.
        switch (rule) {
            case "mobile_auth"://手机号认证
                MobileAuthActivity.start(getContext());
                break;
            case "create_thread"://发布帖子
            case "official_thread_recommend":// 发布推荐帖
            case "official_thread_hot":// 发布热帖
            case "official_thread_essence":// 精华帖
                // The publish page only opens for a task that is not complete, and it receives the
                // task's ruleAction.
                if (!TaskListData.isComplete(data)) {
                    PageNavigator.openMiniThreadPublish(getActivity(),
                            getTechPageName(),
                            data.ruleAction);
                }
                break;
            case "sign_up_activity"://发布活动并报名
                PageNavigator.openHuoDong(getActivity(), null, getTechPageName(), "");
                break;
            case "create_post":// 回复帖子=>发表回帖
            case "first_post":// 回复帖子=>首次发表回帖
            case "view_thread":// 浏览帖子=>浏览帖子
            case "first_view_thread":// 浏览帖子=>默认帖子
            case "like":// 点赞好评
            case "share":// 社区分享
                // All browsing and interaction tasks open the main page at index 0.
                PageNavigator.openMainPage(getActivity(), 0, -1, getTechPageName(), "");
                break;
            case "iqoo_auth":// iQOO认证
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                break;
            case "complete_profile":// 完善个人资料=>完善个人资料
                PersonalActivity.launch(getContext(), getTechPageName(), "");
                break;
        }
    }

    @Override
    public void onItemCustomerServiceClick() {
    }


    private void getUserExpRule() {// API获取用户等级规则
        final ResponseCallback<ResponsBean<List<ScoreRule>>> ResponseCallback = new ResponseCallback<ResponsBean<List<ScoreRule>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<List<ScoreRule>>> wrapedData) {
                // A response code of 0 means success. Any other code leaves the rule list
                // unchanged.
                if (ResponseUtils.getCode(wrapedData.value) == 0) {//请求成功
                    List<ScoreRule> data = ResponseUtils.getData(wrapedData.value);
                    adapter.setData(data, true, null);
                }
            }
        };
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("user.exp/rule", null), ResponseCallback);
    }

    private void getTask() {
        final ResponseCallback<ResponsBean<TaskData>> ResponseCallback = new ResponseCallback<ResponsBean<TaskData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<TaskData>> wrapedData) {
                if (ResponseUtils.getCode(wrapedData.value) == 0) {//请求成功

                    TaskData data = ResponseUtils.getData(wrapedData.value);
                    if (data != null) {
                        List<TaskListData> perTaskData = data.perDayData;
                        // Caps the list at five. For example, 8 tasks become subList(0, 5), a view
                        // of the first five; 5 or fewer, or null, pass through unchanged.
                        perTaskData = CollectionUtils.sizeOf(perTaskData) > 5 ? perTaskData.subList(0, 5) : perTaskData;
                        perDayTaskAdapter.setData(perTaskData, true, null);
                    }
                }
            }
        };
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(5, "users/tasks", null), ResponseCallback);
    }


    /**
     * API获取当前成长值 数值 等级信息
     */
    private void getUserLevel() {
        // 获取用户成长值 等级规则
        ForumApi.getUserCards(this, "0", "0", "1", 0, new ResponseCallback<ResponsBean<UserCardData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UserCardData>> wrapedData) {

                if (ResponseUtils.getCode(wrapedData.value) == 0) {//请求成功 获取等级
                    UserCardData userCardData = ResponseUtils.getData(wrapedData.value);
                    if (userCardData != null) {
                        //展示当前等级 数值 下一级数值
                        if (userCardData.level != null) {
                            setLevelData(userCardData.level);
                        }
                    }
                }
            }
        });
    }


    private void setLevelData(LevelData levelData) {
        final LevelData.Level current = levelData.current;// 用户当前级别信息
        final LevelData.Level levelRuleNow = levelData.levelRuleNow;// 当前等级信息
        final LevelData.Level levelRuleNext = levelData.levelRuleNext;// 下级信息
        final LevelData.Level levelRulePre = levelData.levelRulePre;// 上级信息
        // Replaces the score from the arguments with the server's value, which the current-value
        // click later uses.
        score = current.exp_number;
        // 当前 / 下级
        tv_next_rule_value_min.setText(levelRuleNext.min);
        tv_current_value.setText("当前成长值" + score);
        String cur_level = levelRuleNow.level;
        String next_level = levelRuleNext.level;

        // Lv的大写
        String cur_level_dot = convertLVToLvDot(cur_level);
        String next_level_dot = convertLVToLvDot(next_level);
        tv_current_level.setText(cur_level_dot);
        tv_next_level.setText(next_level_dot);

        progressView.setColor(AppContext.getColor2(R.color.color_theme_yellow));
        progressView.useGradient = true;
        progressView.gradientStart = AppContext.getColor2(R.color.c_99ffb021);
        progressView.gradientEnd = AppContext.getColor2(R.color.c_ffffb021);
        progressView.setRadius(DensityUtils.dpToPx(1f));
        // Equal current and next levels mark the top level. Progress is fixed at 100, and the
        // bottom label and minimum show the previous level instead. For example, current "LV10"
        // and next "LV10" shows the pre-level rule.
        if (next_level.equals(cur_level)) {
            progressView.setProgress(100);/** 最高等级定死进度 */
            tv_current_level_bottom.setText(convertLVToLvDot(levelRulePre.level));
            tv_current_rule_value_min.setText(levelRulePre.min);//展示下级规则，而非当前
            tv_next_level.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gradient_current_level));
            tv_next_value_dif.setText("已达到最高等级");
            v_right.setBackgroundColor(AppContext.getColor2(R.color.c_ffffb021));
        } else {
            // Below the top level, progress comes from the server, and the gap text shows next
            // minimum minus score.
            progressView.setProgress(current.progress);
            tv_current_level_bottom.setText(convertLVToLvDot(cur_level));
            tv_current_rule_value_min.setText(levelRuleNow.min);//展示当前级别规则，而非上级
            tv_next_level.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gradient_next_level));
            int next_value_int_dif = BoolUtils.parseIntOrDefault(levelRuleNext.min, 0);
            int current_int = BoolUtils.parseIntOrDefault(score, 0);
            // For example, next min "500", score "320" and next level "LV4" give "距离Lv.4还差
            // 180成长值". A value that cannot be parsed counts as 0.
            tv_next_value_dif.setText("距离" + convertLVToLvDot(next_level) + "还差 " + (next_value_int_dif - current_int) + "成长值");
            v_right.setBackgroundColor(AppContext.getColor2(R.color.color_gray_d1d3d4));
        }


    }


    /**
     * Turns "LV5" into "Lv.5" and "LV12" into "Lv.12". Null or empty input returns "".
     */
    public static String convertLVToLvDot(String levelStr) {
        if (TextUtils.isEmpty(levelStr)) {
            return "";
        }
        // Only the first uppercase "LV" is changed, and a dot is placed before the first run of
        // digits. For example, "lv3" becomes "lv.3".
        return levelStr.replaceFirst("LV", "Lv").replaceFirst("(\\d+)", ".$1");
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // This is the initial score. setLevelData overwrites it once the card data arrives.
        score = BundleUtils.getStringValue(arguments, "score");
    }

    public static final MyLevelFragment createFragment(String score) {
        MyLevelFragment mMyLevelFragment = new MyLevelFragment();
        // The "score" key must match the one dealArgments reads.
        FragmentArgs.putStringArg(mMyLevelFragment, "score", score);
        return mMyLevelFragment;
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_level;
    }


    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Level;
    }

    @Override
    public void initData() {
        // The three requests run independently, so their sections can fill in any order. getMedal
        // does nothing.
        getUserLevel();// 用户积分数值 解释
        getUserExpRule();// 获取等级规则
        getTask();// 获取每日任务
        getMedal();


    }

    @Override
    public Object dealJsonData(String jsonData) {
        return null;
    }


    private ProgressView progressView;//成长值条
    private TextView tv_score,// 顶部灰色
            tv_next_rule_value_min, tv_current_rule_value_min,
            tv_current_level, tv_next_level, tv_current_level_bottom,// 当前等级 下级等级 底部当前等级
            tv_current_value,// 当前成长值
            tv_next_value_dif;

    //    等级规则
    private LinearLayout ll_score;
    private RecyclerView rv_rule;
    private RuleAdapter adapter;
    private MedalAdapter medalAdapter;
    private TextView tv_rule;//等级规则 控制滚动的顶部悬停
    private TextView tv_rule_top;//控制滚动的顶部悬停
    private NestedScrollView scrollView;// 等级成长值 +距离升级

    // 每日任务
    private RecyclerView rv_task;
    private TaskListAdapter perDayTaskAdapter;


    /**
     * Score as a string. It starts as the argument value and is replaced by exp_number after the
     * level request.
     */
    private String score;

    /**
     * One throttled handler for both the score area and the current-value area, chosen by
     * comparing the clicked view.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == ll_score) {
                PageNavigator.openSignDrawTask(getActivity(), 1, MyLevelFragment.this.getTechPageName(), null);
            } else if (v == ll_current_value) {
                Context context = getContext();
                // The score is parsed with a default of 0 and sent to the growth record screen as
                // a string under "extra_json_data".
                int scoreValue = StringUtils.parseIntOrDefault(score, 0);
                if (context != null) {
                    Intent intent = new Intent(context, GrowthRecordActivity.class);
                    intent.putExtra("extra_json_data", StringUtils.toStringSafe(scoreValue));
                    context.startActivity(intent);
                }
            }
        }
    });

    public CustomerServiceListener.ItemCallbackAgent getItemCallbackAgent() {
        return this.itemCallbackAgent;
    }

    /**
     * One agent per fragment, shared by the task adapter for its whole lifetime.
     */
    private CustomerServiceListener.ItemCallbackAgent itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent();


}
