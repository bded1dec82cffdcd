/*
 * Static helpers for the user center: integer parsing with a default through NumberUtils,
 * null-safe string checks, dp to pixel conversion from the system display density, and a
 * timestamped camera file path. Several methods are aliases that forward to one implementation, so
 * changing the base method changes all of them.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

import app.res.AppContext;

/**
 * Small helpers of the user center: number parsing, text of numbers, dp to px and the camera's
 * output file.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static int toInt(String text, int defaultValue) {
        return number.NumberUtils.parseInt(text, defaultValue);
    }

    public static String toText(int value) {
        return String.valueOf(value);
    }

    public static String intToText(int value) {
        return String.valueOf(value);
    }

    public static String toText(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isSame(String a, String b) {
        // Two nulls are equal; a null and a non-null value never are.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(String a, String b) {
        return isSame(a, b);
    }

    /**
     * dp in pixels of the screen, rounded to nearest.
     */
    public static int dp(float dp) {
        // Uses the system density rather than a Context's; adding 0.5 before the cast rounds
        // positive values to nearest, e.g. density 2.75 and 3dp gives 8.25 + 0.5 = 8.75, cast to
        // 8.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5F);
    }

    public static int dp2px(int dp) {
        return dp(dp);
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    /**
     * A new file, named by the current time, in the app's pictures folder, where the camera
     * writes its photo; null when the folder cannot be made.
     */
    public static File createCameraFile() {
        Context context = AppContext.appContext;
        // When getExternalFilesDir gives null, an internal camera folder under getFilesDir is used
        // instead.
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "camera");
        }
        // An existing folder is used as is; when mkdirs fails there is no file.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // The file is only named, not created; two calls in the same millisecond give the same
        // name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
