/*
 * Colours the status and navigation bars of an activity from colour resources and picks light or
 * dark status bar icons. Every public setter funnels into the four-argument setStatusBarColor that
 * takes a boolean, which does the window work. The overloads differ only in whether the caller
 * passes darkBar or a page background resource that is dropped. The dark-mode queries all read the
 * application context's uiMode, so they follow the app configuration rather than a single
 * activity's.
 */
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.res.AppContext;

/**
 * 状态栏、导航栏颜色与图标深浅。
 * <p>
 * is*Mode / isLightStatusBar* / supportsLightStatusBar 都是同一判断：当前是否深色（夜间）模式，
 * 深色模式下状态栏用浅色图标。
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    private static boolean darkMode() {
        // With no application context yet, dark mode reads as false, so the bars get dark icons.
        Context context = AppContext.appContext;
        if (context == null) return false;
        // uiMode packs several fields. Masking keeps only the night bits, so UI_MODE_NIGHT_NO or
        // UI_MODE_NIGHT_UNDEFINED reads as not dark.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Every query below returns the same value. None of them caches it, so a configuration change
     * shows on the next call.
     */
    public static boolean isDarkMode() {
        return darkMode();
    }

    public static boolean isNightMode() {
        return darkMode();
    }

    /**
     * Returns the dark-mode test, which is also the case in which setStatusBarColor always clears
     * the light status bar flag.
     */
    public static boolean isLightStatusBar() {
        return darkMode();
    }

    public static boolean isLightStatusBarEnabled() {
        return darkMode();
    }

    public static boolean supportsLightStatusBar() {
        return darkMode();
    }

    /**
     * 设置状态栏与导航栏颜色（颜色资源）；darkBar 为 true 或处于深色模式时图标用浅色。
     */
    public static void setStatusBarColor(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        // A missing or finishing activity is skipped, so calls from late callbacks do nothing.
        if (activity == null || activity.isFinishing()) return;
        Window window = activity.getWindow();
        // Window.setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
        // and FLAG_TRANSLUCENT_STATUS cleared, which is why these two lines come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColorRes));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColorRes));
        View decor = window.getDecorView();
        // Starting from the current flags keeps the other system UI settings, such as fullscreen
        // bits, so only the light status bar bit changes.
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons. For example, darkBar false in day
        // mode sets it, giving dark icons, while darkBar true or night mode clears it, giving
        // light icons.
        if (darkBar || darkMode()) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** 三个颜色资源：状态栏、(页面背景，不用于系统栏)、导航栏；图标深浅随深色模式 */
    public static void setStatusBarColor(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        // backgroundColorRes is not used, and because darkBar is fixed to false, the icons follow
        // dark mode alone.
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    /**
     * From here, the boolean overloads pass darkBar through unchanged.
     */
    public static void setStatusBarColors(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    /**
     * With four int arguments, the third is a background resource and the fourth the navigation
     * colour. In the boolean form, the third is the navigation colour.
     */
    public static void setStatusBarColors(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    public static void setStatusBar(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    public static void setStatusBar(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    /**
     * Tint passes false, so the icons follow dark mode only.
     */
    public static void setStatusBarTint(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    public static void setStatusBarTintMode(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    /** 两个颜色资源：状态栏、导航栏；图标深浅随深色模式 */
    public static void setStatusBarColor(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    // 以下为调用处所用的其它名字，都落到上面的 setStatusBarColor

    public static void setStatusBarColors(Activity activity, int statusColorRes, int navigationColorRes) {
        // Like the other three-argument names below, this fixes darkBar to false.
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    public static void setBarColors(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    public static void applyStatusBar(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    public static void setColors(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    public static void setStatusAndNavigationBar(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    public static void applyStatusBarColors(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, false);
    }

    /**
     * The four-argument boolean aliases from here pass darkBar through, so true forces light icons
     * even in day mode.
     */
    public static void setBarColors(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    public static void applyStatusBar(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    public static void setBarColorsAndMode(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    public static void setStatusBarColorAndMode(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    public static void applyStatusBarStyle(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    public static void setSystemBarColors(Activity activity, int statusColorRes, int navigationColorRes, boolean darkBar) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes, darkBar);
    }

    /**
     * The three-resource aliases from here through setSystemBarColors drop backgroundColorRes by
     * way of the overload above.
     */
    public static void setBarColors(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    public static void setColors(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    public static void applyBarColors(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    public static void applyStatusBarWithNav(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    public static void applySystemBars(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    public static void setBarColorsWithNavBar(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }

    /**
     * Shares its name with the boolean setSystemBarColors; only the type of the last argument
     * selects between them.
     */
    public static void setSystemBarColors(Activity activity, int statusColorRes, int backgroundColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, backgroundColorRes, navigationColorRes);
    }
}
