/*
 * Tests how the lock screen's NotificationView lists captured notifications and how it handles
 * touches on them. setUp installs two packages with icons, leaves the second unselected in
 * NotificationAssistantPreference and creates the listener service. post adds a notification to
 * the service's shadow and then delivers it through onNotificationPosted, the same path the system
 * takes. showPages inflates the main and sub pages into one activity so both lists exist at once,
 * and touch feeds a row a synthetic down, move and up sequence. The tests cover which page shows a
 * notification, swipe to cancel, tap to open and unlock, and a tap while a password is set.
 */
package com.evbevan.lockscreen.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.LockxTestSupport;
import com.evbevan.lockscreen.notifications.NotificationAndMusicStateService;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.NotificationAssistantPreference;
import com.evbevan.lockscreen.services.MonitorService;
import com.evbevan.shenzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationListenerService;

public class NotificationViewTest extends LockTestBase {

	/**
	 * Created fresh in setUp for every test.
	 */
	private NotificationAndMusicStateService service;
	/**
	 * Set by showPages; tests that do not call it leave both lists null.
	 */
	private RecyclerView mainList;
	private RecyclerView subList;

	@Before
	public void setUp() throws Exception {
		// Enables the app's notification listener first, before the packages and the service are
		// set up.
		LockxTestSupport.enableListener(app);
		for (String pkg : new String[] { "com.tencent.mm", "com.example.game" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
			// Each package gets a plain green icon, so an icon lookup for it succeeds.
			shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
		}
		// Only the second package is unselected; the first is left as it is and is expected on the
		// main page.
		NotificationAssistantPreference.getInstance(app).setSelected("com.example.game", false);
		// create() runs onCreate but not onBind; tests that need a bound service register its
		// binder themselves.
		service = Robolectric.buildService(NotificationAndMusicStateService.class).create().get();
	}

	/** The lock screen's main and sub pages, on screen as the overlay shows them. */
	private void showPages() {
		// A plain Activity hosts the pages, so no other part of the lock screen runs.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		for (int layout : new int[] { R.layout.lockscreen_include_main, R.layout.lockscreen_include_sub }) {
			ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(layout, root, false);
			// Height 0 with weight 1 splits the screen between the two pages, so both get real
			// sizes when laid out.
			root.addView(page, new LinearLayout.LayoutParams(-1, 0, 1));
			NotificationView view = (NotificationView) page.findViewById(R.id.notificationView);
			// The page and its layout_floating view are passed, with empty FrameLayouts in the
			// other two places.
			view.setTags(page, new FrameLayout(activity), page.findViewById(R.id.layout_floating), new FrameLayout(activity));
		}
		activity.setContentView(root);
		// Both pages use the same list id, so each list is looked up inside its own page.
		mainList = (RecyclerView) root.getChildAt(0).findViewById(R.id.recycler_notification);
		subList = (RecyclerView) root.getChildAt(1).findViewById(R.id.recycler_notification);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification post(String pkg, int id) {
		Intent open = new Intent(app, Activity.class);
		Notification n = new Notification.Builder(app).setContentTitle("张三").setContentText("晚上一起吃饭")
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE)).build();
		ShadowNotificationListenerService shadow = (ShadowNotificationListenerService) org.robolectric.shadow.api.Shadow
				.extract(service);
		// The notification is stored in the shadow and read back through getActiveNotifications,
		// so onNotificationPosted gets the StatusBarNotification built for it; only the entry with
		// this package and id is passed on.
		shadow.addActiveNotification(pkg, id, n);
		for (StatusBarNotification sbn : service.getActiveNotifications()) {
			if (sbn.getPackageName().equals(pkg) && sbn.getId() == id)
				service.onNotificationPosted(sbn);
		}
		// Runs whatever the service posted to the main looper before the caller checks the lists.
		shadowOf(Looper.getMainLooper()).idle();
		return n;
	}

	/**
	 * Presses the first row a quarter of the way across at its vertical middle and moves right by
	 * dx in two steps 10 ms apart; a dx of 0 is a plain tap. For a 400-pixel row and dx = width /
	 * 2, the finger goes from x 100 to 300.
	 */
	private void touch(RecyclerView list, float dx) {
		View row = list.getChildAt(0);
		float x = row.getLeft() + row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (dx != 0) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void capturedNotificationShowsOnTheMainPageForSelectedAppsAndOnTheSubPageForOthers() {
		showPages();
		post("com.tencent.mm", 1);
		post("com.example.game", 2);
		assertEquals(1, mainList.getAdapter().getItemCount());
		assertEquals(1, subList.getAdapter().getItemCount());
		View row = mainList.getChildAt(0);
		assertEquals("晚上一起吃饭", ((android.widget.TextView) row.findViewById(R.id.content)).getText().toString());
		// The service keeps both notifications, whichever page shows them.
		assertEquals(2, NotificationAndMusicStateService.getMessageNotifications().size());
	}

	@Test
	public void notificationPostedBeforeScreenOffShowsOnTheLockScreen() {
		// Posted before any lock screen exists, so the overlay must read it from the service when
		// it comes up.
		post("com.tencent.mm", 1);
		Intent bind = new Intent(NotificationAndMusicStateService.ACTION_BIND_REMOTE_CONTROL).setPackage(app.getPackageName());
		// Registers the service's binder as the answer to bindService with this intent, so a bind
		// made by the overlay reaches it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new android.content.ComponentName(app, NotificationAndMusicStateService.class), service.onBind(bind));
		KeyguardPreference.getInstance(app).setKeyguardEnable(true);
		startMonitor();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		pump();
		// The overlay is the first window; its list is found by going two levels up from the
		// camera icon and searching there.
		RecyclerView list = (RecyclerView) ((View) windows().get(0).findViewById(R.id.iv_camera).getParent().getParent())
				.findViewById(R.id.recycler_notification);
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void swipePastAThirdCancelsTheNotificationAndAShortSwipeKeepsIt() {
		showPages();
		post("com.tencent.mm", 1);
		int width = mainList.getChildAt(0).getWidth();
		// A fifth of the row's width is less than a third, so the row stays.
		touch(mainList, width / 5f);
		assertEquals(1, mainList.getAdapter().getItemCount());
		// Older broadcasts are cleared so the first one after the long swipe is the cancel.
		shadowOf(app).clearBroadcastIntents();
		// Half the width is more than a third, so the row goes and a cancel broadcast carries the
		// StatusBarNotification.
		touch(mainList, width / 2f);
		assertEquals(0, mainList.getAdapter().getItemCount());
		Intent cancel = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.evbevan.shenzhi.NOTIFICATION_CANCEL_ONE", cancel.getAction());
		assertEquals("com.tencent.mm", ((StatusBarNotification) cancel.getParcelableExtra("notification")).getPackageName());
	}

	@Test
	public void tapOpensTheNotificationAndUnlocks() {
		showPages();
		post("com.tencent.mm", 1);
		touch(mainList, 0);
		// With no password, a tap starts the activity in the content intent and asks
		// MonitorService to dismiss the lock screen.
		assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent unlock = LockxTestSupport.startedService(app, MonitorService.class);
		assertEquals("com.evbevan.shenzhi.dismiss.lockscreen", unlock.getAction());
	}

	@Test
	public void withAPasswordTapKeepsTheNotificationForAfterUnlockAndShowsTheKeyguardPage() {
		// With a password on, the tap must not open the app before the screen is unlocked.
		KeyguardPreference.getInstance(app).setPasswordEnable(true);
		showPages();
		Notification n = post("com.tencent.mm", 1);
		shadowOf(app).clearBroadcastIntents();
		touch(mainList, 0);
		// The main list holds the keyguard view as a tag, and the tapped notification is stored as
		// that view's tag; the two are compared by their content intent.
		View keyguard = (View) mainList.getTag(R.id.tag_keyguard_view);
		assertSame(n.contentIntent, ((Notification) keyguard.getTag()).contentIntent);
		// The first broadcast after the tap switches the lock screen pager instead of opening
		// anything.
		Intent sw = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.evbevan.shenzhi.lockscreen.pager.switch", sw.getAction());
		assertEquals(2, sw.getIntExtra("switch_pager_item", -1));
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
	}
}
