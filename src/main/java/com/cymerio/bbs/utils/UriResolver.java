/*
 * Turns a content or file Uri into a FileInfo that carries a path, a size and, when a content
 * provider answers, the MIME type. With no cursor it treats the Uri path as a file path, with a
 * cursor it reads the first row, and with an empty cursor it returns null.
 */
package com.cymerio.bbs.utils;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import app.res.AppContext;
import ui.selector.UploadRequest;

import java.io.File;
import java.util.HashMap;

public final class UriResolver {

    public static FileInfo resolve(Uri uri) {
        Cursor query = ((Application) AppContext.appContext).getContentResolver().query(uri, null, null, null, null);
        long size;
        String path;
        if (query == null) {
            // File.length returns 0 when the file does not exist, so a bad path gives a size of 0
            // rather than an error.
            path = uri.getPath();
            File file = new File(path);
            file.getName();
            size = file.length();
        } else if (query.moveToFirst()) {
            int displayNameIndex = query.getColumnIndex("_display_name");
            if (displayNameIndex >= 0) {
                query.getString(displayNameIndex);
            }
            int mimeTypeIndex = query.getColumnIndex("mime_type");
            // A missing column falls back to an empty MIME type, an empty path, or, below, a size
            // of 0.
            String mimeType = mimeTypeIndex >= 0 ? query.getString(mimeTypeIndex) : "";
            int dataIndex = query.getColumnIndex("_data");
            path = dataIndex >= 0 ? query.getString(dataIndex) : "";
            size = 0L;
            int sizeIndex = query.getColumnIndex("_size");
            if (sizeIndex >= 0) {
                size = query.getLong(sizeIndex);
            }
            HashMap<String, String> hashMap = new HashMap<>();
            for (int i = 0; i < query.getColumnCount(); i++) {
                try {
                    // Each key joins the column index and name, so column 3 named _size becomes "3
                    // _size"; a value that cannot be read as a string is stored as the exception
                    // message instead.
                    hashMap.put(i + " " + query.getColumnName(i), query.getString(i));
                } catch (Exception e) {
                    hashMap.put(i + " " + query.getColumnName(i), "xxxx->" + e.getMessage());
                }
            }
            query.close();
            FileInfo fileInfo = new FileInfo(path, size);
            fileInfo.subtitle = mimeType;
            return fileInfo;
        } else {
            query.close();
            return null;
        }
        return new FileInfo(path, size);
    }

    public static final class FileInfo extends UploadRequest {
        /**
         * The size is kept in the inherited count field.
         */
        public FileInfo(String path, long size) {
            super(path);
            this.count = size;
        }
    }
}
