/*
 * Lets the user turn the lock-screen password on or off and choose a pattern, number or time mode,
 * storing each choice in KeyguardPreference. Choosing a new mode in the radio group opens
 * KeyguardActivity for a result. The stored mode changes only when that activity returns
 * RESULT_OK; any other result moves the radio check back to the stored mode. The edit link reopens
 * KeyguardActivity for the stored pattern or number mode and is hidden for time mode. initData and
 * initListeners dereference the views bound in initViews, so initViews must run first.
 */
package com.evbevan.lockscreen.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.KeyguardPreference.KeyguardMode;
import com.evbevan.lockscreen.ui.widgets.KeyguardView;
import com.evbevan.shenzhi.R;

public class SettingPasswordActivity extends BaseWallpaperActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Request codes that onActivityResult maps back to the mode being set up; they must stay
	 * distinct.
	 */
	private static final int REQUEST_PATTERN = 1;
	private static final int REQUEST_NUMBER = 2;
	private static final int REQUEST_TIME = 3;

	private TextView mTitle;
	private ImageView mToggleKeyguardPassword;
	private RadioGroup mRgKeyguardMode;
	private TextView mTvEditPassword;
	
	/**
	 * Shared intent for KeyguardActivity, built once in initData with display_mode fixed to
	 * DISPLAY_MODE_INIT; each launch overwrites its keyguard_mode extra before starting it.
	 */
	private Intent mIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_password);
	}
	
	@Override
	protected void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mToggleKeyguardPassword = (ImageView) findViewById(R.id.toggle_keyguard_password);
		mRgKeyguardMode = (RadioGroup) findViewById(R.id.rg_keyguard_mode);
		mTvEditPassword = (TextView) findViewById(R.id.tv_edit_password);
	}

	@Override
	protected void initData() {
		mTitle.setText("锁屏密码");
		if (KeyguardPreference.getInstance(this).isPasswordEnable()) {
			mToggleKeyguardPassword.setImageResource(R.drawable.toggle_keyguard_on);
		} else {
			mToggleKeyguardPassword.setImageResource(R.drawable.toggle_keyguard_off);
		}
		KeyguardMode keyguardMode = KeyguardPreference.getInstance(this).getKeyguardMode();
		// Shows the saved mode on the radio group; this may fire onCheckedChanged, but its guard
		// sees the mode is already stored and starts nothing.
		switch (keyguardMode) {
		case PATTERN:
			((RadioButton) findViewById(R.id.rb_mode_pattern)).setChecked(true);
			mTvEditPassword.setVisibility(View.VISIBLE);
			break;
		case NUMBER:
			((RadioButton) findViewById(R.id.rb_mode_number)).setChecked(true);
			mTvEditPassword.setVisibility(View.VISIBLE);
			break;
		case TIME:
			((RadioButton) findViewById(R.id.rb_mode_time)).setChecked(true);
			mTvEditPassword.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		mIntent = new Intent(this, KeyguardActivity.class);
		mIntent.putExtra("display_mode", KeyguardView.DISPLAY_MODE_INIT);
	}	

	@Override
	protected void initListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		mToggleKeyguardPassword.setOnClickListener(this);
		mTvEditPassword.setOnClickListener(this);
		mRgKeyguardMode.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result saves the new mode and decides whether the edit link shows.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PATTERN:
				KeyguardPreference.getInstance(this).setKeyguardMode(KeyguardMode.PATTERN);
				mTvEditPassword.setVisibility(View.VISIBLE);
				break;
			case REQUEST_NUMBER:
				KeyguardPreference.getInstance(this).setKeyguardMode(KeyguardMode.NUMBER);
				mTvEditPassword.setVisibility(View.VISIBLE);
				break;
			case REQUEST_TIME:
				KeyguardPreference.getInstance(this).setKeyguardMode(KeyguardMode.TIME);
				mTvEditPassword.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			KeyguardMode keyguardMode = KeyguardPreference.getInstance(this).getKeyguardMode();
			switch (keyguardMode) {
			case PATTERN:
				((RadioButton) findViewById(R.id.rb_mode_pattern)).setChecked(true);
				mTvEditPassword.setVisibility(View.VISIBLE);
				break;
			case NUMBER:
				((RadioButton) findViewById(R.id.rb_mode_number)).setChecked(true);
				mTvEditPassword.setVisibility(View.VISIBLE);
				break;
			case TIME:
				((RadioButton) findViewById(R.id.rb_mode_time)).setChecked(true);
				mTvEditPassword.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.toggle_keyguard_password:
			// Reads the stored flag fresh and writes its opposite, so the icon always follows the
			// preference rather than the last image shown.
			if (KeyguardPreference.getInstance(this).isPasswordEnable()) {
				KeyguardPreference.getInstance(this).setPasswordEnable(false);
				mToggleKeyguardPassword.setImageResource(R.drawable.toggle_keyguard_off);
			} else {
				KeyguardPreference.getInstance(this).setPasswordEnable(true);
				mToggleKeyguardPassword.setImageResource(R.drawable.toggle_keyguard_on);
			}
			break;
		case R.id.tv_edit_password:
			// Editing starts KeyguardActivity without a result, so the stored mode stays as it is;
			// time mode falls to default and does nothing.
			KeyguardMode keyguardMode = KeyguardPreference.getInstance(this).getKeyguardMode();
			switch (keyguardMode) {
			case PATTERN:
				mIntent.putExtra("keyguard_mode", KeyguardMode.PATTERN);
				startActivity(mIntent);
				break;
			case NUMBER:
				mIntent.putExtra("keyguard_mode", KeyguardMode.NUMBER);
				startActivity(mIntent);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Starts setup only when the chosen button differs from the stored mode; without this
		// check, the setChecked calls in initData and onActivityResult would open KeyguardActivity
		// again.
		switch (checkedId) {
		case R.id.rb_mode_pattern:
			if (KeyguardPreference.getInstance(this).getKeyguardMode() != KeyguardMode.PATTERN) {
				mIntent.putExtra("keyguard_mode", KeyguardMode.PATTERN);
				startActivityForResult(mIntent, REQUEST_PATTERN);
			}
			break;
		case R.id.rb_mode_number:
			if (KeyguardPreference.getInstance(this).getKeyguardMode() != KeyguardMode.NUMBER) {
				mIntent.putExtra("keyguard_mode", KeyguardMode.NUMBER);
				startActivityForResult(mIntent, REQUEST_NUMBER);
			}
			break;
		case R.id.rb_mode_time:
			if (KeyguardPreference.getInstance(this).getKeyguardMode() != KeyguardMode.TIME) {
				mIntent.putExtra("keyguard_mode", KeyguardMode.TIME);
				startActivityForResult(mIntent, REQUEST_TIME);
			}
			break;
		default:
			break;
		}
	}
	
}
