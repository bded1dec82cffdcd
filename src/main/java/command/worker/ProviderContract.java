/*
 * Holds the content URI of the push service's client-state table, parsed once when the class
 * loads.
 */
package command.worker;

import android.net.Uri;

/**
 * The push service's client-state table.
 */
public final class ProviderContract {
    public static final Uri CLIENT_URI = Uri.parse("content://com.vivo.push.sdk.service.SystemPushConfig/clientState");
}
