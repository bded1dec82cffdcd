/*
 * Reads textColorPrimary from the context's theme and falls back to a fixed opaque colour when the
 * attribute gives none.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * The primary text colour of the context's theme.
 */
public final class PrimaryTextColor {

    public static int get(Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        try {
            return ta.getColor(0, 0xff262626);
        } finally {
            ta.recycle();
        }
    }
}
