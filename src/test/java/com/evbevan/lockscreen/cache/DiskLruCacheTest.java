package com.evbevan.lockscreen.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruCacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void put(DiskLruCache cache, String key, int size) throws Exception {
		DiskLruCache.Editor editor = cache.edit(key);
		OutputStream out = editor.newOutputStream(0);
		out.write(new byte[size]);
		out.close();
		editor.commit();
	}

	@Test
	public void evictsLeastRecentlyUsedAndKeepsEntriesAcrossReopen() throws Exception {
		File dir = tmp.newFolder();
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100);
		put(cache, "a", 40);
		put(cache, "b", 40);
		InputStream in = cache.get("a").getInputStream(0); // "a" is now the most recently used
		assertEquals(40, in.available());
		in.close();
		put(cache, "c", 40);
		assertNull(cache.get("b"));
		assertNotNull(cache.get("a"));
		assertEquals(80, cache.size());

		DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 100);
		assertNotNull(reopened.get("c"));
		assertEquals(80, reopened.size());
		// another app version starts empty
		assertNull(DiskLruCache.open(dir, 2, 1, 100).get("c"));
	}

	@Test
	public void abortedEditLeavesNoEntry() throws Exception {
		DiskLruCache cache = DiskLruCache.open(tmp.newFolder(), 1, 1, 100);
		DiskLruCache.Editor editor = cache.edit("x");
		editor.newOutputStream(0).close();
		editor.abort();
		assertNull(cache.get("x"));
		assertEquals(0, cache.size());
	}
}
