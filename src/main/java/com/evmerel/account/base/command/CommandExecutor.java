/*
 * Each static method wraps a fixed command type string in a SimpleCommand and runs it through
 * execute, which returns the command itself as the UnRegisterble handle. The answer goes to that
 * command's callBack on the main thread. The handle's unregisterListener stops that call if it has
 * not run yet.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnAccountsLoginListener;
import com.evmerel.account.base.OnChildAutoLoginListener;
import com.evmerel.account.base.OnGetChildAccountInfoListener;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Runs the commands that only the account app answers.
 */
public class CommandExecutor {

    /**
     * Runs the command at once; the methods that return void give the caller no way to unregister.
     */
    public static UnRegisterble execute(AbsCommand command) {
        command.execute();
        return command;
    }

    public static UnRegisterble isLogin(OnAccountsLoginListener listener) {
        return execute(new SimpleCommand("isLogin"));
    }

    public static void getChildAccountInfo(OnGetChildAccountInfoListener listener) {
        execute(new SimpleCommand("getChildAccountInfo"));
    }

    public static UnRegisterble getNickNameRealTime(OnNickNameRealTimeListener listener, Context context) {
        return execute(new SimpleCommand("getNickNameRealTime"));
    }

    public static void childAutoLogin(OnChildAutoLoginListener listener) {
        execute(new SimpleCommand("childAutoLogin"));
    }

    public static UnRegisterble getOpenToken(boolean forceFlush, Activity activity, OnAccountInfoRemouteResultListener listener) {
        return execute(new SimpleCommand("getOpenToken"));
    }

    public static UnRegisterble getOpenTokenOversea(boolean forceFlush, String regionCode, Activity activity,
                                                    OnAccountInfoRemouteResultListener listener) {
        return execute(new SimpleCommand("getOpenTokenOversea"));
    }

    /**
     * A command whose answer has no listener method to go to.
     */
    public static class SimpleCommand extends AbsCommand {
        /**
         * Sent as commandType in the bundle and passed back to callBack as commandName.
         */
        public String mType;

        public SimpleCommand(String type) {
            mType = type;
        }

        @Override
        public String getCommandType() {
            return mType;
        }

        /**
         * Empty body: the answer for this command type ends here.
         */
        @Override
        public void callBack(String commandName, Bundle bundle) {
        }
    }
}
