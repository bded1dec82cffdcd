/*
 * Describes a motion photo container: a primary image followed by items recorded only by mime type
 * and length. getMotionPhotoMetadata walks those items backwards from a given file length and
 * turns them into byte ranges for the photo and the embedded video. It packs those ranges, with
 * the timestamp, version, source and kit fields passed through, into a MotionPhotoMetadata.
 */
package media.bratavio;

import java.util.ArrayList;
import java.util.List;

public final class MotionPhotoDescription {

    /**
     * Copied unchanged into the metadata, as is isMotionPhoto.
     */
    public final long photoPresentationTimestampUs;

    public final boolean isMotionPhoto;

    /**
     * Items in file order; item 0 is treated as the primary image at offset 0.
     */
    public final List<ContainerItem> items;

    /**
     * This field and the next two are copied unchanged into the metadata.
     */
    public final int vMotionPhotoVersion;

    public final int vMotionPhotoSource;

    public final String mediaKitVersion;

    /**
     * One entry of the container list. getMotionPhotoMetadata uses its mime to spot the video, its
     * length to place every item but the first, and its padding only for item 0.
     */
    public static final class ContainerItem {

        public final String mime;

        public final String semantic;

        public final long length;

        public final long padding;

        public ContainerItem(String mime, String semantic, long length, long padding) {
            this.mime = mime;
            this.semantic = semantic;
            this.length = length;
            this.padding = padding;
        }

        @Override
        public final String toString() {
            return "ContainerItem{mime='" + this.mime + "', semantic='" + this.semantic + "', length=" + this.length + ", padding=" + this.padding + '}';
        }
    }

    /**
     * The list is stored as given, so later changes to it show in items.
     */
    public MotionPhotoDescription(long photoPresentationTimestampUs, boolean isMotionPhoto, ArrayList items, int vMotionPhotoVersion, int vMotionPhotoSource, String mediaKitVersion) {
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.isMotionPhoto = isMotionPhoto;
        this.items = items;
        this.vMotionPhotoVersion = vMotionPhotoVersion;
        this.vMotionPhotoSource = vMotionPhotoSource;
        this.mediaKitVersion = mediaKitVersion;
    }

    /**
     * Returns null when there are fewer than two items, or when no non-empty item at or after a
     * video/mp4 item is found.
     */
    public final MotionPhotoMetadata getMotionPhotoMetadata(long fileLength) {
        List<ContainerItem> list = this.items;
        if (list.size() < 2) {
            return null;
        }
        // A value of -1 means not found yet; any value still at -1 after the loop makes the result
        // null.
        boolean seenVideo = false;
        long videoSize = -1;
        long photoStart = -1;
        long videoStart = -1;
        long photoSize = -1;
        // Item offsets are derived backwards from the file length because only lengths are
        // recorded; item 0's length is ignored.
        long position = fileLength;
        // Walks the items from the end of the file back to the primary photo at offset 0.
        for (int size = list.size() - 1; size >= 0; size--) {
            ContainerItem item = list.get(size);
            // Once set, the flag persists until a non-empty span is found, so an empty video item
            // makes the next earlier item the video.
            seenVideo |= "video/mp4".equals(item.mime);
            long itemStart;
            if (size == 0) {
                // Item 0 is the primary image at offset 0; its trailing padding is excluded from
                // its size.
                position -= item.padding;
                itemStart = 0;
            } else {
                // Example: fileLength 1000 with a last item of length 300 gives a span of 700 to
                // 1000.
                itemStart = position - item.length;
            }
            // Each span ends where the later item began, and the next earlier item will end at
            // this span's start.
            long itemEnd = position;
            position = itemStart;
            // Example with items [photo, other of length 300, video/mp4 of length 0] and
            // fileLength 1000: the empty video span 1000..1000 is skipped, and the other item at
            // 700..1000 becomes the video. If item 0 is the first non-empty span after the flag is
            // set, the photo and the video get the same range.
            if (seenVideo && itemStart != itemEnd) {
                videoStart = itemStart;
                videoSize = itemEnd - itemStart;
                seenVideo = false;
            }
            if (size == 0) {
                photoStart = itemStart;
                // itemStart is 0 here, so the end offset is also the size. Example: fileLength
                // 1000, video length 300, photo padding 20 gives a photo size of 680.
                photoSize = itemEnd;
            }
        }
        if (videoStart == -1 || videoSize == -1 || photoStart == -1 || photoSize == -1) {
            return null;
        }
        // The timestamp, versions, source, kit version and flag come straight from this
        // description.
        return new MotionPhotoMetadata(photoStart, photoSize, this.photoPresentationTimestampUs, videoStart, videoSize, this.vMotionPhotoVersion, this.vMotionPhotoSource, this.mediaKitVersion, this.isMotionPhoto);
    }

    @Override
    public final String toString() {
        // Items print through ContainerItem.toString inside the list's brackets.
        StringBuilder append = new StringBuilder("MotionPhotoDescription{photoPresentationTimestampUs=").append(this.photoPresentationTimestampUs).append(", isMotionPhoto=").append(this.isMotionPhoto).append(", vMotionPhotoVersion=").append(this.vMotionPhotoVersion).append(", vMotionPhotoSource=").append(this.vMotionPhotoSource).append(", items=");
        append.append(this.items);
        append.append('}');
        return append.toString();
    }
}
