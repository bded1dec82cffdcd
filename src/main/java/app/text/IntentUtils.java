/*
 * startIntent is the one place that adds the new-task flag and catches launch failures.
 * startActivity, openUri and openUrl build or pass an intent into it. startActivityForResult needs
 * an Activity and has its own catch. Each method's boolean tells whether the launch went out.
 */
package app.text;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts activities without letting a missing target crash the caller. A context that is no
 * Activity starts the intent in a new task.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Returns false when the context or intent is null or no activity takes the intent.
     */
    public static boolean startIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws. The flag is added to the caller's intent object itself, so it stays on that
            // intent after the call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean startActivity(Context context, Intent intent) {
        return startIntent(context, intent);
    }

    public static boolean startActivityForResult(int requestCode, Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens uri with ACTION_VIEW, in a new task when newTask is set.
     */
    public static boolean openUri(Context context, Uri uri, boolean newTask) {
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (newTask) {
            // newTask only adds the flag early; startIntent adds it anyway for a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startIntent(context, intent);
    }

    public static boolean openUrl(Context context, String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        // Uri.parse does not validate the text, so any non-empty string is tried and only the
        // launch decides the result.
        return openUri(context, Uri.parse(url), false);
    }
}
