/*
 * Exposes the application Context through static fields and wraps it in helpers for package
 * version, colours, drawables and strings. All helpers go through appContext, so
 * BaseApplication.setupAppState must have run before any call; otherwise the first dereference
 * throws a NullPointerException. Several methods are plain aliases that forward to one
 * implementation, such as getColor and resolveColor to getColor2.
 */
package app.res;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import logging.AppLogger;

/**
 * Holds a reference to the application context and resource helpers.
 */
public class AppContext {

    /**
     * Primary reference that every helper reads; it is assigned the Application instance in
     * BaseApplication.setupAppState and returned by getSingleton.
     */
    public static Context appContext;

    /**
     * The same application context under the names other callers read it by; set together with
     * appContext in BaseApplication.setupAppState.
     */
    public static Context context;
    public static Context application;
    public static Context app;

    public static Context getSingleton() {
        return appContext;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        // Stays -1 when the package manager cannot find this package, so a failed lookup is
        // distinguishable from a real code.
        int code = -1;
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            code = pi.versionCode;
            AppLogger.log("AppAgent", " getversionCode " + code);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.log("AppAgent", " Exception " + e.getMessage());
        }
        return code;
    }

    public static String getVersionName() {
        // Stays empty when the package lookup fails, as the -1 does in getVersionCode.
        String name = "";
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            name = pi.versionName;
            AppLogger.log("AppAgent", " getVersionName " + name);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.log("AppAgent", " Exception " + e.getMessage());
        }
        return name;
    }

    public static int getColor2(int id) {
        return getResources().getColor(id);
    }

    public static int getColor(int id) {
        return getColor2(id);
    }

    public static int resolveColor(int id) {
        return getColor2(id);
    }

    public static ColorDrawable getColorDrawable(int id) {
        return new ColorDrawable(getColor2(id));
    }

    public static Drawable getDrawable2(int id) {
        return getResources().getDrawable(id);
    }

    public static Drawable getDrawable(int id) {
        return getDrawable2(id);
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    public static String getString2(int id) {
        return getResources().getString(id);
    }

    public static String getString(int id) {
        return getString2(id);
    }

    /**
     * Formats the resource string with the given arguments in String.format style; e.g. a resource
     * "%1$d items" with 3 gives "3 items".
     */
    public static String format(int id, Object... params) {
        return getFormattedString(id, params);
    }

    public static String getFormattedString(int id, Object... params) {
        return getResources().getString(id, params);
    }
}
