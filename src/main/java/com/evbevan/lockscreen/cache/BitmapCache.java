/*
 * Two-level image cache for Volley's ImageLoader: an in-memory LRU keyed by the full URL, backed
 * by a disk LRU keyed by the URL's file name without its extension. putBitmap stores the bitmap in
 * memory and, when the disk has no entry for the key, writes it as a quality-100 JPEG and flushes.
 * getBitmap reads the disk first and decodes from there, and falls back to memory only when the
 * disk has no entry. The disk cache is a static field that each constructor call opens again and
 * assigns.
 */
package com.evbevan.lockscreen.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.evbevan.lockscreen.utils.ApplicationUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.lockscreen.utils.FileUtils;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片缓存，加入本地缓存机制
 * 
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	/**
	 * Memory budget of 10 MiB, counted in bytes through sizeOf.
	 */
	private static final int MAXSIZE = 10 * 1024 * 1024;
	/**
	 * Disk budget of 50 MiB.
	 */
	private static final int DISKCACHESIZE = 50 * 1024 * 1024;

	private static DiskLruCache mDiskLruCache;

	public BitmapCache() {
		super(MAXSIZE);
		try {
			// The app version code is passed as the cache version, so DiskLruCache discards
			// existing entries when it changes; each entry holds one value, read and written at
			// index 0.
			mDiskLruCache = DiskLruCache
					.open(FileUtils.getDiskCacheDir(ShenZhiApplication.getInstance()),
							ApplicationUtils.getVersionCode(ShenZhiApplication.getInstance()), 1,
							DISKCACHESIZE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Size is in bytes to match MAXSIZE, e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes and
		// costs 400*100 = 40000.
		return DeviceUtils.hasTargetApi(Build.VERSION_CODES.HONEYCOMB_MR1) ? value.getByteCount()
				: value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		// The disk key is the file name after the last "/" up to its last ".", e.g.
		// ".../img/abc.jpg" gives "abc"; a name without a "." is taken whole.
		String key = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length());
		Bitmap bitmap = null;
		try {
			// A disk hit takes priority, so memory is consulted only for keys not on disk.
			DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
			if (snapShot == null) {
				bitmap = get(url);
			} else {
				snapShot.close();
				snapShot = mDiskLruCache.get(key);
				if (snapShot != null) {

					InputStream inStream = snapShot.getInputStream(0);
					bitmap = BitmapFactory.decodeStream(inStream);
					inStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure reports a miss, so the loader fetches the image again.
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
		// Same key rule as getBitmap, so two URLs ending in the same file name share one disk
		// entry.
		String key = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length());
		try {
			DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
			if (snapShot == null) {
				// edit returns null while another edit of the key is open, and the write is then
				// skipped.
				DiskLruCache.Editor editor = mDiskLruCache.edit(key);
				if (editor != null) {
					OutputStream outStream = editor.newOutputStream(0);
					// JPEG keeps no alpha channel, so a transparent bitmap read back from disk is
					// opaque.
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
						editor.commit();
					} else {
						editor.abort();
					}
					outStream.close();
				}
				mDiskLruCache.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
