/*
 * Asks the package manager which installed packages answer push intents. The service lookup finds
 * the push service package, and hasAction tests whether a given package has a receiver for an
 * action.
 */
package push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PackageUtils {

    /**
     * The package of the installed push service, or null when none is installed.
     */
    public static String getPushServicePackage(Context context) {
        List<ResolveInfo> resolved = context.getPackageManager()
                .queryIntentServices(new Intent("com.vivo.pushservice.action.PUSH_SERVICE"), 0);
        // Only the first match counts. When several packages offer the service, the package
        // manager's order decides which one is returned.
        if (resolved == null || resolved.isEmpty() || resolved.get(0).serviceInfo == null) {
            return null;
        }
        return resolved.get(0).serviceInfo.packageName;
    }

    /**
     * Whether the package declares a receiver for the action.
     */
    public static boolean hasAction(Context context, String packageName, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> resolved = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return resolved != null && !resolved.isEmpty();
    }
}
