/*
 * Stores decoded images as PNG files inside a per-kind folder under the cache dir, each named by
 * the MD5 hex of the image id. open hands out one shared instance per disk url, and get, put and
 * clear are synchronized on that instance. get compares each file's modification time with
 * ImageCache.getExpiresTime for the kind and deletes files written before the latest mark.
 */
package ru.taltavia.faktura.multibank.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Images kept in the app's cache dir, one folder per image kind (its disk url). A file older than
 * the expiry time set by ImageCache.setCacheExpires counts as missing.
 */
public final class DiskCache {

    private static final String ROOT = "images";
    /**
     * Registry of the shared instances, keyed by disk url; only the synchronized open touches it.
     */
    private static final Map<String, DiskCache> CACHES = new HashMap<>();

    @Nullable
    private final String diskUrl;
    @Nullable
    private final File dir;

    private DiskCache(@Nullable String diskUrl, @Nullable File dir) {
        this.diskUrl = diskUrl;
        this.dir = dir;
    }

    /**
     * The cache of the disk url; with a null url (the kind is not kept on disk) it holds nothing.
     */
    public static synchronized DiskCache open(@Nullable String diskUrl) {
        String key = diskUrl == null ? "" : diskUrl;
        DiskCache cache = CACHES.get(key);
        if (cache == null) {
            Context context = FakturaApp.getAppContext();
            File dir = null;
            // Without a disk url or an app context, dir stays null and the instance neither stores
            // nor finds anything.
            if (diskUrl != null && context != null) {
                // Characters other than letters, digits and underscore become underscores, so
                // "img/cards" maps to the folder images/img_cards.
                dir = new File(new File(context.getCacheDir(), ROOT), diskUrl.replaceAll("[^A-Za-z0-9_]", "_"));
            }
            cache = new DiskCache(diskUrl, dir);
            CACHES.put(key, cache);
        }
        return cache;
    }

    @Nullable
    public synchronized Bitmap get(@Nullable String imageId) {
        File file = getFile(imageId);
        if (file == null || !file.exists()) {
            return null;
        }
        // Example: a file written at 1000 ms, checked against a mark set at 1500 ms, is older, so
        // it is deleted and null is returned, which makes the caller load the image again.
        if (file.lastModified() < ImageCache.getExpiresTime(diskUrl)) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Saves the image as PNG; a failure leaves the cache without it.
     */
    public synchronized boolean put(@Nullable String imageId, @Nullable Bitmap bitmap) {
        File file = getFile(imageId);
        if (file == null || bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The folder is created on the first save; if that fails, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument. When compress reports false, that is returned as
            // the result.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return false;
        }
    }

    public synchronized void clear() {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    @Nullable
    private File getFile(@Nullable String imageId) {
        return dir == null || imageId == null ? null : new File(dir, hash(imageId));
    }

    private static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives a
                // 32-character file name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the id itself, with other characters replaced by
            // underscores, serves as the file name.
            return value.replaceAll("[^A-Za-z0-9_.-]", "_");
        }
    }
}
