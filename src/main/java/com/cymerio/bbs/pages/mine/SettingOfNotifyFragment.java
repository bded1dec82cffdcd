/*
 * Lets the signed-in user view and change which notifications they receive, and who may send them
 * private messages. initData starts two independent requests: one loads the user (shown as the
 * private-message state text), the other loads the receive settings. The receive-settings switches
 * start disabled and get their checked state and one shared listener only after the settings load
 * successfully. A toggle posts all four flags at once, and the switch is set back to its earlier
 * state if the post fails. Tapping the private-message row opens a dialog whose choice is posted
 * with a ChatSettingListener subclass.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.SettingOfNotify;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;

import api.ApiUrls;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import dialog.DialogLifecycleListener;
import app.dialog.PrivateMessageSettingDialog;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import toast.ToastUtils;
import app.ui.ViewUtils;

public class SettingOfNotifyFragment extends IQOOBaseFragment<Object> {

    private ViewGroup rl_private_message;
    TextView tv_state;

    /**
     * Only the first four switches are filled from the server and given the change listener; the
     * bidding switches are just enabled.
     */
    private Switch swt_notify_reply_and_at;//评论和@
    private Switch swt_notify_priase_and_favor;//点赞、收藏
    private Switch swt_notify_private_message;//私信
    private Switch swt_notify_state_of_follow;//我关注的人发布新动态

    private Switch swt_notify_bidding_success;//竞价成功
    private Switch swt_notify_bidding_state;//竞拍状态

    /**
     * Last settings returned by the server; replaced after every successful fetch or update.
     */
    private SettingOfNotify settingOfNotify;
    /**
     * Null until getUserMessage's callback gets a user; the private-message row checks it to
     * decide between fetching and showing the dialog.
     */
    private UserOfMine userOfMine;
    /**
     * True only while a failed update sets a switch back, so the change listener skips that
     * programmatic change instead of posting a new update.
     */
    private boolean revertingSwitch;

    @Override
    public void initView(View view) {

        Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        rl_private_message = $(R.id.rl_private_message);
        tv_state = $(R.id.tv_state);

        swt_notify_reply_and_at = $(R.id.swt_notify_reply_and_at);
        swt_notify_priase_and_favor = $(R.id.swt_notify_priase_and_favor);
        swt_notify_private_message = $(R.id.swt_notify_private_message);
        swt_notify_state_of_follow = $(R.id.swt_notify_state_of_follow);
        swt_notify_bidding_success = $(R.id.swt_notify_bidding_success);
        swt_notify_bidding_state = $(R.id.swt_notify_bidding_state);

        rl_private_message.setOnClickListener(clickAgent);

        // Switches stay disabled until getNotifyReceiveState succeeds, so the user can't toggle a
        // switch before its server value has been applied.
        ViewUtils.setViewEnabled(swt_notify_reply_and_at, false);
        ViewUtils.setViewEnabled(swt_notify_priase_and_favor, false);
        ViewUtils.setViewEnabled(swt_notify_private_message, false);
        ViewUtils.setViewEnabled(swt_notify_state_of_follow, false);
        ViewUtils.setViewEnabled(swt_notify_bidding_success, false);
        ViewUtils.setViewEnabled(swt_notify_bidding_state, false);
    }

    public final static SettingOfNotifyFragment createFragment() {
        return new SettingOfNotifyFragment();
    }

    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {

            // If the user has not loaded yet, the tap only starts another fetch and opens no
            // dialog; the user has to tap again once userOfMine is set.
            if (v == rl_private_message) {

                if (userOfMine == null) {
                    getUserMessage();
                } else {
                    showPrivateMessageSettingDialog(userOfMine);
                }
            }

        }
    });

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_setting_of_notify;
    }

    @Override
    public Object dealJsonData(String jsonData) {
        return null;
    }

    @Override
    public void initData() {
        getUserMessage();
        // Both requests run in parallel with no ordering between them; each callback touches only
        // its own views and fields.
        getNotifyReceiveState();
    }

    //=====================================
    //LOGIC FUNCS
    //=====================================

    /***
     * 获取通知接收状态
     */
    private void getNotifyReceiveState() {

        ResponseCallback<ResponsBean<SettingOfNotify>> needLoginjsonCallback = new ResponseCallback<ResponsBean<SettingOfNotify>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<SettingOfNotify>> hr) {
                ResponsBean<SettingOfNotify> result = hr.value;
                // Code 0 means success; on any other code the switches stay disabled and
                // unchecked, with no message shown.
                if (ResponseUtils.getCode(result) == 0) {


                    settingOfNotify = ResponseUtils.getData(result);

                    //设置为可用
                    ViewUtils.setViewEnabled(swt_notify_reply_and_at, true);
                    ViewUtils.setViewEnabled(swt_notify_priase_and_favor, true);
                    ViewUtils.setViewEnabled(swt_notify_private_message, true);
                    ViewUtils.setViewEnabled(swt_notify_state_of_follow, true);

                    ViewUtils.setViewEnabled(swt_notify_bidding_success, true);
                    ViewUtils.setViewEnabled(swt_notify_bidding_state, true);


                    ViewUtils.setSwitchChecked(swt_notify_reply_and_at, settingOfNotify.commentedMentioned);
                    ViewUtils.setSwitchChecked(swt_notify_priase_and_favor, settingOfNotify.likedCollected);
                    ViewUtils.setSwitchChecked(swt_notify_private_message, settingOfNotify.chatted);
                    ViewUtils.setSwitchChecked(swt_notify_state_of_follow, settingOfNotify.followerPosted);

                    // The listener is attached only after the initial checked states are applied,
                    // so loading the server values does not post them straight back as an update.
                    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (buttonView instanceof Switch && !revertingSwitch) {
                                updateNotifyReceiveState((Switch) buttonView);
                            }
                        }

                    };

                    if (swt_notify_reply_and_at != null) {
                        swt_notify_reply_and_at.setOnCheckedChangeListener(listener);
                    }

                    if (swt_notify_priase_and_favor != null) {
                        swt_notify_priase_and_favor.setOnCheckedChangeListener(listener);
                    }

                    if (swt_notify_private_message != null) {
                        swt_notify_private_message.setOnCheckedChangeListener(listener);
                    }

                    if (swt_notify_state_of_follow != null) {
                        swt_notify_state_of_follow.setOnCheckedChangeListener(listener);
                    }

                }
            }


        };

        HashMap<String, String> extras = new HashMap<>();
        // The extras map is empty, so the fetch carries no extra query parameters.
        ForumApi.sendGetRequest(this, ApiUrls.genBasicApi(5, "user/receive-settings/fetch", extras), needLoginjsonCallback);
    }


    /**
     * Listener of the private-message setting dialog; holds the page and the user the setting is
     * made for, which ChatSettingCallback updates once the server confirms.
     */
    public static class ChatSettingListener extends DialogListener.SimpleDialogListener<PrivateMessageSettingDialog, Integer> {
        public final SettingOfNotifyFragment owner;
        public final UserOfMine userOfMine;

        public ChatSettingListener(SettingOfNotifyFragment owner, UserOfMine userOfMine) {
            this.owner = owner;
            this.userOfMine = userOfMine;
        }
    }

    //私信设置
    private void showPrivateMessageSettingDialog(final UserOfMine user) {

        FragmentActivity ctx = getActivity();
        // The anonymous subclass keeps the owner and user from ChatSettingListener, so the result
        // callback and ChatSettingCallback can reach the page.
        final DialogListener.SimpleDialogListener<PrivateMessageSettingDialog, Integer> listener = new ChatSettingListener(this, user) {
            @Override
            public void onResult(BaseDialog d, Object resId, int id) {

                PrivateMessageSettingDialog dia = (PrivateMessageSettingDialog) d;
                //=== 设置私信状态
                int curState = 0;
                // Maps the chosen option's string id to a state number (follows 1, fans 2, both 3,
                // anything else 0); getStateString uses the reverse mapping to label the row.
                switch (id) {
                    case R.string.dialog_messeage_setting_state_my_follows:
                        curState = 1;
                        break;
                    case R.string.dialog_messeage_setting_state_my_fans:
                        curState = 2;
                        break;
                    case R.string.dialog_messeage_setting_state_my_fans_follows:
                        curState = 3;
                        break;
                }


                // The two flags come from the UserOfMine helpers, not from this switch, and they
                // are what the update request sends.
                boolean isFollow = UserOfMine.isFollowChat(curState);
                boolean isFans = UserOfMine.isFansChat(curState);

                // ChatSettingCallback receives the same flags and the chosen id, so it can apply
                // the result to the dialog after the post returns.
                ChatSettingCallback jsonCallback = new ChatSettingCallback(this, isFans, isFollow, id, dia);

                HashMap<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("userId", SpManager.getUserSettings().getUserId());
                requestParams.put("isFansChat", isFans);
                requestParams.put("isFollowChat", isFollow);
                String url = ApiUrls.genUserApi("users/update.user", null);
                //========= 发送网络
                ForumApi.sendPostRequest(SettingOfNotifyFragment.this, url, requestParams, false, jsonCallback);

            }
        };

        PrivateMessageSettingDialog dialog = new PrivateMessageSettingDialog(ctx);

        // The dialog is registered with the host activity's lifecycle listeners only when the host
        // is a BaseActionActivity; other hosts show it without that hook.
        if (ctx instanceof BaseActionActivity) {
            ((BaseActionActivity) ctx).addLifecycleListener(new DialogLifecycleListener(dialog));

        }
        dialog.user = user;
        dialog.listener = listener;
        DialogUtils.showSafely(dialog);
    }

    /**
     * Turns the user's private-message state into the label resource for tv_state; a null user or
     * a state outside 1 to 3 gets the default label.
     */
    private int getStateString(UserOfMine user) {

        int ret = R.string.dialog_messeage_setting_state_default;

        if (user == null)
            return ret;

        int curVal = user.getPrivateState();
        switch (curVal) {
            case 2:
                return R.string.dialog_messeage_setting_state_my_fans;
            case 1:
                return R.string.dialog_messeage_setting_state_my_follows;
            case 3:
                return R.string.dialog_messeage_setting_state_my_fans_follows;
        }

        return ret;

    }

    private void getUserMessage() {

        UserManager.UserFetchCallback callback = new UserManager.UserFetchCallback() {
            @Override
            public void onResult(ResponsBean<UserOfMine> result, UserOfMine user) {

                if (user != null) {
                    userOfMine = user;
                    tv_state.setText(getStateString(userOfMine));
                }
            }
        };

        // The true argument is passed to UserManager.requestCurrentUser as given; a null user in
        // the result leaves userOfMine and the label unchanged.
        UserManager.requestCurrentUser(true, callback);

    }


    /**
     * 更新接收
     */
    private void updateNotifyReceiveState(final Switch swt) {

        if (swt == null)
            return;

        // The switch is disabled while its request is pending, so a second toggle can't start an
        // overlapping update; both callbacks enable it again.
        ViewUtils.setViewEnabled(swt, false);

        // The switch has already flipped when this runs, so lastState is the new value and
        // !lastState is the value to restore. For example, turning chatted off gives lastState
        // false, and a failure sets it back to true.
        final boolean lastState = swt.isChecked();

        //被评论或@到
        boolean commentedMentioned = swt_notify_reply_and_at.isChecked();
        //点赞或收藏了我
        boolean likedCollected = swt_notify_priase_and_favor.isChecked();
        //对我发送私信
        boolean chatted = swt_notify_private_message.isChecked();
        //我的关注发布新动态
        boolean followerPosted = swt_notify_state_of_follow.isChecked();


        ResponseCallback<ResponsBean<SettingOfNotify>> jsonCallback = new ResponseCallback<ResponsBean<SettingOfNotify>>() {
            @Override
            public void onFailure(HttpResult<ResponsBean<SettingOfNotify>> hr, boolean timeout, boolean connectError) {
                super.onFailure(hr, timeout, connectError);
                ViewUtils.setViewEnabled(swt, true);
                // The flag surrounds the programmatic revert so the shared listener ignores it;
                // clearing the flag afterwards lets later user toggles post again.
                revertingSwitch = true;
                ViewUtils.setSwitchChecked(swt, !lastState);
                revertingSwitch = false;
            }

            @Override
            public void onResponse(HttpResult<ResponsBean<SettingOfNotify>> hr) {

                ViewUtils.setViewEnabled(swt, true);
                ResponsBean<SettingOfNotify> result = hr.value;
                if (ResponseUtils.getCode(result) == 0) {


                    // On success the switches are set again from the server's reply, so the
                    // server's values win over what the UI showed.
                    settingOfNotify = ResponseUtils.getData(result);

                    ViewUtils.setSwitchChecked(swt_notify_reply_and_at, settingOfNotify.commentedMentioned);
                    ViewUtils.setSwitchChecked(swt_notify_priase_and_favor, settingOfNotify.likedCollected);
                    ViewUtils.setSwitchChecked(swt_notify_private_message, settingOfNotify.chatted);
                    ViewUtils.setSwitchChecked(swt_notify_state_of_follow, settingOfNotify.followerPosted);


                } else {
                    // A rejected update shows the server's message and then reverts the switch in
                    // the same guarded way as a network failure.
                    ToastUtils.showToast(ResponseUtils.getMessage(result));
                    revertingSwitch = true;
                    ViewUtils.setSwitchChecked(swt, !lastState);
                    revertingSwitch = false;
                }
            }
        };


        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("commentedMentioned", commentedMentioned);
        requestParams.put("likedCollected", likedCollected);
        requestParams.put("chatted", chatted);
        requestParams.put("followerPosted", followerPosted);
        ForumApi.sendPostRequest(this, ApiUrls.genBasicApi(5, "user/receive-settings/update", null), requestParams, false, jsonCallback);


    }


}
