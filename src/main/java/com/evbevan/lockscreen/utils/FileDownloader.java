/*
 * Downloads a file from a URL into the wallpaper directory on a background thread, reporting
 * progress and failure to the caller's Handler. download queues the work on a cached thread pool
 * and returns its Future. downloadFile streams the body to disk, checks that the target stays
 * inside the directory, and posts size messages. The Future always completes with null, because
 * failures are caught inside and reported only as EXCEPTION_FILE_DOWNLOAD_FAILURE.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileDownloader {

	private static final int BUFFER_SIZE = 50 * 1024;

	/**
	 * Codes carried in Message.what. For the two size codes, obj holds a byte count as an Integer;
	 * for the failure code, obj is null.
	 */
	public static final int MESSAGE_FILE_TOTAL_SIZE = 1;

	public static final int MESSAGE_FILE_DOWNLOAD_SIZE = 2;

	public static final int EXCEPTION_FILE_DOWNLOAD_FAILURE = 3;

	private static FileDownloader mInstance;

	private Context mContext;
	private ExecutorService mExecutorService;

	public FileDownloader(Context context) {
		mContext = context;
		mExecutorService = Executors.newCachedThreadPool();
	}

	/**
	 * Returns one shared instance, which keeps the Context it was first created with.
	 */
	public static FileDownloader getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FileDownloader(context);
		}
		return mInstance;
	}

	public Future<?> download(final Handler handler, final String fileUrl,
			final String fileName) {
		return mExecutorService.submit(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				downloadFile(handler, fileUrl, fileName);
				return null;
			}

		});
	}

	private void downloadFile(Handler handler, String fileUrl, String fileName) {
		InputStream is = null;
		OutputStream os = null;
		File file = null;
		try {
			URL url = new URL(fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			int total = conn.getContentLength();
			if (total > 0)
				sendMessage(handler, MESSAGE_FILE_TOTAL_SIZE, total);

			File dir = new File(FileUtils.getWallpaperDir(mContext), ".");
			file = new File(dir, fileName);
			// Canonical paths resolve ".." and links, so a name like "../x.jpg" lands outside the
			// directory and fails before any file is opened.
			if (!isInsideDir(dir, file)) {
				throw new IOException("File name outside wallpaper directory: "
						+ fileName);
			}
			os = new FileOutputStream(file);

			int size = 0;
			int downloadSize = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			// Each read adds to a running total. With a total of 120000 and full 51200-byte reads,
			// the handler gets 51200, 102400 and then 120000. A read may return fewer bytes, which
			// sends more messages.
			while ((size = is.read(buffer)) != -1) {
				os.write(buffer, 0, size);
				downloadSize += size;
				if (total > 0) {
					sendMessage(handler, MESSAGE_FILE_DOWNLOAD_SIZE,
							downloadSize);
				}
			}
			os.flush();
			// Without a Content-Length the sizes are reported once the whole file is written.
			if (total <= 0) {
				sendMessage(handler, MESSAGE_FILE_TOTAL_SIZE, downloadSize);
				sendMessage(handler, MESSAGE_FILE_DOWNLOAD_SIZE, downloadSize);
			}
		} catch (Exception e) {
			// A partly written file is removed, so it is never taken for a whole wallpaper.
			if (os != null)
				file.delete();
			sendMessage(handler, EXCEPTION_FILE_DOWNLOAD_FAILURE, null);
			e.printStackTrace();
		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling directory named, say, wallpaper2 from matching
		// the prefix of a directory named wallpaper.
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	private void sendMessage(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		msg.sendToTarget();
	}

}
