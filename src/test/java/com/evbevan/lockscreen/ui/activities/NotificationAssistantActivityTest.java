/*
 * Exercises NotificationAssistantActivity, which lists launcher apps under a recommend section and
 * alphabetical sections, with an index strip beside the list. installLauncherApp registers fake
 * apps with the shadow package manager before the activity is built, and the app list then loads
 * asynchronously. One test pauses that loading to check that index touches made before the data
 * arrives do nothing. The last test shows that without listener access the activity leaves for the
 * system settings.
 */
package com.evbevan.lockscreen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.LockxTestSupport;
import com.evbevan.lockscreen.models.AppInfo;
import com.evbevan.lockscreen.preferences.NotificationAssistantPreference;
import com.evbevan.lockscreen.ui.adapters.IndexAppListAdapter;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class NotificationAssistantActivityTest extends LockTestBase {


	/**
	 * Registers a ResolveInfo for the MAIN/LAUNCHER intent, so a launcher query returns the
	 * package with the given label. It is static and package-private, so other classes in this
	 * package can call it.
	 */
	static void installLauncherApp(Application app, String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	@Test
	public void listsAppsUnderRecommendAndPinyinInitialsAndTapTogglesSelection() throws Exception {
		// Called first, because without it the activity redirects and finishes, as the last test
		// shows.
		LockxTestSupport.enableListener(app);
		installLauncherApp(app, "com.tencent.mm", "微信");
		installLauncherApp(app, "com.eg.android.AlipayGphone", "支付宝");
		installLauncherApp(app, "com.facebook.katana", "facebook");
		final NotificationAssistantActivity activity = Robolectric.buildActivity(NotificationAssistantActivity.class)
				.setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_app);
		// The adapter is set only after the asynchronous load finishes, so the test polls for it.
		assertTrue(LockxTestSupport.waitFor(() -> list.getAdapter() != null));

		IndexAppListAdapter adapter = (IndexAppListAdapter) list.getAdapter();
		// There are four sections: the recommend header, plus one each for F, W and Z. The Chinese
		// labels are grouped by the initial of their pinyin.
		assertEquals(4, adapter.getCount());
		assertEquals("荐", adapter.getItem(0));
		assertEquals("F", adapter.getItem(1));
		assertEquals("W", adapter.getItem(2));
		assertEquals("Z", adapter.getItem(3));
		// A lower-case key still finds section Z at position 3.
		assertEquals(3, adapter.getKeyPosition("z"));

		// Builds the row for section Z and reads the grid of apps inside it.
		View row = adapter.getView(3, null, list);
		GridView grid = (GridView) row.findViewById(R.id.grid_index_app);
		AppInfo alipay = (AppInfo) grid.getAdapter().getItem(0);
		assertEquals("支付宝", alipay.getLabel());
		View cell = grid.getAdapter().getView(0, null, grid);
		// The first tap clears the selection and the second sets it again, so this app starts out
		// selected.
		grid.performItemClick(cell, 0, 0);
		assertFalse(NotificationAssistantPreference.getInstance(app).isSelected("com.eg.android.AlipayGphone"));
		grid.performItemClick(cell, 0, 0);
		assertTrue(NotificationAssistantPreference.getInstance(app).isSelected("com.eg.android.AlipayGphone"));
	}

	@Test
	public void indexSlideWhileTheAppsLoadIsIgnored() {
		LockxTestSupport.enableListener(app);
		installLauncherApp(app, "com.tencent.mm", "微信");
		PausedExecutorService loader = new PausedExecutorService(); // the app list is still loading
		// Sends AsyncTask work to the paused executor, so the app list does not load until runAll.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		NotificationAssistantActivity activity = Robolectric.buildActivity(NotificationAssistantActivity.class)
				.setup().get();
		View index = activity.findViewById(R.id.index_view);
		ListView list = (ListView) activity.findViewById(R.id.list_app);
		// The height must be positive for the touch below to land inside the index strip.
		assertTrue(index.getHeight() > 0);
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() - 1, 0)); // "#"
		loader.runAll();
		// runAll performs the load, and idling the main looper delivers its result to the list.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount()); // 荐, W
	}

	@Test
	public void withoutListenerAccessOpensTheListenerSettingsWithTheGuide() {
		NotificationAssistantActivity activity = Robolectric.buildActivity(NotificationAssistantActivity.class)
				.setup().get();
		java.util.Set<String> started = new java.util.HashSet<String>();
		// Drains the queue. Intents with a component are recorded by class name, and those without
		// one by action.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
		// A set comparison ignores the order in which the two screens were started.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
				GuideInitialActivity.class.getName())), started);
		assertTrue(activity.isFinishing());
	}
}
