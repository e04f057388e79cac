/*
 * The native-image library behind com.taltatia.utils.NativeImageCache: keeps bitmaps under an int
 * id (as global references) so that views can fetch decoded frames without decoding them again.
 */
#include <jni.h>
#include <stdlib.h>

typedef struct {
    jint id;
    jobject bitmap;
} Entry;

static Entry *entries;
static int count;
static int capacity;

static int find(jint id) {
    for (int i = 0; i < count; i++) {
        if (entries[i].id == id) {
            return i;
        }
    }
    return -1;
}

static void release(JNIEnv *env, int i) {
    if (entries[i].bitmap != NULL) {
        (*env)->DeleteGlobalRef(env, entries[i].bitmap);
    }
}

/* Keeps the bitmap under viewId, replacing one cached before; 0 on success, -1 without memory. */
JNIEXPORT jint JNICALL
Java_com_taltatia_utils_NativeImageCache_cacheBitmap(JNIEnv *env, jclass cls, jint viewId, jobject bitmap) {
    int i = find(viewId);
    if (i >= 0) {
        release(env, i);
    } else {
        if (count == capacity) {
            int grown = capacity == 0 ? 64 : capacity * 2;
            Entry *more = realloc(entries, grown * sizeof(Entry));
            if (more == NULL) {
                return -1;
            }
            entries = more;
            capacity = grown;
        }
        i = count++;
    }
    entries[i].id = viewId;
    entries[i].bitmap = bitmap == NULL ? NULL : (*env)->NewGlobalRef(env, bitmap);
    return 0;
}

JNIEXPORT jobject JNICALL
Java_com_taltatia_utils_NativeImageCache_getBitmap(JNIEnv *env, jclass cls, jint viewId) {
    int i = find(viewId);
    return i < 0 || entries[i].bitmap == NULL ? NULL : (*env)->NewLocalRef(env, entries[i].bitmap);
}

/* The cached bitmap's ARGB pixels row by row, read through Bitmap.getPixels; null if none. */
JNIEXPORT jintArray JNICALL
Java_com_taltatia_utils_NativeImageCache_getBitmapDatas(JNIEnv *env, jclass cls, jint viewId) {
    int i = find(viewId);
    if (i < 0 || entries[i].bitmap == NULL) {
        return NULL;
    }
    jobject bitmap = entries[i].bitmap;
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, width * height);
    if (pixels == NULL) {
        return NULL;
    }
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, getPixels, pixels, 0, width, 0, 0, width, height);
    return pixels;
}

/* Forgets the bitmap under viewId: 0 if one was cached, -1 if not. */
JNIEXPORT jint JNICALL
Java_com_taltatia_utils_NativeImageCache_destroyBitmap(JNIEnv *env, jclass cls, jint viewId) {
    int i = find(viewId);
    if (i < 0) {
        return -1;
    }
    release(env, i);
    entries[i] = entries[--count];
    return 0;
}

/* Forgets every bitmap and returns how many there were. */
JNIEXPORT jint JNICALL
Java_com_taltatia_utils_NativeImageCache_destroyAll(JNIEnv *env, jclass cls) {
    int destroyed = count;
    for (int i = 0; i < count; i++) {
        release(env, i);
    }
    count = 0;
    return destroyed;
}
