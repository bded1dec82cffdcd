/*
 * Hosts the private-chat fragment for one chat room. The intent supplies a room id, a user id and
 * a username. With no room id but a user id, onResumeLoad asks the server to find the room via
 * PrivateMessageRoomCallback, and with neither it shows an error and finishes. With a room id,
 * initViews attaches the fragment built by createFragment2. An unsent draft is saved in
 * onSaveInstanceState and read back in handleRestore, then passed on to the new fragment.
 */
package com.cymerio.bbs.message;

import android.content.Intent;
import android.os.Bundle;

import toast.ToastUtils;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.text.FragmentArgs;
import app.text.IntentExtras;
import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.PageListData;

import bundle.BundleUtils;

import message.ui.PrivateMessageRoomCallback;

import statusbar.StatusBarUtils;

import java.util.HashMap;

/**
 * 私信聊天activity
 */
public class MessagePrivateActivity extends IQOOBaseFragmentContainerActivity {

    /**
     * Zero marks an id as absent; every check below treats only values above zero as present.
     */
    public static final int DEFAULT_VALUE = 0;
    public int roomId = DEFAULT_VALUE, userId = DEFAULT_VALUE;
    public boolean hasSaveData;
    public String saveData;
    public String username;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        userId = IntentExtras.getIntExtraSafe(intent, "private_message_uid", DEFAULT_VALUE);
        roomId = IntentExtras.getIntExtraSafe(intent, "private_message_room_id", DEFAULT_VALUE);
        username = IntentExtras.getStringExtraSafe(intent, "private_message_username");
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void onResumeLoad() {
        // A known room needs no lookup; the fragment is attached from initViews.
        if (roomId > 0) {
            return;
        }

        if (userId > 0) {
            String action = "chat/room/find";
            PrivateMessageRoomCallback callback = new PrivateMessageRoomCallback(this);
            String host = WhiteHostManager.host;
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            // The room lookup passes userId as a query parameter to version 4 of "chat/room/find",
            // and its result is handled by PrivateMessageRoomCallback.
            ForumApi.getRequest(this, WhiteHostManager.buildUrlWithVersion(4, action, params), callback);
        } else {
            ToastUtils.showMessage("参数有误");
            finish();
        }

    }

    @Override
    public final void initViews() {
        // Without a room id no fragment is attached here.
        if (roomId > 0) {
            attachFragmentIfAllowed();
        }
    }

    @Override
    public final Object parseData(String jsonStr) {
        // Returns null, so createFragment2 receives no parsed data and only uses this activity's
        // fields.
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_message_private;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this,
                R.color.color_dn_gray_f5_gray_12, R.color.color_dn_white_1a1b1d, R.color.color_dn_white_1a1b1d);
    }

    @Override
    public final boolean handleRestore(Bundle savedState) {
        // The intent is re-read only when a draft was saved. The return value tells the base class
        // whether anything was restored.
        hasSaveData = BundleUtils.getBooleanSafe(savedState, "has_save_data", false);
        if (hasSaveData) {
            onIntentReceived(getIntent());
            saveData = BundleUtils.getStringSafe(savedState, "save_data");
        }
        return hasSaveData;
    }

    @Override
    public final BaseFragment createFragment2(Object dataHolder) {
        PageListData data = (PageListData) dataHolder;
        MessagePrivateFragment fragment = new MessagePrivateFragment();
        // The two branches differ only in the draft text, which is passed on when a saved draft
        // was restored.
        if (hasSaveData) {
            FragmentArgs.putInt(roomId, fragment, "private_message_room_id");
            FragmentArgs.putString(fragment, "private_message_username", username);
            FragmentArgs.putInt(userId, fragment, "private_message_uid");
            FragmentArgs.putString(fragment, "private_message_save_data", saveData);
        } else {
            FragmentArgs.putInt(roomId, fragment, "private_message_room_id");
            FragmentArgs.putString(fragment, "private_message_username", username);
            FragmentArgs.putInt(userId, fragment, "private_message_uid");
        }

        return fragment;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fragment is the container's current fragment; with none attached nothing is saved.
        BaseFragment topFragment = fragment;

        if (topFragment == null) {
            return;
        }

        // The cast assumes the container only ever holds the MessagePrivateFragment built by
        // createFragment2.
        MessagePrivateFragment privateFragment = (MessagePrivateFragment) topFragment;
        String editMessage = StringUtils.toStringSafe(privateFragment.getEditMessage());
        // Empty drafts are not saved, so "has_save_data" stays absent and handleRestore returns
        // false.
        if (StringUtils.isEmptyString(editMessage)) {
            return;
        }

        if (outState != null) {
            outState.putBoolean("has_save_data", true);
        }
        if (outState != null) {
            outState.putString("save_data", editMessage);
        }
    }
}
