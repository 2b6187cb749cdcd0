/*
 * Lock-screen music controls that show the current track and send previous, play/pause and next
 * commands through a bound NotificationAndMusicStateService. On KitKat and above, the view binds
 * while attached, as long as notification access is granted. Once connected, it enables the
 * service's remote controller and registers itself for client updates. Metadata updates fill in
 * title and description or hide the view when no metadata arrives. mBinding tracks whether a bind
 * was requested and mBounded whether the service is connected; commands are sent only while
 * connected.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.notifications.NotificationAndMusicStateService;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.shenzhi.R;

public class PlayerView extends LinearLayout implements View.OnClickListener, ServiceConnection, RemoteController.OnClientUpdateListener {

	private static final String TAG = PlayerView.class.getSimpleName();

	/**
	 * Local guess of the playback state: set from AudioManager when inflated and flipped by the
	 * buttons, not by playback callbacks.
	 */
	private boolean mPlaying;
	private boolean mAttached;
	private boolean mBounded;
	private boolean mBinding;

	private TextView mTvMusicTitle;
	private TextView mTvMusicDesc;

	private ImageView mIvPrevious;
	private ImageView mIvPlayPause;
	private ImageView mIvNext;

	private NotificationAndMusicStateService mService;

	public PlayerView(Context context) {
		super(context);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.widget_lockscreen_player, this);
		mTvMusicTitle = (TextView) findViewById(R.id.tv_music_title);
		mTvMusicDesc = (TextView) findViewById(R.id.tv_music_desc);

		mIvPrevious = (ImageView) findViewById(R.id.iv_previous);
		mIvPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
		mIvNext = (ImageView) findViewById(R.id.iv_next);

		mIvPrevious.setOnClickListener(this);
		mIvPlayPause.setOnClickListener(this);
		mIvNext.setOnClickListener(this);

		// judge music state
		AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The starting icon comes from whether any music is playing right now, before the service
		// has connected.
		mPlaying = audio.isMusicActive();
		if (mPlaying) {
			mIvPlayPause.setImageResource(R.drawable.btn_player_pause_selector);
		} else {
			mIvPlayPause.setImageResource(R.drawable.btn_player_play_selector);
		}
	}

	public void bindService() {
		if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.KITKAT)) {
			Intent intent = new Intent("com.evbevan.lockscreen.service.BIND_REMOTE_CONTROL_SERVICE");
			intent.setPackage(getContext().getPackageName());
			try {
				// bindService's return value records whether a bind was requested. unbindService
				// relies on this flag, so a failed or skipped bind is never unbound.
				mBinding = getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void unbindService() {
		if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.KITKAT) && mBinding) {
			// The remote controller is switched off only while still connected, because mService
			// may be unset or stale otherwise.
			if (mBounded)
				mService.setRemoteControllerDisabled();
			getContext().unbindService(this);
			mBinding = false;
			// Both flags are cleared so a later bindService starts fresh.
			mBounded = false;
		}
	}

	private void setPlay() {
		mPlaying = true;
		mIvPlayPause.setImageResource(R.drawable.btn_player_pause_selector);
	}

	private void setPause() {
		mPlaying = false;
		mIvPlayPause.setImageResource(R.drawable.btn_player_play_selector);
	}

	/**
	 * 设置音乐标题
	 * @param title
	 */
	public void setMusicTitle(String title) {
		// Empty or null text is ignored, so the previous title stays on screen.
		if (!TextUtils.isEmpty(title)) {
			mTvMusicTitle.setText(title);
		}
	}

	/**
	 * 设置音乐描述
	 * @param desc
	 */
	public void setMusicDesc(String desc) {
		if (!TextUtils.isEmpty(desc)) {
			mTvMusicDesc.setText(desc);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			mAttached = true;
			if (CommonUtils.isNotificationServiceEnabled(getContext())) {
				bindService();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			mAttached = false;
			unbindService();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_previous:
				if (mBounded) {
					mService.sendPreviousKey();
					// Skipping a track assumes playback then runs, so the icon switches to pause.
					setPlay();
				}
				break;
			case R.id.iv_play_pause:
				if (mBounded) {
					// Toggles by the local flag alone; if music was started or stopped elsewhere,
					// the first tap may send the opposite key to the one wanted.
					if (mPlaying) {
						mService.sendPauseKey();
						setPause();
					} else {
						mService.sendPlayKey();
						setPlay();
					}
				}
				break;
			case R.id.iv_next:
				if (mBounded) {
					mService.sendNextKey();
					setPlay();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the service to return an RCBinder; mBounded is set only after the
		// listener is in place, so clicks never reach a half-set-up service.
		NotificationAndMusicStateService.RCBinder binder = (NotificationAndMusicStateService.RCBinder) service;
		mService = binder.getService();
		mService.setRemoteControllerEnabled();
		mService.setClientUpdateListener(this);
		mBounded = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// mBinding stays true here, so a later unbindService still releases the binding.
		mBounded = false;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClientChange(boolean clearing) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onClientPlaybackStateUpdate(int state) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onClientTransportControlUpdate(int transportControlFlags) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
		// A null editor hides the whole player; any metadata shows it again.
		if (metadataEditor != null) {
			setVisibility(VISIBLE);
			// The default covers a missing key, and the empty check below also replaces a value
			// that is present but empty.
			String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, getContext().getString(R.string.text_player_unknown_title));
			if (TextUtils.isEmpty(title)) title = getContext().getString(R.string.text_player_unknown_title);
			// Artist falls back to album artist and then to the unknown-artist string; for
			// example, no artist, album artist "X" and no album give the description "X - "
			// followed by the unknown-album string.
			String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, getContext().getString(R.string.text_player_unknown_artist)));
			if (TextUtils.isEmpty(artist)) artist = getContext().getString(R.string.text_player_unknown_artist);
			String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, getContext().getString(R.string.text_player_unknown_album));
			if (TextUtils.isEmpty(album)) album = getContext().getString(R.string.text_player_unknown_album);
			setMusicTitle(title);
			setMusicDesc(artist + " - " + album);
		} else {
			setVisibility(GONE);
		}
	}
}
