/*
 * Resolves the theme attribute colorForeground for a context, falling back to opaque black when
 * the theme does not set it.
 */
package callback;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * The foreground colour of the context's theme.
 */
public final class ForegroundColor {

    public static int get(Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.colorForeground});
        try {
            return ta.getColor(0, 0xff000000);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if getColor throws.
            ta.recycle();
        }
    }
}
