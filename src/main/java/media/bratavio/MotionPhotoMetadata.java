/*
 * Carries the byte ranges of a motion photo's still image and embedded video, plus its timestamp,
 * version, source and kit fields, and can travel in a Parcel. MotionPhotoDescription builds it,
 * and CREATOR and the Parcel constructor rebuild it from the stream that writeToParcel produces.
 * The motionPhoto flag is the only mutable field; it takes part in equals but not in hashCode.
 */
package media.bratavio;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Fields are written to and read from a parcel in one fixed order; both methods must change
 * together.
 */
public final class MotionPhotoMetadata implements Parcelable {
    /**
     * Android finds this public static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<MotionPhotoMetadata> CREATOR = new MetadataCreator();

    /**
     * Byte offset of the still image; MotionPhotoDescription always sets it to 0.
     */
    public final long photoStartPosition;

    public final long photoSize;

    public final long photoPresentationTimestampUs;

    /**
     * Byte offset of the video, counted from the start of the file.
     */
    public final long videoStartPosition;

    public final long videoSize;

    public final int vMotionPhotoVersion;

    public final int vMotionPhotoSource;

    public final String mediaKitVersion;

    /**
     * Not final, so it can change after construction; see equals and hashCode.
     */
    public boolean motionPhoto;

    /**
     * The only instance in this code is CREATOR.
     */
    static class MetadataCreator implements Creator<MotionPhotoMetadata> {
        private MetadataCreator() {
        }

        @Override
        public final MotionPhotoMetadata createFromParcel(Parcel parcel) {
            return new MotionPhotoMetadata(parcel);
        }

        @Override
        public final MotionPhotoMetadata[] newArray(int size) {
            // An array of size nulls, used when a parcel reads an array of this type.
            return new MotionPhotoMetadata[size];
        }
    }

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize, int vMotionPhotoVersion, int vMotionPhotoSource, String mediaKitVersion, boolean motionPhoto) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
        this.vMotionPhotoVersion = vMotionPhotoVersion;
        this.vMotionPhotoSource = vMotionPhotoSource;
        this.mediaKitVersion = mediaKitVersion;
        this.motionPhoto = motionPhoto;
    }

    /**
     * Reads must follow the write order exactly; one field out of place shifts every later value.
     */
    public MotionPhotoMetadata(Parcel in) {
        this.photoStartPosition = in.readLong();
        this.photoSize = in.readLong();
        this.photoPresentationTimestampUs = in.readLong();
        this.videoStartPosition = in.readLong();
        this.videoSize = in.readLong();
        this.vMotionPhotoVersion = in.readInt();
        this.vMotionPhotoSource = in.readInt();
        // Gives null when a null kit version was written.
        this.mediaKitVersion = in.readString();
        // On API levels below 29 the flag is neither written nor read, so it stays false after a
        // round trip.
        if (Build.VERSION.SDK_INT >= 29) {
            this.motionPhoto = in.readBoolean();
        }
    }

    @Override
    public final int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.photoStartPosition);
        dest.writeLong(this.photoSize);
        dest.writeLong(this.photoPresentationTimestampUs);
        dest.writeLong(this.videoStartPosition);
        dest.writeLong(this.videoSize);
        dest.writeInt(this.vMotionPhotoVersion);
        dest.writeInt(this.vMotionPhotoSource);
        dest.writeString(this.mediaKitVersion);
        // Kept in step with the same version check in the Parcel constructor, so both sides use
        // one layout.
        if (Build.VERSION.SDK_INT >= 29) {
            dest.writeBoolean(this.motionPhoto);
        }
    }

    /**
     * The same fields as toString; motionPhoto is mutable, so equality can change after insertion
     * into a set.
     */
    @Override
    public final boolean equals(Object o) {
        boolean isEqual = true;
        if (this == o) {
            return true;
        }
        // The class is final, so the exact class test only rejects other types and null.
        if (o == null || MotionPhotoMetadata.class != o.getClass()) {
            return false;
        }
        MotionPhotoMetadata other = (MotionPhotoMetadata) o;
        // TextUtils.equals counts two null kit versions as equal.
        if (!(this.photoStartPosition == other.photoStartPosition && this.photoSize == other.photoSize && this.photoPresentationTimestampUs == other.photoPresentationTimestampUs && this.videoStartPosition == other.videoStartPosition && this.videoSize == other.videoSize && this.vMotionPhotoVersion == other.vMotionPhotoVersion && this.vMotionPhotoSource == other.vMotionPhotoSource && TextUtils.equals(this.mediaKitVersion, other.mediaKitVersion) && this.motionPhoto == other.motionPhoto)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int as its high 32 bits XOR its low 32 bits, as Long.hashCode
        // does, and the result is combined with multiplier 31. Example: a photoSize of 680
        // contributes 680.
        int result = (int) (this.photoStartPosition ^ (this.photoStartPosition >>> 32));
        result = 31 * result + (int) (this.photoSize ^ (this.photoSize >>> 32));
        result = 31 * result + (int) (this.photoPresentationTimestampUs ^ (this.photoPresentationTimestampUs >>> 32));
        result = 31 * result + (int) (this.videoStartPosition ^ (this.videoStartPosition >>> 32));
        result = 31 * result + (int) (this.videoSize ^ (this.videoSize >>> 32));
        result = 31 * result + this.vMotionPhotoVersion;
        result = 31 * result + this.vMotionPhotoSource;
        // motionPhoto is left out, so instances that differ only in that flag share a hash; equal
        // instances still hash alike.
        result = 31 * result + (this.mediaKitVersion != null ? this.mediaKitVersion.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("MotionPhotoMetadata{photoStartPosition=").append(this.photoStartPosition).append(", photoSize=").append(this.photoSize).append(", photoPresentationTimestampUs=").append(this.photoPresentationTimestampUs).append(", videoStartPosition=").append(this.videoStartPosition).append(", videoSize=").append(this.videoSize).append(", motionPhoto=").append(this.motionPhoto).append(", vMotionPhotoVersion=").append(this.vMotionPhotoVersion).append(", vMotionPhotoSource=").append(this.vMotionPhotoSource).append(", mediaKitVersion='");
        // A null kit version prints as null inside the quotes.
        append.append(this.mediaKitVersion);
        append.append('\'');
        append.append('}');
        return append.toString();
    }
}
