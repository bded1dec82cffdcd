/*
 * Each public entry point here first reads the live-photo tag, by file path through queryLivePhoto
 * or by Uri through MotionPhotoUtils.queryImageLiveInfo. An empty tag returns null or false, and
 * the tag then picks the branch. Embedded-video work goes through MotionPhotoUtils,
 * MotionPhotoEncoder and the XMP metadata reader. Encoding is gated by MotionPhotoUtils.VERSION
 * and writes outPutDir/outPutFileName.jpg, then announces that file through notifyMediaChange. The
 * only shared state is the inherited mContext, used for content queries and media notifications.
 */
package com.vivo.external_livephoto.v2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import encoder.MotionPhotoEncoder;
import com.cymerio.bbs.live_photo.v1.CostLogger;
import com.cymerio.bbs.live_photo.v1.StringSetUtils;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.vivo.external_livephoto.LivePhoto;
import com.vivo.external_livephoto.VideoPlayerInfo;
import com.vivo.external_livephoto.utils.MotionPhotoUtils;
import com.vivo.external_livephoto.utils.MotionPhotoUtils.MediaInfo;
import com.vivo.external_livephoto.v1.VivoLivePhotoV1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import media.bratavio.MotionPhotoMetadata;
import xmp.MathUtil;
import app.simplex.CornerType;
import app.builder.DirectoryPathBuilder;

/**
 * Decoder that handles two kinds of live photo, chosen by the stored tag. A tag starting with
 * "bratavio" means the video is embedded in the image file itself; any other tag is a hash for
 * a separate video record, and that case is passed to VivoLivePhotoV1.
 */
class VivoLivePhotoV2 extends VivoLivePhotoV1 {
    private static final String TAG = "VivoLivePhotoV2";

    public VivoLivePhotoV2(Context context) {
        super(context);
    }

    /**
     * Callers must pass a non-null tag, since startsWith on null throws; every caller checks
     * TextUtils.isEmpty first. A hash tag counts as valid only when the superclass lookup finds a
     * video record whose dataPath is non-empty; the file on disk is not checked.
     */
    private boolean isVideoPathValid(String liveHash) {
        Log.d(TAG, "isVideoPathValid() called with: liveHash = [" + liveHash + "]");

        // motion photos carry the video inside the image itself
        if (!liveHash.startsWith("bratavio")) {
            MediaInfo mediaInfo = queryVideoByHash(liveHash);
            if (mediaInfo == null) {
                Log.i(TAG, String.format("Error. can not find refer video liveHash. %s", liveHash));
                return false;
            }

            return !TextUtils.isEmpty(mediaInfo.dataPath);
        } else {
            return true;
        }
    }

    @Override
    public LivePhoto decode(Uri imageUri, String outPutDir, String outPutFileName) {
        MediaInfo imageMedia = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        // The null check must come first so that a failed query short-circuits before livePhotoTag
        // is read.
        if (imageMedia == null || TextUtils.isEmpty(imageMedia.livePhotoTag)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        Log.d(TAG, "decode() called with: imageMedia.live_photo = [" + imageMedia.livePhotoTag + " ]" +
                ", imageUri = [" + imageUri + "]" +
                ", outPutDir = [" + outPutDir + "]" +
                ", outPutFileName = [" + outPutFileName + "]");

        if (imageMedia.livePhotoTag.startsWith("bratavio")) {
            return getLivePhotoFromImage(imageMedia.dataPath, outPutDir, outPutFileName);
        } else {
            return super.decode(imageUri, outPutDir, outPutFileName);
        }
    }

    @Override
    public LivePhoto decode(String imagePath, String outPutDir, String outPutFileName) {
        final String livePhoto = queryLivePhoto(imagePath);
        Log.d(TAG, "decode() called with: livePhoto = [" + livePhoto + "]" +
                ", imagePath = [" + imagePath + "]" +
                ", outPutDir = [" + outPutDir + "]" +
                ", outPutFileName = [" + outPutFileName + "]");

        if (TextUtils.isEmpty(livePhoto)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }

        if (livePhoto.startsWith("bratavio")) {
            return getLivePhotoFromImage(imagePath, outPutDir, outPutFileName);
        } else {
            return super.decode(imagePath, outPutDir, outPutFileName);
        }
    }

    /**
     * Extracts the embedded video into outPutDir. Unlike the encode and exportImage methods, no
     * extension is appended: with name "clip" the target is the built directory string, a
     * separator, then "clip". A zero return from exportVideo means success.
     */
    private LivePhoto getLivePhotoFromImage(String imagePath, String outPutDir, String outPutFileName) {

        Log.d(TAG, "getLivePhotoFromImage() called with: imagePath = [" + imagePath + "]" +
                ", outPutDir = [" + outPutDir + "]" +
                ", outPutFileName = [" + outPutFileName + "]");


        // Only read by the DEBUG cost log below.
        long startTime = System.currentTimeMillis();
        String exportVideo = new StringBuilder(DirectoryPathBuilder.create(outPutDir))
                .append(File.separator)
                .append(outPutFileName).toString();

        LivePhoto photo = new LivePhoto();

        // When the export fails, null is returned, as for an image that is not a live photo.
        boolean success = MotionPhotoUtils.exportVideo(imagePath, exportVideo, photo) == 0;
        Log.d(TAG, "getLivePhotoFromImage succeed: " + success);
        if (!success) {
            return null;
        }

        // Paths are filled in only after a successful export, so a returned LivePhoto always names
        // an exported video.
        photo.imagePath = imagePath;
        photo.videoPath = exportVideo;

        if (MotionPhotoUtils.DEBUG) {
            CostLogger.logCost(startTime, new StringBuilder("getLivePhotoFromImage cost:"), TAG);
        }

        return photo;
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream, long videoPosition) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], " +
                "outPutFileName = [" + outPutFileName + "], " +
                "imageStream = [" + imageStream + "], " +
                "videoStream = [" + videoStream + "], " +
                "timestampUs = [" + videoPosition + "]");
        if (MotionPhotoUtils.VERSION >= 1) {
            Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], " +
                    "outPutFileName = [" + outPutFileName + "], " +
                    "imageStream = [" + imageStream + "], " +
                    "videoStream = [" + videoStream + "]");

            long startTime = System.currentTimeMillis();

            // Writes outPutDir/outPutFileName.jpg; for example, dir "/out" and name "a" give a
            // target ending in "/out/a.jpg", as built by DirectoryPathBuilder.
            int succeed = MotionPhotoEncoder.encodeMotionPhoto(
                    mContext,
                    (FileInputStream) videoStream,
                    (FileInputStream) imageStream,
                    new StringBuilder(DirectoryPathBuilder.create(outPutDir)).append(File.separator).append(outPutFileName).append(".jpg").toString(),
                    videoPosition
            );

            if (MotionPhotoUtils.DEBUG) {
                CostLogger.logCost(startTime, new StringBuilder("encode stream cost:"), TAG);
            }

            MotionPhotoUtils.notifyMediaChange(mContext, new File(outPutDir, StringSetUtils.concat(outPutFileName, ".jpg")));

            return CornerType.toResultCode(succeed);
        }
        return super.encode(outPutDir, outPutFileName, imageStream, videoStream);
    }


    @Override
    public int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri, long videoPosition) throws FileNotFoundException {
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imageUri, videoUri);
        }

        long startTime = System.currentTimeMillis();
        // Overload resolution picks the InputStream encode above; the returned code is already
        // mapped by CornerType.
        int succeed = encode(outPutDir, outPutFileName, mContext.getContentResolver().openInputStream(imageUri), mContext.getContentResolver().openInputStream(videoUri), videoPosition);
        if (MotionPhotoUtils.DEBUG) {
            CostLogger.logCost(startTime, new StringBuilder("encode uri cost:"), TAG);
        }

        MotionPhotoUtils.notifyMediaChange(mContext, new File(outPutDir, StringSetUtils.concat(outPutFileName, ".jpg")));

        return succeed;
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath, long videoPosition) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "],"
                + " outPutFileName = [" + outPutFileName + "]"
                + ", imagePath = [" + imagePath + "]"
                + ", videoPath = [" + videoPath + "]"
                + ", timestampUs = [" + videoPosition + "]");
        if (MotionPhotoUtils.VERSION >= 1) {
            int succeed = MotionPhotoEncoder.encodeMotionPhotoFromPaths(
                    mContext,
                    videoPath,
                    imagePath,
                    new StringBuilder(DirectoryPathBuilder.create(outPutDir)).append(File.separator).append(outPutFileName).append(".jpg").toString(),
                    videoPosition
            );

            MotionPhotoUtils.notifyMediaChange(mContext, new File(outPutDir, StringSetUtils.concat(outPutFileName, ".jpg")));

            return CornerType.toResultCode(succeed);
        }
        return super.encode(outPutDir, outPutFileName, imagePath, videoPath);
    }

    @Override
    public boolean isLivePhoto(Uri imageUri) {
        Log.d(TAG, "isLivePhoto() called with: imageUri = [" + imageUri + "]");

        MediaInfo imageMedia = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (imageMedia == null || TextUtils.isEmpty(imageMedia.livePhotoTag)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return false;
        }

        return isVideoPathValid(imageMedia.livePhotoTag);
    }

    @Override
    public boolean isLivePhoto(String imagePath, boolean isCheckRefer) {
        Log.d(TAG, "isLivePhoto() called with: imagePath = [" + imagePath + "], checkVideoExist = [" + isCheckRefer + "]");
        // With isCheckRefer false, the superclass check is used and no video record lookup
        // happens.
        if (!isCheckRefer) {
            return super.isLivePhoto(imagePath);
        }

        final String liveHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return false;
        }

        return isVideoPathValid(liveHash);
    }

    @Override
    public VideoPlayerInfo getVideoPlayerInfo(String imagePath) {
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "]");

        String livePhotoHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }

        if (livePhotoHash.startsWith("bratavio")) {
            MotionPhotoMetadata metadata = MathUtil.readMetadata(imagePath);
            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath
                    + " motionPhotoMetadata:" + metadata);
            // Metadata with no video bytes or a negative start cannot locate the clip, so these
            // cases are treated as not playable.
            if (metadata == null
                    || metadata.videoSize <= 0
                    || metadata.videoStartPosition < 0) {
                Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
                return null;
            }

            VideoPlayerInfo playerInfo = new VideoPlayerInfo();
            playerInfo.path = imagePath;
            playerInfo.offset = metadata.videoStartPosition;
            playerInfo.size = metadata.videoSize;

            return playerInfo;
        } else {
            MediaInfo videoInfo = queryVideoByHash(livePhotoHash);
            if (videoInfo == null) {
                Log.e(TAG, String.format("Error. can not find refer video. %s", imagePath));
                return null;
            }

            VideoPlayerInfo playerInfo = new VideoPlayerInfo();
            playerInfo.path = videoInfo.dataPath;
            playerInfo.size = new File(videoInfo.dataPath).length();

            return playerInfo;
        }
    }

    @Override
    public VideoPlayerInfo getVideoPlayerInfo(String imagePath, FileInputStream inputStream) throws IOException {
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "], inputStream = [" + inputStream + "]");

        String livePhotoHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }

        if (livePhotoHash.startsWith("bratavio")) {
            MotionPhotoMetadata metadata = MathUtil.readMetadata(imagePath);
            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath
                    + " motionPhotoMetadata:" + metadata);
            if (metadata == null
                    || metadata.videoSize <= 0
                    || metadata.videoStartPosition < 0) {
                Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
                return null;
            }

            VideoPlayerInfo playerInfo = new VideoPlayerInfo();
            // Reopens the image by path; playback starts at the offset below rather than at the
            // stream's current position.
            playerInfo.inputStream = new FileInputStream(imagePath);
            playerInfo.offset = metadata.videoStartPosition;
            playerInfo.size = metadata.videoSize;

            return playerInfo;
        } else {
            MediaInfo videoInfo = queryVideoByHash(livePhotoHash);
            if (videoInfo == null) {
                Log.e(TAG, String.format("Error. can not find refer video. %s", imagePath));
                return null;
            }

            FileInputStream stream = new FileInputStream(videoInfo.dataPath);
            VideoPlayerInfo playerInfo = new VideoPlayerInfo();
            playerInfo.inputStream = stream;
            // available() on a fresh FileInputStream reports the bytes left to read, used here as
            // the video size; offset keeps its default.
            playerInfo.size = stream.available();

            return playerInfo;
        }
    }

    @Override
    public String exportImage(String imagePath, String outPutDir, String outPutFileName) {
        String exportImagePath = new StringBuilder(DirectoryPathBuilder.create(outPutDir))
                .append(File.separator)
                .append(outPutFileName).append(".jpg")
                .toString();

        final String livePhoto = queryLivePhoto(imagePath);
        Log.d(TAG, "exportImage() called with: livePhoto = [" + livePhoto + "], "
                + "imagePath = [" + imagePath + "], "
                + "outPutDir = [" + outPutDir + "], "
                + "outPutFileName = [" + outPutFileName + "]");
        if (TextUtils.isEmpty(livePhoto)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }

        if (livePhoto.startsWith("bratavio")) {
            MotionPhotoUtils.exportImage(imagePath, exportImagePath);
            // Must run after the copy because it edits the exported file; it strips the
            // motion-photo XMP so the copy no longer describes an embedded video.
            MotionPhotoXmpUtil.removeMotionPhotoXmpInfo(exportImagePath);

            return exportImagePath;
        } else {
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
    }

    @Override
    public String exportImage(Uri uri, String outPutDir, String outPutFileName) {
        Log.d(TAG, "exportImage() called with: imageUri = [" + uri + "], "
                + "outPutDir = [" + outPutDir + "], "
                + "outPutFileName = [" + outPutFileName + "]");

        String exportImagePath = outPutDir + File.separator + outPutFileName + ".jpg";

        MediaInfo imageMedia = MotionPhotoUtils.queryImageLiveInfo(mContext, uri);
        if (imageMedia == null || TextUtils.isEmpty(imageMedia.livePhotoTag)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", uri));
            return null;
        }
        final String imagePath = imageMedia.dataPath;
        if (imageMedia.livePhotoTag.startsWith("bratavio")) {
            MotionPhotoUtils.exportImage(imagePath, exportImagePath);
            MotionPhotoXmpUtil.removeMotionPhotoXmpInfo(exportImagePath);

            return exportImagePath;
        } else {
            // The superclass receives the resolved file path, not the Uri, so it takes the
            // path-based export route.
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
    }
}
