/*
 * A background thread decodes and writes the image. Back on the main thread, a successful file is
 * handed to GalleryHelper.scanFile and a toast reports the result.
 */
package com.cymerio.bbs.browse;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import com.cymerio.bbs.R;

import toast.ToastUtils;
import logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes base64 image data to targetFile as JPEG off the main thread. Result 0 is success, -1 an
 * exception or missing/undecodable data, -2 an empty sourceUrl.
 */
public final class SaveImageTask extends AsyncTask<Void, Void, Integer> {
    public final String base64Data;
    public final String sourceUrl;
    public final File targetFile;
    public final boolean useToast;
    public final Context context;
    public final String fileName;

    /**
     * useToast is fixed to false here, so success shows the centred custom layout, and fileName is
     * only read on the other branch.
     */
    public SaveImageTask(String sourceUrl, String base64Data, File targetFile,
                  Application context, String fileName) {
        this.sourceUrl = sourceUrl;
        this.base64Data = base64Data;
        this.targetFile = targetFile;
        this.useToast = false;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final Integer doInBackground(Void... params) {
        // sourceUrl is only checked for emptiness; the picture itself comes from base64Data alone.
        if(TextUtils.isEmpty(sourceUrl)){
            return -2;
        }

        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            // With null or undecodable data nothing is written, and the result is -1.
            if (base64Data != null) {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch turns into -1.
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                // decodeByteArray yields null for bytes that are not an image.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            if (bitmap == null) {
                return -1;
            }

            if (bitmap != null) {
                fos = new FileOutputStream(targetFile);
                // Quality 100 is the highest JPEG setting; FileOutputStream creates or truncates
                // targetFile.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            AppLogger.logError(e);
            return -1;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLogger.logError(e);
                }
            }
        }

        return 0;
    }

    @Override
    public final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        final ToastUtils.ToastConfig config;
        switch (result) {
            case 0:
                // Only a written file is passed on for scanning.
                GalleryHelper.scanFile(targetFile);
                if(!useToast){
                    config = new ToastUtils.ToastConfig();
                    config.layoutRes = R.layout.toast_view_img_saved;
                    config.gravity = Gravity.CENTER;
                    ToastUtils.showConfig(config);
                }else{
                    ToastUtils.showText(context.getString(R.string.save_pic_success, fileName));
                }
                break;
            // Both failure codes share one toast text.
            case -1:
            case -2:
                ToastUtils.showText(context.getString(R.string.save_pic_fail_no_data));
                break;
        }
    }
}
