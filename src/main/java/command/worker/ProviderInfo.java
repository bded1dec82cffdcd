/*
 * Holds the content URI of the push service's privacy-statement table, parsed once when the class
 * loads.
 */
package command.worker;

import android.net.Uri;

/**
 * The push service's privacy-statement table.
 */
public final class ProviderInfo {
    public static final Uri PRIVACY_STATEMENT_URI = Uri.parse("content://com.vivo.push.sdk.service.SystemPushConfig/agreePrivacyStatement");
}
