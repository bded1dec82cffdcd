/*
 * Builds multipart form uploads from local files and passes them to ForumApi.sendTypedRequest with
 * a caller-supplied tag and callback. Where a file is required and its path is empty or does not
 * exist, the callback gets onError followed by onFinish and no request is sent. Upload URLs come
 * from WhiteHostManager, either a versioned API path or the plain attachments path. File parts are
 * streamed by the two nested RequestBody classes, which open and read the file only when OkHttp
 * writes the request, well after the existence check here.
 */
package app.api;

import androidx.fragment.app.FragmentActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

import app.net.ResponseCallback;
import app.text.StringUtils;
import app.upload.media.ImageUploadItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUploader {

    /**
     * Keeps only the text after the last slash, so "/a/b/c.jpg" gives "c.jpg". An empty path, or
     * one with no slash at all, gives an empty string, and that becomes the part's file name.
     */
    public static String getFileName(String path) {
        if (StringUtils.isEmptyString(path)) {
            return "";
        }
        int lastIndexOf = path.lastIndexOf("/");
        return lastIndexOf >= 0 ? path.substring(lastIndexOf + 1) : "";
    }

    /**
     * Empty or null paths give false without touching the file system. Otherwise it reports
     * whether anything exists at the path, whether a file or a directory.
     */
    public static boolean fileExists(String path) {
        if (StringUtils.isEmptyString(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Sends the image as the "image" part together with a fixed "changeStyle" field of "0", to a
     * path on API version 4.
     */
    public static void submitPaint(Object tag, String imagePath, ResponseCallback responseCallback) {
        String buildApiUrl = WhiteHostManager.buildApiUrl(4, "kuke-id-card/paint/submit", null);
        if (!StringUtils.isEmptyString(imagePath) && fileExists(imagePath)) {
            FileRequestBody fileRequestBody = new FileRequestBody(imagePath);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("changeStyle", "0");
            builder.addFormDataPart("image", getFileName(imagePath), fileRequestBody);
            ForumApi.sendTypedRequest(tag, buildApiUrl, builder.build(), responseCallback);
            return;
        }
        // onError is called before onFinish, the same order the callback sees after a real
        // request.
        responseCallback.onError(null, false, false);
        responseCallback.onFinish();
    }

    /**
     * Only photoType 2 carries a photo. For that type a missing or empty photoPath ends in onError
     * and onFinish with nothing sent. Any other photoType sends just "type" and "photoType" and
     * ignores photoPath. The activity is passed as the request tag.
     */
    public static void submitSignUp(int type, int photoType, ResponseCallback responseCallback, FragmentActivity owner, String photoPath) {
        String buildApiUrl = WhiteHostManager.buildApiUrl(5, "iQOO-cup/sign-up", null);
        FileRequestBody fileRequestBody = new FileRequestBody(photoPath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("type", type + "");
        builder.addFormDataPart("photoType", photoType + "");
        // The body object is built before this check, but it does not touch the file until it is
        // written, so an unused one costs no I/O.
        if (photoType == 2) {
            if (StringUtils.isEmptyString(photoPath) || !fileExists(photoPath)) {
                responseCallback.onError(null, false, false);
                responseCallback.onFinish();
                return;
            }
            builder.addFormDataPart("file", getFileName(photoPath), fileRequestBody);
        }
        ForumApi.sendTypedRequest(owner, buildApiUrl, builder.build(), responseCallback);
    }

    /**
     * Posts the file to the unversioned "attachments" path, which buildUrl still prefixes with the
     * v3 head. "order" is sent only when it is positive, so order 0 or a negative order leaves the
     * field out.
     */
    public static void uploadAttachment(int type, int order, ResponseCallback responseCallback, Object tag, String path) {
        if (!StringUtils.isEmptyString(path) && fileExists(path)) {
            String buildUrl = WhiteHostManager.buildUrl("attachments", null);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("type", StringUtils.toStringSafe(Integer.valueOf(type)));
            builder.addFormDataPart("file", getFileName(path), new FileRequestBody(path));
            if (order > 0) {
                builder.addFormDataPart("order", StringUtils.toStringSafe(Integer.valueOf(order)));
            }
            ForumApi.sendTypedRequest(tag, buildUrl, builder.build(), responseCallback);
            return;
        }
        responseCallback.onError(null, false, false);
        responseCallback.onFinish();
    }

    /**
     * The image is required and always sent with type 1. The "liveVideo" part is optional: a
     * missing or empty videoPath drops it without any error, and the image alone is uploaded. The
     * upload item serves as the request tag.
     */
    public static void uploadLiveAttachment(ImageUploadItem imageUploadItem, int order, String imagePath, String videoPath, ResponseCallback responseCallback) {
        if (!StringUtils.isEmptyString(imagePath) && fileExists(imagePath)) {
            String buildUrl = WhiteHostManager.buildUrl("attachments", null);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("type", StringUtils.toStringSafe(1));
            builder.addFormDataPart("file", getFileName(imagePath), new FileRequestBody(imagePath));
            if (order > 0) {
                builder.addFormDataPart("order", StringUtils.toStringSafe(Integer.valueOf(order)));
            }
            if (!StringUtils.isEmptyString(videoPath) && fileExists(videoPath)) {
                LiveVideoRequestBody liveVideoRequestBody = new LiveVideoRequestBody(videoPath);
                builder.addFormDataPart("liveVideo", getFileName(videoPath), liveVideoRequestBody);
            }
            ForumApi.sendTypedRequest(imageUploadItem, buildUrl, builder.build(), responseCallback);
            return;
        }
        responseCallback.onError(null, false, false);
        responseCallback.onFinish();
    }

    /**
     * Streams a file as a request body. contentType() is null, so the part carries no Content-Type
     * header. contentLength() is not overridden and stays at OkHttp's unknown value of -1.
     */
    public static final class FileRequestBody extends RequestBody {
        public final String path;

        public FileRequestBody(String path) {
            this.path = path;
        }

        @Override
        public MediaType contentType() {
            return null;
        }

        /**
         * Opens the file again on each call, so a repeated write reads it from the start. A file
         * removed after the existence check fails here with FileNotFoundException, and that
         * reaches OkHttp as an IOException.
         */
        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(this.path));
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1. Only the bytes actually read are
                // written, so a short last chunk adds no padding.
                while (true) {
                    int read = inputStream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    bufferedSink.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                if (inputStream != null) {
                    inputStream.close();
                }
                throw e;
            }
            inputStream.close();
        }
    }

    /**
     * Same streaming as FileRequestBody and the same null content type. It is used only for the
     * optional live video part.
     */
    public static final class LiveVideoRequestBody extends RequestBody {
        public final String path;

        public LiveVideoRequestBody(String path) {
            this.path = path;
        }

        @Override
        public MediaType contentType() {
            return null;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(this.path));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    bufferedSink.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                if (inputStream != null) {
                    inputStream.close();
                }
                throw e;
            }
            inputStream.close();
        }
    }
}
