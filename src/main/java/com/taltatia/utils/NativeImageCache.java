/*
 * Wraps JNI calls into a native library, loaded when the class initializes, that store, read back
 * and free bitmaps keyed by an int view id.
 */
package com.taltatia.utils;

import android.graphics.Bitmap;

public class NativeImageCache {
    static {
        System.loadLibrary("native-image");
    }

    public static native int cacheBitmap(int viewId, Bitmap bitmap);

    public static native Bitmap getBitmap(int viewId);

    public static native int[] getBitmapDatas(int viewId);

    public static native int destroyBitmap(int viewId);

    public static native int destroyAll();
}
