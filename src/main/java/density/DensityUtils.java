/*
 * Converts dp to whole pixels and reports screen and window sizes. Metrics come from the given
 * Context, else from the application context in AppContext, else from the system resources, so
 * conversions made before the app context is set use the raw display density. The many dp methods
 * are aliases of toPx with either argument order, and a null Context behaves like the forms
 * without one.
 */
package density;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import app.res.AppContext;

/**
 * dp 与像素换算、屏幕与窗口尺寸。未给 Context 时按应用上下文（没有时按系统）的屏幕密度换算。
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // A given Context is preferred, so its configuration (for example an Activity's) decides
        // the density.
        if (context != null) return context.getResources().getDisplayMetrics();
        if (AppContext.appContext != null) return AppContext.appContext.getResources().getDisplayMetrics();
        return Resources.getSystem().getDisplayMetrics();
    }

    /** 四舍五入到整数像素，例如密度 2.75 时 4dp 为 11px */
    private static int toPx(Context context, float dp) {
        // TypedValue multiplies dp by the metrics density; Math.round then rounds halves up, e.g.
        // -1.5 gives -1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dpToPx(float dp) {
        return toPx(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(float dp, Context context) {
        return toPx(context, dp);
    }

    public static int dpToPxInt(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dp2px(float dp) {
        return toPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dp2px(float dp, Context context) {
        return toPx(context, dp);
    }

    public static int dp(float dp) {
        return toPx(null, dp);
    }

    public static int dipToPx(float dp) {
        return toPx(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int toPixels(float dp) {
        return toPx(null, dp);
    }

    /**
     * Converts like dp and sets no state.
     */
    public static int init(float dp) {
        return toPx(null, dp);
    }

    public static int dpToPxGlobal(float dp) {
        return toPx(null, dp);
    }

    public static int dp2pxFor(float dp, Context context) {
        return toPx(context, dp);
    }

    public static int dp2pxFor(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dp2pxForContext(float dp, Context context) {
        return toPx(context, dp);
    }

    public static int dpToPxForActivity(float dp, Context context) {
        return toPx(context, dp);
    }

    public static int dpToPxForContext(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPxWithContext(float dp, Context context) {
        return toPx(context, dp);
    }

    /** 屏幕尺寸 {宽, 高}（像素） */
    public static int[] getScreenSize() {
        // Always uses the application or system metrics, never an Activity's.
        DisplayMetrics dm = metrics(null);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 窗口尺寸 {宽, 高}（像素），取不到窗口时同屏幕尺寸 */
    public static int[] getWindowSize() {
        Context context = AppContext.appContext;
        if (context != null) {
            // When there is no application context or no window service, the metrics-based screen
            // size is returned instead.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                // Fresh metrics from the default display are read on each call, so the result
                // follows the current orientation.
                wm.getDefaultDisplay().getMetrics(dm);
                return new int[]{dm.widthPixels, dm.heightPixels};
            }
        }
        return getScreenSize();
    }
}
