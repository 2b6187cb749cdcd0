/*
 * Chooses a guide background and a launch target from the security-app identifier passed in
 * EXTRA_SECURITY_APP. Each SettingInitialActivity array holds an identifier at index 0 and a
 * package and class name at indexes 1 and 2, which build the ComponentName. The button launches
 * that component in a new task and closes the guide. If the launch throws, a toast is shown and
 * the guide stays open.
 */
package com.evbevan.lockscreen.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.base.BaseActivity;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

public class GuideSecurityActivity extends BaseActivity {
	
	public static final String EXTRA_SECURITY_APP = "security_app";
	
	private FrameLayout mLayoutSecurity;
	private TextView mBtnSecurity;
	
	private Intent mIntent;
	private String mSecurity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_security);
	}

	@Override
	protected void initViews() {
		mLayoutSecurity = (FrameLayout) findViewById(R.id.layout_security);
		mBtnSecurity = (TextView) findViewById(R.id.btn_security);
	}

	@Override
	protected void initData() {
		mSecurity = getIntent().getStringExtra(EXTRA_SECURITY_APP);
		
		// equals is called on the constant, so a missing extra gives false instead of throwing.
		// Both 360 variants share one background, and an unmatched identifier keeps the layout's
		// default background.
		if(SettingInitialActivity.SECURITY_APP_360[0].equals(mSecurity) || SettingInitialActivity.SECURITY_APP_360LITE[0].equals(mSecurity)){
			mLayoutSecurity.setBackgroundResource(R.drawable.guide_security_360);
		}else if(SettingInitialActivity.SECURITY_APP_TENCENT[0].equals(mSecurity)){
			mLayoutSecurity.setBackgroundResource(R.drawable.guide_security_tencent);
		}else if(SettingInitialActivity.SECURITY_APP_BAIDU[0].equals(mSecurity)){
			mLayoutSecurity.setBackgroundResource(R.drawable.guide_security_baidu);
		}
		
		// The intent is built once here and gets its component only on click, so initData must run
		// before the button can be used.
		mIntent = new Intent();
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Override
	protected void initListeners() {
		mBtnSecurity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(SettingInitialActivity.SECURITY_APP_360[0].equals(mSecurity)){
						mIntent.setComponent(new ComponentName(SettingInitialActivity.SECURITY_APP_360[1], SettingInitialActivity.SECURITY_APP_360[2]));
					}else if(SettingInitialActivity.SECURITY_APP_360LITE[0].equals(mSecurity)){
						mIntent.setComponent(new ComponentName(SettingInitialActivity.SECURITY_APP_360LITE[1], SettingInitialActivity.SECURITY_APP_360LITE[2]));
					}else if(SettingInitialActivity.SECURITY_APP_TENCENT[0].equals(mSecurity)){
						mIntent.setComponent(new ComponentName(SettingInitialActivity.SECURITY_APP_TENCENT[1], SettingInitialActivity.SECURITY_APP_TENCENT[2]));
					}else if(SettingInitialActivity.SECURITY_APP_BAIDU[0].equals(mSecurity)){
						mIntent.setComponent(new ComponentName(SettingInitialActivity.SECURITY_APP_BAIDU[1], SettingInitialActivity.SECURITY_APP_BAIDU[2]));
					}
					
					// If no branch matched, the intent has no component. Any exception from
					// startActivity is caught below, and finish is skipped, so the user stays on
					// the guide and sees the toast.
					startActivity(mIntent);
					finish();
				} catch (Exception e) {
					ToastUtils.alertMessage(GuideSecurityActivity.this, "跳转失败，亲，麻烦手动设置一下吧");
				}
			}
		});
	}
	
}
