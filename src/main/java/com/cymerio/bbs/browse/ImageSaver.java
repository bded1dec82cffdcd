/*
 * Chooses the app's own external pictures folder, or an internal "pictures" folder when that is
 * unavailable. It then builds a time-stamped file name and starts SaveImageTask with the base64
 * data. No decoding or writing happens in this method; it only prepares the target and hands it
 * off.
 */
package com.cymerio.bbs.browse;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.res.AppContext;

/**
 * Saves a base64 image from a web page into the pictures folder, off the main thread.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * The file is named by the current time; the task shows the saved or failed toast.
     */
    public static void saveBase64Image(String base64) {
        Context context = AppContext.appContext;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is not available, hence the
        // internal fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // Example: a call at t milliseconds gives "IMG_t.jpg". Two calls within the same
        // millisecond would get the same name.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File target = new File(dir, fileName);
        new SaveImageTask(target.getAbsolutePath(), base64, target,
                (Application) context.getApplicationContext(), fileName).execute();
    }
}
