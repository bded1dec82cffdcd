package com.evmerel.account.base.common.absinterface;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;

public interface AccountLoginInterface {
    void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean updateImmediate);

    void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener);
}
