/*
 * Reads protocol agreement and version-update reminder timing from the system_settings file, and
 * sets a per-device-model picture selector failure flag. Agreement counts only for one stored
 * protocol version, and many differently named methods route to these same operations.
 */
package com.leaf.data_safe_save.sp;

import android.os.Build;
import android.text.TextUtils;

import app.text.DateUtils;
import app.text.StringUtils;

public final class SystemSettingsSpAgent extends BaseSpAgent {
    private static final String KEY_AGREE_STATE = "agree_state";
    private static final String KEY_AGREE_SERVICE_VERSION = "agree_version_of_protocal";

    /**
     * 用户是否同意了协议
     */
    public final boolean isAgreedProtocol() {
        // A ClassCastException leaves version at 0; only version 3 with agree_state true counts,
        // so version 2 with agree_state true gives false.
        int version = 0;
        if (sharedPreferences != null && !TextUtils.isEmpty(KEY_AGREE_SERVICE_VERSION)) {
            try {
                version = sharedPreferences.getInt(KEY_AGREE_SERVICE_VERSION, 0);
            } catch (Exception e) {
                version = 0;
            }
        }
        if (3 == version) {
            return getBoolean(KEY_AGREE_STATE);
        }
        return false;
    }

    public final boolean isPrivacyAgreed() {
        return isAgreedProtocol();
    }

    /**
     * Keep-alive requests go out only once the user has agreed to the protocol.
     */
    public final boolean isKeepAliveEnabled() {
        return isAgreedProtocol();
    }


    private static final String KEY_VERSION_CHECK_REMIND_TIME = "version_check_remind_time";

    /**
     * 是否展示版本更新提醒
     */
    public final boolean shouldRemindVersionCheck() {
        long lastTime = getLong(KEY_VERSION_CHECK_REMIND_TIME);
        long now = DateUtils.currentTimeMillis();
        long dis = now - lastTime;
        // More than a day apart in either direction reminds; between 2 and 24 hours reminds only
        // on a different calendar date; 2 hours or less never does. No stored time reads as 0, so
        // the gap exceeds a day. Last at 23:00, now 01:30 next day gives true, but now 00:30 gives
        // false.
        if (Math.abs(dis) > 24 * 60 * 60 * 1000) {
            return true;
        }
        if (Math.abs(dis) > 2 * 60 * 60 * 1000) {
            String lastDate = DateUtils.formatTimeWithPattern(lastTime, "yyyy.MM.dd");
            String curDate = DateUtils.formatTimeWithPattern(now, "yyyy.MM.dd");
            if (!StringUtils.equalsNullSafe(lastDate, curDate)) {
                return true;
            }
        }

        return false;
    }

    public final boolean shouldRemind() {
        return shouldRemindVersionCheck();
    }

    private static final String KEY_PICTURE_SELECTOR_FAILD = "picture_selector_of_iqoo_mult_failed_";

    public final void setPictureSelectorFailed() {
        // The key ends with Build.MODEL, so the flag is per device model, and this method only
        // sets it to true.
        putBoolean(KEY_PICTURE_SELECTOR_FAILD + Build.MODEL, true);
    }

    /**
     * The picture screens call setPictureSelectorFailed under these names when the selector gave
     * no usable picture.
     */
    public final void markPickerFailed() {
        setPictureSelectorFailed();
    }

    /**
     * Like every method below, this sets the failure flag to true and clears nothing.
     */
    public final void resetPickerState() {
        setPictureSelectorFailed();
    }

    public final void clearPictureSelection() {
        setPictureSelectorFailed();
    }

    public final void clearPendingPictures() {
        setPictureSelectorFailed();
    }

    public final void saveCameraAbility() {
        setPictureSelectorFailed();
    }

    public final void markShown() {
        setPictureSelectorFailed();
    }

    public final void reset() {
        setPictureSelectorFailed();
    }

    public final void clear() {
        setPictureSelectorFailed();
    }

    public SystemSettingsSpAgent() {
        super("system_settings");
    }

}
