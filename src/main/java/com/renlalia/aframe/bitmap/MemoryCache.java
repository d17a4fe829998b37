/*
 * Keeps decoded bitmaps in an LruCache whose capacity is counted in bytes, because sizeOf reports
 * each bitmap's getByteCount. The least recently used entries are evicted once the total passes
 * one eighth of the memory budget.
 */
package com.renlalia.aframe.bitmap;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（LRU），容量为应用可用内存的 1/8
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache;

	public MemoryCache(Context context) {
		long maxBytes = Runtime.getRuntime().maxMemory();
		// When available, the app's memory class in megabytes replaces the runtime maximum; for
		// example, a class of 64 gives 67108864 bytes and a cache of 8388608.
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null && am.getMemoryClass() > 0)
				maxBytes = am.getMemoryClass() * 1024L * 1024L;
		}
		cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, maxBytes / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * 没有时返回 null
	 */
	public Bitmap get(String key) {
		if (key == null)
			return null;
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null)
			return;
		cache.put(key, bitmap);
	}
}
