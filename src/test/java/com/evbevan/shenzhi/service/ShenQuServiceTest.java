/*
 * Checks that ShenQuService's binder still plays after a stop followed by an incoming-call
 * broadcast. The test binds directly through onBind and calls resume, stoppaly, a ringing-call
 * broadcast and then startPlay in that order. It then reads the private player field by reflection
 * to see whether it ends up playing. The media shadow is set to throw on calls made in a wrong
 * player state, so a player left unusable fails the run.
 */
package com.evbevan.shenzhi.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** The binder ShenquActivity plays through, after a stop. */
@RunWith(RobolectricTestRunner.class)
public class ShenQuServiceTest {
	/**
	 * System property that ShadowMediaPlayer reads to decide how calls made in a wrong player
	 * state are handled.
	 */
	private static final String BEHAVIOR = "robolectric.shadowMediaPlayer.invalidStateBehavior";

	@After
	public void tearDown() {
		// Cleared after each test so the throwing behaviour does not carry over to other tests in
		// the same JVM.
		System.clearProperty(BEHAVIOR);
	}

	@Test
	public void callAndNextTrackAfterStopPlayOnAFreshPlayer() throws Exception {
		System.setProperty(BEHAVIOR, "EMULATE"); // a released player throws, as on a device
		// Every data source reports a 60000 ms duration and no preparation delay, so shengri.mp3
		// can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// Granted before create() so the service runs with phone-state permission from the start.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShenQuService service = Robolectric.buildService(ShenQuService.class).create().get();
		ShenQuService.MyBinder binder = (ShenQuService.MyBinder) service.onBind(new Intent(app, ShenQuService.class));
		binder.resume();
		binder.stoppaly();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow reports a ringing call and the B_PHONE_STATE broadcast prompts the service to
		// react; idling the main looper delivers it before startPlay is called.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(ShenQuService.B_PHONE_STATE));
		shadowOf(Looper.getMainLooper()).idle();
		binder.startPlay("shengri.mp3");
		Field f = ShenQuService.class.getDeclaredField("mmediaplay");
		f.setAccessible(true);
		assertTrue(((MediaPlayer) f.get(service)).isPlaying());
	}
}
