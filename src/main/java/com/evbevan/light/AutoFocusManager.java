/*
 * Keeps auto-focus repeating: start() runs focusTask at once, and focusTask calls
 * camera.autoFocus. The camera's onAutoFocus callback posts focusTask again 2000 ms later, and the
 * loop goes on until stop() clears active and drops any pending post. A focus call that throws is
 * retried after the same delay. Nothing runs unless the focus mode read at construction is auto or
 * macro.
 */
package com.evbevan.light;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Keeps the camera auto-focusing again every AUTO_FOCUS_INTERVAL_MS while started. Runs only when
 * the current focus mode is one that auto-focus calls apply to.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

	private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

	private final Camera camera;
	private final boolean useAutoFocus;
	/**
	 * Built with no looper argument, so it posts to the looper of the thread that creates this
	 * object; that thread must have one.
	 */
	private final Handler handler = new Handler();
	private boolean active;

	private final Runnable focusTask = new Runnable() {
		@Override
		public void run() {
			// Checked on every run, so a post that fires after stop() does nothing.
			if (active) {
				try {
					camera.autoFocus(AutoFocusManager.this);
				} catch (RuntimeException re) {
					handler.postDelayed(this, AUTO_FOCUS_INTERVAL_MS);
				}
			}
		}
	};

	public AutoFocusManager(Context context, Camera camera) {
		this.camera = camera;
		String focusMode = camera.getParameters().getFocusMode();
		useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
				|| Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
	}

	@Override
	public void onAutoFocus(boolean success, Camera theCamera) {
		handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
	}

	public void start() {
		if (useAutoFocus) {
			active = true;
			focusTask.run();
		}
	}

	public void stop() {
		active = false;
		handler.removeCallbacks(focusTask);
		if (useAutoFocus) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException re) {
			}
		}
	}
}
