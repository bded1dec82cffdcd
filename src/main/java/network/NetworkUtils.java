/*
 * Reports whether the device has a connected active network, read through ConnectivityManager.
 * Also offers a null guard that throws with the caller's message. isConnected is only another name
 * for the network check.
 */
package network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks and the not-null check of the HTTP setup.
 */
public final class NetworkUtils {

    /**
     * True when the active network is connected. A missing service or permission counts as
     * connected, so requests are still tried.
     */
    public static boolean isNetworkAvailable(Application application) {
        try {
            ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            // With no active network this is null, which answers false.
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }

    public static boolean isConnected(Application application) {
        return isNetworkAvailable(application);
    }

    /**
     * Returns the same object so the check can wrap an argument inline; a null message is allowed.
     */
    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
