/*
 * Runs the settings screen of a flashlight app. Each toggle flips a flag on the constant object
 * from ObjectFactory, updates its toggle image and writes the new value to the "setting"
 * preferences. The two notification toggles instead send commands to LayerService through a reused
 * intent's "mode" extra, and a broadcast receiver keeps the notification image in step. A floating
 * panel inflated from setview holds the shake-sensitivity SeekBar; it is added to the
 * WindowManager on demand and removed by tapping it or pressing Back. initView must fill the view
 * fields before initListener and initData use them, and initData sets the preferences, intent,
 * application and share fields that the click and seekbar handlers read.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.hardware.ShakeDetector;
import com.evbevan.shenzhi.service.LayerService;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.evbevan.shenzhi.ui.share.Share;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.UpdateManager;
import com.evbevan.shenzhi.util.Utils;

/**
 * The activity is itself the click listener for every row and toggle, dispatching on view id in
 * onClick.
 */
public class SettingActivity extends ShareTitleActivity implements
		View.OnClickListener {
	/**
	 * Used only to add setview as a separate overlay window and to remove it again.
	 */
	private WindowManager mwindowManager;
	private ImageView image_shake_switch, // 摇晃开关对应的切换库
			image_screen, // 锁屏熄灭对应的按钮
			image_systemvoice, // 系统声音对应的按钮
			image_dog, // 狗叫报警对应的按钮
			image_notification, // 常驻通知栏对应的提示
			image_auto_open, // 快速打开
			image_extend;// 扩展显示常驻通知
	private RelativeLayout relative_shake_switch, // 摇晃开关对应的大布局
			relative_usehelp, // 使用帮助对应的大布局
			relative_check_update, // 检查更新对应的大布局
			relative_give_me_score, // 赠送评分对应的大布局
			relative_feedback, // 意见反馈对应的按钮
			relative_about, // 关于对应的大布局
			relative_shade, // 分享给好友对应的按钮
			relative_extend;// 扩展显示常驻通知对应的布局
	private ShenZhiApplication torapp;// app
	private SeekBar myseekbar; // 滑动条
	/**
	 * showshake decides whether Back closes the shake panel or finishes the activity.
	 * seekbartomask records whether the slider last turned the shake service on, so crossing zero
	 * starts or stops it once per direction rather than on every release.
	 */
	private boolean showshake = false, seekbartomask = false;// 摇一摇栏的显示开关
	/**
	 * Inflated with a null parent because it is never part of the activity layout; it is attached
	 * straight to the WindowManager.
	 */
	private View setview;
	/**
	 * "setting" preferences, assigned in initData; they hold is_voice, is_start_on_boot, is_ligth,
	 * is_lock, is_dog, ifsetfri and adjust_sensitivity.
	 */
	private SharedPreferences share_pre_fer_set;
	// seekbartomask设置seekbar与摇晃手电筒开关的联系
	private SharedPreferences mSharedPreferences;
	/**
	 * One intent serves every LayerService command; its "mode" extra is overwritten before each
	 * startService call.
	 */
	private Intent mServiceIntent;
	private Share mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initView() {
		mwindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		setview = LayoutInflater.from(this).inflate(R.layout.setview, null);
		// The slider is looked up inside setview, not in the activity layout, because it lives in
		// the overlay panel.
		myseekbar = (SeekBar) setview.findViewById(R.id.shakesensitivity);
		image_shake_switch = (ImageView) findViewById(R.id.image_shake_switch);
		image_screen = (ImageView) findViewById(R.id.image_screen);
		image_systemvoice = (ImageView) findViewById(R.id.image_systemvoice);
		image_auto_open = (ImageView) findViewById(R.id.image_auto_open);
		relative_shake_switch = (RelativeLayout) findViewById(R.id.relative_shake_switch);
		relative_usehelp = (RelativeLayout) findViewById(R.id.relative_usehelp);
		relative_check_update = (RelativeLayout) findViewById(R.id.relative_update);
		relative_give_me_score = (RelativeLayout) findViewById(R.id.relative_give_me_score);
		relative_feedback = (RelativeLayout) findViewById(R.id.relative_feedback);
		relative_about = (RelativeLayout) findViewById(R.id.relative_about);
		image_dog = (ImageView) findViewById(R.id.image_dog);
		image_notification = (ImageView) findViewById(R.id.image_notification);
		image_extend = (ImageView) findViewById(R.id.image_extend);
		relative_extend = (RelativeLayout) findViewById(R.id.relative_extend);
		relative_shade = (RelativeLayout) findViewById(R.id.relative_shade);
	}

	@Override
	public void onClick(View v) {
		// Each toggle case follows the same order: read the flag, flip it, swap the image, show a
		// toast, then persist. The preference therefore always stores the value after the flip.
		switch (v.getId()) {
		case R.id.image_systemvoice:
			/**
			 * 对应的系统声音的
			 */
			if (ObjectFactory.getInstance().getConstantUtil().systemvoice) {
				image_systemvoice
						.setImageResource(R.drawable.ic_togglebtn_no);
				ObjectFactory.getInstance().getConstantUtil().systemvoice = false;
				Toast.makeText(this, "已关闭系统声音", Toast.LENGTH_SHORT).show();
			} else {
				image_systemvoice
						.setImageResource(R.drawable.ic_togglebtn_yes);
				ObjectFactory.getInstance().getConstantUtil().systemvoice = true;
				Toast.makeText(this, "已开启系统声音", Toast.LENGTH_SHORT).show();
			}
			// commit writes synchronously, so the flag is on disk before the handler returns.
			share_pre_fer_set
					.edit()
					.putBoolean("is_voice",
							ObjectFactory.getInstance().getConstantUtil().systemvoice)
					.commit();
			break;

		case R.id.image_auto_open:
			/**
			 * 判断快捷启动的方式
			 */
			if (ObjectFactory.getInstance().getConstantUtil().autoopen) {
				image_auto_open
						.setImageResource(R.drawable.ic_togglebtn_no);
				ObjectFactory.getInstance().getConstantUtil().autoopen = false;
				Toast.makeText(this, "已关闭快速开启", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "打开应用，电筒自动点亮 ",
						Toast.LENGTH_SHORT).show();
				image_auto_open
						.setImageResource(R.drawable.ic_togglebtn_yes);
				ObjectFactory.getInstance().getConstantUtil().autoopen = true;

			}
			share_pre_fer_set
					.edit()
					.putBoolean("is_start_on_boot",
							ObjectFactory.getInstance().getConstantUtil().autoopen)
					.commit();
			break;

		case R.id.image_screen:
			/**
			 * 判断开关是否开启
			 */
			if (!ObjectFactory.getInstance().getConstantUtil().screen_ligth) {
				ObjectFactory.getInstance().getConstantUtil().screen_ligth = true;
				image_screen.setImageResource(R.drawable.ic_togglebtn_yes);
				Toast.makeText(SettingActivity.this, "适用于锁屏熄灭的机型", Toast.LENGTH_SHORT)
						.show();

			} else {
				ObjectFactory.getInstance().getConstantUtil().screen_ligth = false;
				image_screen.setImageResource(R.drawable.ic_togglebtn_no);
			}
			// One toggle feeds both keys, so is_ligth and is_lock always hold the same value after
			// a tap here.
			share_pre_fer_set
					.edit()
					.putBoolean("is_ligth",
							ObjectFactory.getInstance().getConstantUtil().screen_ligth)
					.putBoolean("is_lock",
							ObjectFactory.getInstance().getConstantUtil().screen_ligth)
					.commit();
			// The same toggle runs the lock-screen torch button (WindowService).
			if (ObjectFactory.getInstance().getConstantUtil().screen_ligth) {
				// lockscreen is only ever set to true here; turning the toggle off leaves it
				// unchanged and only stops the window service.
				ObjectFactory.getInstance().getConstantUtil().lockscreen = true;
				torapp.Windowinitservice();
			} else {
				torapp.stopWindowService();
			}
			break;
		case R.id.image_dog:
			/**
			 * 狗叫报警提示
			 */
			if (ObjectFactory.getInstance().getConstantUtil().alarmdog) {
				image_dog.setImageResource(R.drawable.ic_togglebtn_no);
				ObjectFactory.getInstance().getConstantUtil().alarmdog = false;
				Toast.makeText(this, "狗叫报警已关闭", Toast.LENGTH_SHORT).show();
			} else {
				image_dog.setImageResource(R.drawable.ic_togglebtn_yes);
				ObjectFactory.getInstance().getConstantUtil().alarmdog = true;
				Toast.makeText(this, "狗叫报警已开启", Toast.LENGTH_SHORT).show();
			}
			share_pre_fer_set
					.edit()
					.putBoolean("is_dog",
							ObjectFactory.getInstance().getConstantUtil().alarmdog)
					.commit();
			break;
		case R.id.image_notification:
			/**
			 * 对应的常驻通知
			 */
			if (!mSharedPreferences.getBoolean("FilterNotify", false)) {
				mServiceIntent.putExtra("mode", 104);
				startService(mServiceIntent);
			} else {
				mServiceIntent.putExtra("mode", 105);
				startService(mServiceIntent);
			}
			break;
		case R.id.image_extend:
			// FilterExtend is flipped and committed first, then mode 108 is sent whichever way it
			// went.
			if (!mSharedPreferences.getBoolean("FilterExtend", false)) {
				mSharedPreferences.edit().putBoolean("FilterExtend", true)
						.commit();
				image_extend.setImageResource(R.drawable.ic_togglebtn_yes);
			} else {
				mSharedPreferences.edit().putBoolean("FilterExtend", false)
						.commit();
				image_extend.setImageResource(R.drawable.ic_togglebtn_no);
			}
			mServiceIntent.putExtra("mode", 108);
			startService(mServiceIntent);
			break;
		case R.id.relative_shake_switch:
			if (!showshake) {
				relative_shake_switch.setSelected(true);
				image_shake_switch.setImageResource(R.drawable.ic_btn_up);
				showshake = true;

				// 全屏的应用窗口，不获取焦点
				WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
				// The window is full screen and translucent, and FLAG_NOT_FOCUSABLE keeps key
				// input, including Back, going to the activity window, where onBackPressed handles
				// it.
				mwindowManager.addView(setview, wmParams);

				View view = setview.findViewById(R.id.shakeswitchconent);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				int[] location = new int[2];
				relative_shake_switch.getLocationInWindow(location);
				int x = location[0];
				int y = location[1];
				// Starts the panel content at the vertical middle of the tapped row. For example,
				// a row at y = 300 with height 120 gives topMargin 300 + 60 = 360. requestLayout
				// is needed because the params object is changed in place.
				params.topMargin = y + relative_shake_switch.getHeight() / 2;
				setview.requestLayout();

				// A tap anywhere on the overlay background closes the panel and resets the row and
				// arrow.
				setview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mwindowManager.removeView(setview);
						relative_shake_switch.setSelected(false);
						showshake = false;
						image_shake_switch
								.setImageResource(R.drawable.ic_btn_down);
					}
				});
				// Setting a listener makes the content clickable, and disabling it means taps on
				// the content are consumed without a click, so they do not reach setview's close
				// handler.
				view.setOnClickListener(this);
				view.setEnabled(false);
				// The sensitivity hint is shown only on the first opening; ifsetfri is then stored
				// as true so it never appears again.
				boolean isfirst = share_pre_fer_set.getBoolean("ifsetfri",
						false);
				if (!isfirst) {
					Toast.makeText(this, "请调节适合您手机的摇晃灵敏度，以便您能正常使用摇晃开关！",
							Toast.LENGTH_SHORT).show();
					share_pre_fer_set.edit().putBoolean("ifsetfri", true)
							.commit();
				}
			} else {
				relative_shake_switch.setSelected(false);
				showshake = false;
				image_shake_switch.setImageResource(R.drawable.ic_btn_down);
			}

			break;
		case R.id.relative_usehelp:
			/**
			 * 使用帮助
			 */
			Intent intentuserhelp = new Intent(SettingActivity.this,
					UserhelpActivity.class);
			startActivity(intentuserhelp);
			break;
		case R.id.relative_update:
			/**
			 * 手动检查更新
			 */
			if (Utils.getAPNType(this) == -1) {
				Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
				return;
			}
			UpdateManager.getUpdateManager().checkAppUpdate(this, true);
			break;
		case R.id.relative_feedback:
			/**
			 * 意见反馈
			 */
			Intent intentfeedback = new Intent(SettingActivity.this,
					FeedBackActivity.class);
			startActivity(intentfeedback);
			break;
		case R.id.relative_about:
			/**
			 * 关于
			 */
			Intent intentabout = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(intentabout);
			break;
		case R.id.relative_give_me_score:
			/**
			 * 赠送评分
			 */
			try {
				// 进入本应用的评分界面
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// If no installed app handles the URI, startActivity throws, and the catch below
				// shows the toast instead of crashing.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(SettingActivity.this, "无评分的市场应用", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.relative_shade:
			// 分享给好友
			mShare.showDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * 使用SSO授权必须添加如下代码
		 */
		if (mShare.getSsoHandler() != null) {
			mShare.getSsoHandler().authorizeCallBack(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void onBackPressed() {
		/**
		 * 重写返回方法
		 */
		if (showshake == true) {
			mwindowManager.removeView(setview);
			relative_shake_switch.setSelected(false);
			showshake = false;
			image_shake_switch.setImageResource(R.drawable.ic_btn_down);
		} else {
			finish();
		}
	}

	/**
	 * onProgressChanged copies every step into shakesensitivity, while onStopTrackingTouch acts
	 * only on release. Example: dragging from 0 to 30 stores 30, sets issflash false, starts the
	 * shake service and sets seekbartomask. A later release at 50 only stores the value and
	 * updates the threshold. A release at 0 stops the service once and clears the flag.
	 */
	private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			share_pre_fer_set
					.edit()
					.putInt("adjust_sensitivity",
							ObjectFactory.getInstance().getConstantUtil().shakesensitivity)
					.commit();
			if (ObjectFactory.getInstance().getConstantUtil().shakesensitivity > 0) {
				if (!seekbartomask) {
					ObjectFactory.getInstance().getConstantUtil().issflash = false;// 摇晃手电筒的开关状态
					Toast.makeText(SettingActivity.this, "已开启摇晃开关", Toast.LENGTH_SHORT).show();
					torapp.SFlashligthinitservice();
					seekbartomask = true;
				}
			} else {
				if (seekbartomask) {
					ObjectFactory.getInstance().getConstantUtil().issflash = true;// 当seekbar关闭时，摇晃手电筒的关闭和打开的状态；
					Toast.makeText(SettingActivity.this, "已关闭摇晃开关", Toast.LENGTH_SHORT).show();
					torapp.stopService();
					seekbartomask = false;
				}
			}
			// The detector threshold is updated on every release, including a value of 0.
			ShakeDetector shakedete = ObjectFactory.getInstance().getShakeDetector(
					getApplicationContext());
			shakedete
					.setShakeThreshold(ObjectFactory.getInstance().getConstantUtil().shakesensitivity);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only the shared value changes while dragging; nothing is saved until release.
			ObjectFactory.getInstance().getConstantUtil().shakesensitivity = progress;
		}
	};

	@Override
	protected void initListener() {
		// Every view here must already be found by initView, or these calls fail on null.
		image_notification.setOnClickListener(this);
		image_extend.setOnClickListener(this);
		image_systemvoice.setOnClickListener(this);
		image_auto_open.setOnClickListener(this);
		relative_shake_switch.setOnClickListener(this);
		relative_usehelp.setOnClickListener(this);
		relative_check_update.setOnClickListener(this);
		relative_give_me_score.setOnClickListener(this);
		relative_feedback.setOnClickListener(this);
		relative_about.setOnClickListener(this);
		relative_shade.setOnClickListener(this);
		image_screen.setOnClickListener(this);
		image_dog.setOnClickListener(this);
		myseekbar.setOnSeekBarChangeListener(listener);
	}

	@Override
	protected void initData() {
		// Read again on each click, so changes made elsewhere to FilterNotify show up in the next
		// toggle decision.
		mSharedPreferences = getSharedPreferences("ScreenFilter",
				MODE_PRIVATE);
		mServiceIntent = new Intent(this, LayerService.class);
		// Registered here and unregistered in clearMemory; the two calls must stay paired.
		registerReceiver(mReceiver, new IntentFilter("com.screenfilter.notify"));
		mShare = new Share(
				this,
				"我正在使用神指手电筒，它是一款绿色安全、无广告、完全免费的多功能手电筒。非常不错的一款手电筒软件，强烈推荐。猛戳下载：http://www.flashlight.example/download.html (分享自@示例工作室)",
				getResources().getString(R.string.share_main_target));

		torapp = (ShenZhiApplication) getApplication();
		// 设置最大值
		myseekbar.setMax(100);
		share_pre_fer_set = getSharedPreferences("setting", MODE_PRIVATE);
		setTitleBackground(R.color.setbg);
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleName(R.string.setting);

		// 摇晃开关对应的seekbar；
		myseekbar
				.setProgress(ObjectFactory.getInstance().getConstantUtil().shakesensitivity);
		// Starting seekbartomask from the stored value means that a release keeping a nonzero
		// sensitivity does not call SFlashligthinitservice again.
		if (ObjectFactory.getInstance().getConstantUtil().shakesensitivity > 0) {
			seekbartomask = true;
		}
		// 系统声音
		if (ObjectFactory.getInstance().getConstantUtil().systemvoice) {
			image_systemvoice.setImageResource(R.drawable.ic_togglebtn_yes);
		} else {
			image_systemvoice.setImageResource(R.drawable.ic_togglebtn_no);
		}
		// 快速启动
		if (ObjectFactory.getInstance().getConstantUtil().autoopen) {
			image_auto_open.setImageResource(R.drawable.ic_togglebtn_yes);
		} else {
			image_auto_open.setImageResource(R.drawable.ic_togglebtn_no);
		}
		// 狗叫报警
		if (ObjectFactory.getInstance().getConstantUtil().alarmdog) {
			image_dog.setImageResource(R.drawable.ic_togglebtn_yes);
		} else {
			image_dog.setImageResource(R.drawable.ic_togglebtn_no);
		}
		// 锁屏点亮
		if (ObjectFactory.getInstance().getConstantUtil().screen_ligth) {
			image_screen.setImageResource(R.drawable.ic_togglebtn_yes);
		} else {
			image_screen.setImageResource(R.drawable.ic_togglebtn_no);
		}

		// The extend row is shown only while the notification is on, and its visibility is changed
		// only on JELLY_BEAN or later; on older versions it keeps the layout's setting.
		if (mSharedPreferences.getBoolean("FilterNotify", false)) {
			image_notification.setImageResource(R.drawable.ic_togglebtn_yes);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				relative_extend.setVisibility(View.VISIBLE);
			}
		} else {
			image_notification.setImageResource(R.drawable.ic_togglebtn_no);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				relative_extend.setVisibility(View.GONE);
			}
		}
		// FilterExtend's image is set whether or not its row is visible, so it is already correct
		// when the row appears.
		if (mSharedPreferences.getBoolean("FilterExtend", false)) {
			image_extend.setImageResource(R.drawable.ic_togglebtn_yes);
		} else {
			image_extend.setImageResource(R.drawable.ic_togglebtn_no);
		}

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads FilterNotify as an int: 0 turns the image off and hides the extend row, 1
			// turns it on and shows the row, and any other value changes nothing.
			if (intent.getAction().equals("com.screenfilter.notify")) {
				int mode = intent.getIntExtra("FilterNotify", 0);
				switch (mode) {
				case 0:
					image_notification
							.setImageResource(R.drawable.ic_togglebtn_no);
					/**
					 * 版本监控
					 */
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						relative_extend.setVisibility(View.GONE);
					}
					break;
				case 1:
					image_notification
							.setImageResource(R.drawable.ic_togglebtn_yes);
					/**
					 * 版本监控
					 */
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						relative_extend.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	};

	@Override
	protected void clearMemory() {
		// Releases the receiver registered in initData.
		unregisterReceiver(mReceiver);
	}
}
