/*
 * Stores the push token, encrypted, in the push_settings file, reusing key names from
 * SpUserSettings.
 */
package com.leaf.data_safe_save.sp;

import app.text.StringUtils;

public final class PushSpAgent extends SecureSpAgent {


    public PushSpAgent() {
        super("push_settings");
    }

    public final void setOpenId(String openId) {
        final String oldOpenId = decryptValue(SpUserSettings.KEY_OPENID);
        StringUtils.equalsNullSafe(oldOpenId,openId);
        // An empty token wipes every key in push_settings, the saved time included; otherwise the
        // token is stored encrypted and KEY_TIME gets the current wall-clock milliseconds as a
        // plain long.
        if (StringUtils.isEmptyString(openId)) {
            if (sharedPreferences != null) {
                sharedPreferences.edit().clear().commit();
            }
        } else {
            putEncryptedValue(SpUserSettings.KEY_OPENID, openId);
            putLong(System.currentTimeMillis(), SpUserSettings.KEY_TIME);
        }
    }

    /**
     * The push token is kept as the openId; null or empty clears it.
     */
    public final void setPushToken(String token) {
        setOpenId(token);
    }

    public final void saveToken(String token) {
        setOpenId(token);
    }


}
