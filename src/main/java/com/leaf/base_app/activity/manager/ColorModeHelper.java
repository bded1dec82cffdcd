/*
 * Forces a Configuration's color mode to non-HDR. BaseUIActivity calls it only on API 26 and
 * above.
 */
package com.leaf.base_app.activity.manager;

import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class ColorModeHelper {

    @RequiresApi(Build.VERSION_CODES.O)
    public static void applyColorMode(Configuration newConfig) {
        newConfig.colorMode = Configuration.COLOR_MODE_HDR_NO;
    }
}
