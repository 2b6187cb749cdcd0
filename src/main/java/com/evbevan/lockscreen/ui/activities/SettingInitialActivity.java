/*
 * Shows a first-run checklist that sends the user to system settings screens to grant what the
 * lock screen needs. Each row starts a settings screen with startActivityForResult and then shows
 * GuideInitialActivity with a hint for that screen. When the settings screen returns,
 * onActivityResult marks the row as done. The mIsMIUI flag chooses the texts, the settings intents
 * and whether the first row is shown at all.
 */
package com.evbevan.lockscreen.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.lockscreen.utils.MIUIUtils;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

public class SettingInitialActivity extends BaseWallpaperActivity implements View.OnClickListener {

	/**
	 * Read once when the class loads and used for the whole process.
	 */
	private static final boolean mIsMIUI = MIUIUtils.isMIUI();

	private RelativeLayout mItem1, mItem2, mItem3, mItem4;
	private ImageView mSelected1, mSelected2, mSelected3, mSelected4;
	private View mLine1, mLine2;
	private TextView mName1, mName2, mName3, mName4;
	private TextView mDesc1, mDesc2, mDesc3, mDesc4;
	private TextView mTitle, mBtnTitle;

	private Intent mGuideIntent;

	/**
	 * Each array holds a display name, a package name and an activity class name, in that order.
	 */
	public static final String[] SECURITY_APP_TENCENT = { "腾讯手机管家", "com.tencent.qqpimsecure",
			"com.tencent.server.fore.QuickLoadActivity" };
	public static final String[] SECURITY_APP_BAIDU = { "百度手机卫士", "cn.opda.a.phonoalbumshoushou",
			"com.dianxinos.optimizer.module.taskman.TaskManTabActivity" };
	public static final String[] SECURITY_APP_360 = { "360安全卫士", "com.qihoo360.mobilesafe",
			"com.qihoo360.mobilesafe.opti.process.ProcessClearWhiteListActivity" };
	public static final String[] SECURITY_APP_360LITE = { "360卫士极客版", "com.qihoo.antivirus",
			"com.qihoo360.mobilesafe.opti.sysclear.ui.ProcessClearWhiteListActivity" };

	/**
	 * Request codes that onActivityResult switches on to decide which row to mark.
	 */
	public static final int REQUEST_ITEM_1 = 0x1;
	public static final int REQUEST_ITEM_2 = 0x2;
	public static final int REQUEST_ITEM_3 = 0x3;
	public static final int REQUEST_ITEM_4 = 0x4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_initial);
	}

	@Override
	protected void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mBtnTitle = (TextView) findViewById(R.id.btn_title);
		// Only rows 1, 3 and 4 are bound; the row-2 fields and mLine2 stay null.
		mItem1 = (RelativeLayout) findViewById(R.id.initial_item_1);
		mItem3 = (RelativeLayout) findViewById(R.id.initial_item_3);
		mItem4 = (RelativeLayout) findViewById(R.id.initial_item_4);

		mName1 = (TextView) findViewById(R.id.initial_name_1);
		mName3 = (TextView) findViewById(R.id.initial_name_3);
		mName4 = (TextView) findViewById(R.id.initial_name_4);

		mSelected1 = (ImageView) findViewById(R.id.initial_selected_1);
		mSelected3 = (ImageView) findViewById(R.id.initial_selected_3);
		mSelected4 = (ImageView) findViewById(R.id.initial_selected_4);

		mDesc1 = (TextView) findViewById(R.id.initial_desc_1);
		mDesc3 = (TextView) findViewById(R.id.initial_desc_3);
		mDesc4 = (TextView) findViewById(R.id.initial_desc_4);

		mLine1 = findViewById(R.id.initial_line_1);
	}

	@Override
	protected void initData() {
		if (mIsMIUI) {
			mTitle.setText("初始设置（小米系统）");
			mName1.setText("显示悬浮窗");
			mName3.setText("停用系统锁屏");
			mName4.setText("接管通知栏");

			mDesc1.setText("您需要打开" + getString(R.string.app_name) + "的悬浮窗显示");
			mDesc3.setText("请将系统锁屏关闭，避免重复解锁带给您的麻烦");
			mDesc4.setText("请允许" + getString(R.string.app_name) + "接管您的通知栏，方便锁屏查看信息");
		} else {
			mTitle.setText("初始设置");

			mName3.setText("停用系统锁屏");
			mName4.setText("接管通知栏");

			mDesc3.setText("请将系统锁屏关闭，避免重复解锁带给您的麻烦");
			mDesc4.setText("请允许" + getString(R.string.app_name) + "接管您的通知栏，方便锁屏查看信息");
			// Without mIsMIUI, the first row and its divider are hidden, so its click branch is
			// never reached.
			mItem1.setVisibility(View.GONE);
			mName1.setVisibility(View.GONE);
			mDesc1.setVisibility(View.GONE);
			mLine1.setVisibility(View.GONE);
		}
		mBtnTitle.setText("完成");

		// One intent is reused for every row. Each click overwrites its message_hint extra before
		// starting it, so the guide always shows the latest row's hint.
		mGuideIntent = new Intent(this, GuideInitialActivity.class);
		mGuideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		mBtnTitle.setOnClickListener(this);
		mItem1.setOnClickListener(this);
		mItem3.setOnClickListener(this);
		mItem4.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so any return from the settings screen marks the row done, even
		// if the user changed nothing.
		switch (requestCode) {
		case REQUEST_ITEM_1:
			mItem1.setBackgroundResource(R.drawable.shape_bg_initial_item_selected);
			mSelected1.setVisibility(View.VISIBLE);
			break;
		case REQUEST_ITEM_3:
			mItem3.setBackgroundResource(R.drawable.shape_bg_initial_item_selected);
			mSelected3.setVisibility(View.VISIBLE);
			break;
		case REQUEST_ITEM_4:
			mItem4.setBackgroundResource(R.drawable.shape_bg_initial_item_selected);
			mSelected4.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.initial_item_1:
			if (mIsMIUI) {
				// If the permission-editor intent cannot be started, the catch falls back to the
				// app's standard details page, which uses the same request code.
				try {
					// 进入MIUI的应用权限编辑界面
					Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
					intent.putExtra("extra_pkgname", getPackageName());
					intent.setClassName("com.miui.securitycenter",
							"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
					startActivityForResult(intent, REQUEST_ITEM_1);
				} catch (Exception e) {
					// 如果上述方法失败，则直接跳转该App的详细信息界面
					Uri uri = Uri.parse("package:" + getPackageName());
					Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
					startActivityForResult(intent, REQUEST_ITEM_1);
				}
				// Runs after either the primary or the fallback intent, so the guide is always
				// shown for this row.
				mGuideIntent.putExtra("message_hint", "请开启「显示悬浮窗」开关");
				startActivity(mGuideIntent);
			}
			break;
		case R.id.initial_item_3:
			// If the settings screen cannot be started, the exception skips the guide and only the
			// toast appears.
			try {
				if (mIsMIUI) {
					Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
					startActivityForResult(intent, REQUEST_ITEM_3);
					mGuideIntent
							.putExtra("message_hint", "请先开启「开发者选项」开关\n再开启「直接进入系统」开关 \n*需要先关闭系统屏幕密码");
				} else {
					// Outside mIsMIUI, the intent targets the Settings app's lock-type chooser
					// component directly. The guide hint asks the user to pick the "none" mode.
					Intent intent = new Intent("/");
					ComponentName cm = new ComponentName("com.android.settings",
							"com.android.settings.ChooseLockGeneric");
					intent.setComponent(cm);
					startActivityForResult(intent, REQUEST_ITEM_3);
					mGuideIntent.putExtra("message_hint", "请选择「无」模式");
				}
				startActivity(mGuideIntent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.alertMessage(this, "亲，检测不到系统锁屏哟！");
			}
			break;
		case R.id.initial_item_4:
			// On API 18 and above, the notification-listener settings are opened. Older versions
			// go to the accessibility settings, and each case has its own hint.
			if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
				startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
						REQUEST_ITEM_4);
				mGuideIntent.putExtra("message_hint", "请勾选「" + getString(R.string.app_name) + "」项目");
			} else {
				startActivityForResult(
						new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS),
						REQUEST_ITEM_4);
				mGuideIntent.putExtra("message_hint", "请点击「" + getString(R.string.app_name) + "」项目，并开启开关");
			}
			startActivity(mGuideIntent);
			break;
		case R.id.btn_title:
			// Finishing does not check whether every row has been marked.
			finish();
			break;
		}
	}
}
