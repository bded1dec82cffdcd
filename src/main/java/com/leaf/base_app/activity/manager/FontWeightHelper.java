/*
 * Sets a Configuration's fontWeightAdjustment to 1. BaseUIActivity calls it only on API 31 and
 * above.
 */
package com.leaf.base_app.activity.manager;

import android.content.res.Configuration;

import androidx.annotation.RequiresApi;

public final class FontWeightHelper {

    @RequiresApi(31)
    public static void applyFontWeight(Configuration newConfig) {
        newConfig.fontWeightAdjustment = 1;
    }
}
