/*
 * Reads the signed-in account's openid, username, phone number and token from BBKAccountManager
 * and reports them through an AccountCallback, and it also adapts EventBus Logger output to
 * android.util.Log. The single tag field does double duty: the int constructor sets it to the
 * "EventBus" log tag, while getSessionHolder stores an AccountChangeDispatcher in the singleton's
 * tag.
 */
package app.account.login;

import android.util.Log;

import logging.AppLogger;
import app.text.StringUtils;
import com.evmerel.account.base.BBKAccountManager;
import com.leaf.account.AccountInfo;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * 帐号登陆信息的获取，同时作为EventBus的日志输出
 */
public final class AccountLogBridge implements Logger {
    public Object tag;
    public static AccountLogBridge instance;

    public static void fetchAccountInfo(AccountCallback callback) {
        String openid = BBKAccountManager.getInstance().getOpenid();
        String username = BBKAccountManager.getInstance().getUserName();
        String phonenum = BBKAccountManager.getInstance().getPhonenum();
        String vivotoken = BBKAccountManager.getInstance().getvivoToken();
        AccountInfo accountInfo = null;
        // Both openid and username must be non-empty; the phone number and token may be empty and
        // are passed through as read.
        if (!StringUtils.isEmptyString(openid) && !StringUtils.isEmptyString(username)) {
            accountInfo = AccountInfo.create(openid, username, phonenum, vivotoken);
            AppLogger.log("login-v----->09--->帐号登陆信息获取成功");
            callback.onAccountGot(accountInfo);
            return;
        }
        AppLogger.log("login-v----->10--->帐号登陆信息获取失败");
        callback.onAccountFailed();
    }

    public AccountLogBridge() {
    }

    public AccountLogBridge(int ignored) {
        this.tag = "EventBus";
    }

    public static AccountLogBridge getInstance() {
        if (instance == null) {
            // The singleton is built with the no-arg constructor, so its tag starts null and is
            // left for getSessionHolder to fill.
            synchronized (LoginTokenManager.class) {
                if (instance == null) {
                    instance = new AccountLogBridge();
                }
            }
        }
        return instance;
    }

    public static boolean isLoggedIn() {
        return BBKAccountManager.getInstance().isLogin();
    }

    /**
     * Maps java.util.logging thresholds onto Log priorities 2 to 6 (VERBOSE to ERROR), e.g. FINE
     * 500 gives 3, INFO 800 gives 4, WARNING 900 gives 5, SEVERE 1000 gives 6.
     */
    public static int toAndroidLevel(Level level) {
        int intValue = level.intValue();
        if (intValue < 800) {
            if (intValue < 500) {
                return 2;
            }
            return 3;
        } else if (intValue < 900) {
            return 4;
        } else {
            if (intValue < 1000) {
                return 5;
            }
            return 6;
        }
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            // The tag is cast to String, which an instance built by the int constructor satisfies.
            Log.println(toAndroidLevel(level), (String) this.tag, msg);
        }
    }

    @Override
    public void log(Level level, String s, Throwable e) {
        if (level != Level.OFF) {
            Log.println(toAndroidLevel(level), (String) this.tag, new StringBuilder().append(s).append("\n").append(Log.getStackTraceString(e)).toString());
        }
    }

    /**
     * Creates the dispatcher once, registers it with BBKAccountManager for account updates, and
     * returns that same object on later calls; it is kept on the singleton, not on this instance.
     */
    public synchronized AccountChangeDispatcher getSessionHolder() {
        if (getInstance().tag == null) {
            getInstance().tag = new AccountChangeDispatcher();
            BBKAccountManager.getInstance().registBBKAccountsUpdateListener((AccountChangeDispatcher) getInstance().tag);
        }
        return (AccountChangeDispatcher) getInstance().tag;
    }
}
