/*
 * Tests the hypnosis-music screen together with a real HypbosisService instance. setUp creates the
 * service and registers its binder with the application shadow, so the activity's bindService call
 * receives that binder. The tests read the service's private player and position fields and the
 * activity's track list by reflection. They tap rows and buttons and advance the looper clock to
 * drive the sleep timer. Remote tracks download through StubServer, and each row records download
 * progress and whether its file is present.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.StubServer;
import com.evbevan.shenzhi.model.MusicHyp;
import com.evbevan.shenzhi.service.HypbosisService;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** 催眠音乐: the bound HypbosisService plays the list the screen hands it. */
@RunWith(RobolectricTestRunner.class)
public class HypbosisActivtyTest {
    private HypbosisService service;
    private HypbosisActivty activity;

    @Before
    public void setUp() throws Exception {
        Fresh.objectFactory();
        // Every track reports 60000 ms and prepares at once, so playback can start without
        // waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(HypbosisService.class).create().get();
        // Registers the service's own binder for bindService, so the activity binds to this exact
        // instance rather than a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HypbosisService.class),
                service.onBind(new Intent(app, HypbosisService.class)));
        activity = Robolectric.buildActivity(HypbosisActivty.class).setup().get();
        // Runs the pending connection callback so the service is already playing when a test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared on that
        // class itself, not on a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private int playing() throws Exception {
        // Index of the current track while the player is playing, else -1; for example, 0 right
        // after opening means the first track plays.
        return ((MediaPlayer) field(service, "mediaPlayer")).isPlaying() ? (Integer) field(service, "currentMusicPosition") : -1;
    }

    @SuppressWarnings("unchecked")
    private MusicHyp row(int i) throws Exception {
        // Reads the activity's own list, so a change made to a row here is seen by the activity.
        return ((List<MusicHyp>) field(activity, "allMusic")).get(i);
    }

    private void tapRow(int i) {
        ListView list = (ListView) activity.findViewById(R.id.listview1);
        // The view is null and the position doubles as the id.
        list.performItemClick(null, i, i);
    }

    private String clock() {
        // The countdown is spread over five TextViews; joined, they read like 01:00.
        int[] ids = {R.id.cuimian_time_1, R.id.cuimian_time_2, R.id.cuimian_time_3, R.id.cuimian_time_4, R.id.cuimian_time_5};
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) activity.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private void waitDownloaded(int i) throws Exception {
        // Polls up to 200 times, 25 ms apart, running the main looper so download callbacks can
        // update the row.
        for (int n = 0; n < 200 && !row(i).isdown; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(row(i).isdown);
    }

    @Test
    public void assetTrackPlaysOnOpenThenPauseAndNext() throws Exception {
        // Track 0 needs no download, so it is already playing after setUp.
        assertEquals(0, playing());
        activity.findViewById(R.id.cuimian_playorpause).performClick();
        assertEquals(-1, playing());
        activity.findViewById(R.id.cuimian_nextone).performClick(); // nothing else downloaded yet
        // With no other track downloaded, next comes back to track 0 and plays it.
        assertEquals(0, playing());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() throws Exception {
        // 839 s of looper time leave 60 s on the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(839));
        assertEquals("01:00", clock());
        assertEquals(0, playing());
        // The last 60 s run out: the clock reaches 00:00 and the player stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(-1, playing());
        assertEquals("00:00", clock());
    }

    @Test
    public void leavingStopsTheSleepTimer() throws Exception {
        // Back must stop the countdown, so the shown value stays the same over 5 s of looper time.
        activity.onBackPressed();
        String shown = clock();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, clock());
    }

    @Test
    public void remoteTrackDownloadsThroughServerThenPlaysOnTap() throws Exception {
        StubServer.start();
        tapRow(1); // The Promise
        tapRow(2); // Love Hurts waits for the first download
        // -2 marks a download that is queued behind another one.
        assertEquals(-2, row(2).getDownprosser());
        assertEquals(0, playing()); // a tap on a track not yet downloaded does not play it
        waitDownloaded(1);
        waitDownloaded(2);
        // The downloaded file lands in the app's individual cache directory, and the DAO records
        // its path under the track name without the extension.
        File file = new File(StorageUtils.getIndividualCacheDirectory(activity), "thepromise.mp3");
        assertTrue(file.length() > 0);
        assertEquals(file.getPath(), ObjectFactory.getInstance().getTorchDAO(activity).queryCMname("thepromise"));
        assertEquals(100, row(1).getDownprosser());

        // Once a track is downloaded, a tap plays it; next and last then step through 1, 2 and 1.
        tapRow(1);
        assertEquals(1, playing());
        activity.findViewById(R.id.cuimian_nextone).performClick();
        assertEquals(2, playing());
        activity.findViewById(R.id.cuimian_lastone).performClick();
        assertEquals(1, playing());
    }

    @Test
    public void missingTrackOnServerResetsTheQueue() throws Exception {
        StubServer.start();
        // Row 1 is pointed at a file the stub does not serve, so its download fails.
        row(1).setUrl("http://media.example:807/app/pic/none.mp3");
        tapRow(1);
        tapRow(3);
        // Polls until row 3 leaves the queued state -2.
        for (int n = 0; n < 200 && row(3).getDownprosser() == -2; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The failure resets the queue: the waiting row shows -1 and row 1 is not marked as
        // downloaded.
        assertEquals(-1, row(3).getDownprosser());
        assertFalse(row(1).isdown);
        MusicHyp next = row(2);
        tapRow(2); // a later tap downloads again
        // The row object is captured before the tap, so the lambda checks that same row.
        Fresh.await(() -> next.isdown);
        assertTrue(next.isdown);
    }
}
