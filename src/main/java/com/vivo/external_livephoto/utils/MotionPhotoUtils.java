/*
 * Helpers for motion photos, which are still image files with a video stored after the image and a
 * tag that marks them. Device support values are read once from system properties when the class
 * loads. exportVideo and exportImage split such a file at the metadata's video offset.
 * queryImageLiveInfo and isMotionPhoto read the tag from the media provider or from the file
 * itself. createMotionPhotoFile tags a video and has the muxer join it with a photo. Failures come
 * back as 6 from the export methods, null from the queries, and an IOException from the create
 * method.
 */
package com.vivo.external_livephoto.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import androidx.annotation.Keep;

import com.cymerio.bbs.live_photo.v1.CountFormatter;

import app.text.RichTextParser;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

import xmp.MathUtil;

import media.bratavio.MotionPhotoMetadata;

import app.bratavio.MotionPhotoMuxer;

import errorcode.ErrorCodes;

import app.splash.MediaExtendInfoUtil;

import com.vivo.external_livephoto.LivePhoto;
import com.vivo.external_livephoto.LivePhotoConstants;

@Keep
public class MotionPhotoUtils {
    private static final String TAG = MotionPhotoUtils.class.getSimpleName();
    /**
     * A tag counts as a motion-photo tag only if it starts with this prefix; createMotionPhotoFile
     * writes it at the start of its tag value.
     */
    public static final String MOTION_PHOTO_PREFIX = "bratavio";
    /**
     * Read once at class load; missing or non-numeric properties give 0.
     */
    public static int SUPPORT;
    public static int VERSION;
    public static String PRODUCT;
    /**
     * When true, the URI check and postCheck log how long they took.
     */
    public static boolean DEBUG;

    /**
     * Owner package whose files have their tag read from the file by postCheck; it is static and
     * not final, so it can be reassigned at runtime.
     */
    public static String SAFE_CENTER = "com.vivo.safecenter";

    static {
        int support = 0;
        // Each parse has its own try, so a bad value leaves only that field at 0 and no exception
        // escapes the class initializer.
        try {
            support = Integer.parseInt(RichTextParser.getSystemProperty("ro.vivo.camera.livephoto.support", Integer.toString(0)));
        } catch (Exception e) {
            // not a number: keep 0
        }
        SUPPORT = support;
        int version = 0;
        try {
            version = Integer.parseInt(RichTextParser.getSystemProperty("ro.vivo.camera.livephoto.version", Integer.toString(0)));
        } catch (Exception e) {
            // not a number: keep 0
        }
        VERSION = version;
        // toUpperCase uses the default locale.
        PRODUCT = RichTextParser.getSystemProperty("ro.product.model.bbk", "").toUpperCase();
        // parseBoolean gives true only for "true" in any letter case, so any other value leaves
        // DEBUG off.
        DEBUG = Boolean.parseBoolean(RichTextParser.getSystemProperty("debug.vivo.livephoto", Boolean.toString(false)));
    }

    /**
     * Row read from the media provider; postCheck may replace livePhotoTag.
     */
    public static final class MediaInfo {
        public long mediaId;
        public String ownerPackageName;
        public String dataPath;
        public String livePhotoTag;

        @Override
        public String toString() {
            // The labels follow the provider column names, not the field names.
            return "MediaInfo{" +
                    "_id=" + mediaId +
                    ", owner='" + ownerPackageName + '\'' +
                    ", _data='" + dataPath + '\'' +
                    ", live_photo='" + livePhotoTag + '\'' +
                    '}';
        }
    }

    /**
     * motion photo temp folder name.
     */
    public static final String MOTION_PHOTO_FOLDER_NAME = "motion_photo_temp_folder";

    public static final int MOTION_PHOTO_VERSION_1 = 1;

    /**
     * Writes the video part of a motion photo to videoPath and returns 0 on success or 6 on
     * failure; it also sets outInfo.photoTimeStamp, so outInfo must not be null.
     */
    public static int exportVideo(String motionPhotoPath, String videoPath, LivePhoto outInfo) {
        final MotionPhotoMetadata metadata = MathUtil.readMetadata(motionPhotoPath);
        Log.d(TAG, "getVideoMetaData motionPhotoPath:" + motionPhotoPath
                + " videoPath:" + videoPath + " motionPhotoMetadata:" + metadata);
        // Error code 6 covers both missing metadata and I/O failure, so callers cannot tell them
        // apart.
        if (metadata == null || metadata.videoSize <= 0 || metadata.videoStartPosition < 0) {
            Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + motionPhotoPath);
            return 6;
        }
        // Filled in before the copy, so outInfo carries the timestamp even when the copy later
        // fails.
        outInfo.photoTimeStamp = metadata.photoPresentationTimestampUs;
        InputStream input = null;
        OutputStream output = null;
        try {
            // Both streams are opened inside the try, so an IOException while opening also maps to
            // 6.
            input = Files.newInputStream(FileSystems.getDefault().getPath(motionPhotoPath));
            // The video starts at videoStartPosition, so everything up to that offset is skipped.
            input.skip(metadata.videoStartPosition);
            // CREATE with TRUNCATE_EXISTING drops any old tail when an existing longer file is
            // overwritten.
            output = Files.newOutputStream(FileSystems.getDefault().getPath(videoPath), StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);
            // Copies from the offset to the end of the input, not a fixed videoSize bytes: offset
            // 3,000,000 in a 4,200,000-byte file gives 1,200,000 bytes, which matches a videoSize
            // of 1,200,000.
            long size = FileUtils.copy(input, output);
            // A size mismatch is only logged, and the method still returns 0.
            if (size != metadata.videoSize) {
                Log.e(TAG, "getVideoMetaData copy failed, size:" + size + " motionPhotoMetadata.videoSize:" + metadata.videoSize);
            }
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "getVideoMetaData file not found, motionPhotoPath:" + motionPhotoPath + " e:" + e);
            return 6;
        } finally {
            // Both streams are closed in finally on every path, including the return of 0.
            closeSilently(input);
            closeSilently(output);
        }
    }

    /**
     * Writes the leading still image to the path passed as videoPath and returns 0 on success or 6
     * on failure; the metadata check is the same as in exportVideo.
     */
    public static int exportImage(String motionPhotoPath, String videoPath) {
        final MotionPhotoMetadata metadata = MathUtil.readMetadata(motionPhotoPath);
        Log.d(TAG, "getVideoMetaData motionPhotoPath:" + motionPhotoPath
                + " videoPath:" + videoPath + " motionPhotoMetadata:" + metadata);
        if (metadata == null || metadata.videoSize <= 0 || metadata.videoStartPosition < 0) {
            Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + motionPhotoPath);
            return 6;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            // There is no skip here, so the copy starts at byte 0 of the file.
            input = Files.newInputStream(FileSystems.getDefault().getPath(motionPhotoPath));
            output = Files.newOutputStream(FileSystems.getDefault().getPath(videoPath), StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);
            // Copies only the first videoStartPosition bytes, which is the still image in front of
            // the video.
            copyStream(input, output, metadata.videoStartPosition);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "getVideoMetaData file not found, motionPhotoPath:" + motionPhotoPath + " e:" + e);
            return 6;
        } finally {
            closeSilently(input);
            closeSilently(output);
        }
    }

    /**
     * queryImageLiveInfo
     *
     * @param context  context
     * @param imageUri imageUri
     * @return MediaInfo
     */
    public static MediaInfo queryImageLiveInfo(Context context, Uri imageUri) {
        // Column order matters, because the cursor is read by index 0 to 3 below.
        final String[] projectMedias = new String[]{MediaColumns._ID, MediaColumns.DATA, LivePhotoConstants.LIVE_PHOTO_COLUMN, MediaColumns.OWNER_PACKAGE_NAME};
        Cursor cursor = null;
        Log.d(TAG, String.format("queryLivePhoto: %s", imageUri));
        try {
            // Only the four projected columns are fetched; LIVE_PHOTO_COLUMN holds the tag.
            cursor = context.getContentResolver().query(imageUri, projectMedias, null, null, null);
            // An empty result is treated as "not a live photo" and returns null.
            if (cursor == null || !cursor.moveToFirst()) {
                Log.i(TAG, String.format("%s is not a live photo.", imageUri));
                return null;
            }

            // 返回一个新的实例
            MediaInfo mediaInfo = new MediaInfo();
            // Only the first row is read; a URI that matches more rows has the rest ignored.
            mediaInfo.mediaId = cursor.getLong(0);
            mediaInfo.dataPath = cursor.getString(1);
            mediaInfo.livePhotoTag = cursor.getString(2);
            mediaInfo.ownerPackageName = cursor.getString(3);
            // Runs after the cursor reads, so for SAFE_CENTER owners the provider's tag is
            // overwritten.
            postCheck(mediaInfo);
            Log.d(TAG, String.format("query result: %s", mediaInfo));
            return mediaInfo;
        } catch (Exception e) {
            // Any exception, including one from postCheck, is logged and gives null, the same
            // result as a photo that is not live.
            Log.e(TAG, "query error: " + e);
            return null;
        } finally {
            // A Cursor is Closeable, so the same silent close handles it; a null cursor is
            // skipped.
            closeSilently(cursor);
        }
    }

    /**
     * For files owned by the safe center, the tag is read from the file itself rather than taken
     * from the provider column.
     */
    public static void postCheck(MediaInfo mediaInfo) {
        // The constant comes first, so a null owner simply fails the match.
        if (SAFE_CENTER.equals(mediaInfo.ownerPackageName)) {
            long startTime = System.currentTimeMillis();
            // The file at the row's dataPath is read, and the result is cast to String.
            mediaInfo.livePhotoTag = (String) MediaExtendInfoUtil.getLivePhotoExtend(mediaInfo.dataPath);
            if (DEBUG) {
                CountFormatter.logElapsed(startTime, new StringBuilder("read file end cost: "), TAG);
            }
        }
    }

    /**
     * 判断给定的图片是否为motion photo
     */
    public static boolean isMotionPhoto(String path) {
        // A file with no extend info returns null and counts as not a motion photo.
        final String liveInfo = queryImageLiveInfo(path);
        return liveInfo != null && liveInfo.startsWith(MOTION_PHOTO_PREFIX);
    }

    public static boolean isMotionPhoto(Context context, Uri imageUri) {
        // The start time is always taken, but it is logged only when DEBUG is set.
        long startTime = System.currentTimeMillis();
        MediaInfo mediaInfo = queryImageLiveInfo(context, imageUri);
        if (DEBUG) {
            CountFormatter.logElapsed(startTime, new StringBuilder("isLivePhoto uri cost:"), TAG);
        }
        // Both a null result and a null tag count as not a motion photo.
        return mediaInfo != null && mediaInfo.livePhotoTag != null
                && mediaInfo.livePhotoTag.startsWith(MOTION_PHOTO_PREFIX);
    }

    /**
     * 获取图片文件的实况标识
     *
     * @param path 图片文件的路径
     * @return 实况标识
     */
    public static String queryImageLiveInfo(String path) {
        // Reads the tag from the file's extend info, not from the media provider.
        return (String) MediaExtendInfoUtil.getLivePhotoExtend(path);
    }

    public static void closeSilently(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (Throwable e) {
                // Throwable is caught so that closing can never hide the result of the caller's
                // try block.
                Log.i(TAG, "close fail", e);
            }
        }
    }

    /**
     * copy at most {@code size} bytes.
     */
    public static void copyStream(InputStream from, OutputStream to, long size) throws IOException {
        // With the 8,192-byte buffer, a size of 20,000 reads 8,192, then 8,192, then 3,616 bytes;
        // a size of 0 or less copies nothing.
        long remain = size;
        final byte[] buf = new byte[8 * 1024];
        while (remain > 0) {
            // Each read is capped at whichever is smaller, the buffer or the remaining bytes, so
            // nothing past size is consumed.
            final int read = from.read(buf, 0, (int) Math.min(buf.length, remain));
            // If the stream ends early, the copy just stops and writes fewer than size bytes
            // without an error.
            if (read == -1) {
                break;
            }
            to.write(buf, 0, read);
            remain -= read;
        }
    }

    /**
     * Tags the video at videoPath and then muxes photo and video into destPath; it returns true or
     * throws IOException, never false, and the append changes the video file on disk even if the
     * mux later fails.
     */
    public static boolean createMotionPhotoFile(String photoPath, String photoMime, long photoPresentationTimestampUs,
                                                boolean modifyPhotoBrandHM, String videoPath, String videoMime,
                                                String destPath, int version, int source) throws IOException {
        MotionPhotoMuxer muxer = new MotionPhotoMuxer();
        try {
            // Key under which the tag value is stored in the extend info.
            final String tag = "com.android.camera.livephoto";
            HashMap map = new HashMap<>();
            // Left-justified to 28 characters with spaces then turned into zeros, so version 1
            // gives "bratavio0001" followed by thirteen zeros.
            map.put(tag, String.format("%-28s", MOTION_PHOTO_PREFIX + "000" + version).replace(' ', '0'));

            // Appends the tag to the video file before muxing, so the video length measured below
            // already includes it.
            final int extendSize = MediaExtendInfoUtil.appendExtendInfo(videoPath, map, true);
            // A result of 0 or less means nothing was appended, and it is reported before the
            // muxer is touched.
            if (extendSize <= 0) {
                throw new IOException("exportLivePhoto appendExtendInfo failed");
            }
            muxer.setPhotoPath(photoPath);
            muxer.setVideoPath(videoPath);
            muxer.setOutputPath(destPath);
            muxer.setPhotoPresentationTimestampUs(photoPresentationTimestampUs);
            // Read after appendExtendInfo so the recorded size covers the appended data.
            muxer.setVideoFileSize(new File(videoPath).length());
            muxer.setPhotoMime(photoMime);
            muxer.setVideoMime(videoMime);
            // modifyPhotoBrandHM is passed on as the muxer's motion-photo flag.
            muxer.setMotionPhoto(modifyPhotoBrandHM);
            muxer.setVMotionPhotoVersion(version);
            muxer.setVMotionPhotoSource(source);
            // All settings above are made before execute, which runs the mux.
            final int errorCode = muxer.execute();
            // 1 means success
            if (errorCode != 1) {
                // ErrorCodes.describe turns the code into text for the message.
                throw new IOException("exportLivePhoto execute failed, errorCode:".concat(ErrorCodes.describe(errorCode)));
            }
            return true;
        } finally {
            // Release runs even when the append or the mux fails.
            muxer.release();
        }
    }

    public static void notifyMediaChange(Context context, File file) {
        // Asks the media scanner to index the file so that it shows up in the media provider.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
