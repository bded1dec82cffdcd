/*
 * Chooses an encryption implementation. A logged-in user gets the one matching the stored
 * encryption version, the same version getDataDecryption reads. Otherwise the device API level
 * decides. The version path can return null, while the API-level path falls back to the error
 * implementation if getInstance throws.
 */
package com.evmerel.account.base.passport.data;

import android.os.Build;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

public class DataEncryptionFactory {
    public static final String TAG = "DataEncryptionFactory";

    public static DataEncryptionInterface getDataEncryption() {
        if (PassportInfoPresenter.getInstance().isLogin()) {
            return getEncryptionByVersion(DataEncryptionUtils.getEncrypVersion(AccountBaseLib.getContext()));
        }
        return getEncryptionByAndroid();
    }

    /**
     * Uses the same version mapping as getDecryptionByVersion. An unknown version, version 3 below
     * API 23, or an exception from a getInstance call all yield null.
     */
    public static DataEncryptionInterface getEncryptionByVersion(int versionType) {
        try {
            if (versionType == 0) {
                return DataEncryptionErrorImp.getInstance();
            }
            if (versionType == 1) {
                return DataEncryptionOtherImp.getInstance();
            }
            if (versionType == 2) {
                return DataEncryptionAbove18Imp.getInstance();
            }
            if (versionType != 3 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return null;
            }
            return DataEncryptionAbove23Imp.getInstance();
        } catch (Exception exception) {
            VPLog.d(TAG, "");
            return null;
        }
    }

    /**
     * API 23 or higher gives Above23 and lower gives Above18. If getInstance throws, the error
     * implementation is returned rather than null.
     */
    public static DataEncryptionInterface getEncryptionByAndroid() {
        DataEncryptionInterface dataEncryptionInterface;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dataEncryptionInterface = DataEncryptionAbove23Imp.getInstance();
            } else {
                dataEncryptionInterface = DataEncryptionAbove18Imp.getInstance();
            }
            return dataEncryptionInterface;
        } catch (Exception exception) {
            VPLog.d(TAG, "", exception);
            return DataEncryptionErrorImp.getInstance();
        }
    }
}
