/*
 * Shows the sign-in streak. One GET to the "sign.rule" endpoint supplies the rule text, the streak
 * day, the full count and a per-day list. These fill the header text, an image chosen by day and a
 * seven-column grid. A tap on the sign-in area calls SignInManager, which triggers a refetch when
 * it finishes with true, so the counters and grid are rebuilt from a fresh response. The cached
 * rule text is shown in a dialog on demand, and back and toolbar-up behave as on the task screen.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.app.SignInManager;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.Navigator;
import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import number.NumberUtils;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.api.ResponseUtils;

import app.http.HttpResult;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.tracking.TrackEvent;
import toast.ToastUtils;

import org.json.JSONObject;

import app.dialog5.RuleDialog;


/**
 * @description: 签到
 */
public class SignInFragment extends IQOOBaseFragment<Object> {

    private RecyclerView recyclerView;
    private TextView tv_full_count, tv_rule;
    private LinearLayout ll_sign_in;
    private ImageView iv_sign_in;
    private TextView tv_sign_in_days_top, tv_calendar, tv_to_draw, tv_to_task;
    private SignInAdapter adapter;
    /**
     * Holds ruleDesc from the last successful response. It is null until then and goes into the
     * rule dialog as it is.
     */
    private String rule;
    /**
     * Holds the day string exactly as received, alongside the parsed int used for display.
     */
    private String days;

    @Override
    public void initView(View rootView) {
        Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        tv_sign_in_days_top = $(R.id.tv_sign_in_days_top);
        ll_sign_in = $(R.id.ll_sign_in);
        iv_sign_in = $(R.id.iv_sign_in);
        tv_calendar = $(R.id.tv_calendar);
        tv_full_count = $(R.id.tv_full_count);
        tv_rule = $(R.id.tv_rule);
        tv_to_draw = $(R.id.tv_to_draw);
        tv_to_task = $(R.id.tv_to_task);
        tv_rule.setOnClickListener(clickAgent);
        ll_sign_in.setOnClickListener(clickAgent);
        tv_calendar.setOnClickListener(clickAgent);
        tv_to_draw.setOnClickListener(clickAgent);
        tv_to_task.setOnClickListener(clickAgent);


        recyclerView = $(R.id.rv_sign_in);
        adapter = new SignInAdapter();
        // Seven items per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        ResponseCallback signRule = new ResponseCallback<ResponsBean<SignInData>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<SignInData>> response) {
                // A non-zero code shows the server message as a toast and leaves the screen
                // unchanged.
                int errorCode = ResponseUtils.getCode(response.value);
                if (errorCode == 0) {
                    SignInData signInData = ResponseUtils.getData(response.value);
                    rule = signInData.ruleDesc;
                    List<SignInData.SignIn> list = signInData.list;
                    // Parsed with default 0; this one int drives the image, the header text and
                    // the flags below.
                    int day = NumberUtils.toInt(signInData.day, 0);
                    setImage(day);
                    // Appending "" makes the int text; setText(int) would instead treat it as a
                    // resource id.
                    tv_sign_in_days_top.setText(day + "");
                    days = signInData.day;
                    tv_full_count.setText(signInData.fullCount);
                    if (!CollectionUtils.isEmptyCollection(list)) {
                        // Marks the first day entries "1" and the rest "0". Example: day = 3 with
                        // 7 entries gives 1,1,1,0,0,0,0. If day is at least the list size, every
                        // entry becomes "1".
                        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
                            if (i < day) {
                                list.get(i).flag = "1";
                            } else {
                                list.get(i).flag = "0";
                            }
                        }
                        // A null or empty list leaves the grid's previous data in place.
                        adapter.setData(list, true, null);
                    }
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(response.value));
                }
            }
        };
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("sign.rule", null), signRule);
    }

    private void setImage(int day) {
        // Only days 0 to 7 have an image; any other value keeps whatever image is already set.
        switch (day) {
            case 0:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in0);
                break;
            case 1:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in1);
                break;
            case 2:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in2);
                break;
            case 3:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in3);
                break;
            case 4:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in4);
                break;
            case 5:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in5);
                break;
            case 6:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in6);
                break;
            case 7:
                iv_sign_in.setImageResource(R.mipmap.ic_sign_in7);
                break;

        }
    }

    public ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Only the lottery and task links check login here; rules, sign-in and calendar
            // proceed without that check.
            if (v == tv_rule) {
                showRuleDlg();
            } else if (v == ll_sign_in) {
                signIn();
            } else if (v == tv_calendar) {
                Navigator.toSignInCalendar(getActivity());
            } else if (v == tv_to_draw) {
                if (checkLogin()) {
                    Navigator.toLottery(getActivity());
                }
            } else if (v == tv_to_task) {
                if (checkLogin()) {
                    Navigator.toMyTask(getActivity(), 0);
                }
            }

        }
    });

    private void showRuleDlg() {
        // SignInRuleDialog is the dialog's listener, and the rule text is set before the dialog is
        // shown.
        RuleDialog dialog = RuleDialog.create(getActivity(), new SignInRuleDialog());
        dialog.setRuleText(rule);
        DialogUtils.showSafely(dialog);
    }

    private void signIn() {
        // A fresh tracking point for the sign-in event is created on each tap.
        SignInManager.signIn(createTechReportPoint(TrackEvent.Event_SignIn), this, new SignInManager.SignInRewardListener() {
            @Override
            public void onRewardReceived(JSONObject data) {
                ToastUtils.show("签到成功");
            }

            @Override
            public void onSignInFinished(boolean checkReputation) {
                // A refetch happens only when the manager reports true; the success toast depends
                // on the reward callback alone.
                if (checkReputation) {
                    getData();
                }
            }
        });
    }


    @Override
    public Object dealJsonData(String originalJsonData) {
        return null;
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        // Standalone: back opens the main page with arguments 2 and 0 and consumes the key.
        // Embedded: the base class decides.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes no arguments; the fragment loads everything it shows in getData.
     */
    public static final SignInFragment createFragment() {
        return new SignInFragment();
    }

}
