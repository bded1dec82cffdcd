/*
 * Shows the user's daily and newbie task lists and sends a tapped task to the screen where it can
 * be done. initView wires two RecyclerViews to adapters that share one ItemCallbackAgent, whose
 * target is this fragment. initData then issues a single GET to the "user.score.rule" endpoint,
 * and its result fills both adapters. onDestroy clears the agent's target. Back and toolbar-up
 * open the main page when the fragment stands alone, or defer to the parent when it is embedded.
 */
package com.cymerio.bbs.pages.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.utils.Navigator;
import com.leaf.net.response.beans.TaskData;
import com.leaf.net.response.beans.TaskListData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import bundle.BundleUtils;

import dormedor.CustomerServiceListener;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.FragmentArgs;
import com.cymerio.bbs.pages.NewberTaskAdapter;
import com.cymerio.bbs.pages.TaskListAdapter;
import com.leaf.net.response.beans.TaskListDataOfNewber;
import app.api.ResponseUtils;

/**
 * @description: 我的任务
 */
public class MyTaskFragment extends IQOOBaseFragment<Object> implements CustomerServiceListener<TaskListData> {

    /**
     * Read from the "score" argument that createFragment stores; dealArgments fills it.
     */
    private String score;
    private RecyclerView rv_today_task, rv_newbie_task;
    private TaskListAdapter perDayTaskAdapter;
    private NewberTaskAdapter newbieTaskAdapter;
    private TextView tv_to_sign, tv_to_draw;
    /**
     * Both adapters use this as their listener. Its target points at this fragment from initView
     * until onDestroy.
     */
    private CustomerServiceListener.ItemCallbackAgent<TaskListData> itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    @Override
    public void initView(View rootView) {
        getItemCallbackAgent().target = this;
        Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        rv_today_task = $(R.id.rv_today_task);
        perDayTaskAdapter = new TaskListAdapter();
        perDayTaskAdapter.listener = getItemCallbackAgent();
        rv_today_task.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_today_task.setAdapter(perDayTaskAdapter);

        rv_newbie_task = $(R.id.rv_newbie_task);
        rv_newbie_task.setLayoutManager(new LinearLayoutManager(getContext()));
        newbieTaskAdapter = new NewberTaskAdapter();
        newbieTaskAdapter.listener = getItemCallbackAgent();
        rv_newbie_task.setAdapter(newbieTaskAdapter);
        tv_to_sign = $(R.id.tv_to_sign);
        tv_to_draw = $(R.id.tv_to_draw);
        // clickAgent is a field initializer, so it already exists when initView runs. Both buttons
        // share it and are told apart by view identity.
        tv_to_sign.setOnClickListener(clickAgent);
        tv_to_draw.setOnClickListener(clickAgent);
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        ResponseCallback<ResponsBean<TaskData>> myTaskData = new ResponseCallback<ResponsBean<TaskData>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<TaskData>> response) {
                // A null payload leaves both lists as they were.
                TaskData myTaskData = ResponseUtils.getData(response.value);
                if (myTaskData != null) {
                    List<TaskListData> todayTaskData = myTaskData.perDayData;
                    List<TaskListDataOfNewber> newbieTaskData = myTaskData.newbieData;
                    // Each adapter gets its own list from the same response; the two lists are
                    // never merged.
                    perDayTaskAdapter.setData(todayTaskData, true, null);
                    newbieTaskAdapter.setData(newbieTaskData, true, null);
                }
            }
        };
        // The URL is built without extra parameters, and the callback above runs on the result.
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("user.score.rule", null), myTaskData);
    }

    private void getUserInfo() {

    }

    public ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Both actions need checkLogin to return true; otherwise this handler does nothing.
            if (v == tv_to_sign) {
                if (checkLogin()) {
                    Navigator.toSignIn(getActivity());
                }
            } else if (v == tv_to_draw) {
                if (checkLogin()) {
                    Navigator.toLottery(getActivity());
                }
            }
        }
    });

    @Override
    public void dealArgments(Bundle data) {
        super.dealArgments(data);
        // Reads back the value that createFragment stored under the same "score" key.
        this.score = BundleUtils.getString(data, "score");
    }

    @Override
    public Object dealJsonData(String originalJsonData) {
        // No JSON parsing happens here; the data arrives through getData's own callback instead.
        return null;
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_task;
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        // Standalone: back opens the main page with arguments 2 and 0 and reports the key as
        // consumed. Embedded: the base class decides.
        if (!isInFragmentChildMode()) {
            Navigator.toMainPage(getActivity(), 2, 0, getTechPageName(), "");
            return true;
        } else {
            return super.dealCustomKeyBackUp();
        }
    }

    @Override
    public void onToolBarClick(View v) {
        // A null view is ignored.
        if (v == null) {
            return;
        }
        if (!isInFragmentChildMode()) {
            Navigator.toMainPage(getActivity(), 2, 0, getTechPageName(), "");
        } else {
            // Embedded: the parent is notified with null data and code 1 instead of navigating.
            updateParentData(null, 1);
        }
    }

    public CustomerServiceListener.ItemCallbackAgent<TaskListData> getItemCallbackAgent() {
        return itemCallbackAgent;
    }

    @Override
    public void onDestroy() {
        // The target is cleared before super.onDestroy so the agent no longer points at a
        // destroyed fragment.
        getItemCallbackAgent().target = null;
        super.onDestroy();
    }

    @Override
    public boolean isTasksEnded() {
        return false;
    }

    @Override
    public void onItemClick(TaskListData data, int position) {
        // Dispatches on the task's rule string, and any rule not listed does nothing. For example,
        // a "like" task opens the main page with 0 and 0, while a completed "create_thread" task
        // returns without navigating.
        switch (data.rule) {
            case "create_thread":
            case "official_thread_recommend":
            case "official_thread_hot":
            case "official_thread_essence":
                // Thread-type tasks open the thread editor only while incomplete, and they pass
                // ruleAction along.
                if (TaskListData.isComplete(data)) {
                    return;
                } else {
                    Navigator.toCreateThread(getActivity(), getTechPageName(), data.ruleAction);
                }
                break;
            case "create_post":
            case "first_post":
            case "like":
            case "share":
            case "view_thread":
            case "first_view_thread":
                // All of these interaction tasks open the main page with 0 and 0, whereas back
                // navigation uses 2 and 0.
                Navigator.toMainPage(getActivity(), 0, 0, getTechPageName(), "");
                break;
            case "complete_profile":
                PersonalActivity.launch(getContext(),getTechPageName(),"");
                break;
            case "mobile_auth":
                MobileAuthActivity.start(getContext());
                break;
            case "iqoo_auth":
                Navigator.toIqooAuth(getActivity(), getTechPageName(), "");
                break;
            case "sign_up_activity":
                Navigator.toActivityList(getActivity(), null, getTechPageName(), "");
                break;

        }
    }

    @Override
    public void onItemCustomerServiceClick() {

    }

    /**
     * The factory stores score as the "score" argument, which dealArgments reads back later.
     */
    public static final MyTaskFragment createFragment(String score) {
        MyTaskFragment fragment = new MyTaskFragment();
        FragmentArgs.putString(fragment, "score", score);
        return fragment;
    }

}
