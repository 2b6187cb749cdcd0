package com.evbevan.shenzhi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage directories of the app, after UIL's utils.StorageUtils: the image/music cache and the
 * two skin folders (downloaded packs named by skin id, and the unpacked current skin).
 */
public final class StorageUtils {

	private static final String INDIVIDUAL_DIR_NAME = "uil-images";
	private static final String THEME_DIR_NAME = "theme";
	private static final String THEME_DOWNLOAD_DIR_NAME = "theme-download";

	private StorageUtils() {
	}

	/** External app cache when storage is mounted, else the internal cache. */
	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		return dir != null ? dir : context.getCacheDir();
	}

	public static File getIndividualCacheDirectory(Context context) {
		return subDirectory(getCacheDirectory(context), INDIVIDUAL_DIR_NAME);
	}

	/** The unpacked skin in use; deleted whole on every switch, so it holds nothing else. */
	public static File getIndividualThemeDirectory(Context context) {
		return subDirectory(context.getFilesDir(), THEME_DIR_NAME);
	}

	/** Downloaded skin packs, one file per skin id. */
	public static File getThemeDownloadDirectory(Context context) {
		return subDirectory(context.getFilesDir(), THEME_DOWNLOAD_DIR_NAME);
	}

	private static File subDirectory(File parent, String name) {
		File dir = new File(parent, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
