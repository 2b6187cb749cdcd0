/*
 * Plays one of four bundled tracks through the bound ShenQuService and controls the music stream
 * volume. onCreate binds the service, and the binder arrives later through conn; until then
 * mBinder is null and track taps do nothing. clickindex and lastClickIndex record which track
 * button is highlighted, and setClickUi moves the highlight and marks playback as running. The
 * plus and minus buttons, the hardware volume keys and the seek bar all go through the seek bar's
 * progress, which onProgressChanged writes to STREAM_MUSIC. Both back paths unbind, stop playback
 * and reopen FindActivity unless the screen was opened with fromHome.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.ShenQuService;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

public class ShenquActivity extends ShareTitleActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Set from the fromHome extra; when true, leaving this screen does not start FindActivity.
	 */
	private boolean isFromHome = false;
	private ImageButton button_shenyin_add;
	private ImageButton button_shenyin_shorten;
	private SeekBar seekBar_sound_control;
	private ImageButton button_shengri, button_shengdan, button_qingzhu,
			button_yanbao, button_playorpause;
	private AudioManager mAudioManager;
	private int maxVolume;
	/**
	 * Four distinct tags that are compared only with each other, to record which track button was
	 * chosen.
	 */
	private final int QINGZHUCLICK = 144127;
	private final int SHENGRICLICK = 144128;
	private final int SHENGDANCLICK = 144129;
	private final int YANBAOCLICK = 144130;
	/**
	 * clickindex starts at 0, which matches no tag, so the first tap on any track button starts
	 * it. lastClickIndex starts at QINGZHUCLICK, so the first setClickUi resets the qingzhu image.
	 */
	private int clickindex, lastClickIndex = QINGZHUCLICK;
	/**
	 * True while a track is meant to be playing, so the next play/pause tap pauses; setClickUi
	 * sets it after each track start.
	 */
	private boolean ispuase = false;
	/**
	 * Null until onServiceConnected assigns it; the track cases check it, the play/pause case does
	 * not.
	 */
	private ShenQuService.MyBinder mBinder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengqu);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome")) {
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		}
		// 绑定一个service首次播放
		Intent intentservice = new Intent(ShenquActivity.this,
				ShenQuService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. The binder is delivered
		// asynchronously to conn, not by the time bindService returns.
		bindService(intentservice, conn, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shenqu_playorpause:
			// Toggles on ispuase. When playing, the button shows the play image and the service
			// pauses. Otherwise the service resumes and the button shows the pause image.
			if (ispuase == true) {
				pause();
				mBinder.puasepaly();
				ispuase = false;
			} else {

				try {
					ispuase = true;
					mBinder.resume();
				} catch (Exception e) {
					e.printStackTrace();
				}
				button_playorpause
						.setBackgroundResource(R.drawable.shenqu_pause_press);
			}
			break;
		case R.id.shenqu_shengri:
			// 判断是否重复点击
			if (clickindex != SHENGRICLICK && mBinder != null) {
				mBinder.startPlay("shengri.mp3");
				clickindex = SHENGRICLICK;
				setClickUi();
				lastClickIndex = clickindex;
			}
			break;
		case R.id.shenqu_shengdan:
			if (clickindex != SHENGDANCLICK && mBinder != null) {
				mBinder.startPlay("shengdan.mp3");
				clickindex = SHENGDANCLICK;
				setClickUi();
				lastClickIndex = clickindex;
			}
			break;
		case R.id.shenqu_yanbao:
			if (clickindex != YANBAOCLICK && mBinder != null) {
				mBinder.startPlay("yanbao.mp3");
				clickindex = YANBAOCLICK;
				setClickUi();
				lastClickIndex = clickindex;
			}
			break;
		case R.id.shenqu_qingzhu:
			// Unlike the other three cases, setClickUi and the index copy run even when this track
			// is already chosen. A repeat tap therefore re-applies the highlight and sets ispuase
			// to true without restarting playback.
			if (clickindex != QINGZHUCLICK && mBinder != null) {
				mBinder.startPlay("qingzhu1.mp3");
				clickindex = QINGZHUCLICK;
			}
			setClickUi();
			lastClickIndex = clickindex;
			break;
		case R.id.shenqu_shenyin_shorten:
			// Steps one below the stream's current level. setProgress triggers onProgressChanged,
			// which applies it, and the seek bar clamps values outside 0..max. Example: volume 0
			// gives -1, clamped to 0, so nothing changes.
			int currentVolume1 = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume1--;
			seekBar_sound_control.setProgress(currentVolume1);
			break;
		case R.id.shenqu_shenyin_add:
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume++;
			seekBar_sound_control.setProgress(currentVolume);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets the button named by lastClickIndex to its normal image, then highlights the one named
	 * by clickindex. Example: qingzhu was chosen and shengri is tapped, so clickindex is
	 * SHENGRICLICK and lastClickIndex is QINGZHUCLICK. Qingzhu is reset and shengri highlighted,
	 * then the caller sets lastClickIndex to SHENGRICLICK.
	 */
	private void setClickUi() {
		// A track was started, so the next play/pause tap pauses it.
		ispuase = true;
		button_playorpause
				.setBackgroundResource(R.drawable.shenqu_pause_press);
		switch (lastClickIndex) {
		case QINGZHUCLICK:
			button_qingzhu.setBackgroundResource(R.drawable.shenqu_qingzhu);
			break;
		case SHENGRICLICK:
			button_shengri.setBackgroundResource(R.drawable.shenqu_shengri);
			break;
		case SHENGDANCLICK:
			button_shengdan.setBackgroundResource(R.drawable.shenqu_shengdan);
			break;
		case YANBAOCLICK:
			button_yanbao.setBackgroundResource(R.drawable.shenqu_yanbao);
			break;
		default:
			break;
		}
		switch (clickindex) {
		case QINGZHUCLICK:
			button_qingzhu
					.setBackgroundResource(R.drawable.shenqu_qingzhu_onclick);
			break;
		case SHENGRICLICK:
			button_shengri
					.setBackgroundResource(R.drawable.shenqu_shengri_onclick);
			break;
		case SHENGDANCLICK:
			button_shengdan
					.setBackgroundResource(R.drawable.shenqu_shengdan_onclick);
			break;
		case YANBAOCLICK:
			button_yanbao
					.setBackgroundResource(R.drawable.shenqu_yanbao_onclick);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intentservice = new Intent(ShenquActivity.this,
				ShenQuService.class);
		// A started service that is still bound is not destroyed until it is also unbound; the
		// back paths unbind before finishing.
		stopService(intentservice);
	}

	/**
	 * Runs both for user drags and for setProgress calls from the buttons and keys, so it is the
	 * single place the music volume is written.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 进度条控制声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, // 指定流
				progress, // 声音的数据
				AudioManager.FLAG_VIBRATE);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service is expected to return a ShenQuService.MyBinder from onBind; any other
			// binder type would throw ClassCastException here.
			mBinder = (ShenQuService.MyBinder) service;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume--;
			seekBar_sound_control.setProgress(currentVolume);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			int currentVolume1 = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume1++;
			seekBar_sound_control.setProgress(currentVolume1);
			return true;

		}

		// The volume keys are consumed above, so the default handling does not step the volume a
		// second time; other keys are passed on.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only swaps the button image to the play/pause selector; the caller pauses playback through
	 * the binder.
	 */
	private void pause() {
		button_playorpause
				.setBackgroundResource(R.drawable.shenqu_btn_selector_playorpause);
	}

	@Override
	protected void initView() {
		button_qingzhu = (ImageButton) findViewById(R.id.shenqu_qingzhu);
		button_shengri = (ImageButton) findViewById(R.id.shenqu_shengri);
		button_shenyin_add = (ImageButton) findViewById(R.id.shenqu_shenyin_add);
		button_shenyin_shorten = (ImageButton) findViewById(R.id.shenqu_shenyin_shorten);
		button_shengdan = (ImageButton) findViewById(R.id.shenqu_shengdan);
		button_yanbao = (ImageButton) findViewById(R.id.shenqu_yanbao);
		button_playorpause = (ImageButton) findViewById(R.id.shenqu_playorpause);
		seekBar_sound_control = (SeekBar) findViewById(R.id.shenqu_sb_shenyin_control);

	}

	@Override
	protected void initListener() {
		button_qingzhu.setOnClickListener(this);
		button_shengri.setOnClickListener(this);
		button_yanbao.setOnClickListener(this);
		button_shengdan.setOnClickListener(this);
		button_playorpause.setOnClickListener(this);
		button_shenyin_add.setOnClickListener(this);
		button_shenyin_shorten.setOnClickListener(this);
		seekBar_sound_control.setOnSeekBarChangeListener(this);

	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleName(R.string.shenqu);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Points the system's volume adjustment at the music stream while this screen is in front,
		// the same stream the seek bar controls.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The seek bar's range equals the stream's range, so each progress step is one volume
		// index.
		seekBar_sound_control.setMax(maxVolume);
		seekBar_sound_control.setProgress(currentVolume);
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * 获取当前的详细的版本名称
	 * */
	public String getVersion() {
		// Returns this package's versionName. If the package lookup throws, it returns a fixed
		// fallback string instead.
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "空";
		}
		return version;// 获取版本名称
	}

	@Override
	public void onBackPressed() {
		// Unbinds first, then stops playback through the still-held binder. super.onBackPressed
		// finishes the activity, and FindActivity is started only when not opened from home.
		unbindService(conn);
		if (mBinder != null)
			mBinder.stoppaly();
		super.onBackPressed();
		if (!isFromHome) {
			startActivity(new Intent(ShenquActivity.this, FindActivity.class));
		}
		finish();
	}

	@Override
	public void onBack(View view) {
		// Same sequence as onBackPressed, for the title bar's back button.
		unbindService(conn);
		if (mBinder != null)
			mBinder.stoppaly();
		super.onBackPressed();
		if (!isFromHome) {
			startActivity(new Intent(ShenquActivity.this, FindActivity.class));
		}
		finish();
	}

}
