/*
 * Plays a playlist of MusicHyp entries, from assets or from file paths, through one MediaPlayer,
 * controlled by a bound client through HypBinder. Playing resets the player and loads the entry at
 * currentMusicPosition. When a track ends, onCompletion advances the index, normalises it with
 * isIndexMusic and reports it to MusciPalyUtil. Stopping releases the player and nulls it, so the
 * next play builds a new one. A receiver registered in onCreate and removed in onDestroy pauses
 * playback during calls and resumes it afterwards.
 */
package com.evbevan.shenzhi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.evbevan.shenzhi.model.MusicHyp;
import com.evbevan.shenzhi.util.MusciPalyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HypbosisService extends Service implements MediaPlayer.OnCompletionListener {

	public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";

	private MediaPlayer mediaPlayer = null;
	/**
	 * Playlist indexed by currentMusicPosition; resumedate replaces it.
	 */
	private ArrayList<MusicHyp> musicpath = new ArrayList<MusicHyp>();
	private ArrayList<MusicHyp> nudownmusicpath = new ArrayList<MusicHyp>();
	private int currentMusicPosition = 0;
	/**
	 * Set by pausemusic so the no-argument palymusic resumes the paused track instead of reloading
	 * it.
	 */
	private boolean ispause = false;

	/**
	 * 来电决定音频行为
	 */
	private boolean incomingFlag = false;

	@Override
	public IBinder onBind(Intent intent) {
		return new HypBinder();
	}

	public class HypBinder extends Binder {

		/**
		 * musicmun must be a valid index: mplaymusic catches only argument, state and I/O
		 * exceptions, not an out-of-range get.
		 */
		public void palymusic(int musicmun) {
			newPlayerIfStopped();
			mediaPlayer.start();
			currentMusicPosition = musicmun;
			mplaymusic();
		}

		/**
		 * Resumes after a pause, otherwise loads the current entry and plays it from the start.
		 */
		public void palymusic() {
			if (ispause) {
				mediaPlayer.start();
				ispause = false;
			} else {
				mplaymusic();
				ispause = false;
			}
		}

		public void pausemusic() {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
			ispause = true;
		}

		public void stopmusic() {
			mstopmusic();
		}

		/**
		 * The old list object is emptied before being replaced, so any other holder of it sees it
		 * empty.
		 */
		public void resumedate(ArrayList<MusicHyp> allMusic) {
			if (musicpath != null) {
				musicpath.clear();
				musicpath = allMusic;
			}
		}

		/**
		 * Steps, then normalises: previous from 0 gives -1, which isIndexMusic turns back into 0.
		 */
		public void next() {
			currentMusicPosition++;
			isIndexMusic();
			mplaymusic();
			changenumcurrent();
		}

		public void previous() {
			currentMusicPosition--;
			isIndexMusic();
			mplaymusic();
			changenumcurrent();
		}

	}

	/**
	 * The receiver must be registered here because onDestroy always unregisters it.
	 */
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		registerIt();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/** A stop releases the player: a new one is made as in onCreate. */
	private void newPlayerIfStopped() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
		}
	}

	/**
	 * 播放音频
	 */
	public void mplaymusic() {
		if (musicpath != null) {
			newPlayerIfStopped();
			try {
				// Stop and reset put the player in the idle state that setDataSource requires,
				// whatever state it was in.
				mediaPlayer.stop();
				mediaPlayer.reset();

				// A url of "1" selects an asset, read through its descriptor with offset and
				// length; anything else is treated as a file path.
				if (musicpath.get(currentMusicPosition).getUrl().equals("1")) {
					AssetFileDescriptor fileDescriptor = getAssets().openFd(musicpath.get(currentMusicPosition).getPlaypath());
					mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());

				} else {

					String strFilePath = musicpath.get(currentMusicPosition).getPlaypath();
					File objFile = new File(strFilePath);
					FileInputStream fis = new FileInputStream(objFile);
					mediaPlayer.setDataSource(fis.getFD());

				}
				// Synchronous prepare blocks the calling thread until the source is ready.
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 停止播放
	 */
	public void mstopmusic() {
		ispause = false;
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}

	public void onCompletion(MediaPlayer mp) {
		currentMusicPosition++;
		isIndexMusic();
		mplaymusic();
		changenumcurrent();

	}

	/**
	 * 当临界值时播放第一首
	 */
	public void isIndexMusic() {
		// Needs a non-empty playlist. With 3 entries, 3 and -1 both become 0, and an index whose
		// entry has isdown false also falls back to 0.
		if (currentMusicPosition < 0) {
			currentMusicPosition = 0;
		}
		if (currentMusicPosition >= musicpath.size()) {
			currentMusicPosition = 0;
		}
		if(!musicpath.get(currentMusicPosition).isdown){
			currentMusicPosition = 0;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(PhoneStatReceiver);
		mstopmusic();
	}

	/**
	 * 播放第几个音频
	 */
	public void changenumcurrent() {
		MusciPalyUtil.getInstance().ServiceMusicNP(currentMusicPosition);
	}

	/**
	 * 注册电话状态广播
	 */
	public void registerIt() {
		IntentFilter PhoneIntentFilter = new IntentFilter();
		PhoneIntentFilter.addAction(HypbosisService.B_PHONE_STATE);
		PhoneIntentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(PhoneStatReceiver, PhoneIntentFilter);
	}

	/**
	 * 电话接收广播
	 */
	private BroadcastReceiver PhoneStatReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			// An outgoing call is only logged; it does not change playback.
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {

				// ///////去电处理///////////////
				String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				System.out.println("phoneNumber" + phoneNumber);

			} else {
				// ///////来电处理///////////////////
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);

				// Uses TelephonyManager's current call state rather than broadcast extras to pick
				// the branch.
				switch (tm.getCallState()) {

				case TelephonyManager.CALL_STATE_RINGING:
					String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
					// Pauses and sets the flag only when music was playing, so music the user had
					// paused is not resumed later.
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						incomingFlag = true;
						System.out.println("\ufffd\ufffd\ufffd\ufffd" + incoming_number);
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:

					// Resumes on idle only when this receiver made the pause.
					if (incomingFlag && mediaPlayer != null) {
						mediaPlayer.start();
						System.out.println("//\ufffd\ufffd\ufffd\ufffd ");
						incomingFlag = false;
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						incomingFlag = true;
						mediaPlayer.pause();
						System.out.println("\u056a\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\u0423\ufffd");
					}
					break;
				}

			}
		}
	};

}
