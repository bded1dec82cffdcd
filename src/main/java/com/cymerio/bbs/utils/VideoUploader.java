/*
 * Uploads one video file to the bucket named in the manager's prepare info. The object key is
 * built from the current date, the current time in milliseconds and an MD5 of the file name, and
 * keeps the file's extension. The put carries the callback parameters and a progress callback. Its
 * success or failure goes to the manager's onTaskSucceeded or onTaskFailed. The created async task
 * is handed to the manager's listener when one is set. Prepare info must be loaded before
 * startUploadTask runs.
 */
package com.cymerio.bbs.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;

import java.util.Map;

import app.upload.media.VideoUploadItem;
import progress.UploadProgressCallback;
import video.upload.UploadCompletedCallback;
import video.upload.UploadListener;
import video.upload.UploadManager;
import video.upload.UploadTaskCallback;
import app.text.DateUtils;
import app.text.RichTextParser;

public final class VideoUploader implements UploadTaskCallback {

    public final UploadManager callback;
    public final VideoUploadItem uploadTask;

    public VideoUploader(UploadManager callback, VideoUploadItem uploadTask) {
        this.callback = callback;
        this.uploadTask = uploadTask;
    }

    @Override
    public void beforeTaskStart(OSSClient ossClient) {

    }

    @Override
    public void startUploadTask(OSSClient client) {
        VideoUploadPrepareInfo prepareInfo = callback.getPrepareInfo();
        String bucket = prepareInfo.bucket;
        long nowMills = DateUtils.currentTimeMillis();
        String filePath = uploadTask.path;
        long size = uploadTask.size;
        int height = uploadTask.height;
        int width = uploadTask.width;
        String mimeType = uploadTask.mimeType;

        // The extension is the text after the last dot in the path; with no dot, ext is empty and
        // the key gets no suffix.
        int extIndex = filePath.lastIndexOf(".");
        String ext = extIndex != -1 ? filePath.substring(extIndex + 1) : "";
        // Example: /sdcard/v/clip.mp4 gives public/videos/<yyyy/MM/dd>/<millis>_<md5 of
        // "clip.mp4">.mp4. The millisecond part keeps two uploads of the same name apart.
        StringBuilder sb = new StringBuilder();
        sb.append("public/videos/");
        sb.append(DateUtils.formatTimeWithPattern(nowMills, "yyyy/MM/dd"));
        sb.append("/").append(nowMills).append("_");

        // The file name is the text after the last slash, or the whole path if there is no slash.
        // It is hashed, so the key never holds the name itself.
        int nameIndex = filePath.lastIndexOf("/");
        String uploadFileName = nameIndex != -1 ? filePath.substring(nameIndex + 1) : filePath;
        sb.append(RichTextParser.md5Hex(uploadFileName));
        if (ext.length() > 0) {
            sb.append(".").append(ext);
        }

        String srcDirName = sb.toString();
        Map<String, String> callbackParams = new CallbackParams(prepareInfo);
        Map<String, String> metadata = new UploadMetadata(prepareInfo, size, mimeType, width, height);
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onTaskSucceeded(result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callback.onTaskFailed();
            }
        };

        PutObjectRequest putObject = new PutObjectRequest(bucket, srcDirName, filePath);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The content type is the same for every file, whatever uploadTask's mimeType is.
        objectMetadata.setContentType("application/octet-stream");
        putObject.setMetadata(objectMetadata);
        // These parameters let the storage service call the configured callback URL with the given
        // body once the upload finishes.
        putObject.setCallbackParam(callbackParams);
        putObject.setProgressCallback(new UploadProgressCallback());

        // Starts the upload asynchronously. completedCallback, wrapped in UploadCompletedCallback,
        // later reports the outcome to the manager.
        OSSAsyncTask<PutObjectResult> task = client.asyncPutObject(putObject, new UploadCompletedCallback(completedCallback));
        UploadListener listener = callback.listener;
        if (listener != null)
            listener.onTaskCreated(task);
    }

    @Override
    public void onTaskFailed() {
    }

    @Override
    public void onTaskSucceeded(PutObjectResult result) {
    }
}
