/*
 * Saves a bitmap as a quality-100 JPEG under an "images" folder of the external cache, falling
 * back to the internal cache, and returns the absolute path. Every failure comes back as null, so
 * callers check only the return value.
 */
package bitmap;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG file into the app's cache folder and gives back its path.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /**
     * The path of the written file, or null when the bitmap is missing or cannot be written.
     */
    public static String saveBitmap(Application application, Bitmap bitmap) {
        if (application == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // getExternalCacheDir returns null when shared storage is unavailable, hence the fallback
        // to the internal cache.
        File dir = application.getExternalCacheDir();
        if (dir == null) {
            dir = application.getCacheDir();
        }
        dir = new File(dir, "images");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name uses the current millisecond, so two saves within the same millisecond get the
        // same name and the later one writes over the earlier file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("BitmapSaver", "save failed: " + e);
            return null;
        } finally {
            // The stream is closed on every path, including the null return after a failed
            // compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String save(Application application, Bitmap bitmap) {
        return saveBitmap(application, bitmap);
    }
}
