/*
 * Hosts the Lighter libGDX view in a RelativeLayout and keeps a static Handler that other code can
 * use to close this activity. On back, it returns to FindActivity unless the launch intent carried
 * fromHome set to true.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class LighterActivity extends AndroidApplication {

	/**
	 * 使用handler执行关闭操作
	 */
	public static Handler exitHandler;
	/**
	 * 是否从主页面跳转过来。
	 */
	private boolean isFromHome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		View gameView = initializeForView(new Lighter(), false);
		relativeLayout.addView(gameView);// 游戏视图加入

		setContentView(relativeLayout);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome")) {
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		}

		// The handler is rebuilt on every onCreate and kept in a static field, so a message with
		// what -1 finishes the instance created most recently; other values are ignored.
		exitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == -1) {
					// 关闭
					LighterActivity.this.finish();
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!isFromHome) {
			Intent intent = new Intent(this, FindActivity.class);
			startActivity(intent);
		}
		finish();
	}

}
