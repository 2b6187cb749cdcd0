/*
 * Opens an HTTP connection and, when resuming, asks only for the bytes after those already in
 * dest. It then copies the body into dest and reports progress through the given Handler. Any
 * response code other than 200 or 206 throws an IOException before the file is opened.
 */
package com.evbevan.shenzhi.ui.welcome;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking file download for the download services. Posts what=1 with the Integer percent each
 * time it grows; 100 is posted once the file is complete and closed.
 */
public class DownloadUtils {

	/**
	 * @param append resume after the bytes already in dest
	 * @return the size of dest when done
	 */
	public static long download(String url, File dest, boolean append, Handler progress) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// Existing bytes are counted only when append is set and dest exists.
		long done = append && dest.exists() ? dest.length() : 0;
		if (done > 0) {
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
			throw new IOException("HTTP " + code + " " + url);
		}
		// A 200 reply means the server ignored Range and sends the whole file, so counting
		// restarts at 0 and dest is overwritten.
		if (code == HttpURLConnection.HTTP_OK) {
			done = 0;
		}
		// Example: 400 bytes on disk and a 206 reply with 600 bytes left give a total of 1000;
		// after 100 more bytes, 500*100/1000 = 50 percent. An unknown length (-1) with nothing on
		// disk makes the total negative, so every reported percent is 0.
		long total = done + conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(dest, done > 0);
		int percent = -1;
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				int now = total > 0 ? (int) (done * 100 / total) : 0;
				// Kept below 100 inside the loop, so a 100 is only ever the final message after
				// the file is closed.
				if (now > percent && now < 100) {
					percent = now;
					progress.sendMessage(Message.obtain(progress, 1, percent));
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		// Not sent when reading or writing throws; the exception goes to the caller instead.
		progress.sendMessage(Message.obtain(progress, 1, 100));
		return done;
	}
}
