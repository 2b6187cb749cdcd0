package com.evbevan.lockscreen.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of files in one directory. Each entry has a string key and valueCount
 * values, stored as the files "key.0" .. "key.(n-1)". When the total size passes maxSize the least
 * recently used entries are deleted. Entries survive a reopen with the same appVersion; the order
 * of use is then taken from the files' modification times.
 */
public final class DiskLruCache {

	private static final String VERSION_FILE = "version";
	private static final Pattern KEY_PATTERN = Pattern.compile("[a-zA-Z0-9_\\-][a-zA-Z0-9_.\\-]{0,119}");

	private final File mDirectory;
	private final int mValueCount;
	private final long mMaxSize;
	private long mSize;
	/** Access-ordered: the first entry is the least recently used. */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(0, 0.75f, true);

	private DiskLruCache(File directory, int valueCount, long maxSize) {
		mDirectory = directory;
		mValueCount = valueCount;
		mMaxSize = maxSize;
	}

	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		if (maxSize <= 0 || valueCount <= 0) {
			throw new IllegalArgumentException("maxSize and valueCount must be > 0");
		}
		directory.mkdirs();
		if (!directory.isDirectory()) {
			throw new IOException("not a directory: " + directory);
		}
		DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
		File version = new File(directory, VERSION_FILE);
		String stamp = appVersion + "," + valueCount;
		if (!stamp.equals(readText(version))) {
			cache.deleteContents();
			writeText(version, stamp);
		}
		cache.load();
		return cache;
	}

	/** Rebuilds the index from the complete entries on disk, oldest first. */
	private void load() {
		final Map<String, Long> modified = new LinkedHashMap<String, Long>();
		File[] files = mDirectory.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName();
			int dot = name.lastIndexOf('.');
			if (dot <= 0 || !name.substring(dot + 1).equals("0"))
				continue;
			String key = name.substring(0, dot);
			if (isComplete(key))
				modified.put(key, f.lastModified());
		}
		List<String> keys = new ArrayList<String>(modified.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Long.compare(modified.get(a), modified.get(b));
			}
		});
		for (String key : keys) {
			long size = entrySize(key);
			mEntries.put(key, size);
			mSize += size;
		}
		trimToSize();
	}

	private boolean isComplete(String key) {
		for (int i = 0; i < mValueCount; i++) {
			if (!valueFile(key, i).isFile())
				return false;
		}
		return true;
	}

	private long entrySize(String key) {
		long size = 0;
		for (int i = 0; i < mValueCount; i++) {
			size += valueFile(key, i).length();
		}
		return size;
	}

	private File valueFile(String key, int index) {
		return new File(mDirectory, key + "." + index);
	}

	private static void validateKey(String key) {
		if (key == null || !KEY_PATTERN.matcher(key).matches()) {
			throw new IllegalArgumentException("keys must match " + KEY_PATTERN + ": \"" + key + "\"");
		}
	}

	/** Returns the entry for key, or null if there is none. */
	public synchronized Snapshot get(String key) throws IOException {
		validateKey(key);
		if (mEntries.get(key) == null) // also marks the entry as just used
			return null;
		if (!isComplete(key)) {
			remove(key);
			return null;
		}
		File[] files = new File[mValueCount];
		for (int i = 0; i < mValueCount; i++) {
			files[i] = valueFile(key, i);
			files[i].setLastModified(System.currentTimeMillis());
		}
		return new Snapshot(files);
	}

	/** Returns an editor for key; values are written to temporary files until commit. */
	public synchronized Editor edit(String key) throws IOException {
		validateKey(key);
		return new Editor(key);
	}

	public synchronized boolean remove(String key) throws IOException {
		validateKey(key);
		Long size = mEntries.remove(key);
		for (int i = 0; i < mValueCount; i++) {
			valueFile(key, i).delete();
		}
		if (size == null)
			return false;
		mSize -= size;
		return true;
	}

	public synchronized long size() {
		return mSize;
	}

	public synchronized void flush() throws IOException {
		trimToSize();
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		while (mSize > mMaxSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			for (int i = 0; i < mValueCount; i++) {
				valueFile(eldest.getKey(), i).delete();
			}
			mSize -= eldest.getValue();
			it.remove();
		}
	}

	private void deleteContents() {
		File[] files = mDirectory.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private synchronized void completeEdit(Editor editor, boolean success) {
		String key = editor.mKey;
		if (success) {
			for (int i = 0; i < mValueCount; i++) {
				if (!editor.mTemp[i].isFile()) {
					success = false;
					break;
				}
			}
		}
		if (success) {
			for (int i = 0; i < mValueCount; i++) {
				File target = valueFile(key, i);
				target.delete();
				editor.mTemp[i].renameTo(target);
			}
			long size = entrySize(key);
			Long old = mEntries.put(key, size);
			mSize += size - (old == null ? 0 : old);
			trimToSize();
		} else {
			for (int i = 0; i < mValueCount; i++) {
				editor.mTemp[i].delete();
			}
		}
	}

	private static String readText(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = in.read(data);
				return new String(data, 0, Math.max(n, 0), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static void writeText(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** The values of one entry. */
	public final class Snapshot {
		private final File[] mFiles;

		private Snapshot(File[] files) {
			mFiles = files;
		}

		public InputStream getInputStream(int index) throws FileNotFoundException {
			return new FileInputStream(mFiles[index]);
		}
	}

	/** Writes the values of one entry. */
	public final class Editor {
		private final String mKey;
		private final File[] mTemp;
		private boolean mDone;

		private Editor(String key) {
			mKey = key;
			mTemp = new File[mValueCount];
			for (int i = 0; i < mValueCount; i++) {
				mTemp[i] = new File(mDirectory, key + "." + i + ".tmp");
			}
		}

		public OutputStream newOutputStream(int index) throws IOException {
			return new FileOutputStream(mTemp[index]);
		}

		public void commit() throws IOException {
			if (!mDone) {
				mDone = true;
				completeEdit(this, true);
			}
		}

		public void abort() throws IOException {
			if (!mDone) {
				mDone = true;
				completeEdit(this, false);
			}
		}
	}
}
