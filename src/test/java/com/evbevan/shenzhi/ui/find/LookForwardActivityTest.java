/*
 * Checks LookForwardActivity's vote. Two counts are seeded in the "cjshow" preferences, two
 * options are ticked, and the forward button is pressed first with no active network and then with
 * it restored. The offline press must only show a toast. The online press must reveal the progress
 * bars with the seeded shares, set "frist" in the "cj" preferences and write a posted body holding
 * the ticked ids.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LookForwardActivityTest {
	/**
	 * The last assertion reads the posted body from this file, so its contents decide whether the
	 * vote sent the right ids.
	 */
	private final File posted = new File("stubs/server/posted/app.flashlight.example/vote");
	private Application app;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		StubServer.start();
		// Deleting the file first means the read at the end fails unless this run's post writes it
		// again.
		posted.delete();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void voteIsPostedThenResultsShown() throws Exception {
		// Counts as FindActivity's background query stores them.
		app.getSharedPreferences("cjshow", Context.MODE_PRIVATE).edit().putInt("111", 3).putInt("113", 1).commit();
		LookForwardActivity a = Robolectric.buildActivity(LookForwardActivity.class).setup().get();
		a.findViewById(R.id.zaoying).performClick();
		a.findViewById(R.id.jibuqi).performClick();
		// Without a network the vote is refused; the next try must still send just the ticked ids.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be put back after the offline press.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.forwardbtn).performClick();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		a.findViewById(R.id.forwardbtn).performClick();
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.progressBarzaoying);
		// The bars are read only once the zaoying bar turns visible, because the results arrive
		// after the click rather than during it.
		Fresh.await(() -> bar.getVisibility() == View.VISIBLE);
		// 75 and 25 are the seeded counts 3 and 1 as percentages of their total, 4.
		assertEquals(75, bar.getProgress());
		assertEquals(25, ((ProgressBar) a.findViewById(R.id.progressBarjibuqi)).getProgress());
		assertTrue(app.getSharedPreferences("cj", Context.MODE_PRIVATE).getBoolean("frist", false));
		// The body is URL-decoded, so an encoded comma between the ids still matches the plain
		// text below.
		String body = URLDecoder.decode(new String(Files.readAllBytes(posted.toPath()), "UTF-8"), "UTF-8");
		assertTrue(body, body.contains("ids=111,113"));
	}
}
