/*
 * Checks DataCleanManage against both the internal and external cache directories under
 * Robolectric. Files are added step by step and each total is checked as formatted text. Cleaning
 * must then empty both caches and remove the nested directories.
 */
package com.meldenia.toolslibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManageTest {
    /** Both cache dirs, nested folders included, are summed and shown in the largest unit under 1024. */
    @Test
    public void sizeCountsNestedFilesOfBothCachesAndStepsUnits() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File dir = new File(c.getCacheDir(), "a/b");
        dir.mkdirs();
        write(new File(dir, "f"), 1023);
        // 1023 bytes is still below 1024, so it stays in bytes.
        assertEquals("1023.0B", DataCleanManage.getTotalCacheSize(c));
        write(new File(c.getExternalCacheDir(), "g"), 1);
        // This file sits in the external cache and is counted too: 1023 + 1 = 1024 bytes becomes
        // 1.0KB.
        assertEquals("1.0KB", DataCleanManage.getTotalCacheSize(c));
        write(new File(dir, "h"), 3 * 1024 * 1024 - 1024);
        // 1024 + 3 × 1024 × 1024 − 1024 = exactly 3,145,728 bytes, shown as 3.0MB.
        assertEquals("3.0MB", DataCleanManage.getTotalCacheSize(c));
        DataCleanManage.cleanApplicationData(c);
        assertEquals("0.0B", DataCleanManage.getTotalCacheSize(c));
        // Cleaning removes the nested folders themselves, not only their files.
        assertFalse(new File(c.getCacheDir(), "a").exists());
    }

    private static void write(File f, int bytes) throws Exception {
        // Writes that many zero bytes, creating or replacing the file.
        Files.write(f.toPath(), new byte[bytes]);
    }
}
