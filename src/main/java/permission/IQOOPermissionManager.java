/*
 * Decides whether the publish pages may skip the storage permission request, and supplies the
 * settings intent; both delegate to SdkVersionUtils.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Storage permission checks of the publish pages. A request can be skipped before runtime
 * permissions, and from Android 11 once all-files access is granted.
 */
public final class IQOOPermissionManager {

    private IQOOPermissionManager() {
    }

    /**
     * Example: API 30 without all-files access gives false, while any level below 23 gives true.
     */
    public static boolean isPermissionRequestAvoidble() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SdkVersionUtils.hasStorageAccess();
    }

    /** The settings page where the user grants this app all-files access. */
    public static Intent getManageStorageIntent(Activity activity) {
        return SdkVersionUtils.createStorageSettingsIntent(activity);
    }
}
