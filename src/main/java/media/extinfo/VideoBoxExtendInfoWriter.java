/*
 * Writes extend info into a video file as a box appended at the end, replacing any earlier one.
 * getExtendInfoLength with getuuids true measures the old data, including the previous box header
 * when its uuid and name tags match, and the file is truncated by that amount. The new box's size
 * is computed from its parts first. The parts are then written in order: the size, the uuid tag,
 * the box name, the encodeJsonInfo block and an optional trailer. Because the JSON header and
 * trailer end the box, readExtendInfos reads it the same way as a picture block.
 */
package media.extinfo;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.json.JSONObject;

public final class VideoBoxExtendInfoWriter extends MediaExtendInfo {
    public static final byte[] uuidTag = "uuid".getBytes();
    public static final byte[] boxNameTag = new byte[] { 'a','c','m','e','M','e','d','i','a','E','x','t','I','n','f','o' };

    /**
     *  Appends the extend info wrapped as a box:
     *
     *    ------------------------------------------------------------
     *   |  S(4)|uuid(4)|box name(16)|encoded json|marker (optional)  |
     *    ------------------------------------------------------------
     *
     *   S is the length of the whole box, S included.
     **/
    public static int appendBoxExtendInfo(RandomAccessFile randomAccessFile, HashMap infos) throws IOException {
        int extendInfoLen = 0;
        byte[] addMetaBuffer = null;
        RandomAccessReader reader = new RandomAccessReader(randomAccessFile);
        extendInfoLen = getExtendInfoLength(reader,true);
        // Truncating first means repeated calls replace the box instead of stacking copies. An
        // empty map then returns 0 and leaves no box at all.
        if(extendInfoLen > 0){
            long newLength = randomAccessFile.length() - extendInfoLen;
            randomAccessFile.setLength(newLength);
        }

        if (infos.isEmpty()) {
            Log.i("_V_MediaExtendInfoForVideoBoxFormat","appendExtendInfo empty infos ");
            return 0;
        }

        randomAccessFile.seek(randomAccessFile.length());
        Log.i("_V_MediaExtendInfoForVideoBoxFormat","appendExtendInfo  infos =" + infos);

        int extendInfoAttributes = 0;
        byte[] extendInfoLength = new byte[4];
        byte[]  infoBoxUUid = new byte[4];
        // These four bytes must equal uuidTag, since getExtendInfoLength compares the written uuid
        // with it. Any difference would leave the 24 box-header bytes behind on the next rewrite.
        infoBoxUUid[0] = (byte) 117;
        infoBoxUUid[1] = (byte) 117;
        infoBoxUUid[2] = (byte) 105;
        infoBoxUUid[3] = (byte) 100;

        byte[] infoBoxName = new byte[boxNameTag.length];
        System.arraycopy(boxNameTag,0,infoBoxName,0,boxNameTag.length);

        // Starts at 24: 4 bytes for the size field itself, 4 for the uuid and 16 for the name.
        extendInfoAttributes = extendInfoAttributes + extendInfoLength.length + infoBoxUUid.length + infoBoxName.length;

        //组装BOX 文件头
        infos.put("version", 2014);
        JSONObject json = new JSONObject(infos);
        byte[] objBuffer = encodeJsonInfo(json);
        // The JSON block counts toward the size only under the same limit that later decides
        // whether it is written, so the size field matches the bytes actually written.
        if (objBuffer.length < 10240 || MediaExtendInfo.debugEnabled) {
            extendInfoAttributes = extendInfoAttributes + objBuffer.length;
        }

        int addAttributesLen = 0;
        boolean fullView = infos.containsKey("com.android.camera.joint.fullview");
        boolean conshoot = infos.containsKey("com.android.camera.joint.conshoot");
        boolean motioncapture = infos.containsKey("com.android.camera.joint.motioncapture");
        boolean livePhoto = infos.containsKey("com.android.camera.livephoto");
        // Live-photo data takes precedence over joint data. The joint values must be Boolean or
        // Integer and the live-photo value a String, or the casts throw ClassCastException.
        if (livePhoto) {
            String livePhotoHashcode = (String) infos.get("com.android.camera.livephoto");
            Log.i("_V_MediaExtendInfoForVideoBoxFormat","appendExtendInfo livePhotoHashcode = " + livePhotoHashcode);
            byte[] marker = buildLivePhotoBox(livePhotoHashcode);
            addAttributesLen = 47;
            addMetaBuffer = marker;
            extendInfoAttributes = extendInfoAttributes + addAttributesLen;
        } else if (fullView || conshoot || motioncapture) {
            Object obj = infos.get("com.android.camera.joint.fullview");
            boolean isFullView = (obj != null) ? (boolean) obj : false;
            obj = infos.get("com.android.camera.joint.fullview.orientation");
            int orientation = (obj != null) ? (int) obj : 0;
            obj = infos.get("com.android.camera.joint.conshoot");
            int groupId = (obj != null) ? (int) obj : 0;
            obj = infos.get("com.android.camera.joint.motioncapture");
            int bestMomentFlag = (obj != null) ? (int) obj : 0;
            Log.i("_V_MediaExtendInfoForVideoBoxFormat","appendExtendInfo isFullView = " + isFullView + " orientation = " + orientation
                    + " groupId = " + groupId + " bestMomentFlag = " + bestMomentFlag);
            byte[] marker = buildPicMarkerBox(orientation,groupId,bestMomentFlag, isFullView);
            addAttributesLen = 31;
            addMetaBuffer = marker;
            extendInfoAttributes = extendInfoAttributes + addAttributesLen;
        }

        // Size S, big-endian. Example: a 16-byte JSON text (a 35-byte block) with a 31-byte joint
        // trailer gives 24 + 35 + 31 = 90, the same count getExtendInfoLength reports for this
        // box.
        extendInfoLength[0] = (byte) ((extendInfoAttributes & 0xFF000000) >> 24);
        extendInfoLength[1] = (byte) ((extendInfoAttributes & 0x00FF0000) >> 16);
        extendInfoLength[2] = (byte) ((extendInfoAttributes & 0x0000FF00) >> 8);
        extendInfoLength[3] = (byte) ((extendInfoAttributes & 0x000000FF));

        // 写入文件尾
        randomAccessFile.write(extendInfoLength);
        randomAccessFile.write(infoBoxUUid);
        randomAccessFile.write(infoBoxName);
        if(objBuffer.length > 0){
            int index = 0;
            int infoLen = objBuffer.length;
            if (infoLen > 0 && (infoLen < 10240 || MediaExtendInfo.debugEnabled)) {
                int loopCount = 0;
                while (infoLen > index + 1024) {
                    randomAccessFile.write(objBuffer, index, 1024);
                    loopCount++;
                    index = 0 + 1024 * loopCount;
                }
                if (infoLen > index) {
                    randomAccessFile.write(objBuffer, index, infoLen - index);
                }
            } else {
                Log.w("_V_MediaExtendInfoForVideoBoxFormat","size "+infoLen+" over 10240 is not allowed to append!");
            }
        }

        if(addMetaBuffer != null){
            randomAccessFile.write(addMetaBuffer);
        }
        // Decoding the four size bytes again returns extendInfoAttributes for any size below 2^31,
        // so the caller receives the box length.
        extendInfoLen = extendInfoLength[0] << 24 & 0xFF000000
                | extendInfoLength[1] << 16 & 0x00FF0000
                | extendInfoLength[2] << 8 & 0x0000FF00
                | extendInfoLength[3] << 0 & 0x000000FF;
        return extendInfoLen;
    }
}
