/*
 * Reports whether a spoken-feedback accessibility service, such as a screen reader, appears to be
 * on. It first reads a screen-reader flag from secure settings. Failing that, it looks up
 * installed services that declare the spoken-feedback category. On Android O and later it checks
 * them against the enabled-services setting, and on older versions against the packages of running
 * services.
 */
package com.cymerio.bbs.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.res.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class DeviceUtil {
    public static boolean isAccessibilityServiceEnabled() {
        boolean screenReaderEnabled;
        ContentResolver contentResolver = ((Application) AppContext.appContext).getContentResolver();
        // A missing setting reads as the default 0, which means off.
        if (Settings.Secure.getInt(contentResolver, "accessibility_screenreader_enabled", 0) != 0) {
            screenReaderEnabled = true;
        } else {
            screenReaderEnabled = false;
        }
        if (screenReaderEnabled) {
            return true;
        }
        Context context = (Application) AppContext.appContext;
        List<ResolveInfo> list = null;
        Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        try {
            // Any exception here is swallowed and leaves the list null, which makes the method
            // return false.
            list = context.getPackageManager().queryIntentServices(intent, 0);
        } catch (Exception ignored) {
        }
        if (list != null && list.size() > 0) {
            boolean enabled = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                for (ResolveInfo resolveInfo : list) {
                    // Builds a package/class id to compare with the enabled-services entries, for
                    // example pkg.a/pkg.a.Svc.
                    String serviceId = resolveInfo.serviceInfo.packageName + "/" + resolveInfo.serviceInfo.name;
                    TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
                    String enabledServices = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
                    boolean matched = false;
                    if (enabledServices != null) {
                        // The setting is a colon-separated list; for
                        // "pkg.a/pkg.a.Svc:pkg.b/pkg.b.Other" the splitter yields two entries, and
                        // each is compared with the id ignoring case.
                        simpleStringSplitter.setString(enabledServices);
                        while (true) {
                            if (simpleStringSplitter.hasNext()) {
                                if (simpleStringSplitter.next().equalsIgnoreCase(serviceId)) {
                                    matched = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // The result builds up over all services, so a single match is enough to
                    // return true.
                    enabled = enabled | matched;
                }
            } else {
                // Below Android O, a service counts as enabled when any running service shares its
                // package name; only the package is compared, not the class.
                ArrayList<String> runningPackages = new ArrayList<>();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (runningServices != null && runningServices.size() > 0) {
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                        runningPackages.add(runningServiceInfo.service.getPackageName());
                    }
                }
                for (ResolveInfo resolveInfo : list) {
                    if (runningPackages.contains(resolveInfo.serviceInfo.packageName)) {
                        enabled |= true;
                    }
                }
            }
            return enabled;
        }
        return false;
    }
}
