package com.evmerel.account.base.listener;

import com.evmerel.account.base.OnVivoTokenUpdateListener;

public interface ValidateTokenUpdateInterface {
    void registerTokenUpdateListener(OnVivoTokenUpdateListener accountUpdateListener);

    void unRegisterTokenUpdateListener(OnVivoTokenUpdateListener accountUpdateListener);
}
