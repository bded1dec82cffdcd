/*
 * Thin static wrappers that convert dp to pixels through DensityUtils, either with its own context
 * or with a given one. The two context forms differ only in argument order.
 */
package app.display;

import android.content.Context;

import density.DensityUtils;

/**
 * dp 转像素（四舍五入）。
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    public static int dpToPxForContext(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dpToPxForActivity(float dp, Context context) {
        return DensityUtils.dpToPx(context, dp);
    }
}
