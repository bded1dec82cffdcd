/*
 * Reads pixel sizes from DisplayMetrics. It falls back from the given context to the application
 * context and then to the system resources, so a size is returned even before the application
 * context is set.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.res.AppContext;

/**
 * 屏幕宽高（像素）。无参版本按应用上下文计算。
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) context = AppContext.appContext;
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Activity 窗口内容区的宽度，取不到时为屏幕宽度 */
    public static int getActivityWidth(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // The decor view is 0 wide until it has been laid out, so early calls, as in onCreate,
            // fall back to the screen width.
            int width = activity.getWindow().getDecorView().getWidth();
            if (width > 0) return width;
        }
        return getScreenWidth(activity);
    }
}
