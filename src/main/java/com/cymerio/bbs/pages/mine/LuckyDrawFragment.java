/*
 * Shows a prize draw page. initData asks ForumApi.getPrizes for prize data, and getPrizeWH posts a
 * LuckyDrawPostTask to the fl container. That task moves to the UI thread, where LuckyDrawUiTask
 * sizes the cells from fl's width and calls initLuckyDraw to add a LuckyDrawView. The rule text
 * stored with the view feeds the rule dialog, and an event receiver closes the prize dialog.
 * Toolbar navigation and the back key lead to the main page unless the fragment is embedded as a
 * child.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.dialog5.RuleDialog;
import app.http.HttpResult;
import image.ImageLoader;
import target.ImageViewTarget;
import app.remind.DialogUtils;

public class LuckyDrawFragment extends IQOOBaseFragment<Object>  {
    private TextView tv_rule;
    private TextView tv_my_prize;
    private TextView tv_more_integral;
    private TextView tv_to_sign;
    private TextView tv_to_task;
    private ImageView iv_bg;
    private LuckyDrawView luckyDrawView;
    /**
     * Set from the response's ruleDesc in initLuckyDraw, so it stays null until prize data has
     * arrived, and a rule dialog opened before then gets null text.
     */
    private String rule;
    /**
     * Container that the draw view is added to; its measured width decides the cell size.
     */
    FrameLayout fl;

    private void getData() {

        // A null data object from the response is filtered out in getPrizeWH, so nothing is built
        // for it.
        ForumApi.getPrizes(this, 1, new ResponseCallback<ResponsBean<LuckyDrawData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<LuckyDrawData>> rs) {
                LuckyDrawData data = ResponseUtils.getData(rs.body);
                getPrizeWH(data);
            }
        });
    }

    public static final LuckyDrawFragment createFragment() {
        return new LuckyDrawFragment();
    }

    @Override
    public void onToolBarClick(View v) {
        if (v == null) {
            return;
        }

        // As a standalone page it opens the main page; embedded as a child it asks its parent to
        // update with code 1 instead.
        if (!isInFragmentChildMode()) {
            PageNavigator.openMainPage(getActivity(), 2, -1, getTechPageName(), "");
        } else {
            updateParentData(null, 1);
        }
    }

    @Override
    public void initView(View v) {
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
        fl = (FrameLayout) $(R.id.fl);
        tv_rule = (TextView) $(R.id.tv_rule);
        tv_my_prize = (TextView) $(R.id.tv_my_prize);
        iv_bg = (ImageView) $(R.id.iv_bg);
        tv_more_integral = (TextView) $(R.id.tv_more_integral);
        tv_to_sign = (TextView) $(R.id.tv_to_sign);
        tv_to_task = (TextView) $(R.id.tv_to_task);
        tv_more_integral.setOnClickListener(clickAgent);
        tv_rule.setOnClickListener(clickAgent);
        tv_my_prize.setOnClickListener(clickAgent);
        tv_to_sign.setOnClickListener(clickAgent);
        tv_to_task.setOnClickListener(clickAgent);
        String privacyHost = WhiteHostManager.privacyProtocolUrl;
        FragmentActivity activity = getActivity();
        // FIT_XY stretches the loaded background to the bounds of iv_bg, ignoring its aspect
        // ratio.
        ImageViewTarget target =  new ImageViewTarget(iv_bg, 0,0);
        target.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.load(activity,"https://files.forum.example/quick/images/prize_bg2.png",0,0,0,0,true,null,target);
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        // Returning true consumes the back press after opening the main page; in child mode the
        // base class decides.
        if (!isInFragmentChildMode()) {
            PageNavigator.openMainPage(getActivity(), 2, -1, getTechPageName(), "");
            return true;
        }
        return super.dealCustomKeyBackUp();
    }

    /**
     * The rule button works without a login, while each of the other four buttons first calls
     * checkLogin and stops if it returns false.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
        if (v == tv_rule) {
            showRuleDlg();
        } else if (v == tv_more_integral) {
            if (!checkLogin()) {
                return;
            }
            getActivity();
        } else if (v == tv_my_prize) {
            if (!checkLogin()) {
                return;
            }
            PageNavigator.openMyPrize(getActivity());
        } else if (v == tv_to_sign) {
            if (!checkLogin()) {
                return;
            }
            getActivity();
        } else if (v == tv_to_task) {
            if (!checkLogin()) {
                return;
            }
            getActivity();
        }
        }
    });


    private void getPrizeWH(LuckyDrawData data) {
        if (data == null) {
            return;
        }
        // View.post queues the task on the UI thread, and waits for attachment if fl is not
        // attached yet, so layout can give fl a width before LuckyDrawUiTask reads it.
        fl.post(new LuckyDrawPostTask(this, data));
    }

    /**
     * Receives the per-cell width; for example, a 1080 px wide fl at density 3 gives (1080 - 36) /
     * 3 = 348. The rule is stored even when fl is null, but the view is attached only when fl
     * exists.
     */
    public void initLuckyDraw(LuckyDrawData data, int w) {
        if (data != null) {
            luckyDrawView = new LuckyDrawView(data.list, getActivity(), getContext(), w);
            rule = data.ruleDesc;
            if (fl != null) {
                fl.addView(luckyDrawView);
            }
        }
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only code 10010 is handled: it dismisses the draw view's prize dialog and sets
                // the view's child at index 4 back to full opacity.
                switch (event.getCode()) {
                   case 10010:
                       DialogUtils.dismissSafely(luckyDrawView.prizeDialog);
                       luckyDrawView.getChildAt(4).setAlpha(1.0F);
                    break;
                }
            }
        };
    }

    private void showRuleDlg() {
        RuleDialog dlg = RuleDialog.create(getActivity(), new RuleDialogListener());
        dlg.setRuleText(rule);
        DialogUtils.showSafely(dlg);
    }

    @Override
    public Object dealJsonData(String jsonData) {
       return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_lucky_draw;
    }

    @Override
    public void initData() {
        getData();
    }
}
