/*
 * Static shortcuts to AppContext's string and colour lookups, plus a drawable lookup through
 * ContextCompat. getResString and getString(id) give the same result, as do getString(id, params)
 * and formatString, so either name may be used.
 */
package res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.res.AppContext;

/**
 * Resource reads through the application context.
 */
public final class ResourceUtils {

    public static String getResString(int id) {
        return AppContext.getString2(id);
    }

    public static String getString(int id) {
        return AppContext.getString2(id);
    }

    /**
     * The params fill the string resource's format placeholders in order.
     */
    public static String getString(int id, Object... params) {
        return AppContext.getFormattedString(id, params);
    }

    public static String formatString(int id, Object... params) {
        return AppContext.getFormattedString(id, params);
    }

    public static int getColor(int id) {
        return AppContext.getColor2(id);
    }

    /** Resolved against the given context, so themed drawables follow its theme. */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
