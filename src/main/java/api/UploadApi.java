/*
 * Takes a local picture path and posts it as a multipart upload through ForumApi. The path is
 * checked before any request object is built.
 */
package api;

import app.api.FileUploader;
import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.text.StringUtils;

import okhttp3.MultipartBody;

/**
 * Uploads of the older user center tab: a picked picture becomes the user's background.
 */
public final class UploadApi {

    private UploadApi() {
    }

    /**
     * Sends the file at path as the "background" form part of users/background; a missing file
     * finishes the callback at once and sends nothing.
     */
    public static void upload(Object tag, String path, ResponseCallback callback) {
        // Both checks run before anything is built; onComplete then gets null and two false flags.
        if (StringUtils.isEmptyString(path) || !FileUploader.fileExists(path)) {
            callback.onComplete(null, false, false);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The body type is multipart/mixed, while the single part is added as form data.
        builder.setType(MultipartBody.MIXED);
        builder.addFormDataPart("background", FileUploader.getFileName(path), new FileUploader.FileRequestBody(path));
        ForumApi.sendTypedRequest(tag, WhiteHostManager.buildUrl("users/background", null), builder.build(), callback);
    }
}
