/*
 * Answers platform version questions for the storage and media permission flow. One group of
 * methods tests for API 33 and another for API 29, so each group's methods always agree.
 * hasStorageAccess and createStorageSettingsIntent cover the all-files access grant from API 30.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

/**
 * 与系统版本相关的存储 / 媒体权限判断。
 * <p>
 * Android 13 起读图片用 READ_MEDIA_IMAGES；Android 10 起为分区存储，保存和选择图片不再申请存储权限。
 */
public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /**
     * This method and the five after it all return true from API 33 (TIRAMISU) up.
     */
    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isMediaPermissionApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isMediaPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isTiramisuOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * This method and the four after it all return true from API 29 (Q) up.
     */
    public static boolean isScopedStorageVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean noStoragePermissionNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean canReadImagesWithoutPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean canSkipPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 11 起已获得“所有文件访问”权限 */
    public static boolean hasStorageAccess() {
        // The version test comes first because Environment.isExternalStorageManager exists only
        // from API 30; the && stops before that call on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }

    /** 打开本应用“所有文件访问”权限的设置页 */
    public static Intent createStorageSettingsIntent(Activity activity) {
        // The package: URI narrows the settings screen to this app's entry; the intent is returned
        // unstarted.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        return intent;
    }
}
