/*
 * Exercises HypbosisService's binder after stopmusic. A phone call that rings and then ends must
 * leave next() able to play, and pause, stop, play must start playback again. setUp gives every
 * media source a 60 s duration and grants the phone-state permission. It then creates and binds
 * the service and loads two tracks through resumedate. playing() reads the private mediaPlayer by
 * reflection, and call() sets the shadow call state before broadcasting B_PHONE_STATE.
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

import com.evbevan.shenzhi.model.MusicHyp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The binder HypbosisActivty plays through, after a stop. */
@RunWith(RobolectricTestRunner.class)
public class HypbosisServiceTest {
	private Application app;
	private HypbosisService service;
	private HypbosisService.HypBinder binder;

	@Before
	public void setUp() {
		// Every source reports 60000 ms and no preparation delay, so players prepare at once under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		app = RuntimeEnvironment.getApplication();
		// Granted so that the service may read the call state the tests set.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		service = Robolectric.buildService(HypbosisService.class).create().get();
		// The binder is taken straight from onBind, so the tests call the service without a
		// connection.
		binder = (HypbosisService.HypBinder) service.onBind(new Intent(app, HypbosisService.class));
		ArrayList<MusicHyp> tracks = new ArrayList<MusicHyp>();
		for (String name : new String[] { "kisstherain.mp3", "qingzhu1.mp3" }) {
			MusicHyp m = new MusicHyp();
			m.setUrl("1");
			m.setPlaypath(name);
			m.isdown = true;
			tracks.add(m);
		}
		binder.resumedate(tracks);
	}

	private boolean playing() throws Exception {
		Field f = HypbosisService.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return ((MediaPlayer) f.get(service)).isPlaying();
	}

	private void call(int state) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is set before the broadcast, so the service's receiver reads it when the
		// looper runs.
		shadowOf(tm).setCallState(state);
		app.sendBroadcast(new Intent(HypbosisService.B_PHONE_STATE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callAfterStopIsIgnoredAndNextPlaysAgain() throws Exception {
		binder.palymusic();
		// Stopping first puts the service into the state whose call handling is under test.
		binder.stopmusic();
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		// After the call ends, next() must still load a track and play.
		binder.next();
		assertTrue(playing());
	}

	@Test
	public void pauseThenStopThenPlayLoadsTheTrackAgain() throws Exception {
		binder.palymusic();
		binder.pausemusic();
		// Stopping after a pause must not keep play() from loading the track again.
		binder.stopmusic();
		binder.palymusic();
		assertTrue(playing());
	}
}
