/*
 * Collects account details for restore and device-setup flows, choosing the source by what the
 * installed account app supports. Newer account apps return name/value rows through the content
 * provider URIs below. Otherwise the details are built from the locally signed-in account through
 * AccountInfoSysAppImpl, using masked phone, email and user name. Every getter returns a Bundle
 * that is empty when nothing is found or a query fails.
 */
package com.evmerel.account.base.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

public class AccountRecoveryPresenter {

    public static final String TAG = "AccountRecoveryPresenter";
    public static final Uri ACCOUNT_RECOVERY_URI = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri ACCOUNT_REINSTALL_ROM_URI = Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");

    /**
     * Each row holds a key in column 0 and a value in column 1. Rows with an empty key or value
     * are skipped, and a repeated key keeps the last value. The cursor is closed in finally even
     * when reading throws.
     */
    private Bundle getAccountNewRecovery() {
        VALog.d(TAG, "getAccountNewRecovery");
        Bundle data = new Bundle();
        Cursor cursor = null;
        try {
        cursor = AccountBaseLib.getContext().getContentResolver().query(
                ACCOUNT_RECOVERY_URI, null, null, null, null);
            VALog.i(TAG, "cursor is null " + (null == cursor));
        if (cursor != null && cursor.moveToFirst()) {
            VALog.i(TAG, "cursor has data");
            do {
                String name = cursor.getString(0);
                String value = cursor.getString(1);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    data.putString(name, value);
                }
            } while (cursor.moveToNext());
        }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Filled only when an account is present. The "name" entry holds the masked user name, not the
     * plain one.
     */
    private Bundle getAccountOldRecovery() {
        VALog.d(TAG, "getAccountOldRecovery");
        Bundle data = new Bundle();
        if (AccountInfoSysAppImpl.getInstance().isLogin()) {
            VALog.d(TAG, "isLogin true");
            String encryptPhone = AccountInfoSysAppImpl.getInstance().getPhonenum(true);
            String encryptEmail = AccountInfoSysAppImpl.getInstance().getEmail(true);
            String name = AccountInfoSysAppImpl.getInstance().getUserName(true);
            String openid = AccountInfoSysAppImpl.getInstance().getOpenid();
            if (!TextUtils.isEmpty(encryptPhone)) {
                VALog.d(TAG, "encryptPhone not empty");
                data.putString("encryptPhone", encryptPhone);
            }
            if (!TextUtils.isEmpty(encryptEmail)) {
                VALog.d(TAG, "encryptEmail not empty");
                data.putString("encryptEmail", encryptEmail);
            }
            if (!TextUtils.isEmpty(name)) {
                VALog.d(TAG, "name not empty");
                data.putString("name", name);
            }
            if (!TextUtils.isEmpty(openid)) {
                data.putString("openid", openid);
            }
        }
        return data;
    }

    /**
     * Reads rows with the same layout as getAccountNewRecovery, but from the reinstall URI.
     */
    private Bundle getAccountReinstallRom() {
        VALog.i(TAG, "getAccountReinstallRom");
        Bundle data = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver().query(
                    ACCOUNT_REINSTALL_ROM_URI, null, null, null, null);
            VALog.i(TAG, "cursor is null " + (null == cursor));
            if (cursor != null && cursor.moveToFirst()) {
                VALog.i(TAG, "cursor has data");
                do {
                    String name = cursor.getString(0);
                    String value = cursor.getString(1);
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        data.putString(name, value);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 获取恢复的帐户信息
     *
     * @return Bundle
     */
    public Bundle getAccountRecovery() {
        VALog.i(TAG, "getAccountRecovery");
        // The content provider path is used only when the account app supports AIDL password
        // verification; otherwise the bundle is built from local account data.
        if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            VALog.i(TAG, "isAccountSupportAIDLVerifyPassword");
            return getAccountNewRecovery();
        } else {
            return getAccountOldRecovery();
        }
    }

    /**
     * 获取开机激活所需的帐户信息
     */
    public Bundle getSetupActiveAccount() {
        VALog.i(TAG, "getSetupActiveAccount called");
        // Falls back to getAccountRecovery, which may in turn fall back to the local-account path.
        if (AccountUtils.isAccountSupportReinstallRomSetupActive()) {
            return getAccountReinstallRom();
        } else {
            return getAccountRecovery();
        }
    }

    /**
     * 删除恢复的帐户信息
     */
    public boolean removeRecoveryAccount() {
        VALog.i(TAG, "removeRecoveryAccount");
        // Rows are deleted only when both capabilities are present, and only from the recovery
        // URI. The result is true only when exactly one row was deleted; an exception or missing
        // support gives false.
        if (AccountUtils.isAccountSupportReinstallRomSetupActive() &&
                AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            VALog.i(TAG, "isAccountSupportAIDLVerifyPassword");
            try {
                int deleteNum = AccountBaseLib.getContext().getContentResolver().delete(
                        ACCOUNT_RECOVERY_URI, null, null);
                return deleteNum == 1;
            } catch (Exception e) {
                VALog.e(TAG, "removeRecoveryAccount exception: ", e);
            }
        }
        return false;
    }
}
