/*
 * Links a still image and a video into one live photo through a shared tag string, and finds,
 * copies or splits such pairs. Encoding copies the image and video into an output directory as
 * .jpg and .mp4, writes one time-based tag into each file's extended info under the same key, then
 * sends media-scan broadcasts so the media store indexes both files. Decoding reads the image's
 * tag, from its media store row for a Uri or from the file's extended info for a path, then finds
 * the video whose live_photo column holds the same tag through queryVideoByHash. The decode
 * overloads that take an output directory then copy that video there. Device support comes from
 * the product set filled in the static block unless the SUPPORT flag overrides it.
 */
package com.cymerio.bbs.live_photo.v1;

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

import androidx.annotation.Keep;
import com.google.common.io.ByteStreams;

import app.splash.MediaExtendInfoUtil;

import com.vivo.external_livephoto.LivePhoto;
import com.vivo.external_livephoto.LivePhotoEngine;
import com.vivo.external_livephoto.VideoPlayerInfo;
import com.vivo.external_livephoto.utils.MotionPhotoUtils;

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
import java.util.List;

@Keep
public class VivoLivePhotoV1 implements LivePhotoEngine {
    private static final String TAG = "VivoLivePhotoV1";

    /**
     * Used for every content resolver query, for opening Uris in encode and for the scan
     * broadcasts.
     */
    protected final Context mContext;
    /**
     * External storage root as an absolute path, read once at construction.
     */
    protected String mRootPath;

    // Products checked by isDeviceSupportLivePhoto
    static {
        SET.add("PD2203");
        SET.add("PD2190");
        SET.add("PD2207");
        SET.add("PD2244");
        SET.add("PD2239");
        SET.add("PD2245");
        SET.add("PD2282");
        SET.add("PD2283");
        SET.add("PD2285");
        SET.add("PD2284");
        SET.add("PD2323");
        SET.add("PD2334");
        SET.add("PD2344");
        SET.add("PD2241");
        SET.add("PD2242");
        SET.add("PD2227");
        SET.add("PD2309");
        SET.add("PD2324");
        SET.add("PD2324HA");
        SET.add("PD2359");
        SET.add("PD2366");
        SET.add("PD2303");
        SET.add("PD2337");
        SET.add("PD2307");
        SET.add("PD2329");
        SET.add("PD2362");
        SET.add("PD2364");
        SET.add("PD2406");
        SET.add("PD2429");
        SET.add("PD2430");
        SET.add("PD2405");
        SET.add("PD2415");
        SET.add("PD2419");
        SET.add("PD2266");
        SET.add("PD2338");
        SET.add("PD2339");
        SET.add("PD2339FA");
        SET.add("PD2403");
    }

    public VivoLivePhotoV1(Context context) {
        this.mContext = context;
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean isDeviceSupportLivePhoto() {
        // The product and the override flag are logged on every call, before the override is
        // checked.
        Log.d(TAG, String.format("PRODUCT:%s, SUPPORT:%s", MotionPhotoUtils.PRODUCT, MotionPhotoUtils.SUPPORT));

        long start = System.currentTimeMillis();
        long cost;
        // SUPPORT overrides the product list: 1 forces support on, 2 forces it off
        if (MotionPhotoUtils.SUPPORT == 1) {
            return true;
        } else if (MotionPhotoUtils.SUPPORT == 2) {
            return false;
        } else {
            // Matching is exact, so "PD2324HA" is not covered by "PD2324"; that is why both appear
            // in the set.
            boolean deviceSupported = SET.contains(MotionPhotoUtils.PRODUCT);
            // Only this branch measures cost; the override branches return before any timing.
            if (MotionPhotoUtils.DEBUG) {
                cost = System.currentTimeMillis() - start;
                Log.d(TAG,"isDeviceSupportLivePhoto cost:" + cost);
            }
            return deviceSupported;
        }
    }

    /**
     * Returns false only for null, empty or exactly "0"; for example "0" gives false while "00" or
     * " 0" gives true. This matches the "live_photo != 0" filter used in the media store queries.
     */
    public boolean isValueValid(String value) {
        if (TextUtils.isEmpty(value) || value.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isSupportMimeType(String mimeType) {
        // Trimming and lowercasing make " IMAGE/JPEG " match. A null mimeType throws
        // NullPointerException here.
        mimeType = mimeType.trim().toLowerCase();

        boolean isSupPortMimeType = "image/jpeg".equals(mimeType)  || "video/mp4".equals(mimeType) ;
        return isSupPortMimeType;
    }

    @Override
    public String queryLivePhoto(String imagePath) {
        // The cast expects the stored extended value to be a String or null; an empty or null
        // result means the file carries no live photo tag.
        return (String) MediaExtendInfoUtil.getLivePhotoExtend(imagePath);
    }

    @Override
    public boolean isLivePhoto(Uri imageUri) {
        long start = System.currentTimeMillis();
        // Support here is judged from the image's media store row, so an image the media store has
        // not yet scanned reports false.
        MotionPhotoUtils.MediaInfo mediaInfo = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (MotionPhotoUtils.DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.d(TAG, "isLivePhoto uri cost:" + cost);
        }
        return (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.livePhotoTag));
    }

    @Override
    public LivePhoto decode(Uri imageUri) {
        long start = System.currentTimeMillis();
        MotionPhotoUtils.MediaInfo mediaInfo = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        // Two lookups are needed: the image row gives the tag, then the tag finds the video.
        // Either missing step makes the whole result null.
        if (mediaInfo == null
                || TextUtils.isEmpty(mediaInfo.livePhotoTag)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        // Only the first matching video row is used if several share the tag.
        MotionPhotoUtils.MediaInfo videoInfo = queryVideoByHash(mediaInfo.livePhotoTag);
        if (videoInfo == null) {
            Log.i(TAG, String.format("Error. can not find refer video. %s", imageUri));
            return null;
        }

        LivePhoto livePhoto = new LivePhoto();
        // Both paths come from media store data columns, so the result points at the stored files,
        // not at copies.
        livePhoto.imagePath = mediaInfo.dataPath;
        livePhoto.videoPath = videoInfo.dataPath;
        if (MotionPhotoUtils.DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.d(TAG, "decode uri cost:" + cost);
        }

        return livePhoto;
    }

    /**
     * The tag is read from the file itself, so the image needn't be indexed. The video still has
     * to be, because queryVideoByHash searches the media store.
     */
    public LivePhoto decode(String imagePath) {
        long start = System.currentTimeMillis();
        String livePhotoTag = (String) MediaExtendInfoUtil.getLivePhotoExtend(imagePath);
        if (TextUtils.isEmpty(livePhotoTag)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }
        MotionPhotoUtils.MediaInfo videoInfo = queryVideoByHash(livePhotoTag);
        if (videoInfo == null) {
            Log.i(TAG, String.format("Error. can not find refer video. %s", imagePath));
            return null;
        }

        LivePhoto livePhoto = new LivePhoto();
        // The caller's path is returned as given rather than a path from the media store.
        livePhoto.imagePath = imagePath;
        livePhoto.videoPath = videoInfo.dataPath;
        if (MotionPhotoUtils.DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.d(TAG, "decode path cost:" + cost);
        }

        return livePhoto;
    }

    public LivePhoto decode(String imagePath, String outPutDir, String outPutFileName) {
        // decode may return null; copyLivePhotoToDes passes that null straight back without
        // touching the output directory.
        LivePhoto livePhoto = decode(imagePath);
        Log.d(TAG, "decode() called with: imagePath = [" + imagePath + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "] livePhoto: " + livePhoto);
        return copyLivePhotoToDes(livePhoto, outPutDir, outPutFileName);
    }

    @Override
    public LivePhoto decode(Uri imageUri, String outPutDir, String outPutFileName) {
        // Same flow as the path overload: find the pair, then copy only the video.
        return copyLivePhotoToDes(decode(imageUri), outPutDir, outPutFileName);
    }

    /**
     * Copies only the video into outPutDir/outPutFileName; imagePath keeps pointing at the
     * original. The output directory must already exist, since Files.newOutputStream does not
     * create parents; that failure is an IOException, so the method returns null. An existing file
     * with that name is overwritten.
     */
    private LivePhoto copyLivePhotoToDes(LivePhoto livePhoto, String outPutDir, String outPutFileName) {
        Log.d(TAG, "copyLivePhotoToDes() called with: livePhoto = [" + livePhoto + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        if (livePhoto == null) {
            Log.e(TAG, "copyLivePhotoToDes LivePhoto error: " + livePhoto);
            return null;
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            is = new FileInputStream(livePhoto.videoPath);
            os = Files.newOutputStream(new File(outPutDir, outPutFileName).toPath());
            ByteStreams.copy(is, os);
            // Rewritten only after the copy finishes, so a caller sees the new path only on
            // success.
            livePhoto.videoPath = outPutDir + File.separator + outPutFileName;
        } catch (IOException e) {
            Log.e(TAG, "copyLivePhotoToDes error: " + e.getMessage());
            livePhoto = null;
        } finally {
            MotionPhotoUtils.closeSilently(is);
            MotionPhotoUtils.closeSilently(os);
        }
        return livePhoto;
    }

    /**
     * Keeps the leading fileLength - videoLength bytes of the file, dropping the trailing
     * getExtendLength bytes. For example a 5,000,000-byte file with an extend length of 3,000,000
     * writes its first 2,000,000 bytes to outPutDir/outPutFileName.jpg.
     */
    public String exportImage(String motionPhotoPath, String outPutDir, String outPutFileName) {
        String imagePath = outPutDir + File.separator + outPutFileName + ".jpg";
        try {
            // getExtendLength sits outside the inner try, so a FileNotFoundException from it
            // reaches the outer catch and is rethrown unchecked. IOExceptions from opening or
            // copying instead return motionPhotoPath unchanged.
            long videoLength = MediaExtendInfoUtil.getExtendLength(motionPhotoPath);
            long fileLength = new File(motionPhotoPath).length();
            InputStream is = null;
            OutputStream os = null;
            try {
                is = Files.newInputStream(FileSystems.getDefault().getPath(motionPhotoPath));
                // An existing file at imagePath is truncated before the copy.
                os = Files.newOutputStream(FileSystems.getDefault().getPath(imagePath), StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING);
                // If the extend length exceeds the file length the count is negative; what
                // copyStream does then depends on it.
                MotionPhotoUtils.copyStream(is, os, fileLength - videoLength);
            } catch (IOException e) {
                Log.e(TAG, "getVideoMetaData file not found, motionPhotoPath:" + motionPhotoPath + " e:" + e);
                return motionPhotoPath;
            } finally {
                MotionPhotoUtils.closeSilently(is);
                MotionPhotoUtils.closeSilently(os);
            }
            // On success the caller gets the new .jpg path, distinct from the input path returned
            // on copy failure.
            return imagePath;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String exportImage(Uri liveUri, String outPutDir, String outPutFileName) {
        return "";
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri) throws FileNotFoundException {
        long start = System.currentTimeMillis();
        InputStream imageInputStream = null;
        InputStream videoInputStream = null;
        int ret;
        try {
            imageInputStream = mContext.getContentResolver().openInputStream(imageUri);
            videoInputStream = mContext.getContentResolver().openInputStream(videoUri);
            ret = encode(outPutDir, outPutFileName, imageInputStream, videoInputStream);
        } finally {
            MotionPhotoUtils.closeSilently(imageInputStream);
            MotionPhotoUtils.closeSilently(videoInputStream);
        }
        if (MotionPhotoUtils.DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.d(TAG, "encode uri cost:" + cost);
        }

        return ret;
    }

    @Override
    public VideoPlayerInfo getVideoPlayerInfo(String livePhotoPath) {
        return null;
    }

    @Override
    public VideoPlayerInfo getVideoPlayerInfo(String livePhotoPath, FileInputStream fis) {
        return null;
    }

    @Override
    public boolean isLivePhoto(String livePhotoPath, boolean checkPlayStyle) {
        return false;
    }

    @Override
    public boolean isLivePhoto(String imagePath) {
        // Decided from the file's own extended info, unlike the Uri overload, which reads the
        // media store.
        String res = queryLivePhoto(imagePath);
        Log.d(TAG, "isLivePhoto res: " + res + " imagePath: " + imagePath);
        boolean isLivePhoto = !TextUtils.isEmpty(res);
        return isLivePhoto;
    }

    @Override
    public List<String> queryLivePhoto(ContentResolver contentResolver) {
        List<String> imageArrs = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Column indexes 1 and 2 below follow this projection: live_photo, then _data.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "live_photo", "_data"}, "live_photo is not null AND live_photo != 0 ",
                    null, null);
            Log.d(TAG, "queryLivePhotoVideo2 cursor.getCount = " + (null==cursor?"Null":cursor.getCount())+ " videos: "+ imageArrs);
            if (cursor != null) {
                HashMap<String, String> videos = queryLivePhotoVideo(contentResolver);
                while (cursor.moveToNext()) {
                    String hashCode = cursor.getString(1);
                    String filePathKey = cursor.getString(2);
                    Log.d(TAG, "queryLivePhotoVideo3 cursor.getCount hashCode= " + hashCode + " filePathKey: " + filePathKey + " imageArrs: " + imageArrs + " imageArrs.size: " + imageArrs.size());
                    // Rows whose tag starts with "bratavio" count without a paired video. Any
                    // other tag is kept only if a video row carries the same tag. A null tag is
                    // excluded by the query, so startsWith cannot be called on null here.
                    if(hashCode.startsWith("bratavio") || videos.containsKey(hashCode)){
                        imageArrs.add(filePathKey);
                    }
                }
            } else {
                Log.d(TAG, "queryLivePhotoVideo NULL");
            }
        } catch (Exception e) {
            Log.e(TAG, "queryLivePhoto exception = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageArrs;
    }

    @Override
    public HashMap<String,String> queryLivePhotoVideo(ContentResolver contentResolver) {
        HashMap<String,String> videoMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "live_photo", "_data"}, "live_photo is not null AND live_photo != 0 AND live_photo NOT LIKE 'compress_video%' AND live_photo NOT LIKE 'slim_video%'",
                    null, null);
            Log.d(TAG, "queryLivePhotoVideo cursor.getCount = " + (null==cursor?"Null":cursor.getCount()));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String hashCode = cursor.getString(1);
                    String filePathKey = cursor.getString(2);
                    // With duplicate tags the later row overwrites the earlier, so each tag keeps
                    // one path.
                    videoMap.put(hashCode, filePathKey);
                }
            } else {
                Log.d(TAG, "queryLivePhotoVideo NULL");
            }
        } catch (Exception e) {
            Log.e(TAG, "queryLivePhotoVideo exception = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoMap;
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, InputStream imageInputStream, InputStream videoInputStream) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageInputStream + "], videoStream = [" + videoInputStream + "]");
        long start = System.currentTimeMillis();
        OutputStream imageOutputStream = null;
        OutputStream videoOutputStream = null;
        Uri[] livePhotoUris = new Uri[2];

        File imageFile = new File(outPutDir, outPutFileName + ".jpg");
        File videoFile = new File(outPutDir, outPutFileName + ".mp4");

        // Generated once per call; both files must get the same value or queryVideoByHash cannot
        // find the video from the image.
        String livePhotoHashCode = getLivePhotoHashCode();
        Log.d(TAG, String.format("encoding live photo: %s, output dir:%s, file:%s",
                livePhotoHashCode, outPutDir, outPutFileName));

        try {
            imageOutputStream = Files.newOutputStream(imageFile.toPath());
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = imageInputStream.read(buffer)) != -1) {
                imageOutputStream.write(buffer, 0, byteread);
            }
            // Flushed before getExtendInfos reads the file back by path, so it sees the whole
            // copied image.
            imageOutputStream.flush();

            HashMap<String, Object> imageMap = MediaExtendInfoUtil.getExtendInfos(imageFile.getAbsolutePath());
            // Existing extended entries are read first and the tag is added to that map, so
            // appending keeps the other entries alongside the tag.
            imageMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(imageFile.getAbsolutePath(), imageMap, false);

            videoOutputStream = Files.newOutputStream(videoFile.toPath());
            while ((byteread = videoInputStream.read(buffer)) != -1) {
                videoOutputStream.write(buffer, 0, byteread);
            }
            videoOutputStream.flush();

            HashMap<String, Object> videoMap = MediaExtendInfoUtil.getExtendInfos(videoFile.getAbsolutePath());
            videoMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(videoFile.getAbsolutePath(), videoMap, true);

            Log.d(TAG, "generated live photo hash " + livePhotoHashCode);
            // The scans let the media store index both files, which the Uri decode,
            // queryVideoByHash and queryLivePhoto depend on.
            notifyMediaChange(livePhotoUris, imageFile, livePhotoHashCode, videoFile);
        } catch (Exception e) {
            // No cleanup on failure: any .jpg or .mp4 already written stays in outPutDir.
            return -1;
        } finally {
            MotionPhotoUtils.closeSilently(imageOutputStream);
            MotionPhotoUtils.closeSilently(videoOutputStream);
        }
        if (MotionPhotoUtils.DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.d(TAG,"encode stream cost:" + cost);
         }
        return 0;
    }

    @Deprecated
    public int encode(String outPutDir, String outPutFileName, InputStream imageInputStream, InputStream videoInputStream, long encodeTime) {
        return -1;
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath, long encodeTime) {
        return -1;
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, Uri imageuri, Uri videouri, long encodeTime) {
        return -1;
    }

    /**
     * Same sequence as the stream overload, but the inputs are opened from paths here, and all
     * four streams are closed in the finally block.
     */
    @Override
    public int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imagePath = [" + imagePath + "], videoPath = [" + videoPath + "]");
        long start = System.currentTimeMillis();

        InputStream imageInputStream = null;
        InputStream videoInputStream = null;
        OutputStream imageOutputStream = null;
        OutputStream videoOutputStream = null;
        Uri[] livePhotoUris = new Uri[2];

        File imageFile = new File(outPutDir, outPutFileName + ".jpg");
        File videoFile = new File(outPutDir, outPutFileName + ".mp4");

        String livePhotoHashCode = getLivePhotoHashCode();
        Log.d(TAG, String.format("encoding live photo: %s, output dir:%s, file:%s",
                livePhotoHashCode, outPutDir, outPutFileName));

        try {
            // Both inputs are opened before any output file is created, so a missing source
            // returns -1 without leaving an empty .jpg behind.
            imageInputStream = Files.newInputStream(Paths.get(imagePath));
            videoInputStream = Files.newInputStream(Paths.get(videoPath));
            imageOutputStream = Files.newOutputStream(imageFile.toPath());
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = imageInputStream.read(buffer)) != -1) {
                imageOutputStream.write(buffer, 0, byteread);
            }
            imageOutputStream.flush();

            HashMap<String, Object> imageMap = MediaExtendInfoUtil.getExtendInfos(imageFile.getAbsolutePath());
            imageMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(imageFile.getAbsolutePath(), imageMap,false);

            videoOutputStream = Files.newOutputStream(videoFile.toPath());
            while ((byteread = videoInputStream.read(buffer)) != -1) {
                videoOutputStream.write(buffer, 0, byteread);
            }
            videoOutputStream.flush();

            HashMap<String, Object> videoMap = MediaExtendInfoUtil.getExtendInfos(videoFile.getAbsolutePath());
            videoMap.put("com.android.camera.livephoto", livePhotoHashCode);
            MediaExtendInfoUtil.appendExtendInfo(videoFile.getAbsolutePath(), videoMap,true);

            Log.d(TAG, "generated live photo hash " + livePhotoHashCode);
            notifyMediaChange(livePhotoUris, imageFile, livePhotoHashCode, videoFile);
        } catch (Exception e) {
            return -1;
        } finally {
            MotionPhotoUtils.closeSilently(imageOutputStream);
            MotionPhotoUtils.closeSilently(videoOutputStream);
            MotionPhotoUtils.closeSilently(imageInputStream);
            MotionPhotoUtils.closeSilently(videoInputStream);
        }
        if (MotionPhotoUtils.DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.d(TAG,"encode stream cost:" + cost);
        }

        return 0;
    }

    /**
     * The current millisecond count, left-justified in 28 characters with the spaces turned to
     * '0', so it is zero-padded on the right. A 13-digit value gets 15 trailing zeros. Two encodes
     * in the same millisecond produce the same tag.
     */
    private String getLivePhotoHashCode() {
        String liveHashCode = String.format("%-28s", String.valueOf(System.currentTimeMillis())).replace(' ', '0');
        return liveHashCode;
    }

    private Uri insertMediaToDatabase(String path, Uri albumUri, String live_photo_tag) {
        ContentValues mediaTableValues = new ContentValues();
        mediaTableValues.put(MediaStore.MediaColumns.DATA, path);

        int rootPathIndex = path.indexOf(mRootPath);
        int lastSlashIndex = path.lastIndexOf("/");
        String relativePath = path.substring(rootPathIndex + mRootPath.length() + 1, lastSlashIndex + 1);
        Log.d(TAG, "insertMediaToDatabase relative_path:" + relativePath);
        mediaTableValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

        String fileName = path.substring(lastSlashIndex + 1);
        Log.d(TAG, "insertMediaToDatabase fileName:" + fileName);
        mediaTableValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        mediaTableValues.put("live_photo", live_photo_tag);

        Uri mediaUri = mContext.getContentResolver().insert(albumUri, mediaTableValues);

        return mediaUri;
    }

    /**
     * Each file gets its own scan intent because one intent carries a single data Uri.
     */
    private void notifyMediaChange(Uri[] livePhotoUris, File imageFile, String hashCode, File videoFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
        intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        uri = Uri.fromFile(videoFile);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    /**
     * Finds the video by exact tag match on live_photo, with the tag passed as a bound argument,
     * and reads only the first row. Returns null when the cursor is null or empty. Exceptions from
     * the query are not caught, unlike in queryLivePhotoVideo.
     */
    public MotionPhotoUtils.MediaInfo queryVideoByHash(String livePhotoHashCode) {
        String[] PROJECTION_FILE = {MediaStore.MediaColumns._ID, MediaStore.Video.Media.DATA
                , MediaStore.MediaColumns.OWNER_PACKAGE_NAME};
        String selection = "live_photo =?";
        String[] args = new String[]{livePhotoHashCode};

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    , PROJECTION_FILE
                    , selection
                    , args
                    , null);
            if (cursor != null && cursor.moveToFirst()) {
                MotionPhotoUtils.MediaInfo mediaInfo = new MotionPhotoUtils.MediaInfo();
                // Indexes 0 to 2 follow PROJECTION_FILE: id, data path, owner package.
                mediaInfo.mediaId = cursor.getLong(0);
                mediaInfo.dataPath = cursor.getString(1);
                // The tag is not projected, so it is filled in from the argument that matched it.
                mediaInfo.livePhotoTag = livePhotoHashCode;
                mediaInfo.ownerPackageName = cursor.getString(2);

                return mediaInfo;
            } else {
                Log.i(TAG, "queryVideoByHash: cannot find any match video. " + livePhotoHashCode);
            }
        } finally {
            MotionPhotoUtils.closeSilently(cursor);
        }
        return null;
    }

}
