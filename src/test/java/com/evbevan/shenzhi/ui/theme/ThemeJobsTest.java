/*
 * Tests the skin manager against the stub server and the skin packs on disk. installed() seeds a
 * downloaded skin as both a pack file and a table row; the tests then open ThemeActivity, tap grid
 * cells and wait through ServerJobs.await, because applying, downloading and deleting finish off
 * the test thread. State is shared through the static ThemeLocalFragment.adapter and mDelSkins,
 * the static ThemeActivity.isDeleteShow and the "themes" preferences. As the assertions read it, a
 * cell's status is 0 for online only, 1 in use, 2 installed, 3 downloading, 4 marked for deletion
 * and 5 in use and marked.
 */
package com.evbevan.shenzhi.ui.theme;

import static com.evbevan.shenzhi.util.ServerJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.BitmapUtil;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.ServerJobs;
import com.evbevan.shenzhi.util.StorageUtils;
import com.evbevan.shenzhi.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {
	/**
	 * This path is relative to the working directory the tests run in.
	 */
	private static final String PACKS = "stubs/server/data/app.flashlight.example/skin/packs/";
	private Application app;
	private SharedPreferences themes;

	@Before
	public void setUp() throws Exception {
		ServerJobs.setUp();
		app = RuntimeEnvironment.getApplication();
		themes = app.getSharedPreferences("themes", Context.MODE_PRIVATE);
	}

	/** A skin already downloaded: its pack in the download folder and its row in table skin. */
	private void installed(int id, String name) throws Exception {
		// The pack file is named by the bare id, with no extension; Files.copy fails if it already
		// exists.
		File pack = new File(StorageUtils.getThemeDownloadDirectory(app), "" + id);
		Files.copy(new File(PACKS + id + ".zip").toPath(), pack.toPath());
		Skin skin = new Skin();
		skin.id = id;
		skin.name = name;
		// url holds the local pack path, not a download address.
		skin.url = pack.toString();
		ObjectFactory.getInstance().getTorchDAO(app).insertSkin(skin);
	}

	private ThemeActivity open() {
		ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		// Runs the grid loading that setup posted.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private GridView localGrid() {
		// A static adapter, so it belongs to whichever local fragment was created last.
		return ThemeLocalFragment.adapter.mGridView;
	}

	private void tapLocal(int position) {
		GridView grid = localGrid();
		// getChildAt returns only cells that are laid out, which is why a taller screen is needed
		// before a third cell can be tapped.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private Skin local(int position) {
		return ThemeLocalFragment.adapter.getItem(position);
	}

	private ThemeOnlineFragment openOnline(ThemeActivity activity) throws Exception {
		activity.findViewById(R.id.theme_online).performClick();
		View pager = activity.findViewById(R.id.vPager);
		for (int i = 0; i < 20; i++) { // the host draws nothing: run the pager's scroll as drawing would
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pager.computeScroll();
		}
		ThemeOnlineFragment online = null;
		// Keeps the last ThemeOnlineFragment found among the attached fragments.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ThemeOnlineFragment) {
				online = (ThemeOnlineFragment) f;
			}
		}
		final ThemeOnlineFragment fragment = online;
		// The stub server lists three online skins.
		await("online skin list", () -> fragment.adapter != null && fragment.adapter.getCount() == 3);
		return fragment;
	}

	@Test
	public void managerListsInstalledSkinsAndOnlineSkinsWithDownloadedLast() throws Exception {
		installed(1001, "海蓝");
		ThemeActivity activity = open();
		// The built-in default plus the one installed skin.
		assertEquals(2, ThemeLocalFragment.adapter.getCount());
		assertTrue(local(0).isDefauleTheme);
		assertEquals(1, local(0).status);
		assertEquals("海蓝", local(1).name);

		ThemeOnlineFragment online = openOnline(activity);
		Skin last = online.adapter.getItem(2);
		assertEquals(Integer.valueOf(1001), last.id);
		// The downloaded skin is listed last, marked installed, after the skins not yet
		// downloaded.
		assertEquals(2, last.status);
		assertEquals(0, online.adapter.getItem(0).status);
		assertEquals("6050", last.size);
	}

	@Test
	public void tappingSkinAppliesItsArtAndColoursAndDefaultCellRestoresBuiltIns() throws Exception {
		installed(1001, "海蓝");
		final List<Integer> normalAtNotify = new ArrayList<Integer>();
		// Recording the saved colour at notify time proves the preferences are written before
		// observers run.
		ObjectFactory.getInstance().getChangeThemeObservable().attach(new ChangeThemeObsever() {
			public void changeTheme() {
				normalAtNotify.add(themes.getInt("normal", 0));
			}
		});
		open();
		tapLocal(1);
		await("skin applied", () -> themes.getInt("skins_theme", 0) == 1001 && local(1).status == 1);
		assertEquals(Color.parseColor("#e0f2f1"), themes.getInt("normal", 0));
		assertEquals(Color.parseColor("#ffd740"), themes.getInt("light", 0));
		assertEquals(Color.parseColor("#b2dfdb"), themes.getInt("kuanjie", 0));
		assertEquals(1001, ObjectFactory.getInstance().getConstantUtil().currentTheme);
		// The background's pixel now comes from the pack's art.
		assertEquals(Color.rgb(0, 150, 136), BitmapUtil.getThemeBitmap(app, R.drawable.background).getPixel(5, 5));

		tapLocal(0);
		await("default skin back", () -> themes.getInt("skins_theme", -1) == 0 && local(0).status == 1);
		int builtIn = app.getResources().getColor(R.color.text_normal);
		assertEquals(builtIn, themes.getInt("normal", 0));
		// observers see the colours of the skin they are told about
		assertEquals(2, normalAtNotify.size());
		// The second notification, for the default skin, already saw the built-in colour.
		assertEquals(builtIn, (int) normalAtNotify.get(1));
		assertFalse(new File(StorageUtils.getIndividualThemeDirectory(app), "drawable/background.png").exists());
		// The cache is cleared so the next bitmap is read from disk, not from memory.
		ObjectFactory.getInstance().getMemoryCache().clear();
		assertTrue(BitmapUtil.getThemeBitmap(app, R.drawable.background).getPixel(5, 5)
				!= Color.rgb(0, 150, 136));
		assertEquals(2, local(1).status);
	}

	@Test
	public void skinPackCutShortLeavesTheSkinInUseWhole() throws Exception {
		installed(1001, "海蓝");
		installed(1002, "紫夜");
		File pack = new File(StorageUtils.getThemeDownloadDirectory(app), "1002");
		// The 1002 pack is cut to half its length, say 6000 bytes to 3000, so unpacking it fails.
		Files.write(pack.toPath(), Arrays.copyOf(Files.readAllBytes(pack.toPath()), (int) pack.length() / 2));
		// A taller screen lays out the row holding cell 2.
		RuntimeEnvironment.setQualifiers("+h800dp"); // room for the second row
		open();
		tapLocal(1);
		await("skin applied", () -> themes.getInt("skins_theme", 0) == 1001 && local(1).status == 1);
		tapLocal(2);
		await("install failure", () -> "皮肤安装失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1001, themes.getInt("skins_theme", 0));
		ObjectFactory.getInstance().getMemoryCache().clear();
		// The failed install leaves 1001 selected and its extracted art unharmed.
		assertEquals(Color.rgb(0, 150, 136), BitmapUtil.getThemeBitmap(app, R.drawable.background).getPixel(5, 5));
	}

	@Test
	public void deleteSelectedSkinsRemovesPacksRowsAndCells() throws Exception {
		installed(1001, "海蓝");
		installed(1002, "紫夜");
		ThemeActivity activity = open();
		GridView grid = localGrid();
		// A long press enters delete mode and marks the pressed cell.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ThemeActivity.isDeleteShow);
		activity.findViewById(R.id.imageView_quanxuan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Select all marks both installed skins; the default cell is not counted.
		assertEquals(2, ThemeLocalFragment.mDelSkins.size());

		activity.findViewById(R.id.imageView_shanchu).performClick();
		await("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the default cell remains.
		assertEquals(1, ThemeLocalFragment.adapter.getCount());
		assertTrue(local(0).isDefauleTheme);
		assertTrue(ObjectFactory.getInstance().getTorchDAO(app).querySKin().isEmpty());
		assertFalse(new File(StorageUtils.getThemeDownloadDirectory(app), "1001").exists());
		assertFalse(new File(StorageUtils.getThemeDownloadDirectory(app), "1002").exists());
		assertFalse(ThemeActivity.isDeleteShow);
	}

	@Test
	public void deleteSelectionTogglesMarksKeepsDefaultAndCancelRestores() throws Exception {
		installed(1001, "海蓝");
		installed(1002, "紫夜");
		// Set before open, so skin 1001 starts in use (status 1).
		ObjectFactory.getInstance().getConstantUtil().currentTheme = 1001;
		ThemeActivity activity = open();
		GridView grid = localGrid();
		assertEquals(1, local(1).status);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The pressed cell keeps its in-use state as well as being marked.
		assertEquals(5, local(1).status); // in use and marked
		tapLocal(0); // the default skin is never selected
		tapLocal(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, local(2).status);
		assertEquals(2, ThemeLocalFragment.mDelSkins.size());
		assertEquals(2, local(0).status);

		// Unmarking both cells empties the selection.
		tapLocal(1);
		tapLocal(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, local(1).status);
		assertEquals(2, local(2).status);
		assertFalse("empty selection leaves delete mode", ThemeActivity.isDeleteShow);

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
		// Cancelling restores the statuses and clears the selection.
		activity.findViewById(R.id.clearxuanz).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, local(2).status);
		assertTrue(ThemeLocalFragment.mDelSkins.isEmpty());
	}

	@Test
	public void onlineSkinDownloadsInstallsIntoLocalListAndFailedDownloadResetsCell() throws Exception {
		ThemeActivity activity = open();
		final ThemeOnlineFragment online = openOnline(activity);
		final Skin skin = online.adapter.getItem(0);
		GridView grid = online.adapter.mGridView;
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The status changes to downloading as soon as the cell is tapped.
		assertEquals(3, skin.status);
		await("downloaded", () -> skin.status == 2);
		File pack = new File(StorageUtils.getThemeDownloadDirectory(app), "" + skin.id);
		// The whole pack arrived: its length equals the stub file's.
		assertEquals(new File(PACKS + skin.id + ".zip").length(), pack.length());
		assertEquals(pack.toString(), ObjectFactory.getInstance().getTorchDAO(app).querySKinFindById(skin.id).url);
		assertEquals(2, ThemeLocalFragment.adapter.getCount());
		assertEquals(skin.id, local(1).id);

		final Skin broken = online.adapter.getItem(1);
		// A missing pack makes the download fail.
		broken.url = "http://app.flashlight.example/skin/packs/missing.zip";
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		await("failure", () -> broken.status == 0 && !broken.isDownloading);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StorageUtils.getThemeDownloadDirectory(app), "" + broken.id).exists());
		// The failed task has been removed from futureMap.
		assertTrue(online.adapter.futureMap.isEmpty());
	}

	@Test
	public void skinPropertiesGiveColoursAndDefaults() throws Exception {
		// null while no skin.properties file exists.
		assertNull(Utils.getSkinProperties(app));
		File dir = new File(StorageUtils.getIndividualThemeDirectory(app), "drawable");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "skin.properties"));
		out.write("normal=ffffff\nlight=00ff00\n".getBytes());
		out.close();
		String width = "" + app.getResources().getDisplayMetrics().widthPixels;
		// Missing keys fall back: width to the screen width in pixels, and the fourth value to
		// null.
		assertArrayEquals(new String[] { "ffffff", "00ff00", width, null }, Utils.getSkinProperties(app));
	}
}
