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
     * A path without "/" gives "", not the whole string.
     */
    public static String getFileName(String str) {
        if (StringUtils.isEmptyString(str)) {
            return "";
        }
        int lastIndexOf = str.lastIndexOf("/");
        return lastIndexOf >= 0 ? str.substring(lastIndexOf + 1) : "";
    }

    public static boolean fileExists(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        return new File(str).exists();
    }

    /**
     * Sends the image as multipart form data. A missing file ends the callback as failed without
     * sending anything.
     */
    public static void submitPaint(Object obj, String str, ResponseCallback responseCallback) {
        String buildApiUrl = WhiteHostManager.buildApiUrl(4, "kuke-id-card/paint/submit", null);
        if (!StringUtils.isEmptyString(str) && fileExists(str)) {
            FileRequestBody fileRequestBody = new FileRequestBody(str);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("changeStyle", "0");
            builder.addFormDataPart("image", getFileName(str), fileRequestBody);
            ForumApi.sendTypedRequest(obj, buildApiUrl, builder.build(), responseCallback);
            return;
        }
        // onError is called before onFinish, the same order the callback sees after a real
        // request.
        responseCallback.onError(null, false, false);
        responseCallback.onFinish();
    }

    public static void submitSignUp(int i10, int i11, ResponseCallback responseCallback, FragmentActivity owner, String str) {
        String buildApiUrl = WhiteHostManager.buildApiUrl(5, "iQOO-cup/sign-up", null);
        // The body is built before the path is checked, but it is attached only when photoType is
        // 2.
        FileRequestBody fileRequestBody = new FileRequestBody(str);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("type", i10 + "");
        builder.addFormDataPart("photoType", i11 + "");
        // Only photoType 2 needs a file. Other types are sent without one.
        if (i11 == 2) {
            if (StringUtils.isEmptyString(str) || !fileExists(str)) {
                responseCallback.onError(null, false, false);
                responseCallback.onFinish();
                return;
            }
            builder.addFormDataPart("file", getFileName(str), fileRequestBody);
        }
        ForumApi.sendTypedRequest(owner, buildApiUrl, builder.build(), responseCallback);
    }

    public static void uploadAttachment(int i10, int i11, ResponseCallback responseCallback, Object obj, String str) {
        if (!StringUtils.isEmptyString(str) && fileExists(str)) {
            String buildUrl = WhiteHostManager.buildUrl("attachments", null);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("type", StringUtils.toStringSafe(Integer.valueOf(i10)));
            builder.addFormDataPart("file", getFileName(str), new FileRequestBody(str));
            // "order" is sent only for positive values.
            if (i11 > 0) {
                builder.addFormDataPart("order", StringUtils.toStringSafe(Integer.valueOf(i11)));
            }
            ForumApi.sendTypedRequest(obj, buildUrl, builder.build(), responseCallback);
            return;
        }
        responseCallback.onError(null, false, false);
        responseCallback.onFinish();
    }

    public static void uploadLiveAttachment(ImageUploadItem imageUploadItem, int i10, String str, String str2, ResponseCallback responseCallback) {
        if (!StringUtils.isEmptyString(str) && fileExists(str)) {
            String buildUrl = WhiteHostManager.buildUrl("attachments", null);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("type", StringUtils.toStringSafe(1));
            builder.addFormDataPart("file", getFileName(str), new FileRequestBody(str));
            if (i10 > 0) {
                builder.addFormDataPart("order", StringUtils.toStringSafe(Integer.valueOf(i10)));
            }
            // The live video part is optional. A missing video file still uploads the image.
            if (!StringUtils.isEmptyString(str2) && fileExists(str2)) {
                LiveVideoRequestBody liveVideoRequestBody = new LiveVideoRequestBody(str2);
                builder.addFormDataPart("liveVideo", getFileName(str2), liveVideoRequestBody);
            }
            ForumApi.sendTypedRequest(imageUploadItem, buildUrl, builder.build(), responseCallback);
            return;
        }
        responseCallback.onError(null, false, false);
        responseCallback.onFinish();
    }

    /**
     * Streams the file in 1024-byte chunks so it is never held whole in memory. No content type is
     * set.
     */
    public static final class FileRequestBody extends RequestBody {
        public final String path;

        public FileRequestBody(String str) {
            this.path = str;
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
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    bufferedSink.write(bArr, 0, read);
                }
            } catch (Throwable th) {
                // The stream is closed on failure too, and the original error is rethrown.
                if (inputStream != null) {
                    inputStream.close();
                }
                throw th;
            }
            inputStream.close();
        }
    }

    /**
     * Same streaming as FileRequestBody, used for the live video part.
     */
    public static final class LiveVideoRequestBody extends RequestBody {
        public final String path;

        public LiveVideoRequestBody(String str) {
            this.path = str;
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
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    bufferedSink.write(bArr, 0, read);
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    inputStream.close();
                }
                throw th;
            }
            inputStream.close();
        }
    }
}
