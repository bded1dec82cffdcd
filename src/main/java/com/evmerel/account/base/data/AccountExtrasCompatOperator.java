package com.evmerel.account.base.data;

import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.utils.AccountUtils;

/**
 * Reads the account of a type from the account app: from its extras provider when the account
 * app supports it, else from the older account info provider.
 */
public class AccountExtrasCompatOperator {
    public Context mContext;

    public AccountExtrasCompatOperator(Context context) {
        mContext = context;
    }

    public Bundle getAccountInfoByType(String type) {
        if (AccountUtils.isAccountSupportedExtrasData()) {
            return new AccountsExtrasOperator(mContext).getAccountInfo(type);
        }
        return new AccountInfoOperator(mContext).getAccountInfo();
    }
}
