/*
 * Base fragment for a full-screen bright display that keeps the screen on while it is shown.
 * onAttach stores the host activity as context and, if it implements OnFragmentDestoryView, as the
 * close callback. onActivityCreated then uses that context to take a screen-bright wake lock and
 * wires a close button that pops the back stack. onDestroyView releases the lock, makes the
 * brightness reset call and tells the host the view is gone.
 */
package com.evbevan.shenzhi.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.Utils;

/**
 * @ 功能描述： 全屏效果Fragment
 */
public class BaseBrightnessFragment extends Fragment {
	protected static final int DEFAULT_BRIGHTNESS = 255;
	protected static final int FLASHLIGHT_VALUE = 100;

	protected LinearLayout brightnessBg;
	protected ImageView ivClose;

	protected OnFragmentDestoryView fragmentDestoryView;

	protected Context context;

	protected Handler mHandler = new Handler();

	private PowerManager.WakeLock wakeLock;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the context set in onAttach, which runs earlier in the fragment lifecycle.
		acquireWakeLock();

		brightnessBg = (LinearLayout) getActivity().findViewById(R.id.brightness_bg);
		ivClose = (ImageView) getActivity().findViewById(R.id.close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception from popping the back stack is caught and ignored.
					getActivity().getSupportFragmentManager().popBackStack();
				} catch (Exception e) {
				}
			}
		});
		brightnessBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touches on the background unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			context = activity;
			// context is assigned before the cast, so it is kept even when the host does not
			// implement the callback; the callback field then stays null.
			fragmentDestoryView = (OnFragmentDestoryView) activity;
		} catch (ClassCastException e) {
			L.e("BaseBrightnessFragment", "onAttach must implement OnFragmentDestoryView");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseWakeLock();
		restoreScreenBrightness();
		// Null when the host did not implement OnFragmentDestoryView, in which case no one is
		// told.
		if (fragmentDestoryView != null) {
			fragmentDestoryView.fragmentDestoryView();
		}
	}

	private void restoreScreenBrightness() {
		for (int i = 0; i < 10; i++) {
			Utils.switchScreenBrightness(context, 0, true);
		}
	}

	private void acquireWakeLock() {
		// A non-null field means a lock was taken and not yet released, so repeated calls take
		// only one lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		// Nulling after release lets acquireWakeLock create a fresh lock later.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * 接口：关闭Fragment
	 * 
	 */
	public interface OnFragmentDestoryView {
		/**
		 * 接口：关闭Fragment
		 * 
		 */
		void fragmentDestoryView();
	}

}
