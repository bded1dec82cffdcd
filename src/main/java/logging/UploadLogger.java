/*
 * Writes upload-stage debug lines under one shared tag.
 */
package logging;

import android.util.Log;

/**
 * The log of the video upload stages, under one tag.
 */
public final class UploadLogger {

    public static final String TAG = "VideoUpload";

    private UploadLogger() {
    }

    /**
     * A null message is logged as the text "null".
     */
    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
