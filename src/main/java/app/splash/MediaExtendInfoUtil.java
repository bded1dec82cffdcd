/*
 * Reads and writes extension metadata in media files through the media.extinfo helpers. The two
 * readers open a RandomAccessReader on a path and close its underlying RandomAccessFile
 * afterwards, and the live photo lookup builds on getExtendInfos. appendExtendInfo hands a map to
 * the video box writer or the picture writer for an existing file, while appendToStream writes one
 * box (size header, fixed tag, JSON of the map, optional marker box) to a stream and closes it.
 * Failures are logged and become zero, an empty map or a partial size, except ClassCastException
 * in appendToStream.
 */
package app.splash;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import media.extinfo.MediaExtendInfo;
import media.extinfo.MediaExtendStream;
import media.extinfo.PicExtendInfoWriter;
import media.extinfo.RandomAccessReader;
import media.extinfo.VideoBoxExtendInfoWriter;

public final class MediaExtendInfoUtil {
    private static final String TAG = "_V_MediaExtendInfoUtil";

    public static boolean enabled;
    public static final MediaExtendInfoUtil INSTANCE = new MediaExtendInfoUtil();

    /**
     * The base extension length gets, when streams are present and their count matches the parsed
     * list, 11 + 2 bytes, 19 per stream and each stream's size plus 10. For example a base of 100
     * with two streams of sizes 50 and 70 gives 111, then 2 * 19 + 113 = 151, then 151 + 60 + 80 =
     * 291. A count mismatch keeps the base length; a failure before summing returns 0.
     */
    public static int getExtendLength(String filePath) throws FileNotFoundException {
        RandomAccessReader source = new RandomAccessReader(filePath);
        int length;

        try {
            length = MediaExtendInfo.getExtendInfoLength(source, false);
            int streamCount = MediaExtendStream.readStreamCount(source, length);
            if (streamCount != 0) {
                ArrayList<MediaExtendStream.StreamInfo> streamInfos =
                        MediaExtendStream.readStreamInfos(source, streamCount, length);
                if (streamInfos.size() != streamCount) {
                    Log.e("_V_MediaExtendStreamForPic",
                            "<getMediaExtendLength> streamCount is not equal to streamInfo size");
                } else {
                    length += 11;
                    length = streamCount * 19 + (length + 2);

                    // a failure while summing keeps the length counted so far
                    try {
                        for (int i = 0; i < streamInfos.size(); i++) {
                            length += streamInfos.get(i).size + 10;
                        }
                    } catch (Exception e) {
                        Log.e("_V_MediaExtendStreamForPic", "<getMediaExtendLength> " + e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("_V_MediaExtendStreamForPic", "<getMediaExtendLength> " + e);
            length = 0;
        }

        // The reader is closed after both the success and the failure path, because the catch
        // above swallows every Exception.
        try {
            ((RandomAccessFile) source.source).close();
        } catch (IOException e) {
            Log.e(TAG, "<getMediaExtendLength> reader close failed");
        }

        return length;
    }

    /**
     * Returns the byte count the chosen writer reports, or 0 when infos is empty, the file does
     * not exist, or the writer throws IOException. Both writers get the file opened in rwd mode,
     * which writes content changes to the device synchronously.
     */
    public static int appendExtendInfo(String filePath, HashMap<String, Object> infos, boolean isVideoBox) {
        int appendSize = 0;
        if (isVideoBox) {
            Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo filePath = " + filePath);
            if (infos.isEmpty()) {
                Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo empty infos ");
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    Log.w("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo file not exists!");
                } else {
                    try {
                        appendSize = VideoBoxExtendInfoWriter.appendBoxExtendInfo(new RandomAccessFile(file, "rwd"), infos);
                    } catch (IOException e) {
                        Log.w("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo IOException e = " + e);
                    }
                }
            }
            return appendSize;
        }
        Log.i("_V_MediaExtendInfoForPic", "appendExtendInfo filePath = " + filePath);
        if (infos.isEmpty()) {
            Log.i("_V_MediaExtendInfoForPic", "appendExtendInfo empty infos ");
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.w("_V_MediaExtendInfoForPic", "appendExtendInfo file not exists!");
            } else {
                try {
                    appendSize = PicExtendInfoWriter.appendExtendInfo(new RandomAccessFile(file, "rwd"), infos);
                } catch (IOException e) {
                    Log.w("_V_MediaExtendInfoForPic", "appendExtendInfo IOException e = " + e);
                }
            }
        }
        return appendSize;
    }

    /**
     * The empty map is returned unchanged if opening or parsing throws; the reader is closed in
     * finally only when its construction succeeded.
     */
    public static HashMap getExtendInfos(String filePath) {
        Log.d(TAG, "getExtendInfos filePath=" + filePath);

        HashMap infos = new HashMap<>();
        RandomAccessReader source = null;
        try {
            source = new RandomAccessReader(filePath);
            infos = MediaExtendInfo.readExtendInfos(source);
        } catch (Exception e) {
            Log.e(TAG, "getExtendInfos Error=" + e);
        } finally {
            if (source != null) {
                try {
                    ((RandomAccessFile) source.source).close();
                } catch (Exception e2) {
                    Log.e(TAG, "getExtendInfos Error2=" + e2);
                }
            }
        }

        return infos;
    }

    /**
     * Returns null both when the file has no extension data and when the live photo key is absent,
     * since Map.get yields null for a missing key.
     */
    public static Object getLivePhotoExtend(String filePath) {
        Log.i(TAG, "getExtendInfo key=com.android.camera.livephoto");
        Map extendInfos = getExtendInfos(filePath);
        if (!extendInfos.isEmpty()) {
            return extendInfos.get("com.android.camera.livephoto");
        } else {
            return null;
        }
    }

    /**
     * The returned size counts the 4 size bytes, the 4 bytes of the uuid array, the box name tag,
     * the JSON when it is written, and a fixed 47 or 31 for the live photo or picture marker box.
     * After the empty check, the stream is closed in finally on every path, so the caller cannot
     * write to it afterwards.
     */
    public static int appendToStream(FileOutputStream os, HashMap<String, Object> infos) {
        if (infos.isEmpty()) {
            Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo empty infos ");
            return 0;
        }

        int boxSize = 0;
        try {
            Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo  infos = " + infos);

            byte[] size = new byte[4];
            byte[] uuid = {117, 117, 105, 100};
            byte[] boxName = VideoBoxExtendInfoWriter.boxNameTag;
            boxSize = boxName.length + 8;

            // The version entry is added to the caller's own map, so the map still holds it after
            // the call, and it is part of the encoded JSON.
            infos.put("version", 2014);
            byte[] jsonData = MediaExtendInfo.encodeJsonInfo(new JSONObject(infos));
            // For example 9000 bytes of JSON add 9000 to boxSize, while 12000 bytes add nothing
            // unless debug is enabled.
            if (jsonData.length < 10240 || MediaExtendInfo.debugEnabled) {
                boxSize += jsonData.length;
            }
            boolean isFullView = infos.containsKey("com.android.camera.joint.fullview");
            boolean isConShoot = infos.containsKey("com.android.camera.joint.conshoot");
            boolean isMotionCapture = infos.containsKey("com.android.camera.joint.motioncapture");

            byte[] extraBox;
            // A live photo entry takes precedence, and the joint keys are then ignored for the
            // extra box. Its value must be a String, or the cast throws ClassCastException, which
            // is rethrown below.
            if (infos.containsKey("com.android.camera.livephoto")) {
                String livePhotoHashcode = (String) infos.get("com.android.camera.livephoto");
                Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo livePhotoHashcode = " + livePhotoHashcode);
                extraBox = MediaExtendInfo.buildLivePhotoBox(livePhotoHashcode);
                boxSize += 47;
            } else if (!isFullView && !isConShoot && !isMotionCapture) {
                extraBox = null;
            } else {
                // Each joint value defaults to false or 0 when its key is absent; present values
                // must be Boolean or Integer, otherwise ClassCastException leaves the method.
                Object fullViewInfo = infos.get("com.android.camera.joint.fullview");
                Object fullViewOrientation = infos.get("com.android.camera.joint.fullview.orientation");
                Object conShootHashCode = infos.get("com.android.camera.joint.conshoot");
                Object motionCaptureHashCode = infos.get("com.android.camera.joint.motioncapture");
                boolean fullView = false;
                if (fullViewInfo != null) {
                    fullView = (Boolean) fullViewInfo;
                }
                int orientation = 0;
                if (fullViewOrientation != null) {
                    orientation = (Integer) fullViewOrientation;
                }
                int conShootFlag = 0;
                if (conShootHashCode != null) {
                    conShootFlag = (Integer) conShootHashCode;
                }
                int motionCaptureFlag = 0;
                if (motionCaptureHashCode != null) {
                    motionCaptureFlag = (Integer) motionCaptureHashCode;
                }
                Log.i("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo isFullView = " + fullView
                        + " orientation = " + orientation + " groupId = " + conShootFlag
                        + " bestMomentFlag = " + motionCaptureFlag);
                extraBox = MediaExtendInfo.buildPicMarkerBox(orientation, conShootFlag, motionCaptureFlag, fullView);
                boxSize += 31;
            }

            // box size, big-endian
            size[0] = (byte) ((0xff000000 & boxSize) >> 24);
            size[1] = (byte) ((0xff0000 & boxSize) >> 16);
            size[2] = (byte) ((0xff00 & boxSize) >> 8);
            size[3] = (byte) (boxSize & 0xff);
            // For example a boxSize of 300 (0x12C) is written as the bytes 0, 0, 1, 44, ahead of
            // the uuid array and the box name.
            os.write(size);
            os.write(uuid);
            os.write(boxName);
            if (jsonData.length > 0) {
                int sizeJsonData = jsonData.length;
                // JSON of 10240 bytes or more is skipped unless debug is on, and boxSize then
                // leaves it out, so the header matches what follows.
                if (sizeJsonData > 0 && (sizeJsonData < 10240 || MediaExtendInfo.debugEnabled)) {
                    // The JSON goes out in 1024-byte slices while more than 1024 bytes remain past
                    // the offset, then the rest in one write: 2500 bytes become 0-1024, 1024-2048
                    // and the last 452.
                    int chunks = 0;
                    int offset = 0;
                    while (sizeJsonData > offset + 1024) {
                        os.write(jsonData, offset, 1024);
                        chunks++;
                        offset = chunks * 1024;
                    }
                    if (sizeJsonData > offset) {
                        os.write(jsonData, offset, sizeJsonData - offset);
                    }
                } else {
                    Log.w("_V_MediaExtendInfoForVideoBoxFormat", "size " + sizeJsonData + " over 10240 is not allowed to append!");
                }
            }
            if (extraBox != null) {
                os.write(extraBox);
            }
            return boxSize;
        } catch (ClassCastException e) {
            throw e;
        } catch (Exception e) {
            Log.e("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo Error = " + e);
            return boxSize;
        } finally {
            try {
                os.close();
            } catch (Exception e2) {
                Log.e("_V_MediaExtendInfoForVideoBoxFormat", "appendExtendInfo Error2 = " + e2);
            }
        }
    }
}
