package com.cymerio.bbs.pages.web;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.res.AppContext;
import app.text.IntentUtils;

import java.io.File;

/**
 * Opens a system viewer on the folder containing the given file, off any activity context.
 */
public final class OpenDownloadFolderTask implements Runnable {
    public final File file;

    public OpenDownloadFolderTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        File parentDir = file.getParentFile();
        boolean validDir = parentDir != null && parentDir.exists();
        if (validDir) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is required because the intent is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(parentDir), "*/*");
            try {
                IntentUtils.startIntent((Application) AppContext.app, intent);
            } catch (Exception ex) {
                try {
                    // The retry sets the type again, which clears the folder URI, so only the MIME
                    // type is sent on the second attempt.
                    intent.setType("*/*");
                    IntentUtils.startIntent((Application) AppContext.app, intent);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
