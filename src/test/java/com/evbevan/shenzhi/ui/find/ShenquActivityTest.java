/*
 * Tests ShenquActivity playing asset tracks through a ShenQuService instance built by the test.
 * The service's binder is registered for its component, so the activity's bindService connects to
 * that very instance. Its private MediaPlayer is then read by reflection. A media info provider
 * records every data source the player loads, so the count tells how many track loads reached the
 * player. The second test registers no binder and checks that back still finishes the activity.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.ShenQuService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 神曲: four looping asset tracks through the bound ShenQuService. */
@RunWith(RobolectricTestRunner.class)
public class ShenquActivityTest {

    @Test
    public void tracksPlayPauseResumeAndVolume() throws Exception {
        final List<DataSource> loaded = new ArrayList<DataSource>();
        // Called for each data source set on a shadowed player. Each reports a 60000 ms duration
        // with no preparation delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            loaded.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        Application app = RuntimeEnvironment.getApplication();
        ShenQuService service = Robolectric.buildService(ShenQuService.class).create().get();
        // Without this registration, the shadowed bindService would not hand the service's binder
        // to the activity.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShenQuService.class),
                service.onBind(new Intent(app, ShenQuService.class)));
        ShenquActivity a = Robolectric.buildActivity(ShenquActivity.class).setup().get();
        // Runs the queued connection callback so the activity holds the binder before any click.
        shadowOf(Looper.getMainLooper()).idle();
        // The name must match the service's private field exactly.
        Field f = ShenQuService.class.getDeclaredField("mmediaplay");
        f.setAccessible(true);
        MediaPlayer player = (MediaPlayer) f.get(service);
        assertFalse(player.isPlaying()); // qingzhu1 is loaded, paused

        a.findViewById(R.id.shenqu_playorpause).performClick();
        assertTrue(player.isPlaying());
        a.findViewById(R.id.shenqu_shengri).performClick();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Tapping a track loads it and keeps it playing and looping.
        assertEquals(2, loaded.size()); // qingzhu1, then shengri
        a.findViewById(R.id.shenqu_playorpause).performClick(); // a track tap left it playing
        assertFalse(player.isPlaying());
        a.findViewById(R.id.shenqu_playorpause).performClick();
        assertTrue(player.isPlaying());
        a.findViewById(R.id.shenqu_yanbao).performClick();
        a.findViewById(R.id.shenqu_shengdan).performClick();
        a.findViewById(R.id.shenqu_qingzhu).performClick();
        // Three more taps give three more loads, 5 in all. Tapping qingzhu loads it again even
        // though it was the first track.
        assertEquals(5, loaded.size());

        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Volume is checked relative to its starting level, which assumes two steps up stay within
        // the stream's maximum.
        int v = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        a.findViewById(R.id.shenqu_shenyin_add).performClick();
        a.findViewById(R.id.shenqu_shenyin_add).performClick();
        assertEquals(v + 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.findViewById(R.id.shenqu_shenyin_shorten).performClick();
        // Each shorten tap lowers the music stream by one step, as each add tap raised it by one.
        assertEquals(v + 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backBeforeTheServiceConnectsLeaves() {
        // No binder registered: the connection brings none, as before the service is bound.
        ShenquActivity a = Robolectric.buildActivity(ShenquActivity.class).setup().get();
        // Back is pressed before any binder arrives, so the activity must leave without one.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
