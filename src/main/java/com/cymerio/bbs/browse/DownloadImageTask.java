/*
 * Saves a browsed picture into the gallery's default directory on a background thread, then toasts
 * the outcome. doInBackground picks one URL, builds the target path from GalleryHelper's directory
 * and file name, and downloads through Glide only when nothing exists at that path yet. It returns
 * 0 when the file is written or already present, and -2 otherwise. onPostExecute turns that into a
 * success toast naming savedPath or a no-data toast.
 */
package com.cymerio.bbs.browse;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.cymerio.bbs.R;

import toast.ToastUtils;
import app.res.AppContext;
import app.text.StringUtils;
import app.builder.DirectoryPathBuilder;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class DownloadImageTask extends AsyncTask<Void,Void,Integer> {

    public final Context context;
    public final Context appContext;
    public final BrowserPicItem item;
    public final int imageType;

    /**
     * 要保存的路径
     */
    public String savedPath;

    /**
     * context may be null, and doInBackground then uses the application held by AppContext for
     * Glide; appContext supplies the toast strings.
     */
    public DownloadImageTask(BrowserPicItem item, int imageType, Context context, Application appContext) {
        this.item = item;
        this.imageType = imageType;
        this.context = context;
        this.appContext = appContext;
    }

    @Override
    public final Integer doInBackground(Void... params) {
        String saveUrl;
        // A non-empty watermark URL wins whatever imageType is.
        if (!StringUtils.isEmptyString(item.getWatermarkurl())) {
            saveUrl = item.getWatermarkurl();
        } else if (!StringUtils.isEmptyString(item.getOriginalUrl())) {
            // With an original URL present, only types 3, 6 and 7 save it. For example, imageType
            // 5 with an empty watermark and an original URL still saves getThumbUrl().
            if (imageType == 3
                    || imageType == 6
                    || imageType == 7) {
                saveUrl = item.getOriginalUrl();
            } else {
                saveUrl = item.getThumbUrl();
            }
        } else {
            saveUrl = item.getThumbUrl();
        }

        if (!StringUtils.isEmptyString(saveUrl)) {
            String saveDir = GalleryHelper.getDefaultDir().getAbsolutePath();
            if (!TextUtils.isEmpty(saveDir)) {
                // savedPath is set before the existence check so the success toast can name it
                // even when no download happens.
                savedPath = DirectoryPathBuilder.from(saveDir).append(File.separator).append(GalleryHelper.fileFor(saveUrl)).toString();
                Context hostContext = context;
                if (hostContext == null) {
                    hostContext = (Application) AppContext.application;
                }
                // An existing file counts as already saved: no download, result 0.
                if (!new File(savedPath).exists()) {
                    String targetDir = GalleryHelper.getDefaultDir().getAbsolutePath();
                    String targetName = GalleryHelper.fileFor(saveUrl);
                    Context tmpAppContext = hostContext;
                    if (tmpAppContext == null) {
                        tmpAppContext = (Application) AppContext.application;
                    }
                    String sourcePath = "";
                    try {
                        // submit().get() blocks this background thread until Glide has the file;
                        // on interruption or failure the trace is printed and sourcePath keeps its
                        // initial value.
                        sourcePath = Glide.with(tmpAppContext).downloadOnly().load(saveUrl).submit().get().getAbsolutePath();
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                    if (!GalleryHelper.saveToFile(new File(targetDir), targetName, sourcePath)) {
                        return -2;
                    }
                }
                return 0;
            }
        }
        // Reached when no URL is usable or the directory path is empty.
        return -2;
    }

    @Override
    public final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        String info;
        // Only 0, -1 and -2 raise a toast; any other value returns silently.
        switch (result) {
            case 0:
                info = appContext.getString(R.string.save_pic_success, savedPath);
                break;
            case -1:
            case -2:
                info = appContext.getString(R.string.save_pic_fail_no_data);
                break;
            default:
                return;
        }
        ToastUtils.showText(info);
    }
}
