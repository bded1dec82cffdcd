/*
 * Returns the decryption implementation that matches the encryption version DataEncryptionUtils
 * reports for the library context.
 */
package com.evmerel.account.base.passport.data;

import android.os.Build;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.utils.DataEncryptionUtils;

public class DataDecryptionFactory {

    public static DataDecryptionInterface getDataDecryption() {
        return getDecryptionByVersion(DataEncryptionUtils.getEncrypVersion(AccountBaseLib.getContext()));
    }

    /**
     * Maps 0 to the error implementation, 1 to the other one, 2 to Above18, and 3 to Above23 only
     * on API 23 (M) or later. Version 3 on older devices, and any other number, give null, which
     * callers must handle.
     */
    public static DataDecryptionInterface getDecryptionByVersion(int versionType) {
        if (versionType == 0) {
            return DataDecryptionErrorImp.getInstance();
        } else if (versionType == 1) {
            return DataDecryptionOtherImp.getInstance();
        } else if (versionType != 2) {
            if (versionType != 3 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return null;
            }
            return DataDecryptionAbove23Imp.getInstance();
        } else {
            return DataDecryptionAbove18Imp.getInstance();
        }
    }
}
