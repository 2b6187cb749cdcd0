/*
 * Tests FindActivity's plug grid against the TorchDAO that backs it. Helpers find a plug's index
 * in the DAO's list, click it, or open its long-press menu and choose a row. The tests check which
 * screen starts, how the stored order and home shortcuts change, and what launcher broadcast is
 * sent. One test points a new activity at StubServer to check the vote counts stored in
 * preferences. Others cover DownloadDialog and the back key.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.StubServer;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {
	private Application app;
	private FindActivity activity;
	private GridView grid;
	private TorchDAO dao;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
		dao = ObjectFactory.getInstance().getTorchDAO(app);
		activity = Robolectric.buildActivity(FindActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridview);
	}

	/**
	 * Index of the named plug in the DAO's list, which the helpers use as its grid position;
	 * returns -1 if no plug has that name.
	 */
	private int position(String name) {
		List<PlugModel> plugs = dao.queryPlug();
		for (int i = 0; i < plugs.size(); i++) {
			if (plugs.get(i).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private String open(String name) {
		// The click is sent with a null view, so the listener must rely on the position alone.
		grid.performItemClick(null, position(name), 0);
		Intent i = shadowOf(app).getNextStartedActivity();
		return i.getComponent().getClassName();
	}

	private void menu(String name, int which) {
		int p = position(name);
		// Calls the long-click listener directly and passes the position as the id too.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, p, p);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// which is the zero-based menu row; idling afterwards lets posted updates to the grid
		// finish.
		shadowOf(dialog).clickOnItem(which);
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void gridEntriesOpenTheirScreens() {
		assertEquals(19, dao.queryPlug().size());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.points)).getChildCount());
		assertEquals(SettingActivity.class.getName(), open("设置"));
		assertEquals(ScreenFilterActivity.class.getName(), open("护眼精灵"));
		assertEquals(TuiJianActivity.class.getName(), open("精品"));
		assertEquals("com.evbevan.shenzhi.ui.theme.ThemeActivity", open("皮肤"));
	}

	@Test
	public void moveToLastReordersTheGrid() {
		// Menu row 0 moves a plug to the end of the list.
		menu("设置", 0);
		List<PlugModel> plugs = dao.queryPlug();
		assertEquals("设置", plugs.get(18).name);
		assertEquals("皮肤", plugs.get(1).name);
		// Sort values are renumbered to equal their index, 0 to 18, with no gap left where 设置 was.
		for (int i = 0; i < plugs.size(); i++) {
			assertEquals(i, plugs.get(i).sort);
		}
		// The adapter already shows the new order without the screen being reopened.
		assertEquals("皮肤", ((PlugModel) grid.getAdapter().getItem(1)).name);
	}

	@Test
	public void addToHomeReplacesTheLeftShortcut() {
		PlugModel left = new PlugModel();
		left.name = "护眼灯";
		left.side = "左";
		left.intentUrl = ScreenFilterActivity.class.getName();
		// A left home shortcut exists first, so menu row 1 must replace it rather than add a
		// second one.
		dao.insertHomeShortCut(left);
		menu("蜡烛", 1);
		assertEquals("蜡烛", dao.queryHomeShortCut("左").name);
		assertEquals(CandleActivity.class.getName(), dao.queryHomeShortCut("左").intentUrl);
		// 护眼精灵 is stored under its home-screen name.
		menu("护眼精灵", 1);
		assertEquals("护眼灯", dao.queryHomeShortCut("左").name);
	}

	@Test
	public void desktopShortcutIsBroadcastToTheLauncher() {
		// Menu row 3 asks for a desktop shortcut; the newest broadcast is the one it sent.
		menu("蜡烛", 3);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("蜡烛", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(CandleActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, target.getAction());
	}

	@Test
	public void backgroundQueryStoresVoteCounts() throws Exception {
		// The server starts before a new factory and a new activity are made, so that activity's
		// background query goes to the stub.
		StubServer.start();
		Fresh.objectFactory();
		Robolectric.buildActivity(FindActivity.class).setup();
		SharedPreferences cj = app.getSharedPreferences("cjshow", Context.MODE_PRIVATE);
		// Waits up to 10 s for the background query to write its key into the cjshow preferences.
		Fresh.await(() -> cj.contains("32"));
		assertEquals(1, cj.getInt("32", 0));
	}

	@Test
	public void downloadPromptShowsThePlugAndOpensItsLink() {
		PlugModel plug = new PlugModel();
		plug.name = "神指锁屏";
		plug.bt = "锁屏开手电";
		plug.note = "锁屏时也能开手电";
		plug.url = "http://app.flashlight.example/download/promo.apk";
		plug.bitmapimg = R.drawable.ic_launcher;
		// Built by hand with a null third argument, so no grid item is needed to show it.
		DownloadDialog dialog = new DownloadDialog(activity, plug, null);
		dialog.show();
		assertEquals("锁屏开手电", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		// OK opens the plug's url and closes the dialog.
		assertEquals(plug.url, shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backReturnsToMainScreen() {
		activity.onBackPressed();
		assertEquals("com.evbevan.shenzhi.ui.home.MainActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
