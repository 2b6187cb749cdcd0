/*
 * Drives WallpaperActivity under Robolectric. Each test opens the activity, swipes its ViewPager
 * to one tab with a fake drag, and reads that tab's WallpaperFragment grid once the wallpapers
 * have loaded. The helpers seed a downloaded wallpaper, as a file plus a database row, before the
 * activity starts, so the local tab (tab 0) lists it. Grid items are tapped by wallpaper id rather
 * than by position. Before each test StubServer is started and the FileDownloader singleton is
 * emptied, so an instance holding an earlier test's context does not carry over.
 */
package com.evbevan.lockscreen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.LockxTestSupport;
import com.evbevan.lockscreen.cache.BitmapCache;
import com.evbevan.lockscreen.db.DatabaseProvider;
import com.evbevan.lockscreen.models.Wallpaper;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.MonitorService;
import com.evbevan.lockscreen.ui.fragments.WallpaperFragment;
import com.evbevan.lockscreen.utils.FileDownloader;
import com.evbevan.lockscreen.utils.FileUtils;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

public class WallpaperActivityTest extends LockTestBase {

	/**
	 * Set by openTab and kept so a test can drive the activity's lifecycle later, as the
	 * download-failure test does when it pauses, stops and destroys the screen.
	 */
	private ActivityController<WallpaperActivity> screen;
	/**
	 * The activity from the last openTab call; tests find views and fragments through it.
	 */
	private WallpaperActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Field downloader = FileDownloader.class.getDeclaredField("mInstance"); // keeps an earlier test's context
		downloader.setAccessible(true);
		// The field is static, so the target object is null; writing null empties the singleton
		// slot.
		downloader.set(null, null);
	}

	/**
	 * Builds and starts a fresh WallpaperActivity, swipes to page tab and returns that page's
	 * grid. The pager must be laid out first because the drag distance is its width times tab:
	 * with a width of 480 and tab 2, the drag is -960 pixels, two pages over. The fragment is
	 * found by the tag FragmentPagerAdapter gives its pages, built from the pager id and the
	 * position, so this lookup depends on the pager using that adapter.
	 */
	private GridView openTab(int tab) {
		screen = Robolectric.buildActivity(WallpaperActivity.class).setup();
		activity = screen.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // first layout
		ViewPager pager = (ViewPager) activity.findViewById(R.id.wallpaper_pager);
		pager.beginFakeDrag(); // the user swipes over to the tab
		// A negative offset drags the content left, toward higher page numbers; tab 0 gives no
		// drag and stays on the first page.
		pager.fakeDragBy(-pager.getWidth() * tab);
		pager.endFakeDrag();
		// Lets the pager settle on the page, and lets the fragment create its view and start
		// loading, before the grid is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WallpaperFragment fragment = (WallpaperFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.wallpaper_pager + ":" + tab);
		return (GridView) fragment.getView().findViewById(R.id.grid_wallpaper);
	}

	/**
	 * Seeds a wallpaper whose thumbnail URL ends in a .png file name.
	 */
	private Wallpaper downloaded(String id) throws Exception {
		return downloaded(id, "http://app.wallpapers.example/app/wallpaper/thumb/t1.png");
	}

	/** A wallpaper downloaded earlier: its file and its row (status 1). */
	private Wallpaper downloaded(String id, String thumbnail) throws Exception {
		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setId(id);
		wallpaper.setType("1");
		wallpaper.setUrl("http://app.wallpapers.example/app/wallpaper/img/w" + id + ".png");
		wallpaper.setThumbnails(thumbnail);
		// The file goes into the app's wallpaper directory as w plus the id plus .png, so id 7
		// gives w7.png; three bytes are enough for a file that exists and is not empty.
		File file = new File(FileUtils.getWallpaperDir(app), "w" + id + ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		wallpaper.setPath(file.getAbsolutePath());
		wallpaper.setStatus(1);
		// The row is written before the activity is built, so the local tab finds it on its first
		// load.
		DatabaseProvider.getInstance().saveWallpaper(wallpaper);
		return wallpaper;
	}

	/**
	 * Clicks every item whose Wallpaper id equals id, scanning all adapter positions; if no item
	 * has that id, nothing happens. getChildAt(i) is the view at position i only while the first
	 * visible position is 0, and the position also serves as the row id.
	 */
	private static void tap(GridView grid, String id) {
		for (int i = 0; i < grid.getCount(); i++)
			if (id.equals(((Wallpaper) grid.getItemAtPosition(i)).getId()))
				grid.performItemClick(grid.getChildAt(i), i, i);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the list selector's padding is real only here
	public void newTabLoadsPageOneThenPageTwoWhenScrolledToTheEnd() throws Exception {
		final GridView grid = openTab(1);
		// The first page of tab 1 is expected to hold 15 items, with 1001 first.
		assertTrue(LockxTestSupport.waitFor(() -> grid.getCount() == 15));
		assertEquals("1001", ((Wallpaper) grid.getItemAtPosition(0)).getId());
		assertEquals("http://app.wallpapers.example/app/wallpaper/thumb/t1.png",
				((Wallpaper) grid.getItemAtPosition(0)).getThumbnails());

		// Selecting the last of the 15 items scrolls the grid to its end, so the last item is on
		// screen when the scroll state is reported.
		grid.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		// the user's fling comes to rest at the bottom
		((AbsListView.OnScrollListener) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.wallpaper_pager + ":1"))
				.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The next page adds two items, 15 + 2 = 17, with 1017 at index 16.
		assertTrue(LockxTestSupport.waitFor(() -> grid.getCount() == 17));
		assertEquals("1017", ((Wallpaper) grid.getItemAtPosition(16)).getId());
	}

	@Test
	public void thumbnailsLoadIntoTheGridAndTheDiskCache() throws Exception {
		final GridView grid = openTab(1);
		// ImageLoader hands loaded images on in batches 100 ms apart
		assertTrue(LockxTestSupport.waitFor(() -> {
			// Each poll advances the main looper by 100 ms so that a waiting batch gets delivered.
			idle(100);
			return grid.getChildCount() > 0 && shadowOf(((ImageView) grid.getChildAt(0)
					.findViewById(R.id.wallpaper)).getDrawable()).getCreatedFromResId() == -1; // not the placeholder
		}));
		// Loading must also have written the first thumbnail into the disk cache directory, under
		// the file name t1.0.
		assertTrue(new File(FileUtils.getDiskCacheDir(app), "t1.0").exists());
	}

	@Test
	public void thumbnailNamedWithoutAnExtensionLoadsWithoutACrash() throws Exception {
		downloaded("9", "http://app.wallpapers.example/app/wallpaper/thumb/t9"); // the dots are in the host only
		final GridView grid = openTab(0);
		// After 500 ms the local tab must list the built-in wallpaper plus the seeded one, 2
		// items, which shows the name without an extension did not stop the load.
		idle(500);
		assertEquals(2, grid.getCount());
	}

	@Test
	public void readsFromTheDiskCacheLeaveNoFileOpen() throws Exception {
		String url = "http://app.wallpapers.example/app/wallpaper/thumb/t5.png";
		BitmapCache cache = new BitmapCache();
		cache.putBitmap(url, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
		// Counts the process's open file descriptors through /proc/self/fd before and after 50
		// cache reads. A leak of one per read would add 50, while a rise under 10 leaves room for
		// unrelated descriptors.
		int before = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++)
			assertNotNull(cache.getBitmap(url));
		assertTrue(new File("/proc/self/fd").list().length - before < 10);
	}

	@Test
	public void hotAndRecommendTabsLoadTheirOwnOrder() throws Exception {
		// This test switches tabs by clicking the tab buttons instead of dragging, so it builds
		// the activity itself.
		activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		android.view.View decor = activity.getWindow().getDecorView();
		// An offscreen canvas the size of the decor view; drawing into it is what produces frames.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		// The hot tab is pager page 2 and the recommend tab is page 3, which is why the fragment
		// tag uses i + 2; 4 and 1 items are expected on them.
		int[] tabs = { R.id.tab_hot, R.id.tab_recommend };
		int[] counts = { 4, 1 };
		for (int i = 0; i < 2; i++) {
			activity.findViewById(tabs[i]).performClick();
			for (int frame = 0; frame < 20; frame++) { // the smooth scroll to the tab advances as frames are drawn
				idle(50);
				// Drawing the decor view calls the pager's computeScroll on the way, which moves
				// its smooth scroll forward; 20 frames of 50 ms give the scroll one second.
				decor.draw(canvas);
			}
			final GridView grid = (GridView) activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.wallpaper_pager + ":" + (i + 2)).getView()
					.findViewById(R.id.grid_wallpaper);
			final int count = counts[i];
			assertTrue(LockxTestSupport.waitFor(() -> grid.getCount() == count));
		}
	}

	@Test
	public void tapDownloadsTheFileAndStoresTheRow() throws Exception {
		final GridView grid = openTab(1);
		assertTrue(LockxTestSupport.waitFor(() -> grid.getCount() == 15));
		tap(grid, "1002");
		tap(grid, "1002"); // again while it downloads: no second download
		// The wait ends as soon as the first row for 1002 is stored.
		assertTrue(LockxTestSupport.waitFor(() -> DatabaseProvider.getInstance().queryWallpaperByID("1002") != null));
		// The extra half second and the idle give a second download, had one been started, time to
		// finish and write its row before the rows are counted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// Counts rows with id 1002 across the whole table, because a lookup by id returns one
		// Wallpaper and could not show a duplicate.
		int rows = 0;
		for (Wallpaper w : DatabaseProvider.getInstance().queryWallpapers())
			rows += "1002".equals(w.getId()) ? 1 : 0;
		assertEquals(1, rows);
		Wallpaper row = DatabaseProvider.getInstance().queryWallpaperByID("1002");
		assertEquals(1, row.getStatus());
		// The expected file name for id 1002 is w2.png, unlike the w-plus-id name the helper gives
		// seeded files.
		assertEquals(new File(FileUtils.getWallpaperDir(app), "w2.png").getAbsolutePath(), row.getPath());
		assertTrue(new File(row.getPath()).length() > 0);
	}

	@Test
	public void downloadFailingAfterTheScreenIsLeftIsDropped() throws Exception {
		final GridView grid = openTab(1);
		assertTrue(LockxTestSupport.waitFor(() -> grid.getCount() == 15));
		try (ServerSocket silent = new ServerSocket(0)) { // answers nothing until it closes
			// Port 0 let the system pick a free port; requests sent through a proxy on this port
			// get no reply while the socket stays open.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			tap(grid, "1003");
			// The screen is left while the download hangs; the socket closes as the try block
			// ends, so the download fails with no activity left.
			screen.pause().stop().destroy();
		}
		// The half second lets the failure come back, after which no row for 1003 may exist.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DatabaseProvider.getInstance().queryWallpaperByID("1003"));
	}

	@Test
	public void tapOnALocalWallpaperAppliesItAndShowsTheLockScreen() throws Exception {
		// Seeded before openTab so the local tab lists it next to the built-in wallpaper.
		downloaded("7");
		GridView grid = openTab(0);
		// first run seeded the built-in wallpaper as the current one
		assertEquals(2, DatabaseProvider.getInstance().queryWallpaperByID("-1").getStatus());
		assertEquals(2, grid.getCount());
		ImageView background = (ImageView) activity.findViewById(R.id.wallpaper);
		// Before the tap, the background shows the built-in drawable resource.
		int before = shadowOf(background.getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.wallpaper_default, before);

		tap(grid, "7");
		shadowOf(Looper.getMainLooper()).idle();
		// The tap swaps statuses: 7 becomes current (2), the built-in drops back to downloaded
		// (1), and a lookup by status 2 finds 7.
		assertEquals(2, DatabaseProvider.getInstance().queryWallpaperByID("7").getStatus());
		assertEquals(1, DatabaseProvider.getInstance().queryWallpaperByID("-1").getStatus());
		assertEquals("7", DatabaseProvider.getInstance().queryWallpaperByStatus(2).getId());
		// Applying a wallpaper also turns the lock screen on and starts MonitorService with the
		// start action.
		assertTrue(KeyguardPreference.getInstance(app).isKeyguardEnable());
		Intent start = LockxTestSupport.startedService(app, MonitorService.class);
		assertEquals("com.evbevan.shenzhi.start.lockscreen", start.getAction());
		// A drawable made from a file has no resource id, so any value other than the built-in
		// resource shows the background changed.
		assertNotEquals(R.drawable.wallpaper_default, shadowOf(background.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void deleteModeRemovesRowAndFileButNotTheCurrentOne() throws Exception {
		Wallpaper wallpaper = downloaded("8");
		GridView grid = openTab(0);
		// The title button switches the grid into delete mode.
		activity.findViewById(R.id.btn_title).performClick();
		tap(grid, "-1"); // the built-in, current wallpaper stays
		tap(grid, "8");
		assertNull(DatabaseProvider.getInstance().queryWallpaperByID("8"));
		assertFalse(new File(wallpaper.getPath()).exists());
		// Only the built-in row remains after the delete.
		assertEquals(1, grid.getCount());
		assertEquals("-1", ((Wallpaper) grid.getItemAtPosition(0)).getId());
	}
}
