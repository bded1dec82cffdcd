/*
 * Sets a SwipeDismissBehavior's fade distances and swipe direction, and converts dp values to
 * whole pixels using the density of the system, an Activity or a Context.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissConfig {

    public SwipeDismissConfig(SwipeDismissBehavior behavior) {
        // Both fractions are clamped to 0..1; here 0.1 is the start and 0.6 the end alpha swipe
        // distance, so the clamps leave them unchanged.
        float fraction = 0.1F;
        float lowerBound = 0.0F;
        fraction = Math.max(lowerBound, fraction);
        fraction = Math.min(1.0F, fraction);
        behavior.setStartAlphaSwipeDistance(fraction);
        fraction = Math.max(lowerBound, 0.6F);
        fraction = Math.min(1.0F, fraction);
        behavior.setEndAlphaSwipeDistance(fraction);
        // 0 is SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END.
        behavior.setSwipeDirection(0);
    }

    public static int dpToPx(float dpVal) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 2.75
        // and 10 dp give 27.5 + 0.5 = 28.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dpVal + 0.5F);
    }

    public static int dpToPxForActivity(float dpVal, Activity activity) {
        // Without an Activity or its Resources, this falls back to the system density, which may
        // differ from the Activity's own.
        if (activity != null && activity.getResources() != null) {
            return (int) (activity.getResources().getDisplayMetrics().density * dpVal + 0.5F);
        } else {
            return dpToPx(dpVal);
        }
    }

    public static int dpToPxForContext(Context context, float dpVal) {
        // Uses the same rounding and the same system-density fallback as the Activity version.
        if (context != null && context.getResources() != null) {
            return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5F);
        } else {
            return dpToPx(dpVal);
        }
    }
}
