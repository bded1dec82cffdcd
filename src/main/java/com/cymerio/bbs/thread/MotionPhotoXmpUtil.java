/*
 * Strips motion-photo markers from an image's XMP. It reads the packet, deletes the camera flag,
 * version, timestamp and offset properties and the MotionPhoto container directory entry, then
 * writes the edited packet back through XmpIoHelper. The trailing video's length, taken from the
 * offset property or the container entry, is used to test whether the video bytes are still in the
 * file. If they are, the call throws before anything is written. buildFromSource is unrelated and
 * only formats a source label string.
 */
package com.cymerio.bbs.thread;

import android.os.SystemClock;
import android.util.Log;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.XMPPathFactory;
import com.adobe.internal.xmp.XMPSchemaRegistry;
import com.adobe.internal.xmp.properties.XMPProperty;

import util.IoUtil;

import media.bratavio.MotionPhotoRegistry;

import xmputil.XmpIoHelper;
import xmputil.XmpLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidParameterException;

/**
 * Helpers for motion-photo XMP metadata and for the source label.
 */
public final class MotionPhotoXmpUtil {

    /**
     * 去掉静态图片的MotionPhoto信息.
     */
    public static void removeMotionPhotoXmpInfo(String imgPath) {
        // A null path or a missing file is thrown at once, outside the try, so this failure always
        // reaches the caller unchanged.
        if (imgPath == null || !new File(imgPath).exists()) {
            throw new InvalidParameterException("removeMotionPhotoXmpInfo file not found, path:" + imgPath);
        }
        // Start time for the cost figure in the last log line.
        long start = SystemClock.elapsedRealtime();
        MotionPhotoRegistry.registerNamespaces();
        XMPMeta xmpMeta;
        FileInputStream metaStream = null;
        try {
            metaStream = new FileInputStream(imgPath);
            xmpMeta = XmpIoHelper.readXmpMeta(metaStream);
            // A file with no XMP gets an empty meta, which then exits early because it has no
            // motion-photo flag.
            if (xmpMeta == null) {
                // makes sure the shared namespace registry is initialized before creating an empty meta
                XMPSchemaRegistry registry = XMPMetaFactory.getSchemaRegistry();
                xmpMeta = XMPMetaFactory.create();
            }
        } catch (FileNotFoundException e) {
            // If the file cannot be opened here, xmpMeta becomes null and the method returns below
            // with nothing changed.
            XmpLogger.error("XmpUtil", "extractOrCreateXMPMeta e:" + e);
            xmpMeta = null;
        } finally {
            IoUtil.closeQuietly(metaStream);
        }
        if (xmpMeta == null) {
            return;
        }
        try {
            // Either flag is enough to go on; with neither, the file is left untouched.
            if (xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto") == null
                    && xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo") == null) {
                XmpLogger.warn("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo not contain motion photo info");
                return;
            }

            // All deletions act on the in-memory meta only. Nothing reaches the file until the
            // write near the end, so any throw before then leaves the file as it was.
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs");
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs");
            // The offset is read before its deletion a few steps later. A value that is not a
            // whole number makes parseLong throw, the outer catch logs it, and the file is not
            // written.
            XMPProperty microVideoOffsetProperty = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset");
            // The legacy MicroVideoOffset gives the length of the trailing video; a container
            // item's Length overrides it below.
            long motionPhotoLength = microVideoOffsetProperty != null ? Long.parseLong(microVideoOffsetProperty.getValue()) : 0;
            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset");
            // The second camera namespace's version, source and kit-version tags are removed as
            // well.
            xmpMeta.deleteProperty("http://ns.vivo.com/photos/1.0/camera/", "VMotionPhotoVersion");
            xmpMeta.deleteProperty("http://ns.vivo.com/photos/1.0/camera/", "VMotionPhotoSource");
            xmpMeta.deleteProperty("http://ns.vivo.com/photos/1.0/camera/", "VMediaKitVersion");

            // Number of container Directory entries; with no such array this is 0 and the loop is
            // skipped.
            int size = xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Directory");
            XmpLogger.debug("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo path:" + imgPath
                    + " oldContainerItems:" + size);
            if (size > 0) {
                // Container array items are 1-based, so i runs from 1 to size inclusive.
                for (int i = 1; i < size + 1; i++) {
                    // Path of the Item struct inside Directory entry i. Its Semantic and Length
                    // fields are read from here.
                    String prefixItem = XMPPathFactory.composeArrayItemPath("Directory", i)
                            + XMPPathFactory.composeStructFieldPath("http://ns.google.com/photos/1.0/container/", "Item");
                    XMPProperty type = xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/", prefixItem, "http://ns.google.com/photos/1.0/container/item/", "Semantic");
                    XmpLogger.debug("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo value:" + type.getValue()
                            + " optionsString:" + type.getOptions().getOptionsString() + " i:" + i);
                    // Only entries whose Semantic is MotionPhoto are removed. Their Length
                    // replaces any value from the offset property, and if several match, the last
                    // one read wins.
                    if ("MotionPhoto".equals(type.getValue())) {
                        motionPhotoLength = Long.parseLong(xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/", prefixItem, "http://ns.google.com/photos/1.0/container/item/", "Length").getValue());
                        try {
                            xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/container/", XMPPathFactory.composeArrayItemPath("Directory", i));
                            // Deleting entry i shifts later entries down one place, so both i and
                            // size step back and slot i is checked again. With 3 entries and a
                            // match at 2, the old entry 3 is read next as entry 2.
                            i--;
                            size--;
                        } catch (XMPException e) {
                            // the directory item is kept when it can't be removed
                        }
                        // The whole meta is serialised only when debug logging is on.
                        if (XmpLogger.debugEnabled) {
                            XmpLogger.debug("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo after remove "
                                    + "MotionPhoto item, xmpMeta:"
                                    + XmpIoHelper.toXmpString(xmpMeta));
                        }
                    }
                }
            }
            // Current file size; with the video length it gives the offset where the video would
            // begin.
            long originLen = new File(imgPath).length();
            // If 4 bytes past the video's start read as the 'ftyp' box type, the video is still
            // attached, and the method refuses to strip only the metadata.
            if (motionPhotoLength > 8 && originLen > motionPhotoLength) {
                // For example, originLen 5,000,000 and length 1,200,000 give a start of 3,800,000;
                // the box type is read at 3,800,004.
                long index = originLen - motionPhotoLength;
                {
                    RandomAccessFile randomAccessFile = null;
                    try {
                        // Opened read-only. Because the length is over 8 and smaller than the
                        // file, the four bytes read at index + 4 always lie inside the file.
                        randomAccessFile = new RandomAccessFile(imgPath, "r");
                        randomAccessFile.seek(index + 4);
                        int result = randomAccessFile.readInt();
                        XmpLogger.info("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo boxType:" + result);
                        // 0x66747970 is the 'ftyp' box type
                        if (result == 1718909296) {
                            throw new InvalidParameterException(imgPath
                                    +" is a motion photo, can't remove motion photo info.");
                        }
                    } finally {
                        // Runs on the throw path too, so the handle is closed before the exception
                        // leaves.
                        IoUtil.closeQuietly(randomAccessFile);
                    }
                }
            }
            boolean res;
            FileInputStream writeStream = null;
            try {
                // The file is opened again and passed, with its path and the edited meta, to
                // XmpIoHelper.writeXmpMeta. Its boolean result is only logged and is never
                // returned.
                writeStream = new FileInputStream(imgPath);
                res = XmpIoHelper.writeXmpMeta(writeStream, imgPath, xmpMeta);
            } catch (IOException e) {
                // An I/O failure here becomes res = false instead of reaching the outer catch.
                Log.e(XmpLogger.buildTag("XmpUtil"), "Could not read file: " + imgPath, e);
                res = false;
            } finally {
                IoUtil.closeQuietly(writeStream);
            }
            XmpLogger.info("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo res:" + res
                    + " cost:" + (SystemClock.elapsedRealtime() - start));
        } catch (Exception e) {
            // Only InvalidParameterException reaches the caller, rethrown with its message; other
            // failures are logged and dropped.
            if (e instanceof InvalidParameterException) {
                throw new InvalidParameterException(e.getMessage());
            } else {
                XmpLogger.error("MotionPhotoXmpModifier", "removeMotionPhotoXmpInfo e:" + e);
            }
        }
    }

    /**
     * Gives "来自" plus source, with a leading space if addSpace. An empty source becomes "PC" when
     * allowDefault, otherwise the result is "".
     */
    public static String buildFromSource(String source, boolean addSpace, boolean allowDefault) {

        // Null and empty are handled alike.
        if (source == null || source.length() == 0) {
            if (allowDefault) {
                source = "PC";
            } else {
                return "";
            }
        }
        // For example, ("Android", true, false) gives " 来自Android", ("", false, true) gives
        // "来自PC", and (null, true, false) gives "".
        return (addSpace ? " " : "") + "来自" + source;
    }

}
