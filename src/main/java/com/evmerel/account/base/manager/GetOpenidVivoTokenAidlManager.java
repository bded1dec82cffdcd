package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.MainThreadHandler;

/**
 * Account name, openid and token of the signed-in account, as the account app reports them.
 */
public class GetOpenidVivoTokenAidlManager {
    public static volatile GetOpenidVivoTokenAidlManager sInstance;

    public OnAccountDataListener mListener;

    public static GetOpenidVivoTokenAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (GetOpenidVivoTokenAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new GetOpenidVivoTokenAidlManager();
                }
            }
        }
        return sInstance;
    }

    public void getAccountData(OnAccountDataListener listener) {
        mListener = listener;
        final AccountManagerProxy proxy = AccountManagerProxy.getInstance();
        final String userName = proxy.getUserName();
        final String openid = proxy.getOpenid();
        final String vivoToken = proxy.getvivoToken();
        final boolean isLogin = proxy.isLogin();
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAccountInfo(userName, openid, vivoToken, isLogin);
                }
            }
        });
    }

    public void removeListener() {
        mListener = null;
    }
}
