/*
 * Checks that PlayerView turns button clicks into media key events and shows the metadata of the
 * current track. The listener service is built with the remote-control bind intent, and its binder
 * is registered as the answer to bindService with that intent, so a bind made by the view reaches
 * it. Dispatched keys are read back from the shadow AudioManager. Metadata is pushed by calling
 * onClientMetadataUpdate with a RemoteController editor, just as the system would call it.
 */
package com.evbevan.lockscreen.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.LockxTestSupport;
import com.evbevan.lockscreen.notifications.NotificationAndMusicStateService;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PlayerViewTest extends LockTestBase {

	@Test
	public void buttonsSendMediaKeysAndMetadataShows() throws Exception {
		LockxTestSupport.enableListener(app);
		Intent bind = new Intent(NotificationAndMusicStateService.ACTION_BIND_REMOTE_CONTROL).setPackage(app.getPackageName());
		NotificationAndMusicStateService service = Robolectric.buildService(NotificationAndMusicStateService.class, bind)
				.create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, NotificationAndMusicStateService.class), service.onBind(bind));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Inflated with no parent so that the player itself becomes the content view.
		PlayerView player = (PlayerView) LayoutInflater.from(activity).inflate(R.layout.viewstub_player, null);
		activity.setContentView(player);
		// Runs whatever attaching the view posted to the main looper, before any clicks.
		shadowOf(Looper.getMainLooper()).idle();

		// Two clicks on play/pause: the first is expected to send play and the second pause.
		player.findViewById(R.id.iv_play_pause).performClick();
		player.findViewById(R.id.iv_play_pause).performClick();
		player.findViewById(R.id.iv_next).performClick();
		player.findViewById(R.id.iv_previous).performClick();
		List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
		int[] expected = { KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
				KeyEvent.KEYCODE_MEDIA_PREVIOUS };
		// Each click sends a key down and a key up, so 4 clicks × 2 = 8 events; the even indexes
		// hold the codes and each odd index holds the matching up.
		assertEquals(8, keys.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], keys.get(2 * i).getKeyCode());
			assertEquals(KeyEvent.ACTION_UP, keys.get(2 * i + 1).getAction());
		}

		// The editor only carries the three strings into the service.
		RemoteController.MetadataEditor editor = new RemoteController(app, service).editMetadata();
		editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, "晴天");
		editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "周杰伦");
		editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "叶惠美");
		service.onClientMetadataUpdate(editor);
		assertEquals("晴天", ((TextView) player.findViewById(R.id.tv_music_title)).getText().toString());
		// The description joins the artist and the album with " - ".
		assertEquals("周杰伦 - 叶惠美", ((TextView) player.findViewById(R.id.tv_music_desc)).getText().toString());
	}
}
