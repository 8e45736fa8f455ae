/*
 * Value object that describes an upload source and can be passed between components as a
 * Parcelable. When built from a File, it reads the name and length once at construction, so later
 * changes to the file do not change size. getInputStream chooses a reader by the Uri scheme: file
 * paths are opened directly, and anything else goes through the app context's ContentResolver.
 */
package ru.taltavia.faktura.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file to upload with a multipart request: its name, size and where to read it from.
 */
public class FileInfo implements Parcelable {

    private final String name;
    private final long size;
    private final Uri uri;

    public FileInfo(File file) {
        // File.length() returns 0 for a missing file, so size is 0 in that case rather than an
        // error.
        this(file.getName(), file.length(), Uri.fromFile(file));
    }

    public FileInfo(String name, long size, Uri uri) {
        this.name = name;
        this.size = size;
        this.uri = uri;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (name, size, uri). Changing the
     * order on one side only would misread every parcel.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        size = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Opens the file for reading; the caller closes the stream.
     */
    public InputStream getInputStream() throws IOException {
        if (uri == null) throw new FileNotFoundException("No file");
        // A Uri with no scheme is treated as a plain path: for example, Uri.parse("/sdcard/a.pdf")
        // is opened through getPath.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        Context context = CoreApp.getAppContext();
        // With no app context, or when the resolver returns null, the failure becomes a
        // FileNotFoundException that carries the Uri text.
        InputStream is = context == null ? null : context.getContentResolver().openInputStream(uri);
        if (is == null) throw new FileNotFoundException(uri.toString());
        return is;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
