/*
 * Runs the alarm light. A self-reposting runnable swaps the background between white and black and
 * toggles the camera flash in step. A repeating siren or dog sound plays until the view is
 * destroyed. The handler, flashing loop and sound id are all started in onActivityCreated and
 * stopped in onDestroyView.
 */
package com.evbevan.shenzhi.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.light.Light;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.SoundEffect;
import com.evbevan.shenzhi.util.Utils;

/**
 * 警灯
 *
 */
public class ScreenAlarmBrightnessFragment extends BaseBrightnessFragment {    
	int soundId;
	private Runnable flashingRunnable = new Runnable() {
        // Carried between runs. The first run flips it to true, so the screen starts white with
        // the flash on.
        private boolean isFlashlight = false;
		@Override
		public void run() {
			isFlashlight = !isFlashlight; 
			if (isFlashlight) {
				brightnessBg.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				brightnessBg.setBackgroundColor(getResources().getColor(R.color.black)); 
			}
			// On this one model the flash is never toggled. Exceptions from Light are ignored so
			// the screen keeps flashing either way.
			if (!"GT-S5830".equalsIgnoreCase(Build.MODEL))
				try{
					Light.switchForServiceLight(getActivity().getApplicationContext(), isFlashlight);
				}catch(Exception e){}
			// Each half is 100 ms, so one white-plus-black cycle lasts 200 ms, about five flashes
			// a second.
			mHandler.postDelayed(flashingRunnable, 100);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_alarm, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Utils.switchScreenBrightness(context, DEFAULT_BRIGHTNESS, false);
		mHandler.post(flashingRunnable);
		
		// The returned id is kept so onDestroyView can stop this exact sound.
		if (ObjectFactory.getInstance().getConstantUtil().alarmdog) {
			soundId=SoundControl.playRepeat(SoundEffect.SOUND_DOG);
		}else {
			soundId=SoundControl.playRepeat(SoundEffect.SOUND_ALARM);
		}
		brightnessBg.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touches unconsumed, so they still reach other handlers.
				return false;
			}
		});
	}

	@Override
	public void onDestroyView() {	 
		super.onDestroyView();
		// The loop is removed first so no queued run touches the view or flash after teardown.
		mHandler.removeCallbacks(flashingRunnable);
		try{
		Light.turnOffForServiceLight(getActivity().getApplicationContext());
		}catch(Exception e){}
		SoundControl.stop(soundId);
	}
}
