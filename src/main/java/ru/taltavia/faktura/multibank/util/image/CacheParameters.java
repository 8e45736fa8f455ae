/*
 * Immutable description of one image kind. It is passed between components as a Parcelable and can
 * serve as a map key through equals and hashCode. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR hands that constructor to Android.
 */
package ru.taltavia.faktura.multibank.util.image;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Where and how an image kind is loaded: the server path, the disk cache folder (null: not kept
 * on disk), the size it is decoded to, and whether the image id is a part of the address.
 */
public class CacheParameters implements Parcelable {

    private final String url;
    /**
     * DiskCache.open also receives this value as the folder name; isDiskCaching only reports
     * whether it is set.
     */
    @Nullable
    private final String diskUrl;
    private final int width;
    private final int height;
    private final boolean imageNameAsUrl;

    public CacheParameters(String url, @Nullable String diskUrl, int width, int height, boolean imageNameAsUrl) {
        this.url = url;
        this.diskUrl = diskUrl;
        this.width = width;
        this.height = height;
        this.imageNameAsUrl = imageNameAsUrl;
    }

    protected CacheParameters(Parcel in) {
        url = in.readString();
        diskUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        imageNameAsUrl = in.readByte() == 1;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public String getDiskUrl() {
        return diskUrl;
    }

    public boolean isDiskCaching() {
        return diskUrl != null;
    }

    /** Width to decode to; 0 keeps the image's own. */
    public int getWidth() {
        return width;
    }

    /** Height to decode to; 0 keeps the image's own. */
    public int getHeight() {
        return height;
    }

    public boolean isImageNameAsUrl() {
        return imageNameAsUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheParameters)) return false;
        CacheParameters that = (CacheParameters) o;
        // All five fields take part, so two kinds that differ only in size are different keys.
        // Objects.equals allows url and diskUrl to be null.
        return width == that.width && height == that.height && imageNameAsUrl == that.imageNameAsUrl
                && Objects.equals(url, that.url) && Objects.equals(diskUrl, that.diskUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects always hash alike.
        return Objects.hash(url, diskUrl, width, height, imageNameAsUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor, so a new field has to be added at the
        // same position in both.
        dest.writeString(url);
        dest.writeString(diskUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (imageNameAsUrl ? 1 : 0));
    }

    public static final Creator<CacheParameters> CREATOR = new Creator<CacheParameters>() {
        @Override
        public CacheParameters createFromParcel(Parcel in) {
            return new CacheParameters(in);
        }

        @Override
        public CacheParameters[] newArray(int size) {
            return new CacheParameters[size];
        }
    };
}
