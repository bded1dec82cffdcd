package media.bratavio;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Fields are written to and read from a parcel in one fixed order; both methods must change
 * together.
 */
public final class BrataVioMetadata implements Parcelable {
    public static final Creator<BrataVioMetadata> CREATOR = new MetadataCreator();

    public final long photoStartPosition;

    public final long photoSize;

    public final long photoPresentationTimestampUs;

    public final long videoStartPosition;

    public final long videoSize;

    public final int vBrataVioVersion;

    public final int vBrataVioSource;

    public final String mediaKitVersion;

    public boolean brataVio;

    static class MetadataCreator implements Creator<BrataVioMetadata> {
        private MetadataCreator() {
        }

        @Override
        public final BrataVioMetadata createFromParcel(Parcel parcel) {
            return new BrataVioMetadata(parcel);
        }

        @Override
        public final BrataVioMetadata[] newArray(int size) {
            return new BrataVioMetadata[size];
        }
    }

    public BrataVioMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize, int vBrataVioVersion, int vBrataVioSource, String mediaKitVersion, boolean brataVio) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
        this.vBrataVioVersion = vBrataVioVersion;
        this.vBrataVioSource = vBrataVioSource;
        this.mediaKitVersion = mediaKitVersion;
        this.brataVio = brataVio;
    }

    public BrataVioMetadata(Parcel in) {
        this.photoStartPosition = in.readLong();
        this.photoSize = in.readLong();
        this.photoPresentationTimestampUs = in.readLong();
        this.videoStartPosition = in.readLong();
        this.videoSize = in.readLong();
        this.vBrataVioVersion = in.readInt();
        this.vBrataVioSource = in.readInt();
        this.mediaKitVersion = in.readString();
        // On API levels below 29 the flag is neither written nor read, so it stays false after a
        // round trip.
        if (Build.VERSION.SDK_INT >= 29) {
            this.brataVio = in.readBoolean();
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.photoStartPosition);
        dest.writeLong(this.photoSize);
        dest.writeLong(this.photoPresentationTimestampUs);
        dest.writeLong(this.videoStartPosition);
        dest.writeLong(this.videoSize);
        dest.writeInt(this.vBrataVioVersion);
        dest.writeInt(this.vBrataVioSource);
        dest.writeString(this.mediaKitVersion);
        if (Build.VERSION.SDK_INT >= 29) {
            dest.writeBoolean(this.brataVio);
        }
    }

    /**
     * The same fields as toString; brataVio is mutable, so equality can change after insertion
     * into a set.
     */
    @Override
    public final boolean equals(Object o) {
        boolean isEqual = true;
        if (this == o) {
            return true;
        }
        if (o == null || BrataVioMetadata.class != o.getClass()) {
            return false;
        }
        BrataVioMetadata other = (BrataVioMetadata) o;
        if (!(this.photoStartPosition == other.photoStartPosition && this.photoSize == other.photoSize && this.photoPresentationTimestampUs == other.photoPresentationTimestampUs && this.videoStartPosition == other.videoStartPosition && this.videoSize == other.videoSize && this.vBrataVioVersion == other.vBrataVioVersion && this.vBrataVioSource == other.vBrataVioSource && TextUtils.equals(this.mediaKitVersion, other.mediaKitVersion) && this.brataVio == other.brataVio)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        int result = (int) (this.photoStartPosition ^ (this.photoStartPosition >>> 32));
        result = 31 * result + (int) (this.photoSize ^ (this.photoSize >>> 32));
        result = 31 * result + (int) (this.photoPresentationTimestampUs ^ (this.photoPresentationTimestampUs >>> 32));
        result = 31 * result + (int) (this.videoStartPosition ^ (this.videoStartPosition >>> 32));
        result = 31 * result + (int) (this.videoSize ^ (this.videoSize >>> 32));
        result = 31 * result + this.vBrataVioVersion;
        result = 31 * result + this.vBrataVioSource;
        result = 31 * result + (this.mediaKitVersion != null ? this.mediaKitVersion.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("BrataVioMetadata{photoStartPosition=").append(this.photoStartPosition).append(", photoSize=").append(this.photoSize).append(", photoPresentationTimestampUs=").append(this.photoPresentationTimestampUs).append(", videoStartPosition=").append(this.videoStartPosition).append(", videoSize=").append(this.videoSize).append(", brataVio=").append(this.brataVio).append(", vBrataVioVersion=").append(this.vBrataVioVersion).append(", vBrataVioSource=").append(this.vBrataVioSource).append(", mediaKitVersion='");
        append.append(this.mediaKitVersion);
        append.append('\'');
        append.append('}');
        return append.toString();
    }
}
