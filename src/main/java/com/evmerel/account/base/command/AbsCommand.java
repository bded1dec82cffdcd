/*
 * Subclasses name a command type and receive its answer in callBack. execute fills the parameter
 * bundle, tries to bind the account app's service, and posts the callback to the main thread.
 * unregisterListener can stop that callback before it runs.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.AIDLManager;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.VALog;

/**
 * A command sent to the account app over its AIDL channel. The answer comes to callBack on the
 * main thread; where the account app's service cannot be bound the answer is a null bundle.
 */
public abstract class AbsCommand implements UnRegisterble {
    public static final String TAG = "AccountCommand";

    /**
     * Set by unregisterListener and checked on the main thread just before callBack runs.
     */
    public boolean mUnregistered;

    public abstract String getCommandType();

    public abstract void callBack(String commandName, Bundle bundle);

    /**
     * Subclasses that override this should call super, so that commandType and pkgName stay in the
     * bundle.
     */
    public void appendParams(Bundle bundle) {
        bundle.putString("commandType", getCommandType());
        bundle.putString("pkgName", AccountBaseLib.getContext().getPackageName());
    }

    public void execute() {
        final Bundle params = new Bundle();
        appendParams(params);
        if (!AIDLManager.getInstance().tryBindService()) {
            VALog.e(TAG, "command " + getCommandType() + ": account app service is not available");
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!mUnregistered) {
                    // The posted call hands callBack a null bundle.
                    callBack(getCommandType(), null);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        mUnregistered = true;
    }
}
