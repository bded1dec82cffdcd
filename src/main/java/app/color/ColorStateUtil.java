/*
 * Helpers for ColorStateList handling in ripple-style drawing: shared state arrays to query a list
 * with, a color lookup that doubles the alpha, a null check that can log a warning, and a scan of
 * a state set. The methods do not depend on each other; only checkDefaultColor reads one of the
 * shared arrays, stateEnabledPressed.
 */
package app.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import graphics.ColorHelper;

public final class ColorStateUtil {
    public static final int[] statePressed;
    public static final int[] stateSelectedPressed;
    public static final int[] stateSelected;
    public static final int[] stateEnabledPressed;
    public static final String TAG;

    static {
        statePressed = new int[]{android.R.attr.state_pressed};
        stateSelectedPressed = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
        stateSelected = new int[]{android.R.attr.state_selected};
        stateEnabledPressed = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        TAG = ColorStateUtil.class.getSimpleName();
    }

    /**
     * Looks up the color for stateSet, using the default color when nothing matches and 0 for a
     * null list, then returns it with alpha doubled and capped at 255; e.g. alpha 100 becomes 200,
     * while alpha 180 becomes 255 instead of 360.
     */
    public static int getRippleColorForState(ColorStateList colorStateList, int[] stateSet) {
        int colorForState = colorStateList != null ? colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor()) : 0;
        return ColorHelper.withAlpha(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    /**
     * Never returns null: a null list becomes a single-color list of 0. The warning fires only on
     * SDK 22 through 27, when the default color has zero alpha but the enabled+pressed color does
     * not; the list comes back unchanged either way.
     */
    public static ColorStateList checkDefaultColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 22 && sdkInt <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(stateEnabledPressed, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    /**
     * True only if the set holds state_enabled and at least one of focused, pressed or hovered, in
     * any order; an empty array gives false.
     */
    public static boolean isEnabledAndInteractive(int[] stateSet) {
        boolean enabled = false;
        int length = stateSet.length;
        int index = 0;
        int interactive = 0;
        while (index < length) {
            int state = stateSet[index];
            // state_enabled
            if (state == 16842910) {
                enabled = true;
            // state_focused, state_pressed, state_hovered
            } else if (state == 16842908 || state == 16842919 || state == 16843623) {
                interactive = 1;
            }
            index++;
        }
        return enabled && interactive != 0;
    }
}
