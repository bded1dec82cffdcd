/*
 * Reads and builds the extend info appended to a media file's end. From front to back it holds a
 * 4-byte lead-in, the JSON text, a 15-byte header (4-byte big-endian JSON length, then an 11-byte
 * check code) and an optional trailer: 31 bytes for joint data or 47 for a live-photo hash.
 * readExtendInfos and getExtendInfoLength both read the last 47 bytes to size the trailer, then
 * step back over the header. The first decodes the keys; the second totals the bytes so writers
 * can truncate the old block before appending. The three builders produce these pieces, and
 * debugEnabled, read once from a system property, lifts the 10240-byte size cap.
 */
package media.extinfo;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaExtendInfo {
    /**
     * Evaluated once at class load. getStaticValue returns null when the reflective lookup fails,
     * and "yes".equals(null) is false, so any failure leaves the cap in force for this class and
     * both writers.
     */
    public static final boolean debugEnabled = "yes".equals((String)getStaticValue("debug.camera.extendinfo", "no"));

    /**
     * Wraps getSystemProperty so that class initialisation cannot throw: any reflective or
     * invocation failure is logged and yields null.
     */
    private static final Object getStaticValue(Object ... args) {
        Object value = null;
        try {
            value = getSystemProperty(args);
        } catch (Exception e) {
            Log.e("_V_MediaExtendInfo","getStaticValue: className= android.os.SystemProperties, methodName= get, e= " + e);
        }
        return value;
    }

    /**
     * Returns early with only the trailer values, or nothing, in these cases: the file ends in FF
     * D9, the header length is negative, the header length is over 10240 outside debug mode, or
     * the check code differs. JSON keys are merged after the trailer values, so a JSON key with
     * the same name replaces a trailer value. A file shorter than 47 bytes makes the first seek
     * negative, which RandomAccessFile rejects with IOException.
     */
    public static HashMap readExtendInfos(RandomAccessReader raf) throws IOException, JSONException {
        HashMap hashMap = new HashMap();
        byte[] parser;
        // 62 = 47-byte trailer + 15-byte info header; trailer bytes are indexed from this base
        int version = 62;
        // parser[k] is the byte at length - 47 + k. With version still 62, parser[version - n] is
        // the byte n - 15 positions from the end: version - 16 is the last byte and version - 26
        // the eleventh from last.
        raf.seekTo(raf.length() - version + 15);
        parser = raf.readBytes(version - 15);
        // A file whose last two bytes are FF D9 is treated as having nothing appended; version -1
        // makes the method return before any header is read.
        if (parser[version - 17] == (byte) 0xFF && parser[version - 16] == (byte) 0xD9){
            version = -1;
        } else if (parser[version - 26] == 0x1B){
            if (parser[version - 25] == 0x2A){
                if (parser[version - 24] == 0x39){
                    if (parser[version - 23] == 0x48){
                        if (parser[version - 22] == 0x57){
                            if (parser[version - 21] == 0x66){
                                if (parser[version - 20] == 0x75){
                                    if (parser[version - 19] == (byte) 0x84){
                                        if (parser[version - 18] == (byte) 0x93){
                                            if (parser[version - 17] == (byte) 0xA2){
                                                if (parser[version - 16] == (byte) 0xB1){
                                                    int fullView;
                                                    // The 31-byte trailer starts at parser[16], so box
                                                    // byte k is parser[16 + k]. The group id comes from
                                                    // box bytes 12..15, the orientation byte from box
                                                    // byte 11 and the flag from box byte 3, matching
                                                    // buildPicMarkerBox. Example: a box built with
                                                    // orientation 90, full view and group id 258 reads
                                                    // back as fullview 2 and conshoot 258.
                                                    int groupId =  ((0xFF & parser[version - 34]) << 24)
                                                            + ((0xFF & parser[version - 33]) << 16)
                                                            + ((0xFF & parser[version - 32]) << 8)
                                                            + (0xFF & parser[version - 31]);
                                                    fullView = 0xFF & parser[version - 35];
                                                    int motionCapture = 0xFF & parser[version - 43];
                                                    hashMap.put("com.android.camera.joint.conshoot", groupId);
                                                    hashMap.put("com.android.camera.joint.fullview", fullView);
                                                    hashMap.put("com.android.camera.joint.motioncapture", motionCapture);
                                                    // From here version holds the trailer length in
                                                    // bytes, used below to step back to the header.
                                                    version = 31;
                                                } else if (parser[version - 16] == (byte) 0xB3){
                                                    // The 47-byte live-photo box fills parser exactly,
                                                    // and its hash area is box bytes 4..31. All 28 bytes
                                                    // are decoded with the default charset, so a hash
                                                    // shorter than 28 bytes comes back with trailing NUL
                                                    // characters from its zero padding.
                                                    byte[] livephoto = new byte[28];
                                                    for (int i = 0; i < 28; ++i) {
                                                        livephoto[i] = parser[i + 4];
                                                    }
                                                    hashMap.put("com.android.camera.livephoto", new String(livephoto));
                                                    version = 47;
                                                } else if (parser[version - 16] == (byte)0xB2){
                                                    // Same big-endian read as the group id, from the
                                                    // bytes 19..16 positions before the end. This
                                                    // trailer is taken as 59 bytes, more than the 47
                                                    // read, so the header is sought 59 bytes before the
                                                    // end.
                                                    int refocus = ((0xFF & parser[version - 34]) << 24)
                                                            + ((0xFF & parser[version - 33]) << 16)
                                                            + ((0xFF & parser[version - 32]) << 8)
                                                            + (0xFF & parser[version - 31]);
                                                    hashMap.put("com.android.camera.joint.refocus", refocus);
                                                    version = 59;
                                                } else {
                                                    version = 0;
                                                }
                                            } else {
                                                version = 0;
                                            }
                                        } else {
                                            version = 0;
                                        }
                                    } else {
                                        version = 0;
                                    }
                                } else {
                                    version = 0;
                                }
                            } else {
                                version = 0;
                            }
                        } else {
                            version = 0;
                        }
                    } else {
                        version = 0;
                    }
                } else {
                    version = 0;
                }
            } else {
                version = 0;
            }
        } else {
            version = 0;
        }

        Log.d("_V_MediaExtendInfo","compatible infos = " + hashMap);
        if (version == -1) {
            Log.w("_V_MediaExtendInfo","getExtendInfos no extend infos");
            return hashMap;
        }

        // The header sits directly before the trailer. With version 0 it is the last 15 bytes of
        // the file.
        raf.seekTo(raf.length() - version - 15);
        byte[] lenBytes = raf.readBytes(15);
        // Each byte is masked after shifting, so the sign extension of negative bytes cannot spill
        // into higher bits. A first byte of 0x80 or more still yields a negative length, which the
        // next check rejects.
        int infolen = ((lenBytes[0] << 24) & 0xFF000000)
                | ((lenBytes[1] << 16) & 0x00FF0000)
                | ((lenBytes[2] << 8) & 0x0000FF00)
                | ((lenBytes[3] << 0) & 0x000000FF);
        if (infolen < 0) {
            Log.w("_V_MediaExtendInfo","size "+infolen+" is not allowed to read!");
            return hashMap;
        }
        // The cap applies to the JSON text alone. The writers apply theirs to the whole encoded
        // block, which is 19 bytes larger.
        if (infolen > 10240 && !debugEnabled) {
            Log.w("_V_MediaExtendInfo","size "+infolen+" over 10240 is not allowed to read!");
            return hashMap;
        }
        // The 11 check-code bytes must match; otherwise only the trailer values gathered above are
        // returned.
        if (lenBytes[4] != 'c' || lenBytes[5] != 'a' || lenBytes[6] != 'm' || lenBytes[7] != 'e' || lenBytes[8] != 'r'
                || lenBytes[9] != 'a' || lenBytes[10] != 'l' || lenBytes[11] != 'b' || lenBytes[12] != 'u' || lenBytes[13] != 'm'
                || lenBytes[14] != '!')
        {
            return hashMap;
        }

        // The JSON lies directly before the header, and the 4-byte lead-in before it is not read
        // here. Example: version 31 and infolen 16 read 16 bytes starting 62 bytes before the end.
        long pos = raf.length() - version - 15 - infolen;
        raf.seekTo(pos);
        byte[] infoBytes = raf.readBytes(infolen);
        String infos = new String(infoBytes);
        Log.i("_V_MediaExtendInfo","getExtendInfos infoLen = " + infolen + ", infos="+infos);

        // Malformed JSON throws JSONException to the caller, and the trailer values collected so
        // far are lost with it.
        JSONObject json = new JSONObject(infos);
        Iterator keys = json.keys();
        String key;
        while (keys.hasNext()) {
            key = (String)keys.next();
            hashMap.put(key, json.get(key));
        }
        return hashMap;
    }

    /**
     * Returns how many bytes the extend info occupies at the file's end, so a writer can cut them
     * off with setLength. It returns 0 when the file ends in FF D9, and the trailer size alone
     * when the check code differs or the length is negative. Otherwise it returns trailer + 15 +
     * JSON length + 4 for the lead-in. Example: a 31-byte trailer and 16-byte JSON give 66, or 90
     * when they are wrapped in a video box and getuuids is true.
     */
    public static int getExtendInfoLength(RandomAccessReader raf, boolean getuuids) throws IOException {
        // 62 = 47-byte trailer + 15-byte info header; trailer bytes are indexed from this base
        int version = 62;
        byte[] parser = ByteBuffer.allocate(47).array();
        raf.seekTo(raf.length() - version + 15);
        parser = raf.readBytes(version - 15);
        // Same trailer detection as readExtendInfos, keeping only the resulting size.
        if (parser[version - 17] == (byte) 0xFF && parser[version - 16] == (byte) 0xD9){
            version = -1;
        } else if (parser[version - 26] == 0x1B){
            if (parser[version - 25] == 0x2A){
                if (parser[version - 24] == 0x39){
                    if (parser[version - 23] == 0x48){
                        if (parser[version - 22] == 0x57){
                            if (parser[version - 21] == 0x66){
                                if (parser[version - 20] == 0x75){
                                    if (parser[version - 19] == (byte) 0x84){
                                        if (parser[version - 18] == (byte) 0x93){
                                            if (parser[version - 17] == (byte) 0xA2){
                                                if (parser[version - 16] == (byte) 0xB1){
                                                    version = 31;
                                                } else if (parser[version - 16] == (byte) 0xB3){
                                                    version = 47;
                                                } else if (parser[version - 16] == (byte)0xB2){
                                                    version = 59;
                                                } else {
                                                    version = 0;
                                                }
                                            } else {
                                                version = 0;
                                            }
                                        } else {
                                            version = 0;
                                        }
                                    } else {
                                        version = 0;
                                    }
                                } else {
                                    version = 0;
                                }
                            } else {
                                version = 0;
                            }
                        } else {
                            version = 0;
                        }
                    } else {
                        version = 0;
                    }
                } else {
                    version = 0;
                }
            } else {
                version = 0;
            }
        } else {
            version = 0;
        }

        if (version == -1) {
            Log.w("_V_MediaExtendInfo","getExtendInfos no extend infos");
            return 0;
        }

        raf.seekTo(raf.length() - version - 15);
        byte[] lenBytes = raf.readBytes(15);
        if (lenBytes[4] != 'c' || lenBytes[5] != 'a' || lenBytes[6] != 'm' || lenBytes[7] != 'e' || lenBytes[8] != 'r'
                || lenBytes[9] != 'a' || lenBytes[10] != 'l' || lenBytes[11] != 'b' || lenBytes[12] != 'u' || lenBytes[13] != 'm'
                || lenBytes[14] != '!')
        {
            Log.i("_V_MediaExtendInfo","new MediaExtendInfo Check code mismatch");
            return version;
        }

        int infolen = ((lenBytes[0] << 24) & 0xFF000000)
                | ((lenBytes[1] << 16) & 0x00FF0000)
                | ((lenBytes[2] << 8) & 0x0000FF00)
                | ((lenBytes[3] << 0) & 0x000000FF);
        if (infolen < 0) {
            Log.w("_V_MediaExtendInfo","size "+infolen+" is not allowed to read!");
            return version;
        }
        // Unlike readExtendInfos, an oversize length only logs here and is still counted in full,
        // so a writer truncates the whole block.
        if (infolen > 10240) {
            if (!debugEnabled) {
                Log.w("_V_MediaExtendInfo","size "+infolen+" over 10240 is not allowed to read!");
            }
        }

        if(getuuids) {
            // Counts back over the trailer, header, JSON, the 4-byte lead-in and the 20 bytes of
            // uuid tag plus box name, landing on the uuid tag.
            long uuidOffset = version + 15 + infolen + 4 + 20;
            raf.seekTo(raf.length() - uuidOffset);

            byte[] uuidBytes = raf.readBytes(20);
            // uuidTag occupies uuidBytes 0..3 and boxNameTag occupies 4..19. A mismatch means the
            // block has no box header, so only the block itself is counted.
            boolean check = MediaExtendStream.checkCode(VideoBoxExtendInfoWriter.uuidTag,uuidBytes,0,"BOX format Check failure");
            if(!check) {
                Log.i("_V_MediaExtendInfo","box format uuid mismatch");
                return version + 15 + infolen + 4;
            }
            check = MediaExtendStream.checkCode(VideoBoxExtendInfoWriter.boxNameTag, uuidBytes, 4, "BOX format Check failure");
            if(!check){
                Log.i("_V_MediaExtendInfo","box format uuid mismatch");
                return version + 15 + infolen + 4;
            }
            // Adds 24: the 20 tag bytes plus the 4-byte box size written before them.
            return version + 15 + infolen + 4 + 20 + 4;
        } else {
            return version + 15 + infolen + 4;
        }
    }

    /**
     * Builds the block the readers expect before any trailer; the JSON is encoded in the platform
     * default charset and its byte count is written after it. Example: {"version":2014} is 16
     * bytes, so the buffer is 4 + 16 + 4 + 11 = 35 bytes.
     */
    public static byte[] encodeJsonInfo(JSONObject jsonObject){
        String infoString = jsonObject.toString();
        byte[] infoBuffer = infoString.getBytes();
        int infoLen = infoBuffer.length;
        int bufferLen = 4 + infoLen + 4 + 11;
        int index = 0;
        byte[] allDataBuffer =new byte[bufferLen];
        // A 4-byte lead-in. The readers here only step over it by length and never compare its
        // value.
        allDataBuffer[index++] = 118;
        allDataBuffer[index++] = 105;
        allDataBuffer[index++] = 118;
        allDataBuffer[index++] = 111;
        for(int i = 4; i < 4 + infoLen; i++){
            allDataBuffer[index++] = infoBuffer[i - 4];
        }
        // JSON byte count, big-endian. The cast to byte keeps only the low 8 bits, so the
        // sign-extending shift of the top byte does not matter.
        allDataBuffer[index++] = (byte) ((infoLen & 0xFF000000) >> 24);
        allDataBuffer[index++] = (byte) ((infoLen & 0x00FF0000) >> 16);
        allDataBuffer[index++] = (byte) ((infoLen & 0x0000FF00) >> 8);
        allDataBuffer[index++] = (byte) ((infoLen & 0x000000FF));
        // These 11 bytes and the count above form the 15-byte header. readExtendInfos and
        // getExtendInfoLength compare these bytes at lenBytes[4..14], so changing any of them
        // makes every block written earlier unreadable.
        allDataBuffer[index++] = 99;
        allDataBuffer[index++] = 97;
        allDataBuffer[index++] = 109;
        allDataBuffer[index++] = 101;
        allDataBuffer[index++] = 114;
        allDataBuffer[index++] = 97;
        allDataBuffer[index++] = 108;
        allDataBuffer[index++] = 98;
        allDataBuffer[index++] = 117;
        allDataBuffer[index++] = 109;
        allDataBuffer[index++] = 33;
        return allDataBuffer;
    }
    /**
     * Looks up android.os.SystemProperties.get by reflection, taking the signature from the
     * runtime argument types. Integer and Long map to int and long, and anything else to its own
     * class, so two Strings select get(String, String). A null argument throws
     * NullPointerException from getClass(), and an unmatched signature throws
     * NoSuchMethodException.
     */
    public static Object getSystemProperty(Object ... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class propertiesClass = Class.forName("android.os.SystemProperties");
        Class[] paramTypes = new Class[args.length];
        int params_len = paramTypes.length;
        for (int i = 0; i < params_len; i++) {
            if ((args[i] instanceof Integer)) {
                paramTypes[i] = Integer.TYPE;
            } else if ((args[i] instanceof Long)) {
                paramTypes[i] = Long.TYPE;
            } else {
                paramTypes[i] = args[i].getClass();
            }
        }
        Method method = propertiesClass.getMethod("get", paramTypes);
        method.setAccessible(true);
        Object result = method.invoke(null, args);
        return result;
    }

    /**
     * Builds the 31-byte trailer that readExtendInfos decodes into the motioncapture, fullview and
     * conshoot keys. Only the low 8 bits of bestMomentFlag are kept, while the group id keeps all
     * 32 bits.
     */
    public static byte[] buildPicMarkerBox(int orientation , int groupId, int bestMomentFlag, boolean full) {
        //线性拷贝
        int count = 0;
        byte[] allDataBuffer =new byte[31];
        //best moment flag, 4 bytes
        allDataBuffer[count++] = (byte) ((0 & 0xFF000000) >> 24);
        allDataBuffer[count++] = (byte) ((0 & 0x00FF0000) >> 16);
        allDataBuffer[count++] = (byte) ((0 & 0x0000FF00) >> 8);
        allDataBuffer[count++] = (byte) bestMomentFlag;
        //box length 31, 4 bytes
        allDataBuffer[count++] = (byte) ((31 & 0xFF000000) >> 24);
        allDataBuffer[count++] = (byte) ((31 & 0x00FF0000) >> 16);
        allDataBuffer[count++] = (byte) ((31 & 0x0000FF00) >> 8);
        allDataBuffer[count++] = (byte) ((31 & 0x000000FF));
        //full view orientation, 4 bytes
        allDataBuffer[count++] = (byte) ((0 & 0xFF000000) >> 24);
        allDataBuffer[count++] = (byte) ((0 & 0x00FF0000) >> 16);
        allDataBuffer[count++] = (byte) ((0 & 0x0000FF00) >> 8);
        // When full is true this byte is (orientation + 90) / 90, otherwise 0. Examples: 0 gives
        // 1, 90 gives 2 and 270 gives 4. readExtendInfos returns this number as the fullview
        // value.
        allDataBuffer[count++] = (byte) ((orientation + 90) / 90 * (full ? 1 : 0));
        //group id, 4 bytes
        allDataBuffer[count++] = (byte) ((groupId >> 24) & 0xFF);
        allDataBuffer[count++] = (byte) ((groupId >> 16) & 0xFF);
        allDataBuffer[count++] = (byte) ((groupId >> 8) & 0xFF);
        allDataBuffer[count++] = (byte) (groupId & 0xFF);
        // Box bytes 16..19 are set to FF; readExtendInfos does not inspect them.
        allDataBuffer[count++] = (byte) 0xFF;
        allDataBuffer[count++] = (byte) 0xFF;
        allDataBuffer[count++] = (byte) 0xFF;
        allDataBuffer[count++] = (byte) 0xFF;
        //20
        allDataBuffer[count++] = (byte) 27;
        allDataBuffer[count++] = (byte) 42;
        allDataBuffer[count++] = (byte) 57;
        allDataBuffer[count++] = (byte) 72;
        allDataBuffer[count++] = (byte) 87;
        allDataBuffer[count++] = (byte) 102;
        allDataBuffer[count++] = (byte) 117;
        allDataBuffer[count++] = (byte) 132;
        allDataBuffer[count++] = (byte) 147;
        allDataBuffer[count++] = (byte) 162;
        allDataBuffer[count++] = (byte) 177;

        return allDataBuffer;
    }

    /**
     * Builds the 47-byte live-photo trailer: the box length 47 in byte 3, the hash in bytes 4..31,
     * FF in 32..35, then the signature ending in 179 (0xB3), which readExtendInfos maps to the
     * livephoto key. A null hash throws NullPointerException from getBytes().
     */
    public static byte[] buildLivePhotoBox(String livePhotoHashcode) {
        //线性拷贝
        int count = 0;
        byte[] allDataBuffer =new byte[47];
        byte[] livePhotoBuffer = livePhotoHashcode.getBytes();

        //4
        allDataBuffer[count++] = (byte) ((0 & 0xFF000000) >> 24);
        allDataBuffer[count++] = (byte) ((0 & 0x00FF0000) >> 16);
        allDataBuffer[count++] = (byte) ((0 & 0x0000FF00) >> 8);
        allDataBuffer[count++] = (byte) 47;
        //28
        int movieStart = 4;
        int movieEnd = 4 + 28;
        // Copies at most 28 bytes and stops early for a shorter hash. A longer hash is cut off, so
        // only its first 28 encoded bytes survive a round trip.
        for(int i = movieStart; i < movieEnd && i < livePhotoBuffer.length+4; i++){
            allDataBuffer[count++] = livePhotoBuffer[i - 4];
        }
        // the hash area is always 28 bytes, zero padded
        count = movieEnd;
        //32
        allDataBuffer[count++] = (byte) 0xFF;
        allDataBuffer[count++] = (byte) 0xFF;
        allDataBuffer[count++] = (byte) 0xFF;
        allDataBuffer[count++] = (byte) 0xFF;
        //36
        allDataBuffer[count++] = (byte) 27;
        allDataBuffer[count++] = (byte) 42;
        allDataBuffer[count++] = (byte) 57;
        allDataBuffer[count++] = (byte) 72;
        allDataBuffer[count++] = (byte) 87;
        allDataBuffer[count++] = (byte) 102;
        allDataBuffer[count++] = (byte) 117;
        allDataBuffer[count++] = (byte) 132;
        allDataBuffer[count++] = (byte) 147;
        allDataBuffer[count++] = (byte) 162;
        allDataBuffer[count++] = (byte) 179;

        return allDataBuffer;
    }
}
