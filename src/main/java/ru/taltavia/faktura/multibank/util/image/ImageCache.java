/*
 * Holds decoded bitmaps in a size-bounded LRU keyed by server path plus image id. It also records
 * expiry marks per path prefix, which are checked against both the memory entries and the
 * DiskCache files.
 */
package ru.taltavia.faktura.multibank.util.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory cache of loaded images (an eighth of the app's memory), keyed by server path and
 * image id, and the expiry marks of the image kinds.
 */
public final class ImageCache {

    /**
     * Budget in kilobytes: an eighth of the maximum heap, but at least 1024. For example, a 256 MB
     * heap gives 32768 KB.
     */
    private static final int MAX_SIZE_KB = (int) Math.max(1024, Runtime.getRuntime().maxMemory() / 1024 / 8);

    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(MAX_SIZE_KB) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Measures in the same kilobyte unit as the budget. A bitmap under 1 KB still counts
            // as 1, so no entry is ever free.
            return Math.max(1, bitmap.getByteCount() / 1024);
        }
    };

    /** Time of the last expiry mark, by path prefix. */
    private static final Map<String, Long> EXPIRES = new HashMap<>();

    private ImageCache() {
    }

    public static String key(String url, String imageId) {
        // Plain concatenation, so every key starts with its path and setCacheExpires can match it
        // by prefix.
        return url + imageId;
    }

    @Nullable
    public static Bitmap get(@Nullable String key) {
        return key == null ? null : MEMORY.get(key);
    }

    public static void put(@Nullable String key, @Nullable Bitmap bitmap) {
        if (key != null && bitmap != null) {
            MEMORY.put(key, bitmap);
        }
    }

    /**
     * Marks the images under the path prefix (e.g. "img/") expired: they are dropped from memory
     * and the copies saved on disk until now are loaded again.
     */
    public static void setCacheExpires(String prefix) {
        if (prefix == null) {
            return;
        }
        synchronized (EXPIRES) {
            EXPIRES.put(prefix, System.currentTimeMillis());
        }
        // Iterates over a snapshot copy, so removing entries during the loop is allowed.
        for (String key : MEMORY.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                MEMORY.remove(key);
            }
        }
    }

    /**
     * The latest expiry mark that covers the path; 0 when none.
     */
    public static long getExpiresTime(@Nullable String path) {
        if (path == null) {
            return 0;
        }
        long time = 0;
        synchronized (EXPIRES) {
            for (Map.Entry<String, Long> entry : EXPIRES.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    // With marks for "img/" at 100 and "img/cards" at 200, the path "img/cards/"
                    // gets 200, the newest covering mark.
                    time = Math.max(time, entry.getValue());
                }
            }
        }
        return time;
    }
}
