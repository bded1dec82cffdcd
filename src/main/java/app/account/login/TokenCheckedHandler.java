package app.account.login;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;

import logging.AppLogger;

/**
 * Marks the start-up token check as done and posts the token-checked event.
 */
public final class TokenCheckedHandler implements LoginDoneCallback {

    public final void onTokenChecked() {
        AppLogger.log("登陆有效校验结束--EVENT_START_APP_TOKEN_CHECKED");
        LoginTokenManager.tokenChecked = true;
        EventBusAgent.getBus().post(new Event<>(65284));
    }
}
