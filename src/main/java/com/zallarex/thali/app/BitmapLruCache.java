/*
 * Gives Volley's ImageLoader an in-memory LRU of decoded bitmaps keyed by URL. The capacity and
 * each entry's size are both counted in kilobytes, so sizeOf must use the same unit as
 * getDefaultLruCacheSize.
 */
package com.zallarex.thali.app;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache kept in memory, sized in kilobytes to an eighth of the heap.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public static int getDefaultLruCacheSize() {
        // With a 256 MB heap limit this is 262144 KB, and the eighth below gives a capacity of
        // 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    public BitmapLruCache() {
        super(getDefaultLruCacheSize());
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it weighs 40000 / 1024 = 39 KB; integer
        // division makes any bitmap under 1 KB weigh 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
