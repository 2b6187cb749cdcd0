/*
 * Paints the fragment's background in one color and controls blinking with a SeekBar found in the
 * host activity. Steps 0 to 9 run on mHandler through flashingRunnable, which posts itself again.
 * Step 10 runs a looping SOS task on ParallelTask that posts the on and off colors back to
 * mHandler. removeMessage stops both modes; it is called before each new mode starts and when the
 * view is destroyed.
 */
package com.evbevan.shenzhi.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.evbevan.common.util.ParallelTask;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.Utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 屏幕灯：全屏纯色、最高亮度。点按屏幕换颜色；滑杆调闪烁，0 常亮，1–9 每 1000/级 毫秒切换，10 为SOS。
 */
public class ScreenBrightnessFragment extends BaseBrightnessFragment {
	/** SOS：短三、长三、短三，亮/灭毫秒 */
	static final int[] SOS_ON = { 300, 300, 300, 800, 800, 800, 300, 300, 300 };
	/**
	 * One SOS cycle lasts the sum of both arrays: 4200 ms lit plus 5300 ms dark, 9500 ms in all.
	 * The final 1500 ms gap separates one cycle from the next.
	 */
	static final int[] SOS_OFF = { 300, 300, 500, 800, 800, 500, 300, 300, 1500 };
	/**
	 * Also used as the SeekBar maximum, so only the last step starts SOS.
	 */
	static final int SOS_LEVEL = 10;

	/**
	 * Color resource ids; each tap on the screen moves selectnum to the next one.
	 */
	protected int[] COLORS = { R.color.white, R.color.screen_yellow, R.color.screen_blue,
			R.color.screen_green, R.color.screen_red };
	protected int selectnum = 0;
	/** 闪烁间隔毫秒，1001 及以上为常亮 */
	protected int flashingValue = 1001;
	private Future<?> sosFuture;

	private Runnable flashingRunnable = new Runnable() {
		// Kept between runs, so each run shows the other state. It is ignored while flashingValue
		// is 1001 or more.
		private boolean isLight = false;

		@Override
		public void run() {
			isLight = !isLight;
			brightnessBg.setBackgroundColor(getResources().getColor(isLight || flashingValue >= 1001 ? COLORS[selectnum] : R.color.black));
			// Posts itself again only while blinking. At 1001 the runnable runs once and leaves
			// the color on.
			if (flashingValue < 1001) {
				mHandler.postDelayed(flashingRunnable, flashingValue);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_brightness, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Utils.switchScreenBrightness(context, DEFAULT_BRIGHTNESS, false);
		brightnessBg.setBackgroundColor(getResources().getColor(COLORS[selectnum]));
		brightnessBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps around: from 4, the last of the five colors, it goes back to 0.
				selectnum = (selectnum + 1) % COLORS.length;
				brightnessBg.setBackgroundColor(getResources().getColor(COLORS[selectnum]));
			}
		});
		// Looked up in the activity rather than in the fragment's view, so the activity layout
		// must hold screen_brightness.
		SeekBar seekBar = (SeekBar) getActivity().findViewById(R.id.screen_brightness);
		seekBar.setMax(SOS_LEVEL);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Cancels the current mode first so blinking and SOS never run at the same time.
				removeMessage();
				if (progress == SOS_LEVEL) {
					timeSOSTask();
				} else {
					// Progress 4 gives 1000/4 = 250 ms per change; progress 1 gives 1000 ms.
					flashingValue = progress == 0 ? 1001 : 1000 / progress;
					handlerMessage();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Starts the default steady mode: the color is applied once more after 1001 ms.
		handlerMessage();
	}

	/** 开始闪烁（常亮时只亮一次） */
	protected void handlerMessage() {
		mHandler.postDelayed(flashingRunnable, flashingValue);
	}

	protected void handleropenSosMessage() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				brightnessBg.setBackgroundColor(getResources().getColor(COLORS[selectnum]));
			}
		});
	}

	protected void handlercolseSosMessage() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				brightnessBg.setBackgroundColor(getResources().getColor(R.color.black));
			}
		});
	}

	/** SOS循环，直到 removeMessage 取消 */
	public Future<?> timeSOSTask() {
		// The task sleeps on a pool thread and only posts color changes, so the main thread never
		// blocks.
		sosFuture = ParallelTask.getInstance().commitTaskForResponse(new Callable<Object>() {
			@Override
			public Object call() {
				try {
					while (true) {
						for (int i = 0; i < SOS_ON.length; i++) {
							handleropenSosMessage();
							Thread.sleep(SOS_ON[i]);
							handlercolseSosMessage();
							Thread.sleep(SOS_OFF[i]);
						}
					}
				} catch (InterruptedException e) {
					return null;
				}
			}
		});
		return sosFuture;
	}

	/** 停止闪烁和SOS */
	protected void removeMessage() {
		if (sosFuture != null) {
			sosFuture.cancel(true);
			sosFuture = null;
		}
		// Removes pending blink runs, any SOS color posts already queued, and anything else posted
		// on mHandler.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		removeMessage();
		super.onDestroyView();
	}
}
