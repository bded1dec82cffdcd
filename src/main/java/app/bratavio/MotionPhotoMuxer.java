/*
 * Combines a still photo and a video into one motion photo file. execute checks the video size and
 * timestamp and opens any missing input stream from its stored path. It then merges a container
 * directory and motion photo properties into the photo's XMP metadata, writes the photo with that
 * metadata to outputPath, and appends the raw video bytes after it. The setters only store and log
 * values: null is rejected by throwing, while MIME types with the wrong prefix and non-positive
 * versions are silently ignored, so setters can be called in any order before execute. release
 * closes whatever streams the object holds, including the ones execute opened. The integer result
 * of execute tells which stage stopped the run.
 */
package app.bratavio;

import android.os.SystemClock;

import com.adobe.internal.xmp.XMPConst;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.XMPPathFactory;
import com.adobe.internal.xmp.XMPSchemaRegistry;

import com.adobe.internal.xmp.options.PropertyOptions;
import com.adobe.internal.xmp.properties.XMPProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;


import media.bratavio.MotionPhotoDescription;
import media.bratavio.MotionPhotoDescription.ContainerItem;
import media.bratavio.MotionPhotoRegistry;

import util.IoUtil;

import xmputil.XmpIoHelper;
import xmputil.XmpLogger;

/**
 * The MotionPhotoMuxer is developed for MotionPhoto, used to create combining of MotionPhoto file.
 *
 * <p>To combine MotionPhoto file, the following calls need to be made: <ul>
 * <li> Call {@link #setPhotoPath(String)}/{@link #setPhotoInputStream(FileInputStream)} to set the
 * {@link FileInputStream} object or data file path which will be combined into the final
 * MotionPhoto.
 * <li> Call {@link #setVideoPath(String)}/{@link #setVideoInputStream(FileInputStream)} to set the
 * {@link FileInputStream} object or data file path which will be combined into the final
 * MotionPhoto.
 * <li> Call {@link #setOutputPath(String)} to set the MotionPhoto file path which
 * be generated.
 * <li> Call {@link #setPhotoPresentationTimestampUs(long)}/
 * {@link #setVideoFileSize(long)} to specify metadata corresponding to reference object,
 * such as {@code videoFileSize}, {@code imagePresentationTimestamp},
 * {@code imageMime} and {@code videoMime}.
 * <li>  Call {@link #execute()} to start combining of MotionPhoto.
 * <li> Call {@link #release()} to close the input streams.
 * </ul>
 */
public final class MotionPhotoMuxer {
    // User set photo mime.
    public String photoMime = "image/jpeg";
    // User set video mime.
    public String videoMime = "video/mp4";
    // photo path.
    public String photoPath;
    // photo inputStream.
    public FileInputStream photoStream;
    // video path.
    public String videoPath;
    // video inputStream.
    public FileInputStream videoStream;
    // video size.
    public long videoSize;
    // output path.
    public String outputPath;
    // PhotoPresentationTimestampUs.
    public long photoTimestampUs;
    // Whether the photo is marked as MotionPhoto.
    public boolean motionPhoto = true;
    // vMotionPhotoVersion written to the metadata.
    public int vMotionPhotoVersion = 1;
    // vMotionPhotoSource written to the metadata.
    public int vMotionPhotoSource = -1;
    // Whether the output path has to equal the photo path.
    public boolean strictPath;

    /**
     * Set up with the setters described in the class comment, then call execute and release.
     */
    public MotionPhotoMuxer() {
        // Only logs; every field keeps its declared default until a setter or direct assignment
        // changes it.
        XmpLogger.info("MotionPhotoMuxer", "MotionPhotoMuxer version:1.0.0.4-thirdparty");
    }

    // Set output path of final result.
    public final void setOutputPath(String outputPath) {
        XmpLogger.info("MotionPhotoMuxer", "setOutput outputPath:" + outputPath);
        // Null is rejected at once, but the path's existence is not checked here; execute creates
        // the file when it is missing.
        if (outputPath == null) {
            throw new InvalidParameterException("outputPath is null");
        }
        this.outputPath = outputPath;
    }

    // Specify the container/MIME type of the jpeg files.
    public final void setPhotoMime(String photoMime) {
        XmpLogger.info("MotionPhotoMuxer", "setPhotoMime " + photoMime);
        // A null MIME type or one not starting with "image/" is ignored and the previous value
        // stays. For example, passing "video/mp4" leaves "image/jpeg".
        if ((photoMime != null) && photoMime.startsWith("image/")) {
            this.photoMime = photoMime;
        }
    }

    public final void setPhotoPresentationTimestampUs(long photoTimestampUs) {
        XmpLogger.info("MotionPhotoMuxer", "setPhotoPresentationTimestampUs " + photoTimestampUs);
        this.photoTimestampUs = photoTimestampUs;
    }

    // Specify the photo to be combined with an input stream.
    // Throws IOException if the stream position or size cannot be read.
    public final void setPhotoInputStream(FileInputStream photoInputStream) throws IOException {
        if (photoInputStream == null) {
            throw new InvalidParameterException("photoInputStream is null");
        }
        XmpLogger.info("MotionPhotoMuxer", "setDataSource photoInputStream position:"
                + photoInputStream.getChannel().position()
                + " available:" + photoInputStream.available());
        // A stream stored here is used instead of photoPath. execute later rewinds its channel to
        // 0 before writing, whatever position it had when set.
        this.photoStream = photoInputStream;
    }

    // Specify the photo to be combined with a photoPath.
    // Throws FileNotFoundException if the file identified by the given path does not exist.
    public final void setPhotoPath(String photoPath) throws FileNotFoundException {
        XmpLogger.info("MotionPhotoMuxer", "setDataSource photoPath:" + photoPath);
        if (photoPath == null) {
            throw new InvalidParameterException("photoPath is null");
        }
        File photoFile = new File(photoPath);
        // Existence is checked only now. If the file is gone by the time execute runs, its
        // FileInputStream throws FileNotFoundException out of execute.
        if (!photoFile.exists()) {
            throw new FileNotFoundException("photoFile not found");
        }
        this.photoPath = photoPath;
    }

    public final void setMotionPhoto(boolean motionPhoto) {
        XmpLogger.info("MotionPhotoMuxer", "setMotionPhoto " + motionPhoto);
        // false makes execute write MotionPhoto as 0 in the XMP, but the video is still appended.
        this.motionPhoto = motionPhoto;
    }

    // Specify vMotionPhotoSource
    public final void setVMotionPhotoSource(int vMotionPhotoSource) {
        XmpLogger.info("MotionPhotoMuxer", "setVMotionPhotoSource " + vMotionPhotoSource);
        // Any value is stored; execute writes it to the XMP only when it is above 0.
        this.vMotionPhotoSource = vMotionPhotoSource;
    }

    // Specify vMotionPhotoVersion; only positive values are accepted.
    public final void setVMotionPhotoVersion(int vMotionPhotoVersion) {
        XmpLogger.info("MotionPhotoMuxer", "setVMotionPhotoVersion " + vMotionPhotoVersion);
        // Zero or negative input keeps the previous version, which starts at 1.
        if (vMotionPhotoVersion > 0) {
            this.vMotionPhotoVersion = vMotionPhotoVersion;
        }
    }

    // Specify the size of the video in bytes.
    public final void setVideoFileSize(long videoSize) {
        XmpLogger.info("MotionPhotoMuxer", "setVideoFileSize " + videoSize);
        // The size should be the exact byte count of the video; execute rejects 0 or less with
        // code 5.
        this.videoSize = videoSize;
    }

    // Specify the container/MIME type of the video files.
    public final void setVideoMime(String videoMime) {
        XmpLogger.info("MotionPhotoMuxer", "setVideoMime " + videoMime);
        // For example, "video/hevc" is accepted and replaces the default, while "audio/aac" or
        // null is ignored.
        if ((videoMime != null) && videoMime.startsWith("video/")) {
            this.videoMime = videoMime;
        }
    }

    // Specify the video to be combined with an input stream.
    public final void setVideoInputStream(FileInputStream videoInputStream) throws IOException {
        XmpLogger.info("MotionPhotoMuxer", "setDataSource videoInputStream position:"
                + videoInputStream.getChannel().position()
                + " available:" + videoInputStream.available());
        this.videoStream = videoInputStream;
    }

    // Specify the video to be combined with a videoPath.
    public final void setVideoPath(String videoPath) throws FileNotFoundException {
        XmpLogger.info("MotionPhotoMuxer", "setDataSource videoPath:" + videoPath);
        if (videoPath == null) {
            throw new InvalidParameterException("videoPath is null");
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            throw new FileNotFoundException("videoFile not found");
        }
        this.videoPath = videoPath;
    }

    // Close the photo and video input streams.
    public final void release() {
        XmpLogger.info("MotionPhotoMuxer", "release");
        // Both streams are closed whether the caller passed them in or execute opened them, so a
        // caller-owned stream is closed as well. The fields still refer to the closed streams
        // afterwards.
        IoUtil.closeQuietly(photoStream);
        IoUtil.closeQuietly(videoStream);
    }

    // Blocks until the process is finished. Returns 1 on success, 5 for invalid parameters,
    // 6 if writing the XMP metadata failed and 7 if writing the video failed.
    public final int execute() throws IOException {
        XmpLogger.info("MotionPhotoMuxer", "execute begin");
        // The video length goes into the container item, so a non-positive size would describe an
        // empty or invalid trailer.
        if (videoSize <= 0L) {
            XmpLogger.error("MotionPhotoMuxer", "execute invalid video size:" + videoSize);
            return 5;
        }
        // Only negative timestamps fail; 0 is accepted and written as is.
        if (photoTimestampUs < 0L) {
            XmpLogger.error("MotionPhotoMuxer", "execute invalid photoPresentationTimestampUs:" + photoTimestampUs);
            return 5;
        }
        // Start of the total time that is logged on success.
        long startTime = SystemClock.elapsedRealtime();
        // Create MotionPhotoDescription.
        ArrayList<ContainerItem> items = new ArrayList<>(2);
        ContainerItem primaryItem = new ContainerItem(photoMime, "Primary", 0, 0);
        items.add(primaryItem);
        ContainerItem videoItem = new ContainerItem(videoMime, "MotionPhoto", videoSize, 0);
        items.add(videoItem);

        // Streams given directly take precedence over paths; streams opened here from paths are
        // closed only by release().
        if (videoStream == null) {
            if (videoPath == null) {
                XmpLogger.error("MotionPhotoMuxer", "inputVideoSource is invalid.");
                return 5;
            }
            // Opening can throw FileNotFoundException, which leaves execute by exception rather
            // than returning 5.
            videoStream = new FileInputStream(videoPath);
        }
        if (photoStream == null) {
            if (photoPath == null) {
                XmpLogger.error("MotionPhotoMuxer", "inputPhotoSource is invalid.");
                return 5;
            }
            photoStream = new FileInputStream(photoPath);
        }
        // This check runs after both streams are opened, so on this return the opened streams
        // still wait for release.
        if (outputPath == null) {
            XmpLogger.error("MotionPhotoMuxer", "outputPath is null.");
            return 5;
        }
        // Create output file if not exist.
        File outputFile = new File(outputPath);
        // Creating the file ahead of the strict check means an empty output file can remain even
        // when 5 is returned.
        if (!outputFile.exists()) {
            // createNewFile throws IOException when the parent directory is missing, and that
            // exception propagates out of execute.
            outputFile.createNewFile();
        }
        // This muxer will lead to contents changes of photo file.
        if (strictPath && !outputPath.equalsIgnoreCase(photoPath)) {
            // The comparison ignores case. With strictPath set, a photo given only as a stream has
            // a null photoPath, so the check fails and 5 is returned.
            XmpLogger.error("MotionPhotoMuxer", "execute photoPath not equals outputPah.");
            return 5;
        }
        // Below, only its items list is read; the description itself is otherwise used only in the
        // log line after writing.
        MotionPhotoDescription motionPhotoDescription = new MotionPhotoDescription(
                photoTimestampUs, motionPhoto, items, vMotionPhotoVersion,
                vMotionPhotoSource, null);
        // Add MotionPhotoDescription to photoFile and write to the target path.
        boolean xmpResult;
        // The description is built from exactly two items above, so this branch guards the
        // primary-plus-video layout.
        if (items.size() != 2) {
            XmpLogger.error("MotionPhotoXmpWriter", "motionPhotoDescriptions items is invalid!");
            xmpResult = false;
        } else {
            // Times only the metadata stage, which is logged together with its result.
            long xmpStartTime = SystemClock.elapsedRealtime();
            // Registration has to happen before reading, so the XMP reader knows the motion photo
            // namespaces.
            MotionPhotoRegistry.registerNamespaces();
            XMPMeta xmpMeta = XmpIoHelper.readXmpMeta(photoStream);
            // A photo with no XMP packet starts from empty metadata instead of failing.
            if (xmpMeta == null) {
                // Reading the factory's registry makes sure it is initialized.
                XMPSchemaRegistry schemaRegistry = XMPMetaFactory.getSchemaRegistry();
                xmpMeta = XMPMetaFactory.create();
            }
            // Every edit up to the last setStructField sits in one try, so a failure partway
            // through discards the half-edited meta.
            try {
                // setProperty replaces any value the photo already had, so a re-muxed photo gets
                // the current flag.
                xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto", motionPhoto ? 1 : 0);
                // The standard version is always written as 1; the configured version goes only
                // into the vendor property below.
                xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion", 1);
                // Negatives were rejected earlier, so this writes the timestamp exactly as set.
                xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs",
                        Math.max(photoTimestampUs, 0L));
                // This guards direct writes to the public field, which bypass the setter's
                // positive-only check.
                if (vMotionPhotoVersion > 0) {
                    xmpMeta.setProperty("http://ns.vendor.example/photos/1.0/camera/", "VMotionPhotoVersion",
                            vMotionPhotoVersion);
                }
                // The default -1 means the source property is left out.
                if (vMotionPhotoSource > 0) {
                    xmpMeta.setProperty("http://ns.vendor.example/photos/1.0/camera/", "VMotionPhotoSource",
                            vMotionPhotoSource);
                }
                // A fixed kit version string is written on every run.
                xmpMeta.setProperty("http://ns.vendor.example/photos/1.0/camera/", "VMediaKitVersion", "1.0.0.4");
                // Drop the legacy Micro Video properties.
                if (xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo") != null) {
                    // Only MicroVideo is tested; the other three legacy properties are deleted
                    // together with it.
                    xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo");
                    xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion");
                    xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs");
                    xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset");
                    XmpLogger.info("MotionPhotoXmpWriter",
                            "addXmpMetadata delete legacy Micro Video V1b specification");
                }
                // Counted before any change; the loop below lowers this count itself when it
                // deletes an item.
                int oldItemCount = xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Directory");
                XmpLogger.debug("MotionPhotoXmpWriter", "addXmpMetadata oldContainerItems:" + oldItemCount);
                boolean hasPrimary = false;
                // XMP array indexes start at 1, hence the loop from 1 to the item count inclusive.
                for (int index = 1; index < oldItemCount + 1; index++) {
                    XMPProperty semantic = xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/",
                            XMPPathFactory.composeArrayItemPath("Directory", index)
                            + XMPPathFactory.composeStructFieldPath("http://ns.google.com/photos/1.0/container/", "Item"),
                            "http://ns.google.com/photos/1.0/container/item/", "Semantic");
                    XmpLogger.debug("MotionPhotoXmpWriter",
                            "addXmpMetadata value:" + semantic.getValue() + " optionsString:" + semantic.getOptions().getOptionsString()
                            + " i:" + index);
                    // Only Semantic decides. A Primary already in the photo sets hasPrimary, so a
                    // second Primary is not appended below.
                    if ("Primary".equals(semantic.getValue())) {
                        hasPrimary = true;
                    } else if ("MotionPhoto".equals(semantic.getValue())) {
                        // Removing the old MotionPhoto item stops a stale video length from
                        // being left next to the new one.
                        xmpMeta.deleteArrayItem("http://ns.google.com/photos/1.0/container/", "Directory", index);
                        // Example: a Directory of Primary, MotionPhoto, Other has count 3. At
                        // index 2 MotionPhoto is deleted, the index drops to 1 and the count to 2,
                        // so the loop next checks index 2, now Other, and then stops.
                        index--;
                        oldItemCount--;
                        // The full XMP dump is built only when debug logging is on.
                        if (XmpLogger.debugEnabled) {
                            XmpLogger.verbose("MotionPhotoXmpWriter",
                                    "addXmpMetadata after remove old MotionPhoto item, xmpMeta:"
                                    + XmpIoHelper.toXmpString(xmpMeta));
                        }
                    }
                }
                // New items are appended after the kept ones, so the video entry always ends up
                // last in Directory.
                for (ContainerItem item : motionPhotoDescription.items) {
                    // An existing primary item is kept.
                    if (hasPrimary && "Primary".equals(item.semantic)) {
                        continue;
                    }
                    // appendArrayItem uses these array options only when Directory does not exist
                    // yet, creating it as an ordered array.
                    PropertyOptions arrayOptions = new PropertyOptions();
                    arrayOptions.setArray(true);
                    arrayOptions.setArrayOrdered(true);
                    PropertyOptions itemOptions = new PropertyOptions();
                    itemOptions.setStruct(true);
                    // A null value with struct options adds an empty struct, which the
                    // setStructField calls then fill through the last-item path.
                    xmpMeta.appendArrayItem("http://ns.google.com/photos/1.0/container/", "Directory", arrayOptions, null, itemOptions);
                    // Index -1 targets the last array element, which is the item just appended.
                    String itemPath = XMPPathFactory.composeArrayItemPath("Directory", XMPConst.ARRAY_LAST_ITEM)
                            + XMPPathFactory.composeStructFieldPath("http://ns.google.com/photos/1.0/container/", "Item");
                    xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Mime", item.mime);
                    xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Semantic", item.semantic);
                    // Length and Padding are stored as decimal strings; for example, a
                    // 1048576-byte item gives Length "1048576".
                    xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Length", String.valueOf(item.length));
                    xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Padding", String.valueOf(item.padding));
                }
                if (XmpLogger.debugEnabled) {
                    XmpLogger.verbose("MotionPhotoXmpWriter",
                            "addXmpMetadata final xmp:" + XmpIoHelper.toXmpString(xmpMeta));
                }
            } catch (Exception e) {
                XmpLogger.error("MotionPhotoXmpWriter", "create xmpMeta failed, e:" + e);
                // Any XMP exception ends here as a null meta, so the caller gets code 6 instead of
                // an exception.
                xmpMeta = null;
            }
            if (xmpMeta != null) {
                // The reader above consumed the stream, so it is rewound before the photo bytes
                // are copied out with the new XMP.
                photoStream.getChannel().position(0L);
                // Only the boolean from writeXmpMeta decides whether execute goes on to the video
                // or returns 6.
                xmpResult = XmpIoHelper.writeXmpMeta(photoStream, outputPath, xmpMeta);
                XmpLogger.info("MotionPhotoXmpWriter",
                        "addXmpMetadata res:" + xmpResult + " cost:"
                        + (SystemClock.elapsedRealtime() - xmpStartTime)
                        + "ms, motionPhotoDescription:" + motionPhotoDescription);
            } else {
                XmpLogger.error("MotionPhotoXmpWriter", "addXmpMetadata getMotionPhotoXmpMeta failed!");
                xmpResult = false;
            }
        }
        if (!xmpResult) {
            // Returned before any video byte is written, so a failed metadata step never appends
            // the video.
            return 6;
        }

        // Append the video to the target file.
        long fileSize = 0L;
        // Both values are non-null here, because execute returned 5 earlier otherwise, so the copy
        // always runs.
        if (videoStream != null && outputPath != null) {
            FileOutputStream stream = null;
            try {
                // Append mode puts the video after the rewritten photo; the Length entry written
                // above has to match the bytes copied here.
                stream = new FileOutputStream(outputPath, true);
                // The count returned by IoUtil.copy is the only success signal for this stage.
                fileSize = IoUtil.copy(videoStream, stream);
            } catch (IOException e) {
                XmpLogger.error("FileUtil", "copyToFile failed, e:" + e);
                // A copy that fails partway may already have appended some bytes; fileSize is
                // reset so the result is 7.
                fileSize = 0L;
            } finally {
                // Only the output stream is closed here; the video stream stays open until
                // release.
                IoUtil.closeQuietly(stream);
            }
        }
        // An empty copy or a failed copy both give 7, but the photo part has already been written
        // to the output by then.
        if (fileSize <= 0) {
            return 7;
        }
        long costTime = SystemClock.elapsedRealtime() - startTime;
        XmpLogger.info("MotionPhotoMuxer", "execute end, cost:" + costTime + "ms");
        // 1 means both the XMP rewrite and the video append finished.
        return 1;
    }
}
