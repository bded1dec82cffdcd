/*
 * Wraps one received intent and turns its extras bundle into a string.
 */
package app.intent;

import android.content.Intent;

/**
 * A received command intent.
 */
public final class IntentWrapper {
    public final Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    /**
     * The command's extras as text. Reading them unparcels the intent, which throws on a bad
     * parcel.
     */
    public final String getMessage() {
        // An intent without extras has a null bundle, which String.valueOf renders as the text
        // "null" instead of throwing.
        return String.valueOf(intent.getExtras());
    }
}
