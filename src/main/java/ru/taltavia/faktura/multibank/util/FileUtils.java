/*
 * Saves a bitmap to disk as a PNG, creating any missing parent folders first.
 */
package ru.taltavia.faktura.multibank.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the bitmap as PNG into the file, replacing it.
     */
    public static void recordBitmapToFile(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        // An existing parent skips creation. If mkdirs returns false and the folder is still
        // absent, it could not be made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored. A false result from
            // compress becomes an IOException, and try-with-resources closes the stream on both
            // paths.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
            out.flush();
        }
    }
}
