/*
 * Checks NativeImageCache as a static store of bitmaps keyed by id. Caching under an id already in
 * use replaces the earlier bitmap, getBitmapDatas returns the pixels as ARGB ints in row order,
 * destroying an id removes only that entry, and destroyAll clears the rest and returns a count.
 */
package com.taltatia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeImageCacheTest {

    @Test
    public void cachesGivesBackAndDestroysBitmaps() {
        Bitmap first = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        first.setPixel(0, 0, Color.RED);
        first.setPixel(1, 0, Color.BLUE);
        Bitmap second = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(0, NativeImageCache.cacheBitmap(1, second));
        // Id 1 is used again, so first replaces second there; every call returns 0.
        assertEquals(0, NativeImageCache.cacheBitmap(1, first));
        assertEquals(0, NativeImageCache.cacheBitmap(2, second));

        assertSame(first, NativeImageCache.getBitmap(1));
        assertSame(second, NativeImageCache.getBitmap(2));
        // Pixel (0, 0) comes before (1, 0).
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, NativeImageCache.getBitmapDatas(1));

        assertEquals(0, NativeImageCache.destroyBitmap(1));
        assertNull(NativeImageCache.getBitmap(1));
        assertNull(NativeImageCache.getBitmapDatas(1));
        assertSame(second, NativeImageCache.getBitmap(2));

        // The check is at least one rather than exactly one because the static cache can still
        // hold entries from other tests in the same run.
        assertTrue(NativeImageCache.destroyAll() >= 1);
        assertNull(NativeImageCache.getBitmap(2));
    }
}
