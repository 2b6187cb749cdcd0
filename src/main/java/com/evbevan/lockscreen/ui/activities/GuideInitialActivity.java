/*
 * Shows a guide screen whose hint text comes from the EXTRA_MESSAGE_HINT intent extra, and shows
 * the floating layout only when that hint contains one fixed substring. Tapping the root view or
 * pressing back closes the screen with no transition animation.
 */
package com.evbevan.lockscreen.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.base.BaseActivity;
import com.evbevan.shenzhi.R;

public class GuideInitialActivity extends BaseActivity {
	
	public static final String EXTRA_MESSAGE_HINT = "message_hint";
	
	private RelativeLayout mLayoutFloating;
	private TextView mTvMessage;
	
	private String mMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_initial);
	}

	@Override
	protected void initViews() {
		// The layout fields must be assigned here before initData runs, because initData writes to
		// both of them.
		mLayoutFloating = (RelativeLayout) findViewById(R.id.layout_floating);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
	}

	@Override
	protected void initData() {
		mMessage = getIntent().getStringExtra(EXTRA_MESSAGE_HINT);
		// If the extra is missing or empty, the floating layout keeps its XML visibility and the
		// message view keeps its layout text.
		if(!TextUtils.isEmpty(mMessage)){
			if(mMessage.contains("悬浮窗")){
				mLayoutFloating.setVisibility(View.VISIBLE);
			}else{
				mLayoutFloating.setVisibility(View.GONE);
			}
			mTvMessage.setText(mMessage);
		}
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Passing 0 for both animations right after finish closes the guide without an
				// exit animation, the same as onBackPressed does.
				overridePendingTransition(0, 0);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

}
