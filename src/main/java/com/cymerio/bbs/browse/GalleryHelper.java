/*
 * Two static steps for putting a picture in the gallery. saveToFile copies a local file into a
 * folder with a manual stream loop, logs any IOException and reports the outcome as a boolean.
 * scanFile then broadcasts the new file to the media scanner. fileFor gives the target name for a
 * path or address. Nothing is stored between calls, and scanFile needs AppContext.appContext to be
 * set.
 */
package com.cymerio.bbs.browse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.res.AppContext;

/**
 * Copies saved pictures into the gallery folder and tells the media scanner about them.
 */
public final class GalleryHelper {

    private GalleryHelper() {
    }

    /**
     * The public pictures folder the gallery shows.
     */
    public static File getDefaultDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * The name the copy of the file at path gets in the gallery folder: its own file name, from the path of an
     * address (not its query).
     */
    public static String fileFor(String path) {
        String file = Uri.parse(path).getPath();
        return new File(file == null ? path : file).getName();
    }

    /**
     * Copies the file at srcPath into dir under fileName; true when the whole file was copied.
     */
    public static boolean saveToFile(File dir, String fileName, String srcPath) {
        if (dir == null || fileName == null || srcPath == null) {
            return false;
        }
        File src = new File(srcPath);
        // The source must be an existing regular file, so a directory or a missing path fails
        // before anything is opened. The target folder is created only when it does not exist.
        if (!src.isFile() || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        // Both streams are opened inside try, so an open failure also reaches the catch. Either
        // may still be null in finally, and closeQuietly accepts that.
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("GalleryHelper", "copy failed: " + e);
            return false;
        } finally {
            // Runs on every path. Close errors are swallowed, so they never change the value
            // already chosen for return.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Asks the media scanner to add the file, so the gallery lists it.
     */
    public static void scanFile(File file) {
        Context context = AppContext.appContext;
        if (context == null || file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
