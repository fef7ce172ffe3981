/*
 * Stores bitmaps on disk under the app cache directory through a DiskLruCache with one value per
 * entry, capped at 50 MiB by default. Entries are written as JPEG and read back as freshly decoded
 * bitmaps. I/O failures are printed or turned into a miss rather than thrown, except when the
 * cache opens. deleteDiskCache wipes the directory and reopens the cache with the same size cap,
 * so the object stays usable afterwards.
 */
package com.meldenia.wuguojie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap disk cache in getCacheDir()/dirName. Keys must be valid DiskLruCache keys ([a-z0-9_-]).
 */
public class CacheManager {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final long DEFAULT_MAX_SIZE = 50L * 1024 * 1024;
    private final File dir;
    /**
     * volatile because deleteDiskCache swaps in a new instance that other threads must see.
     */
    private volatile DiskLruCache cache;

    public CacheManager(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
        open(DEFAULT_MAX_SIZE);
    }

    private void open(long maxSize) {
        try {
            // App version 1 and one value per key; opening with a different version would make
            // DiskLruCache discard the stored entries.
            cache = DiskLruCache.open(dir, 1, 1, maxSize);
        } catch (IOException e) {
            // A cache that cannot open makes the constructor, or deleteDiskCache, fail.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a newly decoded bitmap, or null on a miss.
     */
    public Bitmap getDiskCache(String key) {
        // try-with-resources closes the snapshot after decoding; decodeStream returns null for
        // data it cannot decode.
        try (DiskLruCache.Snapshot s = cache.get(key)) {
            return s == null ? null : BitmapFactory.decodeStream(s.getInputStream(0));
        } catch (IOException e) {
            return null;
        }
    }

    public void putDiskCache(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is open, and the write is then
            // skipped.
            editor = cache.edit(key);
            if (editor == null) {
                return;
            }
            boolean ok;
            try (OutputStream out = editor.newOutputStream(0)) {
                // JPEG drops any alpha channel; quality is 90 out of 100.
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The entry is committed only when compress reports success, so a half-written entry
            // is never published.
            if (ok) {
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (editor != null) {
                // Aborts any edit that did not commit, which frees the key for later edits.
                editor.abortUnlessCommitted();
            }
        }
    }

    public void removeDiskCache(String key) {
        try {
            cache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteDiskCache() {
        // Read before delete(), which closes the cache, so the reopened cache keeps any size set
        // through setMaxSize.
        long maxSize = cache.getMaxSize();
        try {
            cache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        open(maxSize);
    }

    public long size() {
        // Total bytes currently stored.
        return cache.size();
    }

    public void setMaxSize(long maxSize) {
        cache.setMaxSize(maxSize);
    }

    /**
     * Writes pending journal entries to disk.
     */
    public void fluchCache() {
        try {
            cache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
