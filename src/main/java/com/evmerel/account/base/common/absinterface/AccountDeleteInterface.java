/*
 * Single method that starts account deletion from an activity, tagged with requestCode.
 */
package com.evmerel.account.base.common.absinterface;

import android.app.Activity;

public interface AccountDeleteInterface {
    void deleteAccountForResult(Activity context, int requestCode);
}
