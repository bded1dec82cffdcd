/*
 * Replaces the extend info at the end of a picture file in place. Any existing block measured by
 * getExtendInfoLength is truncated away. A fresh JSON block is then appended, followed by the
 * matching trailer when the map holds live-photo or joint keys, so readExtendInfos can read them
 * back. The return value is the number of bytes appended.
 */
package media.extinfo;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.json.JSONObject;

public final class PicExtendInfoWriter extends MediaExtendInfo {
    public static final int defaultValue = 0;

    /**
     * An empty map returns 0 after the truncation, so it simply removes the old info. Otherwise
     * infos is modified, with version 2014 put into it. The joint values must be Boolean or
     * Integer and the live-photo value a String, or the casts below throw ClassCastException.
     */
    public static int appendExtendInfo(RandomAccessFile randomAccessFile, HashMap infos) throws IOException {
        int boxLen = 0;
        RandomAccessReader reader = new RandomAccessReader(randomAccessFile);
        int extendInfoLen = getExtendInfoLength(reader, false);
        if (extendInfoLen > 0) {
            long newLength = randomAccessFile.length() - extendInfoLen;
            randomAccessFile.setLength(newLength);
        }

        if (infos.isEmpty()) {
            Log.i("_V_MediaExtendInfoForPic","appendExtendInfo empty infos ");
            return boxLen;
        }

        randomAccessFile.seek(randomAccessFile.length());
        Log.i("_V_MediaExtendInfoForPic","appendExtendInfo  infos =" + infos);

        int fileLenToSetHeader=0;
        int index = 0;
        infos.put("version", 2014);
        JSONObject json = new JSONObject(infos);
        byte[] objBuffer = encodeJsonInfo(json);
        if(objBuffer.length > 0){
            int infoLen = objBuffer.length;
            if (infoLen > 0 && (infoLen < 10240 || MediaExtendInfo.debugEnabled)) {
                int loopCount = 0;
                // Writes in 1024-byte chunks. Example: for 2500 bytes the loop writes 0..1023 and
                // 1024..2047, then the tail write adds the remaining 452.
                while (infoLen > index + 1024) {
                    randomAccessFile.write(objBuffer, index, 1024);
                    loopCount++;
                    index = 0 + 1024 * loopCount;
                }
                if (infoLen > index) {
                    randomAccessFile.write(objBuffer, index, infoLen - index);
                }
                // Counts the whole encoded block, lead-in and header included; it stays 0 when the
                // block was too large to write.
                fileLenToSetHeader = objBuffer.length;
            } else {
                Log.w("_V_MediaExtendInfoForPic","size "+infoLen+" over 10240 is not allowed to append!");
            }
        }

        boolean fullView = infos.containsKey("com.android.camera.joint.fullview");
        boolean conshoot = infos.containsKey("com.android.camera.joint.conshoot");
        boolean motioncapture = infos.containsKey("com.android.camera.joint.motioncapture");
        boolean livePhoto = infos.containsKey("com.android.camera.livephoto");
        // When both kinds of key are present, only the live-photo trailer is written. The trailer
        // goes after the JSON block so that it ends the file, which is where the readers look
        // first.
        if (livePhoto) {
            String livePhotoHashcode = (String) infos.get("com.android.camera.livephoto");
            Log.i("_V_MediaExtendInfoForPic","appendExtendInfo livePhotoHashcode = " + livePhotoHashcode);
            byte[] marker = buildLivePhotoBox(livePhotoHashcode);
            randomAccessFile.write(marker);
            fileLenToSetHeader += 47;
        } else if (fullView || conshoot || motioncapture) {
            Object obj = infos.get("com.android.camera.joint.fullview");
            boolean isFullView = (obj != null) ? (boolean) obj : false;
            obj = infos.get("com.android.camera.joint.fullview.orientation");
            int orientation = (obj != null) ? (int) obj : 0;
            obj = infos.get("com.android.camera.joint.conshoot");
            int groupId = (obj != null) ? (int) obj : 0;
            obj = infos.get("com.android.camera.joint.motioncapture");
            int bestMomentFlag = (obj != null) ? (int) obj : 0;
            Log.i("_V_MediaExtendInfoForPic","appendExtendInfo isFullView = " + isFullView + " orientation = " + orientation
                    + " groupId = " + groupId + " bestMomentFlag = " + bestMomentFlag);
            byte[] marker = buildPicMarkerBox(orientation,groupId,bestMomentFlag, isFullView);
            randomAccessFile.write(marker);
            fileLenToSetHeader += 31;
        }

        return fileLenToSetHeader;
    }

}
