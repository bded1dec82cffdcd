/*
 * Handles live photos in two storage forms, chosen by the live tag read for an image: a tag
 * starting with "bratavio" means the video is embedded in the image file and is handled here
 * through MotionPhotoUtils, MathUtil metadata and MotionPhotoEncoder, while any other non-empty
 * tag is passed to the VivoLivePhotoV1 superclass. Each public operation (decode, still export,
 * encode, player info, live check) first reads the tag and then branches, and an empty tag ends
 * the call with null or false. Uri overloads look up the image record through
 * MotionPhotoUtils.queryImageLiveInfo and then work on its dataPath. The encode overloads fall
 * back to the superclass versions without a timestamp when MotionPhotoUtils.VERSION is below 1,
 * and all work reads the inherited mContext.
 */
package com.cymerio.bbs.live_photo.v2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.cymerio.bbs.live_photo.v1.CostLogger;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.vivo.external_livephoto.LivePhoto;
import com.vivo.external_livephoto.VideoPlayerInfo;
import com.vivo.external_livephoto.utils.MotionPhotoUtils;
import com.vivo.external_livephoto.v1.VivoLivePhotoV1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import media.bratavio.MotionPhotoMetadata;
import xmp.MathUtil;
import encoder.MotionPhotoEncoder;

@Keep
public class VivoLivePhotoV2 extends VivoLivePhotoV1 {

    private static final String TAG = "VivoLivePhotoV2";

    /**
     * Builds a LivePhoto from a motion photo by copying the video embedded in the image out to
     * outPutDir/outPutFileName. When the export fails, null is returned, as for an image that is
     * not a live photo.
     */
    private LivePhoto getLivePhotoFromImage(String imagePath, String outPutDir, String outPutFileName) {
        Log.d(TAG, "getLivePhotoFromImage() called with: imagePath = [" + imagePath + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        long currentTimeMillis = System.currentTimeMillis();
        // The file name is used exactly as given, with no ".jpg" or other extension added, unlike
        // the encode and exportImage output paths.
        String videoPath = app.builder.DirectoryPathBuilder.start(outPutDir) + File.separator + outPutFileName;
        LivePhoto livePhoto = new LivePhoto();
        // exportVideo reports success with 0 and is handed the fresh LivePhoto before any paths
        // are set on it.
        boolean success = MotionPhotoUtils.exportVideo(imagePath, videoPath, livePhoto) == 0;
        Log.d(TAG, "getLivePhotoFromImage succeed: " + success);
        if (!success) {
            return null;
        }
        // The paths are filled in only after a successful export, so callers never get a LivePhoto
        // whose video file was not written.
        livePhoto.imagePath = imagePath;
        livePhoto.videoPath = videoPath;
        if (MotionPhotoUtils.DEBUG) {
            CostLogger.logCost(currentTimeMillis, new StringBuilder("getLivePhotoFromImage cost:"), TAG);
        }
        return livePhoto;
    }

    /**
     * Dispatch rule shared by the public methods: an empty or null live hash means not a live
     * photo and gives null or false. A hash starting with "bratavio" means the video is inside
     * the image file. Any other hash goes to the V1 handling.
     */
    @Override
    public LivePhoto decode(String imagePath, String outPutDir, String outPutFileName) {
        // queryLivePhoto, inherited from V1, yields the live hash that selects one of the three
        // branches below.
        String liveHash = queryLivePhoto(imagePath);
        Log.d(TAG, "decode() called with: livePhoto = [" + liveHash + "], imagePath = [" + imagePath + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        if (TextUtils.isEmpty(liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{imagePath}));
            return null;
        } else if (liveHash.startsWith("bratavio")) {
            // Motion photos carry the video inside the image file itself
            return getLivePhotoFromImage(imagePath, outPutDir, outPutFileName);
        } else {
            return super.decode(imagePath, outPutDir, outPutFileName);
        }
    }

    /**
     * Timestamped stream encode: when VERSION is below 1 it calls the older superclass encode and
     * timestampUs is dropped. Otherwise it writes outPutDir/outPutFileName.jpg with
     * MotionPhotoEncoder, notifies the media store and maps the encoder result through
     * CornerType.toResultCode.
     */
    @Override
    public int encode(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream, long timestampUs) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageStream + "], videoStream = [" + videoStream + "], timestampUs = [" + timestampUs + "]");
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imageStream, videoStream);
        }
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageStream + "], videoStream = [" + videoStream + "]");
        long currentTimeMillis = System.currentTimeMillis();
        // Both streams are cast to FileInputStream, so any other InputStream type throws
        // ClassCastException here. The video stream is passed before the image stream, matching
        // the encoder's parameter order.
        int result = MotionPhotoEncoder.encodeMotionPhoto(this.mContext, (FileInputStream) videoStream, (FileInputStream) imageStream, app.builder.DirectoryPathBuilder.start(outPutDir).append(File.separator).append(outPutFileName).append(".jpg").toString(), timestampUs);
        if (MotionPhotoUtils.DEBUG) {
            CostLogger.logCost(currentTimeMillis, new StringBuilder("encode stream cost:"), TAG);
        }
        // The media change is announced whatever the encoder result was, so the output file path
        // is always reported.
        MotionPhotoUtils.notifyMediaChange(this.mContext, new File(outPutDir, StringConcat.concat(outPutFileName, ".jpg")));
        return app.simplex.CornerType.toResultCode(result);
    }

    /**
     * The output path is built before the tag check, and for non-bratavio tags it is not used,
     * because the superclass builds its own path from the directory and name.
     */
    @Override
    public String exportImage(String imagePath, String outPutDir, String outPutFileName) {
        String outputImagePath = app.builder.DirectoryPathBuilder.start(outPutDir).append(File.separator).append(outPutFileName).append(".jpg").toString();
        String liveHash = queryLivePhoto(imagePath);
        Log.d(TAG, "exportImage() called with: livePhoto = [" + liveHash + "], imagePath = [" + imagePath + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        if (TextUtils.isEmpty(liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{imagePath}));
            return null;
        } else if (liveHash.startsWith("bratavio")) {
            MotionPhotoUtils.exportImage(imagePath, outputImagePath);
            // Removing the motion photo XMP from the copy makes the exported file read as a plain
            // still image rather than a motion photo.
            MotionPhotoXmpUtil.removeMotionPhotoXmpInfo(outputImagePath);
            return outputImagePath;
        } else {
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
    }

    /**
     * The context is stored by V1 as mContext, which every encode, media notification and Uri
     * lookup in this class reads.
     */
    public VivoLivePhotoV2(Context context) {
        super(context);
    }

    /**
     * Path-based counterpart of the stream encode, with the same version fallback, output naming
     * and result mapping but no cost logging.
     */
    @Override
    public int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath, long timestampUs) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imagePath = [" + imagePath + "], videoPath = [" + videoPath + "], timestampUs = [" + timestampUs + "]");
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imagePath, videoPath);
        }
        int result = MotionPhotoEncoder.encodeMotionPhotoFromPaths(this.mContext, videoPath, imagePath, app.builder.DirectoryPathBuilder.start(outPutDir).append(File.separator).append(outPutFileName).append(".jpg").toString(), timestampUs);
        MotionPhotoUtils.notifyMediaChange(this.mContext, new File(outPutDir, StringConcat.concat(outPutFileName, ".jpg")));
        return app.simplex.CornerType.toResultCode(result);
    }

    /**
     * Callers check that liveHash is non-empty first, since a null value would fail at startsWith.
     * Embedded videos count as valid without any lookup, because the video is inside the image.
     * For other tags it is valid only when a video record is found by hash and its dataPath is
     * non-empty.
     */
    private boolean isVideoPathValid(String liveHash) {
        Log.d(TAG, "isVideoPathValid() called with: liveHash = [" + liveHash + "]");
        if (liveHash.startsWith("bratavio")) {
            return true;
        }
        MotionPhotoUtils.MediaInfo videoInfo = queryVideoByHash(liveHash);
        if (videoInfo == null) {
            Log.i(TAG, String.format("Error. can not find refer video liveHash. %s", new Object[]{liveHash}));
            return false;
        } else if (!TextUtils.isEmpty(videoInfo.dataPath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The tag and file path come from the media record for the Uri. For embedded videos that
     * record's dataPath is used as the image path, while for other tags the Uri itself is passed
     * to V1.
     */
    @Override
    public LivePhoto decode(Uri uri, String outPutDir, String outPutFileName) {
        MotionPhotoUtils.MediaInfo imageLiveInfo = MotionPhotoUtils.queryImageLiveInfo(this.mContext, uri);
        if (imageLiveInfo != null && !TextUtils.isEmpty(imageLiveInfo.livePhotoTag)) {
            Log.d(TAG, "decode() called with: imageMedia.live_photo = [" + imageLiveInfo.livePhotoTag + " ], imageUri = [" + uri + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
            if (imageLiveInfo.livePhotoTag.startsWith("bratavio")) {
                return getLivePhotoFromImage(imageLiveInfo.dataPath, outPutDir, outPutFileName);
            }
            return super.decode(uri, outPutDir, outPutFileName);
        }
        Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{uri}));
        return null;
    }

    /**
     * Unlike the path overload, this output path is joined by plain string concatenation. It is
     * built from the same directory, name and ".jpg".
     */
    @Override
    public String exportImage(Uri uri, String outPutDir, String outPutFileName) {
        Log.d(TAG, "exportImage() called with: imageUri = [" + uri + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        String outputImagePath = outPutDir + File.separator + outPutFileName + ".jpg";
        MotionPhotoUtils.MediaInfo imageLiveInfo = MotionPhotoUtils.queryImageLiveInfo(this.mContext, uri);
        if (imageLiveInfo == null || TextUtils.isEmpty(imageLiveInfo.livePhotoTag)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{uri}));
            return null;
        }
        String imagePath = imageLiveInfo.dataPath;
        if (imageLiveInfo.livePhotoTag.startsWith("bratavio")) {
            MotionPhotoUtils.exportImage(imagePath, outputImagePath);
            MotionPhotoXmpUtil.removeMotionPhotoXmpInfo(outputImagePath);
            return outputImagePath;
        }
        // For non-embedded tags V1 receives the resolved dataPath, not the Uri.
        return super.exportImage(imagePath, outPutDir, outPutFileName);
    }

    /**
     * Describes where a player can read the video. For embedded videos it is a byte range of the
     * image file, with offset videoStartPosition and length videoSize. For example, a start of
     * 3,000,000 and a size of 2,000,000 covers bytes 3,000,000 through 4,999,999 of the image. For
     * other tags it is a separate video file read from its start.
     */
    @Override
    public VideoPlayerInfo getVideoPlayerInfo(String imagePath) {
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "]");
        String liveHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{imagePath}));
            return null;
        } else if (liveHash.startsWith("bratavio")) {
            MotionPhotoMetadata metadata = MathUtil.readMetadata(imagePath);
            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath + " motionPhotoMetadata:" + metadata);
            // The metadata must show a positive video size and a non-negative start, otherwise no
            // usable byte range exists and null is returned.
            if (metadata != null && metadata.videoSize > 0 && metadata.videoStartPosition >= 0) {
                VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
                videoPlayerInfo.path = imagePath;
                videoPlayerInfo.offset = metadata.videoStartPosition;
                videoPlayerInfo.size = metadata.videoSize;
                return videoPlayerInfo;
            }
            Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
            return null;
        } else {
            MotionPhotoUtils.MediaInfo videoInfo = queryVideoByHash(liveHash);
            if (videoInfo == null) {
                Log.e(TAG, String.format("Error. can not find refer video. %s", new Object[]{imagePath}));
                return null;
            }
            VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
            videoPlayerInfo.path = videoInfo.dataPath;
            // The offset is left at its default and the size is the file's length, and File.length
            // gives 0 for a missing file.
            videoPlayerInfo.size = new File(videoInfo.dataPath).length();
            return videoPlayerInfo;
        }
    }

    /**
     * Same branching as the path-only overload, but the result carries an opened stream instead of
     * a path. Streams opened here are not closed in this method, so the caller owns them.
     */
    @Override
    public VideoPlayerInfo getVideoPlayerInfo(String imagePath, FileInputStream fileInputStream) throws IOException {
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "], inputStream = [" + fileInputStream + "]");
        String liveHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{imagePath}));
            return null;
        } else if (liveHash.startsWith("bratavio")) {
            MotionPhotoMetadata metadata = MathUtil.readMetadata(imagePath);
            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath + " motionPhotoMetadata:" + metadata);
            if (metadata != null && metadata.videoSize > 0 && metadata.videoStartPosition >= 0) {
                VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
                // A new stream on the image file is opened here. If the file cannot be opened,
                // FileNotFoundException propagates to the caller as an IOException.
                videoPlayerInfo.inputStream = new FileInputStream(imagePath);
                videoPlayerInfo.offset = metadata.videoStartPosition;
                videoPlayerInfo.size = metadata.videoSize;
                return videoPlayerInfo;
            }
            Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
            return null;
        } else {
            MotionPhotoUtils.MediaInfo videoInfo = queryVideoByHash(liveHash);
            if (videoInfo == null) {
                Log.e(TAG, String.format("Error. can not find refer video. %s", new Object[]{imagePath}));
                return null;
            }
            FileInputStream videoInputStream = new FileInputStream(videoInfo.dataPath);
            VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
            videoPlayerInfo.inputStream = videoInputStream;
            // Right after opening, available() on a FileInputStream reports the remaining bytes,
            // so it stands for the whole file length here.
            videoPlayerInfo.size = (long) videoInputStream.available();
            return videoPlayerInfo;
        }
    }

    /**
     * Opens both Uris through the content resolver and reuses the stream encode, which casts them
     * to FileInputStream and already notifies the media store. Opening a Uri that cannot be
     * resolved throws FileNotFoundException.
     */
    @Override
    public int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri, long timestampUs) throws FileNotFoundException {
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imageUri, videoUri);
        }
        long currentTimeMillis = System.currentTimeMillis();
        int encode = encode(outPutDir, outPutFileName, this.mContext.getContentResolver().openInputStream(imageUri), this.mContext.getContentResolver().openInputStream(videoUri), timestampUs);
        if (MotionPhotoUtils.DEBUG) {
            CostLogger.logCost(currentTimeMillis, new StringBuilder("encode uri cost:"), TAG);
        }
        MotionPhotoUtils.notifyMediaChange(this.mContext, new File(outPutDir, StringConcat.concat(outPutFileName, ".jpg")));
        return encode;
    }

    /**
     * The Uri is live only when its record has a non-empty tag that passes isVideoPathValid.
     */
    @Override
    public boolean isLivePhoto(Uri uri) {
        Log.d(TAG, "isLivePhoto() called with: imageUri = [" + uri + "]");
        MotionPhotoUtils.MediaInfo imageLiveInfo = MotionPhotoUtils.queryImageLiveInfo(this.mContext, uri);
        if (imageLiveInfo != null && !TextUtils.isEmpty(imageLiveInfo.livePhotoTag)) {
            return isVideoPathValid(imageLiveInfo.livePhotoTag);
        }
        Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{uri}));
        return false;
    }

    /**
     * With checkVideoExist false the V1 check is used unchanged. With it true, a non-empty hash
     * must also pass isVideoPathValid, where embedded videos pass without opening any file.
     */
    @Override
    public boolean isLivePhoto(String imagePath, boolean checkVideoExist) {
        Log.d(TAG, "isLivePhoto() called with: imagePath = [" + imagePath + "], checkVideoExist = [" + checkVideoExist + "]");
        if (!checkVideoExist) {
            return super.isLivePhoto(imagePath);
        }
        String liveHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", new Object[]{imagePath}));
            return false;
        }
        return isVideoPathValid(liveHash);
    }
}
