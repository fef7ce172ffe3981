/*
 * Pins three helpers the panorama cube depends on, each in isolation: the 16-character MD5 cache
 * key, CubeImageBean's handling of a preview strip and of single faces, and CacheManager's disk
 * store with its reads, misses and deletion.
 */
package com.meldenia.wuguojie.widget.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.meldenia.toolslibrary.utils.EncryptUtils;
import com.meldenia.wuguojie.utils.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the panorama cube rests on: its cache key, its face store and its disk cache. */
@RunWith(RobolectricTestRunner.class)
public class PanoCacheRulesTest {
    @Test
    public void cacheKeyIsTheMiddleOfTheLowerCaseMd5() {
        // MD5("abc") = 900150983cd24fb0d6963f7d28e17f72
        assertEquals("3cd24fb0d6963f7d", EncryptUtils.MD5ToLow16("abc"));
    }

    @Test
    public void previewStripFillsCopiesButOnlySixFacesCompleteTheCube() {
        CubeImageBean bean = new CubeImageBean();
        // 48 wide by 288 tall is six 48-pixel squares stacked; each face made from it is expected
        // to come out 64 wide.
        Bitmap strip = Bitmap.createBitmap(48, 288, Bitmap.Config.RGB_565);
        bean.setImageList(strip);
        // Recycled at once, so the faces checked below must be separate copies.
        strip.recycle();
        for (int i = 0; i < 6; i++) {
            assertFalse(bean.getImage(i).isRecycled());
            assertEquals(64, bean.getImage(i).getWidth());
            // Every face already holds a strip copy, yet check stays false until all six have been
            // set one by one.
            assertFalse(bean.check());
            bean.setImageList(i, Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565));
        }
        assertTrue(bean.check());
        // The 100x100 face comes back 128 high, so single faces are resized as well.
        assertEquals(128, bean.getImage(5).getHeight());
    }

    @Test
    public void diskCacheGivesFreshBitmapsAndEmptiesOnDelete() {
        CacheManager cache = new CacheManager(RuntimeEnvironment.getApplication(), "rules");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565);
        cache.putDiskCache("face", bitmap);
        // Recycled before the read, so a hit must be a fresh bitmap rather than the stored object.
        bitmap.recycle();
        Bitmap copy = cache.getDiskCache("face");
        assertNotNull(copy);
        assertNotSame(bitmap, copy);
        assertFalse(copy.isRecycled());
        assertNull(cache.getDiskCache("other"));
        cache.deleteDiskCache();
        assertNull(cache.getDiskCache("face"));
        // After deleteDiskCache the old key misses and the size is 0.
        assertEquals(0, cache.size());
    }
}
