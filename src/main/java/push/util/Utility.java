/*
 * Reads manifest data of an installed package and verifies that this app's manifest declares the
 * components and actions the push client needs. getSdkVersion builds on getMetaValue. The check
 * methods report a missing entry by throwing PushException with a message that names it.
 */
package push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

/**
 * Manifest checks of the push client. The component, permission, service and receiver lists are
 * chosen by VivoPushManager.configure from the declared actions and read by its checks.
 */
public final class Utility {

    /**
     * These start as empty arrays rather than null, so a loop over a list that was never set runs
     * zero times.
     */
    public static String[] components = new String[0];
    public static String[] permissions = new String[0];
    public static String[] services = new String[0];
    public static String[] receivers = new String[0];

    /**
     * A meta-data value of the package's application element, or null when it is absent or the
     * package cannot be read.
     */
    public static Object getMetaValue(Context context, String packageName, String key) {
        try {
            // GET_META_DATA is required; without it the platform leaves metaData null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            // NameNotFoundException for a package that is not installed is handled like any other
            // failure: it is logged, and null is returned.
            PushLog.error("Utility", "getMetaValue", e);
            return null;
        }
    }

    /**
     * The sdk_version meta-data as a number; -1 when it is not declared.
     */
    public static long getSdkVersion(Context context, String packageName) {
        Object value = getMetaValue(context, packageName, "sdk_version");
        if (value == null) {
            return -1L;
        }
        try {
            // The value may be stored as a number or as a string, and toString makes both
            // parseable. For example, 12 and "12" both give 12, while "1.2" throws and gives -1.
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * Throws unless the named component is among the declared ones.
     */
    public static void checkComponent(String name, ComponentInfo[] declared, String pushPackage) throws PushException {
        // declared must be non-null, and an empty array always throws. Names must match exactly,
        // as fully qualified class names.
        for (ComponentInfo info : declared) {
            if (name.equals(info.name)) {
                return;
            }
        }
        throw new PushException(name + " is not declared in AndroidManifest.xml");
    }

    /**
     * Throws unless the named component of this app answers the action: a receiver when
     * isReceiver is set, else a service.
     */
    public static void checkComponentAction(Context context, String action, String componentName, boolean isReceiver) throws PushException {
        Intent intent = new Intent(action);
        // Limiting the intent to this app's package means that components of other apps answering
        // the same action never satisfy the check.
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolved = isReceiver
                ? packageManager.queryBroadcastReceivers(intent, 0)
                : packageManager.queryIntentServices(intent, 0);
        if (resolved != null) {
            for (ResolveInfo info : resolved) {
                // Receivers resolve into activityInfo and services into serviceInfo, so which
                // field is read follows isReceiver.
                ComponentInfo component = isReceiver ? info.activityInfo : info.serviceInfo;
                if (component != null && componentName.equals(component.name)) {
                    return;
                }
            }
        }
        throw new PushException(componentName + " does not handle " + action);
    }
}
