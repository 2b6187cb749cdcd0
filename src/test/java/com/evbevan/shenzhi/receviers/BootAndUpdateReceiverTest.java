/*
 * Checks which of the app's services start, and with which "mode" extras, after a boot broadcast
 * or a package replacement. The boot broadcast goes through the manifest-registered receivers. The
 * replacement intent is handed straight to PackageUpdateReceiver. Each test first writes the
 * preferences that decide what restarts. setUp stores a shake sensitivity of 30, and the last test
 * shows that a sensitivity of 0 keeps boot from starting anything.
 */
package com.evbevan.shenzhi.receviers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Boot is delivered through the manifest entry, as the system sends it. */
@RunWith(RobolectricTestRunner.class)
public class BootAndUpdateReceiverTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Drains services queued before the test, so that results hold only what the test's own
		// event started.
		started();
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("adjust_sensitivity", 30).commit();
	}

	/** "SimpleName:mode" of each of this app's services started since the last call. */
	private List<String> started() {
		List<String> list = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			// Only classes in the app's service package are kept. Each is reported as its simple
			// name and its mode, or 0 when the mode extra is absent.
			if (name.startsWith("com.evbevan.shenzhi.service.")) {
				list.add(name.substring(name.lastIndexOf('.') + 1) + ":" + intent.getIntExtra("mode", 0));
			}
		}
		return list;
	}

	private List<String> send(Intent intent) {
		app.sendBroadcast(intent);
		// Runs the queued receiver, so that the services it starts are recorded before they are
		// drained.
		shadowOf(Looper.getMainLooper()).idle();
		return started();
	}

	private List<String> update(String pkg) {
		// The data URI "package:<name>" tells the receiver which package was replaced.
		new PackageUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + pkg)));
		return started();
	}

	@Test
	public void bootRestartsShakeServiceAndScheduledFilter() {
		app.getSharedPreferences("ScreenFilter", Context.MODE_PRIVATE).edit().putBoolean("FilterSwitch", true).commit();
		// With FilterSwitch set, boot starts the shake service first and then LayerService with
		// mode 102, in that order.
		assertEquals("[SFlashLightService:0, LayerService:102]", send(new Intent(Intent.ACTION_BOOT_COMPLETED)).toString());
	}

	@Test
	public void updateOfThisAppRestartsFilterAndNotification() {
		app.getSharedPreferences("ScreenFilter", Context.MODE_PRIVATE).edit().putBoolean("FilterEnable", true)
				.putBoolean("FilterNotify", true).commit();
		// FilterEnable adds LayerService mode 106 and FilterNotify adds mode 104, after the shake
		// service.
		assertEquals("[SFlashLightService:0, LayerService:106, LayerService:104]",
				update("com.evbevan.shenzhi").toString());
	}

	@Test
	public void updateOfAnotherAppOrNoSettingsStartsNothing() {
		// Another package's update starts nothing, even though sensitivity 30 is stored.
		assertEquals("[]", update("com.example.other").toString());
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("adjust_sensitivity", 0).commit();
		assertEquals("[]", send(new Intent(Intent.ACTION_BOOT_COMPLETED)).toString());
	}
}
