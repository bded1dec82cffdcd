/*
 * Reads a picture file's XMP and turns its motion-photo camera properties and container directory
 * into a MotionPhotoMetadata for that file. readMetadata has XmpIoHelper parse the packet, reads
 * Mime, Semantic, Length and Padding for each directory entry, and passes them to
 * MotionPhotoDescription with the presentation timestamp and the vendor properties.
 * MotionPhotoDescription then works out the layout from the file's byte length. Every failure ends
 * in null, and it is logged only when an exception is thrown.
 */
package xmp;

import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPPathFactory;
import com.adobe.internal.xmp.properties.XMPProperty;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import media.bratavio.MotionPhotoDescription;
import media.bratavio.MotionPhotoMetadata;
import media.bratavio.MotionPhotoRegistry;
import util.IoUtil;
import xmputil.XmpIoHelper;
import xmputil.XmpLogger;

/**
 * Reads the motion photo layout of a picture file: the XMP that MotionPhotoMuxer writes (camera
 * properties and the container directory), turned into where the photo and the video lie in the
 * file.
 */
public final class MathUtil {

    private static final String CAMERA = "http://ns.google.com/photos/1.0/camera/";
    private static final String VENDOR_CAMERA = "http://ns.vendor.example/photos/1.0/camera/";
    private static final String CONTAINER = "http://ns.google.com/photos/1.0/container/";
    private static final String ITEM = "http://ns.google.com/photos/1.0/container/item/";

    private MathUtil() {
    }

    /**
     * The layout of the motion photo at path, or null when the file is missing, has no XMP or its
     * directory does not describe a photo followed by a video.
     */
    public static MotionPhotoMetadata readMetadata(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            MotionPhotoRegistry.registerNamespaces();
            in = new FileInputStream(file);
            XMPMeta meta = XmpIoHelper.readXmpMeta(in);
            if (meta == null) {
                return null;
            }
            // The XMP library returns null for a property that is absent. The constructor call
            // below maps that null to a default rather than failing.
            Integer motionPhoto = meta.getPropertyInteger(CAMERA, "MotionPhoto");
            Long timestampUs = meta.getPropertyLong(CAMERA, "MotionPhotoPresentationTimestampUs");
            ArrayList<MotionPhotoDescription.ContainerItem> items = new ArrayList<>();
            int count = meta.countArrayItems(CONTAINER, "Directory");
            // XMP array indexes start at 1.
            for (int index = 1; index <= count; index++) {
                // For index 2 this builds the path of the container-namespace Item struct inside
                // Directory[2]. The four fields below are then looked up under that struct.
                String itemPath = XMPPathFactory.composeArrayItemPath("Directory", index)
                        + XMPPathFactory.composeStructFieldPath(CONTAINER, "Item");
                String mime = fieldValue(meta, itemPath, "Mime");
                String semantic = fieldValue(meta, itemPath, "Semantic");
                // Missing, blank or non-numeric Length and Padding values become 0 through
                // parseLong rather than aborting the read.
                long length = parseLong(fieldValue(meta, itemPath, "Length"));
                long padding = parseLong(fieldValue(meta, itemPath, "Padding"));
                items.add(new MotionPhotoDescription.ContainerItem(mime, semantic, length, padding));
            }
            // A missing timestamp becomes 0. The motion flag is true only for exactly 1, so a
            // value that is missing, 0 or 2 all read as false.
            MotionPhotoDescription description = new MotionPhotoDescription(
                    timestampUs == null ? 0L : timestampUs,
                    motionPhoto != null && motionPhoto == 1,
                    items,
                    vendorInt(meta, "VMotionPhotoVersion"),
                    vendorInt(meta, "VMotionPhotoSource"),
                    vendorString(meta, "VMediaKitVersion"));
            // Only the file's total byte length comes from the file system here. The directory
            // items carry the rest of the sizes.
            return description.getMotionPhotoMetadata(file.length());
        } catch (Exception e) {
            // Any exception from parsing or from the property getters ends here, including one
            // thrown by MotionPhotoDescription.
            XmpLogger.error("MotionPhotoXmpReader", "readMetadata failed, path:" + path + " e:" + e);
            return null;
        } finally {
            // This runs on every exit, including the early null return for missing XMP. It
            // receives null if the stream was never opened.
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * Looks the field up in the item namespace inside the container-namespace struct at itemPath.
     * It returns null when the field is absent.
     */
    private static String fieldValue(XMPMeta meta, String itemPath, String field) throws Exception {
        XMPProperty property = meta.getStructField(CONTAINER, itemPath, ITEM, field);
        return property == null ? null : property.getValue();
    }

    /**
     * Surrounding whitespace is trimmed, so " 1024 " gives 1024. Null or unparsable text gives 0.
     */
    private static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * A vendor property, or -1 when it is missing or cannot be read.
     */
    private static int vendorInt(XMPMeta meta, String name) {
        try {
            Integer value = meta.getPropertyInteger(VENDOR_CAMERA, name);
            return value == null ? -1 : value;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns null both when the property is absent and when reading it throws.
     */
    private static String vendorString(XMPMeta meta, String name) {
        try {
            return meta.getPropertyString(VENDOR_CAMERA, name);
        } catch (Exception e) {
            return null;
        }
    }
}
