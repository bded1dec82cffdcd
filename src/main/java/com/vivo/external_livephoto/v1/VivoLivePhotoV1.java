/*
 * Pairs a JPEG and an MP4 into a live photo. It copies both into an output directory, stamps each
 * copy with the same time-based tag in its extended info, and then asks the media scanner to index
 * them. Reading works the other way: a tag found on an image, either in the media database or in
 * the file's extended info, is matched against video rows that carry the same tag to recover the
 * pair. Some decode overloads can then copy the matched video elsewhere. Device support comes from
 * forced flags or from a set of product codes filled when the class loads.
 */
package com.vivo.external_livephoto.v1;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.io.ByteStreams;

import app.splash.MediaExtendInfoUtil;

import com.cymerio.bbs.live_photo.v1.StringSetUtils;
import com.vivo.external_livephoto.LivePhoto;
import com.vivo.external_livephoto.VideoPlayerInfo;
import com.vivo.external_livephoto.LivePhotoSupport;
import com.vivo.external_livephoto.LivePhotoEngine;
import com.vivo.external_livephoto.utils.MotionPhotoUtils;

import app.builder.DirectoryPathBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the engine contract against the shared product set and media columns. The stored
 * context supplies the content resolver and the scanner broadcasts for every call that does not
 * take its own resolver.
 */
public class VivoLivePhotoV1 implements LivePhotoEngine {

    private static final String TAG = "VivoLivePhotoV1";
    /**
     * Absolute path of external storage, captured once in the constructor and used only to cut a
     * relative path out of absolute image paths.
     */
    protected String mRootPath;
    protected final Context mContext;

    // Products that support live photos
    static {
        // The codes are added to the shared set owned by the engine interface, not to a private
        // copy. They run once when this class is initialized, so the lookup in
        // isDeviceSupportLivePhoto only sees them after this class has loaded.
        HashSet<String> products = LivePhotoEngine.SET;
        StringSetUtils.addAllToSet(products, "PD2203", "PD2190", "PD2207", "PD2244");
        StringSetUtils.addAllToSet(products, "PD2239", "PD2245", "PD2282", "PD2283");
        StringSetUtils.addAllToSet(products, "PD2285", "PD2284", "PD2323", "PD2334");
        StringSetUtils.addAllToSet(products, "PD2344", "PD2241", "PD2242", "PD2227");
        StringSetUtils.addAllToSet(products, "PD2309", "PD2324", "PD2324HA", "PD2359");
        StringSetUtils.addAllToSet(products, "PD2366", "PD2303", "PD2337", "PD2307");
        StringSetUtils.addAllToSet(products, "PD2329", "PD2362", "PD2364", "PD2406");
        StringSetUtils.addAllToSet(products, "PD2429", "PD2430", "PD2405", "PD2415");
        StringSetUtils.addAllToSet(products, "PD2419", "PD2266", "PD2338", "PD2339");
        products.add("PD2339FA");
        products.add("PD2403");
    }


    public VivoLivePhotoV1(Context context) {
        mContext = context;
        mRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
    }


    public int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath,
        long duration) {
        int supportState = LivePhotoSupport.supportState;
        return -1;
    }

    public int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri, long duration)
            throws FileNotFoundException {
        int supportState = LivePhotoSupport.supportState;
        return -1;
    }

    @Deprecated
    public int encode(String outPutDir, String outPutFileName, InputStream imageStream,
            InputStream videoStream, long duration) {
        int supportState = LivePhotoSupport.supportState;
        return -1;
    }

    public int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri)
            throws FileNotFoundException {
        // Both streams are opened before delegating, and the finally block closes them whether or
        // not encoding succeeded. The stream overload never closes its inputs itself.
        long start = System.currentTimeMillis();
        InputStream imageStream = null;
        InputStream videoStream = null;
        int result;
        try {
            imageStream = mContext.getContentResolver().openInputStream(imageUri);
            videoStream = mContext.getContentResolver().openInputStream(videoUri);
            result = encode(outPutDir, outPutFileName, imageStream, videoStream);
        } finally {
            MotionPhotoUtils.closeSilently(imageStream);
            MotionPhotoUtils.closeSilently(videoStream);
        }
        if (MotionPhotoUtils.DEBUG) {
            start = System.currentTimeMillis() - start;
            Log.d(TAG, "encode uri cost:" + start);
        }
        return result;
    }

    public int encode(String outPutDir, String outPutFileName, String imagePath,
            String videoPath) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = ["
                + outPutFileName + "], imagePath = [" + imagePath + "], videoPath = [" + videoPath + "]");
        long start = System.currentTimeMillis();
        Uri[] uris = new Uri[2];
        // The caller's name gets fixed extensions, so a name like "clip" produces clip.jpg and
        // clip.mp4 side by side in outPutDir. An existing file with either name is overwritten by
        // Files.newOutputStream.
        File imageFile = new File(outPutDir, StringSetUtils.concat(outPutFileName, ".jpg"));
        File videoFile = new File(outPutDir, StringSetUtils.concat(outPutFileName, ".mp4"));
        // One tag is generated per call and written to both outputs. That shared value is the only
        // link queryLivePhotoVideo and queryVideoByHash later use to pair them.
        String livePhotoHashCode = getLivePhotoHashCode();
        Log.d(TAG,
                String.format("encoding live photo: %s, output dir:%s, file:%s", livePhotoHashCode,
                        outPutDir, outPutFileName));
        InputStream imageStream = null;
        InputStream videoStream = null;
        OutputStream imageOutPutStream = null;
        OutputStream videoOutPutStream = null;
        try {
            imageStream = Files.newInputStream(Paths.get(imagePath));
            videoStream = Files.newInputStream(Paths.get(videoPath));
            imageOutPutStream = Files.newOutputStream(imageFile.toPath());
            byte[] buffer = new byte[1024];
            int length;
            while ((length = imageStream.read(buffer)) != -1) {
                imageOutPutStream.write(buffer, 0, length);
            }
            imageOutPutStream.flush();
            // The extended info is read and extended only after the copy is flushed, so it
            // describes the complete file. The existing map is kept, and only the live photo key
            // is added or replaced.
            HashMap<String, Object> extendMap = MediaExtendInfoUtil.getExtendInfos(imageFile.getAbsolutePath());
            extendMap.put("com.android.camera.livephoto", livePhotoHashCode);
            // The final flag is false for the image here and true for the video below. This is the
            // only difference between the two metadata writes.
            MediaExtendInfoUtil.appendExtendInfo(imageFile.getAbsolutePath(), extendMap, false);
            videoOutPutStream = Files.newOutputStream(videoFile.toPath());
            while ((length = videoStream.read(buffer)) != -1) {
                videoOutPutStream.write(buffer, 0, length);
            }
            videoOutPutStream.flush();
            extendMap = MediaExtendInfoUtil.getExtendInfos(videoFile.getAbsolutePath());
            extendMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(videoFile.getAbsolutePath(), extendMap, true);
            Log.d(TAG, "generated live photo hash " + livePhotoHashCode);
            // Scanning is requested only after both files carry their tag, so the indexed rows can
            // pick up the tag.
            notifyMediaChange(uris, imageFile, livePhotoHashCode, videoFile);
        } catch (Exception e) {
            // Any failure in opening, copying or tagging yields -1. Files already written before
            // the failure stay in place, and the streams are still closed by the finally block.
            return -1;
        } finally {
            MotionPhotoUtils.closeSilently(imageOutPutStream);
            MotionPhotoUtils.closeSilently(videoOutPutStream);
            MotionPhotoUtils.closeSilently(imageStream);
            MotionPhotoUtils.closeSilently(videoStream);
        }
        if (MotionPhotoUtils.DEBUG) {
            start = System.currentTimeMillis() - start;
            Log.d(TAG, "encode stream cost:" + start);
        }
        // 0 signals success. The elapsed-time log is emitted only in debug builds.
        return 0;
    }

    /**
     * Same pipeline as the path overload, but it reads from caller-owned streams. They are
     * consumed to their end and are not closed here. Only the two output streams this method opens
     * are closed in finally.
     */
    public int encode(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = ["
                + outPutFileName + "], imageStream = [" + imageStream + "], videoStream = ["
                + videoStream + "]");
        long start = System.currentTimeMillis();
        Uri[] uris = new Uri[2];
        File imageFile = new File(outPutDir, StringSetUtils.concat(outPutFileName, ".jpg"));
        File videoFile = new File(outPutDir, StringSetUtils.concat(outPutFileName, ".mp4"));
        String livePhotoHashCode = getLivePhotoHashCode();
        Log.d(TAG,
                String.format("encoding live photo: %s, output dir:%s, file:%s", livePhotoHashCode,
                        outPutDir, outPutFileName));
        OutputStream imageOutPutStream = null;
        OutputStream videoOutPutStream = null;
        try {
            imageOutPutStream = Files.newOutputStream(imageFile.toPath());
            byte[] buffer = new byte[1024];
            int length;
            while ((length = imageStream.read(buffer)) != -1) {
                imageOutPutStream.write(buffer, 0, length);
            }
            imageOutPutStream.flush();
            HashMap<String, Object> extendMap = MediaExtendInfoUtil.getExtendInfos(imageFile.getAbsolutePath());
            extendMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(imageFile.getAbsolutePath(), extendMap, false);
            videoOutPutStream = Files.newOutputStream(videoFile.toPath());
            while ((length = videoStream.read(buffer)) != -1) {
                videoOutPutStream.write(buffer, 0, length);
            }
            videoOutPutStream.flush();
            extendMap = MediaExtendInfoUtil.getExtendInfos(videoFile.getAbsolutePath());
            extendMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(videoFile.getAbsolutePath(), extendMap, true);
            Log.d(TAG, "generated live photo hash " + livePhotoHashCode);
            notifyMediaChange(uris, imageFile, livePhotoHashCode, videoFile);
        } catch (Exception e) {
            return -1;
        } finally {
            MotionPhotoUtils.closeSilently(imageOutPutStream);
            MotionPhotoUtils.closeSilently(videoOutPutStream);
        }
        if (MotionPhotoUtils.DEBUG) {
            start = System.currentTimeMillis() - start;
            Log.d(TAG, "encode stream cost:" + start);
        }
        return 0;
    }

    // Current time in millis, padded on the right with zeros to 28 characters
    private String getLivePhotoHashCode() {
        // For example, a 13-digit millisecond value is left-aligned in 28 characters, and the 15
        // trailing spaces become zeros. The tag is always 28 characters long and depends only on
        // the clock, so two calls in the same millisecond get the same tag.
        String s = String.format("%-28s", String.valueOf(System.currentTimeMillis()));
        return s.replace(' ', '0');
    }

    private Uri insertMediaToDatabase(String imagePath, Uri uri, String hash) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, imagePath);
        // The path is split at its last slash. With root /r and path /r/DCIM/a.jpg, the relative
        // path is DCIM/ (trailing slash kept) and the display name is a.jpg.
        int index = imagePath.indexOf(mRootPath);
        int fileNameIndex = imagePath.lastIndexOf("/");
        String relativePath = imagePath.substring(index + mRootPath.length() + 1, fileNameIndex + 1);
        Log.d(TAG, "insertMediaToDatabase relative_path:" + relativePath);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        String fileName = imagePath.substring(fileNameIndex + 1);
        Log.d(TAG, "insertMediaToDatabase fileName:" + fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put("live_photo", hash);
        return mContext.getContentResolver().insert(uri, values);
    }

    private void notifyMediaChange(Uri[] uris, File imageFile, String livePhotoHashCode,
            File videoFile) {
        // One scan request per file, image first and then video. Each broadcast carries a file URI
        // built from the output File.
        Intent intentImage = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentImage.setData(Uri.fromFile(imageFile));
        mContext.sendBroadcast(intentImage);
        Intent intentVideo = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentVideo.setData(Uri.fromFile(videoFile));
        mContext.sendBroadcast(intentVideo);
    }

    public boolean isDeviceSupportLivePhoto() {
        Log.d(TAG, String.format("PRODUCT:%s, SUPPORT:%s", MotionPhotoUtils.PRODUCT,
                MotionPhotoUtils.SUPPORT));
        long start = System.currentTimeMillis();
        // A SUPPORT value of 1 forces support on and 2 forces it off, both before the product set
        // is consulted. Any other value falls through to the set lookup. Only that path logs its
        // cost.
        if (MotionPhotoUtils.SUPPORT == 1) {
            return true;
        }
        if (MotionPhotoUtils.SUPPORT == 2) {
            return false;
        }
        boolean res = LivePhotoEngine.SET.contains(MotionPhotoUtils.PRODUCT);
        if (MotionPhotoUtils.DEBUG) {
            start = System.currentTimeMillis() - start;
            Log.d(TAG, "isDeviceSupportLivePhoto cost:" + start);
        }
        return res;
    }

    @Override
    public boolean isLivePhoto(String path) {
        // True as soon as the image's own extended info holds any non-empty live photo value. No
        // matching video is looked for here.
        String res = queryLivePhoto(path);
        Log.d(TAG, "isLivePhoto res: " + res + " imagePath: " + path);
        if (!TextUtils.isEmpty(res)) {
            return true;
        }
        return false;
    }

    public boolean isLivePhoto(Uri imageUri) {
        long start = System.currentTimeMillis();
        // This overload reads the tag from the media database row behind the URI rather than from
        // the file. A missing row or an empty tag both give false.
        MotionPhotoUtils.MediaInfo mediaInfo = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (MotionPhotoUtils.DEBUG) {
            start = System.currentTimeMillis() - start;
            Log.d(TAG, "isLivePhoto uri cost:" + start);
        }
        return mediaInfo != null && !TextUtils.isEmpty(mediaInfo.livePhotoTag);
    }

    public boolean isLivePhoto(String mediaPath, boolean isVideo) {
        int supportState = LivePhotoSupport.supportState;
        return false;
    }

    public boolean isSupportMimeType(String mimeType) {
        // The value is trimmed and lowercased first, so " Image/JPEG " is accepted. A null
        // argument throws a NullPointerException at trim.
        mimeType = mimeType.trim().toLowerCase();
        return "video/mp4".equals(mimeType) || "image/jpeg".equals(mimeType);
    }

    public boolean isValueValid(String livePhoto) {
        // Null, empty and the literal "0" are all invalid. This matches the "!= 0" condition used
        // in the media queries below.
        return !TextUtils.isEmpty(livePhoto) && !livePhoto.equals("0");
    }

    public String queryLivePhoto(String path) {
        // Reads the tag straight from the file's extended info. The cast assumes the stored value
        // is a string.
        return (String) MediaExtendInfoUtil.getLivePhotoExtend(path);
    }

    public List<String> queryLivePhoto(ContentResolver contentResolver) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only image rows with a non-null, non-zero live_photo value are returned. Columns 1
            // and 2 below are the tag and the file path.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "live_photo", "_data"},
                    "live_photo is not null AND live_photo != 0 ",
                    null, null);
            Log.d(TAG, "queryLivePhotoVideo2 cursor.getCount = " + (cursor == null
                    ? "Null" : cursor.getCount()) + " videos: " + list);
            if (cursor != null) {
                // The video tags are loaded once, before the image rows are walked, so each image
                // costs one map lookup instead of one query.
                HashMap<String, String> livePhotoVideos = queryLivePhotoVideo(contentResolver);
                while (cursor.moveToNext()) {
                    String hashCode = cursor.getString(1);
                    String filePathKey = cursor.getString(2);
                    Log.d(TAG,
                            "queryLivePhotoVideo3 cursor.getCount " + "hashCode= " + hashCode + " filePathKey: " + filePathKey + " imageArrs: " + list + " imageArrs.size: " + list.size());
                    // Images whose tag starts with "bratavio" are kept without a partner video.
                    // All other images are kept only when some video carries the same tag.
                    if (hashCode.startsWith("bratavio") || livePhotoVideos.containsKey(hashCode)) {
                        list.add(filePathKey);
                    }
                }
            } else {
                Log.d(TAG, "queryLivePhotoVideo NULL");
            }
        } catch (Exception e) {
            // A failure is logged and whatever paths were collected so far are returned. The
            // cursor is still closed in finally.
            Log.e(TAG, "queryLivePhoto exception = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public HashMap<String, String> queryLivePhotoVideo(ContentResolver contentResolver) {
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // Video rows whose tag starts with compress_video or slim_video are left out, so
            // images sharing those tags do not count as paired.
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "live_photo", "_data"},
                    "live_photo is not null AND live_photo != 0 AND live_photo NOT LIKE 'compress_video%' AND live_photo NOT LIKE 'slim_video%'",
                    null, null);
            Log.d(TAG, "queryLivePhotoVideo cursor.getCount = " + (cursor == null
                    ? "Null" : cursor.getCount()));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Keyed by tag with the video path as value. When two videos share a tag, the
                    // later row overwrites the earlier one.
                    map.put(cursor.getString(1), cursor.getString(2));
                }
            } else {
                Log.d(TAG, "queryLivePhotoVideo NULL");
            }
        } catch (Exception e) {
            // On failure the map built so far, possibly empty, is returned. An empty map makes
            // queryLivePhoto keep only images whose tag starts with the prefix tested there.
            Log.e(TAG, "queryLivePhotoVideo exception = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    public MotionPhotoUtils.MediaInfo queryVideoByHash(String livePhotoTag) {
        Cursor c = null;
        ContentResolver resolver = mContext.getContentResolver();
        String[] proj = new String[]{"_id", "_data", "owner_package_name"};
        String sel = "live_photo =?";
        String[] selArgs = {livePhotoTag};
        try {
            // The tag is passed as a bound selection argument. Only the first matching row is used
            // even if several videos share the tag.
            c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, sel, selArgs, null);
            if (c != null && c.moveToFirst()) {
                MotionPhotoUtils.MediaInfo mediaInfo = new MotionPhotoUtils.MediaInfo();
                mediaInfo.mediaId = c.getLong(0);
                mediaInfo.dataPath = c.getString(1);
                mediaInfo.livePhotoTag = livePhotoTag;
                mediaInfo.ownerPackageName = c.getString(2);
                return mediaInfo;
            }
            // A null return covers both a null cursor and no matching row. An exception thrown by
            // the query itself is not caught here, though the cursor is still closed.
            Log.i(TAG, "queryVideoByHash: cannot find any match video. " + livePhotoTag);
        } finally {
            MotionPhotoUtils.closeSilently(c);
        }
        return null;
    }

    public LivePhoto decode(Uri uri) {
        long start = System.currentTimeMillis();
        // The image path and tag come from the media database row for the URI. Both a tag and a
        // video carrying the same tag are required, and otherwise null is returned after an info
        // log.
        MotionPhotoUtils.MediaInfo mediaInfo = MotionPhotoUtils.queryImageLiveInfo(mContext, uri);
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.livePhotoTag)) {
            MotionPhotoUtils.MediaInfo videoInfo = queryVideoByHash(mediaInfo.livePhotoTag);
            if (videoInfo != null) {
                LivePhoto livePhoto = new LivePhoto();
                livePhoto.imagePath = mediaInfo.dataPath;
                livePhoto.videoPath = videoInfo.dataPath;
                if (MotionPhotoUtils.DEBUG) {
                    start = System.currentTimeMillis() - start;
                    Log.d(TAG, "decode uri cost:" + start);
                }
                return livePhoto;
            } else {
                Log.i(TAG, String.format("Error. can not find refer video. %s", uri));
            }
        } else {
            Log.i(TAG,
                    String.format("%s is not a livePhoto. it has not a live photo hash string",
                            uri));
        }
        return null;
    }

    public String exportImage(Uri imageUri, String outputPath, String fileName) {
        return "";
    }

    public VideoPlayerInfo getVideoPlayerInfo(String motionPhotoPath) {
        int supportState = LivePhotoSupport.supportState;
        return null;
    }

    public LivePhoto decode(String imagePath) {
        long start = System.currentTimeMillis();
        // Unlike the URI overload, the tag is read from the file's own extended info, and the
        // caller's path is returned unchanged as imagePath.
        String hash = (String) MediaExtendInfoUtil.getLivePhotoExtend(imagePath);
        if (TextUtils.isEmpty(hash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string",
                    imagePath));
            return null;
        }
        MotionPhotoUtils.MediaInfo mediaInfo = queryVideoByHash(hash);
        if (mediaInfo != null) {
            LivePhoto livePhoto = new LivePhoto();
            livePhoto.imagePath = imagePath;
            livePhoto.videoPath = mediaInfo.dataPath;
            if (MotionPhotoUtils.DEBUG) {
                start = System.currentTimeMillis() - start;
                Log.d(TAG, "decode path cost:" + start);
            }
            return livePhoto;
        } else {
            Log.i(TAG, String.format("Error. can not find refer video. %s", imagePath));
        }
        return null;
    }

    public LivePhoto decode(Uri imagePath, String outPutDir, String outPutFileName) {
        // Any decode failure passes null through, and copyLivePhotoToDes then returns null as
        // well.
        return copyLivePhotoToDes(decode(imagePath), outPutDir, outPutFileName);
    }

    public LivePhoto decode(String imagePath, String outPutDir, String outPutFileName) {
        LivePhoto livePhoto = decode(imagePath);
        Log.d(TAG, "decode() called with: imagePath = [" + imagePath + "], " + "outPutDir = ["
                + outPutDir + "], outPutFileName = [" + outPutFileName + "] livePhoto: "
                + livePhoto);
        return copyLivePhotoToDes(livePhoto, outPutDir, outPutFileName);
    }

    private LivePhoto copyLivePhotoToDes(LivePhoto livePhoto, String outPutDir,
            String outPutFileName) {
        Log.d(TAG, "copyLivePhotoToDes() called with: livePhoto = [" + livePhoto + "], "
                + "outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        // A null pair is returned as null without touching the output directory.
        if (livePhoto == null) {
            Log.e(TAG, "copyLivePhotoToDes LivePhoto error: " + livePhoto);
            return null;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(livePhoto.videoPath);
            os = Files.newOutputStream((new File(outPutDir, outPutFileName)).toPath());
            ByteStreams.copy(is, os);
            // The output name is used as given, without an added extension. The returned object
            // has its video path replaced by the copy's location.
            livePhoto.videoPath = outPutDir + File.separator + outPutFileName;
            return livePhoto;
        } catch (IOException e) {
            Log.e(TAG, "copyLivePhotoToDes error: " + e.getMessage());
            // Failing to open, create or copy returns null, even though the caller's LivePhoto
            // object was not modified in that case.
            return null;
        } finally {
            MotionPhotoUtils.closeSilently(is);
            MotionPhotoUtils.closeSilently(os);
        }
    }

    public String exportImage(String motionPhotoPath, String outputPath, String fileName) {
        InputStream is = null;
        OutputStream os = null;
        // The output is outputPath, a separator, the name and ".jpg". For example "out" and "img"
        // give out/img.jpg.
        String output = DirectoryPathBuilder.build(outputPath).append(File.separator).append(fileName).append(".jpg").toString();
        try {
            // Only the leading bytes before the appended extension data are kept. For a
            // 5,000,000-byte file with a 1,200,000-byte extension, 3,800,000 bytes are copied to
            // the output.
            long extLength = MediaExtendInfoUtil.getExtendLength(motionPhotoPath);
            long totalLen = new File(motionPhotoPath).length();
            try {
                is = Files.newInputStream(FileSystems.getDefault().getPath(motionPhotoPath));
                // An existing file at output is truncated before the copy.
                os = Files.newOutputStream(FileSystems.getDefault().getPath(output), StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING);
                MotionPhotoUtils.copyStream(is, os, (totalLen - extLength));
                return output;
            } catch (IOException e) {
                Log.e(TAG,
                        "getVideoMetaData file not found, motionPhotoPath:" + motionPhotoPath + " e:" + e);
                // On an I/O failure the source path is returned instead of the output path, so
                // callers cannot tell a failed export apart by the return type alone.
                return motionPhotoPath;
            } finally {
                MotionPhotoUtils.closeSilently(is);
                MotionPhotoUtils.closeSilently(os);
            }
        } catch (FileNotFoundException e2) {
            // The only checked FileNotFoundException that reaches this outer catch comes from
            // reading the extension length, because the inner block already catches every
            // IOException. Here it is rethrown unchecked.
            throw new RuntimeException(e2);
        }
    }

    public VideoPlayerInfo getVideoPlayerInfo(String motionPhotoPath, FileInputStream fis) throws IOException {
        return null;
    }
}
