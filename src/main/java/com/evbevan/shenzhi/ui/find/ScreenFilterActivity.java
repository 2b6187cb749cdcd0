/*
 * Screen-filter settings screen: a seek bar sets a percent, which is saved under FilterPercent in
 * the "ScreenFilter" preferences and used to recolour the overlay view that LayerService exposes.
 * The toggles for the timed switch and the notification do not change state directly; they start
 * LayerService with a numeric "mode" extra, and broadcasts with "com.screenfilter.*" actions flip
 * the toggle images back here. The seek bar callbacks and onClick read mSharedPreferences,
 * mServiceIntent and mLayerIntent, which initData creates, and initData writes to views found by
 * initView, so initView and initData must both run before any callback fires. While a preview drag
 * goes past 60, the system brightness mode and the window brightness are overridden, and they are
 * put back when the drag ends.
 */
package com.evbevan.shenzhi.ui.find;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.LayerService;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.ui.share.Share;
import com.evbevan.shenzhi.util.Utils;

import java.util.Calendar;

/**
 * Every clickable view, including the title bar's right button, is routed to onClick, which
 * switches on the view id.
 */
public class ScreenFilterActivity extends ShareTitleActivity implements
		View.OnClickListener {
	private SeekBar mSeekBar;
	private TextView mTvPercent, mTvPreview;
	private ImageView mToggleSwitch, mToggleNotify, mIvGuide;
	private LinearLayout mLayoutTimePicker, mLayoutOpenTime, mLayoutCloseTime,
			mLayoutHow2Use, mLayoutFeedback;
	private TextView mTvOpenTime, mTvCloseTime;
	private Button mBtnShare;

	private Calendar mCalendar;
	private Dialog mDialog;
	/**
	 * mServiceIntent is one explicit intent reused for every LayerService start, with only its
	 * "mode" extra rewritten; mLayerIntent is a broadcast whose SP_FITLTER_LAYER extra is 1 while
	 * a preview drag runs and 0 after it.
	 */
	private Intent mServiceIntent, mLayerIntent;
	private SharedPreferences mSharedPreferences;
	/**
	 * Filled only in initData; later code reads the times from the TextViews or from the
	 * preferences instead.
	 */
	private String open_time, close_time;
	private Share mShare;
	/**
	 * Taken from the "fromHome" extra; while it is false, leaving this screen opens FindActivity
	 * first.
	 */
	private boolean isFromHome = false;
	/**
	 * Step in the three-image guide: 1 and 2 advance on a tap, and 3 closes it.
	 */
	private int guideId = 1;

	/**
	 * Each of these strings is a preference key; LAYER, SWITCH, NOTIFY and SERVICE are also used
	 * as intent extra names in this class.
	 */
	public static final String SP_FITLTER_ENABLE = "FilterEnable";
	public static final String SP_FITLTER_SWITCH = "FilterSwitch";
	public static final String SP_FITLTER_MODEL = "FilterModel";
	public static final String SP_FITLTER_LAYER = "FilterLayer";
	public static final String SP_FITLTER_NOTIFY = "FilterNotify";
	public static final String SP_FITLTER_SERVICE = "FilterService";
	public static final String SP_FITLTER_BRIGHTNESS = "FilterBrightness";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenfilter);
		// If the extra is absent, isFromHome keeps its false default.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome")) {
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		}

	}

	@Override
	protected void initView() {
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_filter_setting);
		mTvPercent = (TextView) findViewById(R.id.tv_percent);
		mTvPreview = (TextView) findViewById(R.id.tv_preview);
		mToggleSwitch = (ImageView) findViewById(R.id.btn_switch);
		mLayoutTimePicker = (LinearLayout) findViewById(R.id.layout_time_picker);
		mLayoutOpenTime = (LinearLayout) findViewById(R.id.layout_open_time);
		mTvOpenTime = (TextView) findViewById(R.id.tv_open_time);
		mLayoutCloseTime = (LinearLayout) findViewById(R.id.layout_close_time);
		mTvCloseTime = (TextView) findViewById(R.id.tv_close_time);
		mToggleNotify = (ImageView) findViewById(R.id.btn_notification);
		mLayoutHow2Use = (LinearLayout) findViewById(R.id.layout_how2use);
		mLayoutFeedback = (LinearLayout) findViewById(R.id.layout_feedback);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mIvGuide = (ImageView) findViewById(R.id.iv_guide);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.right).setOnClickListener(this);
		mToggleSwitch.setOnClickListener(this);
		mLayoutOpenTime.setOnClickListener(this);
		mLayoutCloseTime.setOnClickListener(this);
		mToggleNotify.setOnClickListener(this);
		mLayoutHow2Use.setOnClickListener(this);
		mLayoutFeedback.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mIvGuide.setOnClickListener(this);
		// Callbacks come as start, then zero or more progress changes, then stop; progressChange
		// links the first and last to the middle ones.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Mirrors onStartTrackingTouch: the preview layer is sent 1 when the touch starts
				// and 0 when it ends, but only while FilterEnable is false.
				if (!mSharedPreferences.getBoolean(SP_FITLTER_ENABLE, false)) {
					mTvPreview.setVisibility(View.INVISIBLE);
					mLayerIntent.putExtra(SP_FITLTER_LAYER, 0);
					sendBroadcast(mLayerIntent);
				}
				// Puts back the system mode that screenSet replaced during the drag and releases
				// the window brightness it set.
				if (screenModeChange) {
					setScreenMode(scrennMode);
					releaseWindowBrightness(scrennBrightness);
					screenModeChange = false;
				}
				// Clearing this stops later setProgress calls, such as the one in initData, from
				// touching the brightness.
				progressChange = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// progressChange is set only here, so the brightness override in onProgressChanged
				// happens only during a drag that starts while the filter is not enabled.
				if (!mSharedPreferences.getBoolean(SP_FITLTER_ENABLE, false)) {
					mTvPreview.setVisibility(View.VISIBLE);
					mLayerIntent.putExtra(SP_FITLTER_LAYER, 1);
					sendBroadcast(mLayerIntent);
					progressChange = true;
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This runs for every change, not just user drags, so the layer colour and the
				// saved FilterPercent follow the bar; commit writes to disk synchronously on each
				// step.
				setLayer(progress);
				mTvPercent.setText(progress + "%");
				mSharedPreferences.edit().putInt("FilterPercent", progress)
						.commit();
				if (progressChange) {
					if (progress >= 60) {
						// screenSet receives 80 - progress, and setWindowBrightness subtracts
						// that from 80 again, so the window brightness set is progress percent:
						// progress 70 passes 10 and sets 0.70.
						screenSet(80 - progress);
					} else {

						// Below 60 the mode read in initData is put back and the window
						// brightness released, so dragging back under 60 undoes the override.
						setScreenMode(scrennMode);
						releaseWindowBrightness(scrennBrightness);
					}
				}
			}
		});

	}

	/**
	 * The mode and brightness are captured in initData, before any drag, so they can be restored
	 * later; if the reads fail, the automatic mode and DEFAULT_BRIGHTNESS are kept.
	 */
	private int scrennMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	private int scrennBrightness = DEFAULT_BRIGHTNESS;
	/**
	 * Set by screenSet and cleared in onStopTrackingTouch, so the restore there runs only if an
	 * override was made.
	 */
	private boolean screenModeChange = false;
	private boolean progressChange = false;
	private static final int DEFAULT_BRIGHTNESS = 0;

	@Override
	protected void initData() {
		// Read before the user can drag, so a restore returns to the state that was in place when
		// the screen opened.
		scrennMode = getScreenMode();
		scrennBrightness = getScreenBrightness();
		mSharedPreferences = getSharedPreferences("ScreenFilter", MODE_PRIVATE);
		mShare = new Share(
				this,
				"来体验下不仅能照明，还能有效护眼的神器【神指手电筒】http://www.flashlight.example/app.html",
				"http://www.flashlight.example/app.html");
		// "20:00" and "6:00" are the same defaults used when showTimePickerDialog reads these
		// keys, so both places agree when nothing is saved.
		open_time = mSharedPreferences.getString("open_time", "20:00");
		mTvOpenTime.setText(open_time);
		close_time = mSharedPreferences.getString("close_time", "6:00");
		mTvCloseTime.setText(close_time);
		// If the listener is already attached and the saved value differs from the current one,
		// this fires onProgressChanged, which recolours the layer but leaves brightness alone
		// because progressChange is false.
		mSeekBar.setProgress(mSharedPreferences.getInt("FilterPercent", 30));
		mTvPercent.setText(mSeekBar.getProgress() + "%");
		if (mSharedPreferences.getBoolean(SP_FITLTER_NOTIFY, false)) {
			mToggleNotify.setImageResource(R.drawable.ic_togglebtn_yes);
		} else {
			mToggleNotify.setImageResource(R.drawable.ic_togglebtn_no);
		}

		if (mSharedPreferences.getBoolean(SP_FITLTER_SWITCH, false)) {
			mToggleSwitch.setImageResource(R.drawable.ic_togglebtn_yes);
			mLayoutTimePicker.setVisibility(View.VISIBLE);
		} else {
			mToggleSwitch.setImageResource(R.drawable.ic_togglebtn_no);
			mLayoutTimePicker.setVisibility(View.GONE);
		}
		mServiceIntent = new Intent(this, LayerService.class);
		mLayerIntent = new Intent("com.screenfilter.layer");
		// The guide stays visible on each visit until its third tap in onClick stores
		// ScreenFilter_Guide as true.
		if (!mSharedPreferences
				.getBoolean("ScreenFilter_Guide", false)) {
			mIvGuide.setVisibility(View.VISIBLE);
		} else {
			mIvGuide.setVisibility(View.GONE);
		}
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleName(R.string.screenfilter);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		findViewById(R.id.right).setBackgroundResource(
				R.drawable.btn_help_selector);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// mServiceIntent is reused, so a mode extra from an earlier call stays when no branch
		// matches. The notification (104) is sent in a start of its own.
		if (mSharedPreferences.getBoolean(SP_FITLTER_SWITCH, false)) {
			if (mSharedPreferences.getBoolean(SP_FITLTER_ENABLE, false)) {
				mServiceIntent.putExtra("mode", 103);
			} else {
				mServiceIntent.putExtra("mode", 102);
			}
		} else if (mSharedPreferences.getBoolean(SP_FITLTER_ENABLE, false)) {
			mServiceIntent.putExtra("mode", 106);
		}
		startService(mServiceIntent);
		if (mSharedPreferences.getBoolean(SP_FITLTER_NOTIFY, false)) {
			startService(new Intent(this, LayerService.class).putExtra("mode", 104));
		}
		// The receiver only redraws the two toggle images and the time-picker row, or restarts the
		// service with mode 101.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.screenfilter.service");
		filter.addAction("com.screenfilter.switch");
		filter.addAction("com.screenfilter.notify");
		filter.addAction("com.screenfilter.quick");
		registerReceiver(mReceiver, filter);

		Utils.collapseStatusBar(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The service is stopped only when the switch, the notification and the enable flag are
		// all false.
		if (!mSharedPreferences.getBoolean(SP_FITLTER_SWITCH, false)
				&& !mSharedPreferences.getBoolean(SP_FITLTER_NOTIFY, false)
				&& !mSharedPreferences.getBoolean(SP_FITLTER_ENABLE, false)) {
			stopService(new Intent(this, LayerService.class));
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Each channel is interpolated linearly from (0, 200, 180, 60) at percent 0 to (180, 10, 10,
	 * 0) at percent 80, then truncated by the int casts. For example, 30 gives a factor of 0.375
	 * and so argb(67, 128, 116, 37).
	 */
	public static int getFilterColor(int percent) {
		double alpha = (0 + ((180 - 0) * (percent / 80.0)));
		double red = (200 + ((10 - 200) * (percent / 80.0)));
		double green = (180 + ((10 - 180) * (percent / 80.0)));
		double blue = (60 + ((0 - 60) * (percent / 80.0)));

		return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
	}

	/**
	 * LayerService.getLayerView may return null; then nothing is drawn, and the percent is still
	 * saved by the caller.
	 */
	private void setLayer(int percent) {
		View view = LayerService.getLayerView();
		if (view != null) {
			view.setBackgroundColor(getFilterColor(percent));
		}
	}

	/**
	 * The dialog opens on the time parsed from the TextView and uses a 24-hour clock. The chosen
	 * time is written back unpadded in the hour and zero-padded in the minute, so 7 and 5 give
	 * "7:05", matching the "6:00" default format. The preference key is picked by the TextView's
	 * id.
	 */
	public void showTimePickerDialog(final TextView textView) {
		mCalendar = Utils.parseCalendar(textView.getText().toString());
		mDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minString = "";
				if (minute < 10) {
					minString = "0" + minute;
				} else {
					minString += minute;
				}
				textView.setText(hourOfDay + ":" + minString);
				switch (textView.getId()) {
				case R.id.tv_open_time:
					mSharedPreferences
							.edit()
							.putString("open_time",
									mTvOpenTime.getText().toString()).commit();
					break;
				case R.id.tv_close_time:
					mSharedPreferences
							.edit()
							.putString("close_time",
									mTvCloseTime.getText().toString()).commit();
					break;
				default:
					break;
				}

				// This only shows a toast when the timed switch is on and isFilterEnable is false
				// for the saved times; the service is not restarted here.
				if (mSharedPreferences.getBoolean(SP_FITLTER_SWITCH, false)) {
					if (!LayerService.isFilterEnable(mSharedPreferences
							.getString("open_time", "20:00"),
							mSharedPreferences.getString("close_time", "6:00"))) {
						Toast.makeText(
								ScreenFilterActivity.this,
								"护眼精灵将会在" + mTvOpenTime.getText().toString()
										+ "自动启用", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE),
				true);
		mDialog.show();

	}

	/**
	 * Values other than the ones handled in each action are ignored. A "quick" broadcast resets
	 * the switch image and hides the time row without reading any extra.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.screenfilter.switch")) {
				int filterSwitch = intent.getIntExtra(SP_FITLTER_SWITCH, 0);
				switch (filterSwitch) {
				case 0:
					mToggleSwitch.setImageResource(R.drawable.ic_togglebtn_no);
					mLayoutTimePicker.setVisibility(View.GONE);
					break;
				case 1:
					mToggleSwitch.setImageResource(R.drawable.ic_togglebtn_yes);
					mLayoutTimePicker.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} else if (intent.getAction().equals("com.screenfilter.notify")) {
				int filterNotify = intent.getIntExtra(SP_FITLTER_NOTIFY, 0);
				switch (filterNotify) {
				case 0:
					mToggleNotify.setImageResource(R.drawable.ic_togglebtn_no);
					break;
				case 1:
					mToggleNotify.setImageResource(R.drawable.ic_togglebtn_yes);
					break;
				default:
					break;

				}
			} else if (intent.getAction().equals("com.screenfilter.service")) {
				int filterService = intent.getIntExtra(SP_FITLTER_SERVICE, 0);
				switch (filterService) {
				case 0:
					mServiceIntent.putExtra("mode", 101);
					startService(mServiceIntent);
					break;
				default:
					break;
				}
			} else if (intent.getAction().equals("com.screenfilter.quick")) {
				mToggleSwitch.setImageResource(R.drawable.ic_togglebtn_no);
				mLayoutTimePicker.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * Passes the result on to the share helper's single sign-on handler, if it has one, so a login
	 * started from the share dialog can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mShare.getSsoHandler() != null) {
			mShare.getSsoHandler().authorizeCallBack(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			// The help button restarts the guide at its first image, even after it has been
			// dismissed before.
			guideId = 1;
			mIvGuide.setImageResource(R.drawable.guide_screenfilter_1);
			mIvGuide.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_switch:
			// The choice is based on the stored FilterSwitch, not on the image; in this class, the
			// image changes only in initData and in the receiver.
			if (!mSharedPreferences.getBoolean(SP_FITLTER_SWITCH, false)) {
				openAuto();
			} else {
				closeAuto();
			}
			break;
		case R.id.layout_open_time:
			showTimePickerDialog(mTvOpenTime);
			break;
		case R.id.layout_close_time:
			showTimePickerDialog(mTvCloseTime);
			break;
		case R.id.btn_notification:
			// Mode 104 is sent when the stored notify flag is false, and 105 when it is true.
			if (!mSharedPreferences.getBoolean(SP_FITLTER_NOTIFY, false)) {
				mServiceIntent.putExtra("mode", 104);
				startService(mServiceIntent);
			} else {
				mServiceIntent.putExtra("mode", 105);
				startService(mServiceIntent);
			}
			break;
		case R.id.layout_how2use:
			startActivity(new Intent(this, ScreenFilterUseActivity.class));
			break;
		case R.id.layout_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.btn_share:
			mShare.showDialog();
			break;
		case R.id.iv_guide:
			switch (guideId) {
			case 1:
				mIvGuide.setImageResource(R.drawable.guide_screenfilter_2);
				guideId = 2;
				break;
			case 2:
				mIvGuide.setImageResource(R.drawable.guide_screenfilter_3);
				guideId = 3;
				break;
			case 3:
				mIvGuide.setVisibility(View.GONE);
				// Saving the flag keeps the guide hidden on later visits; resetting guideId lets
				// the help button start it again from image 1.
				mSharedPreferences
						.edit()
						.putBoolean(
								"ScreenFilter_Guide", true).commit();
				guideId = 1;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Mode 103 is chosen when isFilterEnable is true for the times on screen; otherwise 102 is
	 * chosen and a toast is shown. The times shown are then saved, so the preferences match what
	 * the service was started for.
	 */
	private void openAuto() {
		if (LayerService.isFilterEnable(mTvOpenTime.getText().toString(),
				mTvCloseTime.getText().toString())) {
			mServiceIntent.putExtra("mode", 103);
		} else {
			mServiceIntent.putExtra("mode", 102);
			Toast.makeText(
					ScreenFilterActivity.this,
					"护眼精灵将会在" + mTvOpenTime.getText().toString() + "自动启用",
					Toast.LENGTH_SHORT).show();
		}
		startService(mServiceIntent);
		mSharedPreferences.edit()
				.putString("open_time", mTvOpenTime.getText().toString())
				.commit();
		mSharedPreferences.edit()
				.putString("close_time", mTvCloseTime.getText().toString())
				.commit();
	}

	/**
	 * Uses the same mode, 101, that the receiver sends when a service broadcast carries 0.
	 */
	private void closeAuto() {
		mServiceIntent.putExtra("mode", 101);
		startService(mServiceIntent);
		Toast.makeText(ScreenFilterActivity.this, "护眼精灵已关闭",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * If the setting cannot be read, the automatic mode is returned.
	 */
	private int getScreenMode() {
		int screenMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; // 默认为自动调节
		try {
			screenMode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			Log.i("ScreenFilter", "调节亮度模式失败");
		}
		return screenMode;
	}

	private int getScreenBrightness() {
		// If the setting cannot be read, DEFAULT_BRIGHTNESS (0) is returned.
		int screenBrightness = DEFAULT_BRIGHTNESS;
		try {
			screenBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			Log.i("ScreenFilter", "调节亮度值失败");
		}
		return screenBrightness;
	}

	/**
	 * Any exception, such as a refused write to system settings, is only logged, and the mode
	 * stays as it was.
	 */
	private void setScreenMode(int mode) {
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (Exception e) {
			Log.i("ScreenFilter", "设置亮度模式失败");
		}
	}

	/*
	 * 保存亮度设置状态
	 */
	private void releaseWindowBrightness(int brightness) {
		// Changes only this window's brightness, not the system setting: the override is released,
		// so the window follows the system brightness and its mode again; brightness is not read.
		Window mWindow = getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		mWindow.setAttributes(mParams);

	}

	/**
	 * The window brightness is set to (80 - value) / 100, so an argument of 0 gives 0.80.
	 * screenSet is only called with arguments up to 20, so the result stays at 0.60 or above.
	 */
	private void setWindowBrightness(int progress) {
		Window mWindow = getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		mParams.screenBrightness = (80 - progress) / 100f;
		mWindow.setAttributes(mParams);
	}

	/**
	 * The manual mode is written before the window override and is written again on every progress
	 * step at 60 or above; the flag tells onStopTrackingTouch that something needs restoring.
	 */
	private void screenSet(int progress) {
		
		
		setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		setWindowBrightness(progress);
		screenModeChange = true;

	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * The system back key and the title bar's back button, handled in onBack, take the same path.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!isFromHome) {
			startActivity(new Intent(this, FindActivity.class));
		}
		finish();
	}

	@Override
	public void onBack(View view) {
		super.onBack(view);
		if (!isFromHome) {
			startActivity(new Intent(this, FindActivity.class));
		}
		finish();
	}

}
