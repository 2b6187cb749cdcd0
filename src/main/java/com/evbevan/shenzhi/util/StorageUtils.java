/*
 * Resolves the app's cache folder and its two skin folders. The skin folders sit under the
 * internal files directory and are created on first request, so callers can write into them at
 * once.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;

import java.io.File;

/**
 * Storage directories of the app, after UIL's utils.StorageUtils: the image/music cache and the
 * two skin folders (downloaded packs named by skin id, and the unpacked current skin).
 */
public final class StorageUtils {

	private static final String THEME_DIR_NAME = "theme";
	private static final String THEME_DOWNLOAD_DIR_NAME = "theme-download";

	private StorageUtils() {
	}

	/** UIL's cache folder (uil-images), which the music downloads share. */
	public static File getIndividualCacheDirectory(Context context) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(context);
	}

	/** The unpacked skin in use; deleted whole on every switch, so it holds nothing else. */
	public static File getIndividualThemeDirectory(Context context) {
		return subDirectory(context.getFilesDir(), THEME_DIR_NAME);
	}

	/** Downloaded skin packs, one file per skin id. */
	public static File getThemeDownloadDirectory(Context context) {
		return subDirectory(context.getFilesDir(), THEME_DOWNLOAD_DIR_NAME);
	}

	/**
	 * Creates dir, with any missing parents, only when nothing exists at that path. The same File
	 * is returned either way.
	 */
	private static File subDirectory(File parent, String name) {
		File dir = new File(parent, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
