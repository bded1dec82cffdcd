/*
 * Static helpers that pick the public pictures folder, take a file name from a path, byte-copy a
 * file into place and broadcast a scan request. A caller copies with saveToGallery and then passes
 * the resulting file to scanFile. No state is kept, and the broadcast is sent only once
 * AppContext.appContext is set.
 */
package com.cymerio.bbs.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.res.AppContext;

/**
 * Copies a saved picture into the public pictures folder and tells the media scanner about it, so
 * it shows in the gallery.
 */
public final class BrowseFileUtils {

    private BrowseFileUtils() {
    }

    /** The public pictures folder. */
    public static String getPictureDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /** The last path segment, e.g. "a.png" for "/x/y/a.png". */
    public static String getFileName(String path) {
        // A null path gives null back rather than throwing.
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    /** Copies the file at srcPath to dir/fileName; false when any step fails. */
    public static boolean saveToGallery(String dir, String fileName, String srcPath) {
        if (dir == null || fileName == null || srcPath == null) {
            return false;
        }
        File folder = new File(dir);
        // mkdirs is tried only when the folder is missing; a failed create returns false before
        // any stream is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File target = new File(folder, fileName);
        // try-with-resources closes both streams on every path, including an IOException midway.
        // An existing file with the same name is overwritten.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks. read returns -1 only at end of file, and only the count
            // actually read is written, so the last short chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Asks the media scanner to add the file to the gallery. */
    public static void scanFile(File file) {
        // Does nothing, with no error, for a null file or before the application context is set.
        if (file == null || AppContext.appContext == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        AppContext.appContext.sendBroadcast(intent);
    }
}
