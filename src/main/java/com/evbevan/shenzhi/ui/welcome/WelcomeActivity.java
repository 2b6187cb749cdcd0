/*
 * Splash screen for a promoted app whose record is kept in the DAO. initData reads that record: if
 * it exists with showCount above zero, it logs a show event, updates the record, shows the app's
 * name and picture and may turn on the light. With no record, it opens MainActivity at once.
 * Tapping the button starts the download service when there is a network and storage is mounted,
 * and always goes on to MainActivity. A horizontal fling also goes to MainActivity, and back stops
 * a light that is on.
 */
package com.evbevan.shenzhi.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evbevan.light.Light;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.service.FlashScreenDownloadService;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.ui.home.FlashLightTypeView;
import com.evbevan.shenzhi.ui.home.MainActivity;
import com.evbevan.shenzhi.ui.home.SoundControl;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.SoundEffect;
import com.evbevan.shenzhi.util.TorchConstant;
import com.evbevan.shenzhi.util.TorchDAO;
import com.evbevan.shenzhi.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class WelcomeActivity extends ShareTitleActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener {

	private PushAgent mPushAgent;

	private ImageView imgView_app_pic;
	private Button btn_install;
	private TorchDAO torchDAO;
	private GestureDetector detector;
	private FlashScreenModel flashScreen;// 新闪屏数据实体

	/**
	 * Stays -1 until initData reads the saved type, which defaults to FLASHLIGHT.
	 */
	private int LIGHT_TYPE = -1;
	private TorchConstant torchConstant;
	private SharedPreferences shareFlashType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, which may play a sound through SoundControl.
		SoundControl.initInstance(getApplicationContext());
		setContentView(R.layout.activity_welcome);

		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
	}

	@Override
	protected void initView() {
		imgView_app_pic = (ImageView) findViewById(R.id.image_app_pic);
		btn_install = (Button) findViewById(R.id.btn_install);
	}

	@Override
	protected void initListener() {
		btn_install.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The activity is its own listener, since it implements OnGestureListener.
		detector = new GestureDetector(this);
		torchConstant = ObjectFactory.getInstance().getConstantUtil();
		shareFlashType = getSharedPreferences(SP_TYPE_FLASHLIGHT, Context.MODE_PRIVATE);
		LIGHT_TYPE = shareFlashType
				.getInt(SP_KEY_LIGHT_TYPE, FlashLightTypeView.FLASHLIGHT);
		torchDAO = ObjectFactory.getInstance().getTorchDAO(getApplicationContext());
		flashScreen = torchDAO.queryFlashScreen();

		// A record with showCount of zero or less is handled the same as no record at all.
		if (flashScreen != null && flashScreen.showCount > 0) {
			MobclickAgent.onEvent(this, UMENG_FLASHSCREEN_SHOW, flashScreen.appName);
			torchDAO.updateFlashScreen();// 修改记录
			// btn_install must already be bound by initView.
			btn_install.setText(flashScreen.name);
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the picture fades in
			// over 1000 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(1000)).build();
			ImageLoader.getInstance().displayImage(flashScreen.pic,
					imgView_app_pic, options);

			// Auto-open applies only to the FLASHLIGHT and SCREEN_FLASHLIGHT types.
			if (torchConstant.autoopen
					&& (LIGHT_TYPE == FlashLightTypeView.FLASHLIGHT || LIGHT_TYPE == FlashLightTypeView.SCREEN_FLASHLIGHT)) {
				if (torchConstant.systemvoice) {
					SoundControl.playOnce(SoundEffect.SOUND_CLICK_ON_OPEN);
				}
				// The flag is set whether or not the sound was played.
				ObjectFactory.getInstance().getConstantUtil().isSPPlayedSound = true;
				Light.switchForServiceLight(this, true);
			}
		} else {
			// finish keeps back from returning to an empty splash.
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_install:
			// A value of -1 means no connection; MainActivity opens below in both cases.
			if (Utils.getAPNType(WelcomeActivity.this) == -1) {
				Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				downloadApp();
			}
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			finish();
			break;
		}
	}

	// ===========================================================
	// 下载
	// ===========================================================

	/** 下载程序 */
	protected void downloadApp() {
		// Only the MEDIA_MOUNTED state allows downloading; any other state shows the storage
		// toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			MobclickAgent.onEvent(this, UMENG_FLASHSCREEN_DOWNLOAD, flashScreen.appName);
			// 开启下载服务
			Intent downloadIntent = new Intent(this,
					FlashScreenDownloadService.class);
			// The whole record goes to the service, so it must travel as an intent extra.
			downloadIntent.putExtra("flashScreen", flashScreen);
			startService(downloadIntent);
		} else {
			Toast.makeText(this, "SD卡未挂载或空间不足，不能下载", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (Light.isOpenFlashlight) {
			// Stops a light that may have been turned on by auto-open in initData.
			Light.stopForServiceLight(getApplicationContext());
		}
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector, so it decides what this method returns.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either direction needs more than 100 px of horizontal travel and more than 200 px/s of
		// horizontal speed; for example, x from 400 to 250 at velocityX -800 counts as a left
		// fling.
		if (e1.getX() - e2.getX() > 100.0F
				&& Math.abs(velocityX) > 200.0F) {
			Log.i("MyGesture", "Fling left");
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else if (e2.getX() - e1.getX() > 100.0F
				&& Math.abs(velocityX) > 200.0F) {
			Log.i("MyGesture", "Fling right");
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			// Short or slow flings are not consumed and leave the splash open.
			return false;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
