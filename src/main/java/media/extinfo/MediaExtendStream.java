/*
 * Reads a table of embedded streams stored directly before the extend-info block at a file's end.
 * Both reads take mediaExtendInfoLength, the number of bytes after the table, and count back from
 * the file's end. readStreamCount reads the 13-byte count record. readStreamInfos uses that count
 * to read the 19-byte entries in front of the record and gives each StreamInfo a tailOffset, the
 * distance of its data from the file end. checkCode validates every fixed tag.
 */
package media.extinfo;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MediaExtendStream {
    private final static byte[] streamDataTag = new byte[]{ 's','t','r','e','a','m','d','a','t','a' };
    public final static byte[] streamInfoTag = new byte[]{ 's','t','r','e','a','m','i','n','f','o' };
    public final static byte[] streamCountTag = new byte[]{ 's','t','r','e','a','m','c','o','u','n','t' };
    private final static boolean debugEnabled = "yes".equals((String)getStaticValue("debug.camera.extendinfo", "no"));


    /**
     * The count record is the 11-byte streamCountTag followed by a 2-byte big-endian count
     * (0..65535), ending where the extend info begins; a tag mismatch yields 0. Example: with file
     * length 1000 and extend info of 66 bytes, the 13 bytes are read from offset 921.
     */
    public static int readStreamCount(RandomAccessReader randomAccessFile, int mediaExtendInfoLength) throws IOException {
        long streamCountOffset = randomAccessFile.length() - mediaExtendInfoLength -11 - 2;
        randomAccessFile.seekTo(streamCountOffset);
        /* check code(11) + count(2) */
        byte[] countBuffer = randomAccessFile.readBytes(streamCountTag.length + 2);
        boolean check = checkCode(streamCountTag, countBuffer, 0, "CHECK_CODE_COUNT Check failure");
        if(!check){
            Log.i("_V_MediaExtendStream","stream_count check code mismatch ");
            return 0;
        }
        int streamCount = countBuffer[streamCountTag.length] << 8 & 0x0000FF00 | countBuffer[streamCountTag.length + 1] << 0 & 0x000000FF;
        return streamCount;
    }

    /**
     * Compares codeToCheck with buffer starting at offset and returns false at the first differing
     * byte, logging up to the first 100 bytes of buffer as characters together with tips. A buffer
     * too short for offset plus the code length returns false instead of throwing. An empty code
     * always matches.
     */
    public static boolean checkCode(byte[] codeToCheck, byte[] buffer, int offset, String tips) {
        int len = codeToCheck.length;
        try {
            for(int j = 0 ; j < len; j ++){
                if(codeToCheck[j] != buffer[offset + j]){
                    String str = "";
                    for (int k = 0 ; k < buffer.length && k < 100; k ++) {
                        char a = (char)buffer[k];
                        str = str + a;

                    }
                    Log.d("_V_MediaExtendStream","<checkCodeCheck> error" + buffer.length + " " + str +" " + tips);
                    return false;
                }
            }
        } catch(IndexOutOfBoundsException e) {
            Log.e("_V_MediaExtendStream","<checkCodeCheck> IndexOutOfBounds " + e);
            return false;
        }
        return true;
    }

    /**
     * Each entry is 19 bytes and the entries sit directly before the count record: the 10-byte
     * streamInfoTag, a 4-byte big-endian key, a 1-byte type and a 4-byte big-endian size. An entry
     * whose tag does not match is left out of the list rather than failing the call.
     */
    public static ArrayList<StreamInfo> readStreamInfos(RandomAccessReader randomAccessFile, int streamCount, int mediaExtendInfoLength) throws IOException {
        ArrayList<StreamInfo> streams = new ArrayList<StreamInfo>();
        if (streamCount == 0) {
            Log.i("_V_MediaExtendStream","<getStreamInfo> stream count is 0, return empty stream info");
            return streams;
        }

        int streamSize = streamCount * 19;
        long streamOffset = randomAccessFile.length() - mediaExtendInfoLength - 11 - 2 - streamSize;
        randomAccessFile.seekTo(streamOffset);
        byte[] streamBuffer = randomAccessFile.readBytes(streamSize);
        for(int i = 0; i < streamCount ; i ++){
            if(checkCode(streamInfoTag,streamBuffer,i*19,"CHECK_CODE_INFO Check failure")){
                // i * 19 + 9 + 1 is entry byte 10, the first byte after the tag; bytes 10..13 give
                // the key, 14 the type and 15..18 the size.
                StreamInfo streamInfo = new StreamInfo(streamBuffer[i*19 + 9 + 1] << 24 & 0xFF000000
                        | streamBuffer[i*19 + 9 + 2] << 16 & 0x00FF0000
                        | streamBuffer[i*19 + 9 + 3] << 8 & 0x0000FF00
                        | streamBuffer[i*19 + 9 + 4] << 0 & 0x000000FF,
                        streamBuffer[i * 19 + 9 + 5] << 0 & 0x000000FF,
                        streamBuffer[i * 19 + 9 + 6] << 24 & 0xFF000000
                        | streamBuffer[i * 19 + 9 + 7] << 16 & 0x00FF0000
                        | streamBuffer[i * 19 + 9 + 8] << 8 & 0x0000FF00
                        | streamBuffer[i * 19 + 9 + 9] << 0 & 0x000000FF);
                streams.add(streamInfo);
            }
        }

        // tail offsets are counted back from the end of the file
        int streamSpareOffset = mediaExtendInfoLength + 11 + 2 + streams.size()*19;
        // Each stream's data takes size + 10 bytes, and the data regions follow each other in
        // entry order, the last one ending where the table begins. Example: extend info of 66
        // bytes and two entries of sizes 50 and 100 give a base of 117, tailOffset 227 for the
        // second entry and 287 for the first, so the first starts at length - 287.
        int foreStreamLength = 0;
        for (int i = streams.size() - 1; i >= 0 ; i --){
            StreamInfo streamInfo = streams.get(i);
            int preStreamSize = streamInfo.size + 10;
            foreStreamLength += preStreamSize;
            if(streamInfo.tailOffset != -1){
                Log.w("_V_MediaExtendStream","streamInfo secondary changes");
            }
            streamInfo.tailOffset = streamSpareOffset + foreStreamLength;
            Log.d("_V_MediaExtendStream","<calculateStreamOffset> getStreamInfo " + streamInfo.toString() + " mediaExtendInfoLength " + mediaExtendInfoLength);
        }

        return streams;
    }

    /**
     * Same reflective lookup as in MediaExtendInfo; any failure gives null, so the flag stays
     * false.
     */
    private static Object getStaticValue(Object ... args) {
        Object value = null;
        try {
            value = getSystemProperty(args);
        } catch (Exception e) {
            Log.e("_V_MediaExtendStream","getStaticValue: className= android.os.SystemProperties, methodName= get, e= " + e);
        }
        return value;
    }

    public static Object getSystemProperty(Object ... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class propertiesClass = Class.forName("android.os.SystemProperties");
        Class[] paramTypes = new Class[args.length];
        int i = paramTypes.length;
        for (int j = 0; j < i; j++) {
            if ((args[j] instanceof Integer)) {
                paramTypes[j] = Integer.TYPE;
            } else if ((args[j] instanceof Long)) {
                paramTypes[j] = Long.TYPE;
            } else {
                paramTypes[j] = args[j].getClass();
            }
        }
        Method method = propertiesClass.getMethod("get", paramTypes);
        method.setAccessible(true);
        Object result = method.invoke(null, args);
        return result;
    }

    /**
     * One table entry. tailOffset is -1 until readStreamInfos sets it to the start of the entry's
     * data, counted back from the file end.
     */
    public static final class StreamInfo {
        public final int key;
        public final int type;
        public final int size;
        public int tailOffset = -1;

        public StreamInfo(int key, int type, int size){
            this.key = key;
            this.type = type;
            this.size = size;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            ((StringBuilder)builder).append("");
            ((StringBuilder)builder).append("Key:").append(key);
            ((StringBuilder)builder).append(" Type:").append(type);
            ((StringBuilder)builder).append(" Size:").append(size);
            ((StringBuilder)builder).append(" tailOffset:").append(tailOffset);
            // The default Object text (class name and hash code) is followed directly by the
            // fields, with no separator.
            return super.toString() + ((StringBuilder)builder).toString();
        }
    }
}
