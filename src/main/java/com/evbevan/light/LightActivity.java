/*
 * Shows a handed-over preview view in a small frame and closes itself once two conditions hold:
 * the surface is ready and camera data has arrived. Static entry points reach the running activity
 * through a static reference that onCreate sets. When no view was handed over, onCreate marks both
 * conditions at once, so the activity closes almost immediately.
 */
package com.evbevan.light;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LightActivity extends Activity {
	/**
	 * Set by a caller before launch; onCreate takes it and clears it, so the view is attached only
	 * once.
	 */
	public static View surface;
	private static LightActivity instance = null;
	private FrameLayout frame;
	private boolean receivedCameraData = false;
	private Handler stopper = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			killActivity();
		}
	};
	private boolean surfaceCreated = false;
	private View preview;

	private void checkIngredients() {
		if (surfaceCreated && receivedCameraData) {
			// Only when both signals are in is finishing posted through stopper, 70 ms later.
			stopper.sendEmptyMessageDelayed(0, 70);
		}
	}

	private void killActivity() {
		moveTaskToBack(true);
		finish();
	}
	
	/**
	 * Drops the static reference after use, so later onSurfaceReady calls reach no activity; this
	 * is why onCreate calls surfaceReady directly instead of through the static entry point.
	 */
	public static void onReceivedCameraData() {
		if(instance != null) {
			instance.receivedCameraData = true;
			instance.checkIngredients();
			instance = null;
		}
	}

	public static void onSurfaceReady() {
		if(instance != null) {
			instance.surfaceReady();
		}
	}

	private void surfaceReady() {
		if(!surfaceCreated) {
			surfaceCreated = true;
			checkIngredients();
		}
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		if(surface == null) {
			onReceivedCameraData();
			surfaceReady();
		} else {
			preview = surface;
			surface = null;
			InternalContainer container = new InternalContainer(this);
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			setContentView(container);
			frame = new FrameLayout(this);
			frame.setLayoutParams(new LinearLayout.LayoutParams(176, 144));
			container.addView(frame);
			frame.addView(preview);
		}
	}

	@Override
	public boolean onKeyUp(int code, KeyEvent event) {
		// Consumes every key release.
		return true;
	}
}
