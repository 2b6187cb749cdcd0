/*
 * Flashes two images by swapping their drawables every 700 ms while the screen is in the
 * foreground. onResume posts the runnable, which re-posts itself after each swap, and onPause
 * removes it so the cycle stops. Back returns to FindActivity unless the screen was opened with
 * fromHome.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

public class TroublelightActivity extends ShareTitleActivity {
	private ImageView image_top, image_bottom;
	private boolean isFromHome = false;
	private Handler handler = new Handler();
	/**
	 * Flips on every tick and chooses which view gets which drawable.
	 */
	private boolean misshow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.troubleligth);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome")) {
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		}

	}

	@Override
	protected void initView() {
		image_top = (ImageView) findViewById(R.id.image_top);
		image_bottom = (ImageView) findViewById(R.id.image_bottom);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first swap comes 700 ms after resuming; each resume starts one chain.
		handler.postDelayed(runnable, 700);

	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Removes all pending posts of runnable, so no swap runs while paused and a later resume
		// does not start a second chain.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!isFromHome) {
			startActivity(new Intent(TroublelightActivity.this,
					FindActivity.class));
		}
		finish();
	}

	@Override
	protected void clearMemory() {

	}

	// 两张图片交替闪烁
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (misshow) {
				image_top.setImageResource(R.drawable.troubleligtn_l);
				image_bottom.setImageResource(R.drawable.troubleligtn_m);
			} else {
				image_top.setImageResource(R.drawable.troubleligtn_m);
				image_bottom.setImageResource(R.drawable.troubleligtn_l);
			}
			misshow = !misshow;
			// Re-posting itself keeps the cycle going until onPause removes it.
			handler.postDelayed(this, 700);
		}
	};

}
