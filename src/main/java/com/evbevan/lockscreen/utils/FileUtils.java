/*
 * Resolves the wallpaper and thumbnail directories, creating them on demand, and reads text assets
 * whole.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Directory of downloaded wallpapers, created if absent.
	 */
	public static File getWallpaperDir(Context context) {
		// Null comes back when external storage is unavailable; internal storage is used then.
		File dir = context.getExternalFilesDir("wallpaper");
		if (dir == null)
			dir = new File(context.getFilesDir(), "wallpaper");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Directory of the thumbnail disk cache.
	 */
	public static File getDiskCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "thumbnails");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Reads an asset as UTF-8 text; an unreadable asset gives "".
	 */
	public static String readAssets(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The whole asset is buffered before decoding, so a multi-byte character split across
			// reads is not broken.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Close failures are ignored so they cannot replace the result already chosen.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	}
}
