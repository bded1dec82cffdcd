/*
 * Maps a permission string to a label for the permission dialog; only READ_PHONE_STATE has a
 * label, and any other string, null included, is returned unchanged.
 */
package com.evmerel.account.base.passport.utils;

import android.Manifest;

/**
 * Readable names of runtime permissions, for the permission dialog.
 */
public class PermisonMapUtils {

    public static String getPermissonName(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        }
        return permission;
    }
}
